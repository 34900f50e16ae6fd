/*
 * Shows a home screen made of a slider pager and a news list, both filled from a MainModel parsed
 * from home JSON. onCreateView first renders any JSON already stored in AppPrefs under the home
 * prefs key, then asks Start.app whether this fragment's id is loaded and, if not, fetches fresh
 * JSON with Volley. A successful response is stored back into AppPrefs, parsed and rendered
 * through the same DataCallAction as the stored copy, while an error only hides the progress bar
 * and leaves any stored content on screen. The fromWebServiceCalled flag links the request to
 * DataCallAction, so the id is recorded in Start.app only after a network result has been shown.
 */
package com.ixsavel.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsavel.app.adapter.HomeAdapter;
import com.ixsavel.app.adapter.HomeSliderAdapter;
import com.ixsavel.app.dataprovider.ParseDataProvider;
import com.ixsavel.app.helper.ApiHelper;
import com.ixsavel.app.helper.AppPrefs;
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.helper.VolleyHelper;
import com.ixsavel.app.models.MainModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * Id checked against Start.app before fetching and recorded there once a network result is
     * displayed.
     */
    int id;
    Context context;
    ViewPager sliderPager;
    ListView newsList;
    ProgressBar progressBar;

    /**
     * Set when a request starts and cleared on error or after a network result is shown; the
     * stored-data render runs before any request, so it never records the id.
     */
    boolean fromWebServiceCalled = false;

    RequestQueue requestQueue;

    public HomeFragment() {

    }

    /**
     * Only this constructor sets context and id, and it keeps the id in the arguments. After the
     * empty one, onCreateView takes the activity and the arguments' id.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(Context context, int id) {
        this.context = context;
        this.id = id;
        Bundle arguments = new Bundle();
        arguments.putInt("id", id);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_items, container, false);
        // A null context means the empty constructor was used, so both values are taken from the
        // activity and the arguments bundle.
        if (context == null) {
            context = getActivity();
            id = getArguments().getInt("id");
        }
        try {
            sliderPager = (ViewPager) rootView.findViewById(R.id.vp_home_slider_items);
            newsList = (ListView) rootView.findViewById(R.id.lst_news_tab);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_tab_items);

            // Null when nothing has been stored yet, in which case the views stay empty until the
            // network result arrives.
            String obj = AppPrefs.getAppPrefs(context).getString(context.getResources().getString(R.string.id_prefs_home));

            if (obj != null) {
                JSONObject jsObj = new JSONObject(obj);
                ParseDataProvider dataProvider = ParseDataProvider.getInstance(context);
                MainModel mainModel = dataProvider.ParseHomeData(jsObj);
                DataCallAction(mainModel);
            }

            // When Start.app already lists this id, no request is made and only the stored data is
            // shown.
            boolean isAvail = Start.app.isCategoryLoaded(id);

            if (!isAvail) {
                GetDataCall(id);
            }
        } catch (Exception ex) {
            Log.e("HomeFragment", String.valueOf(ex.getMessage()));
        }
        return rootView;
    }

    private void GetDataCall(int id) {
        fromWebServiceCalled = true;
        // Clearing the shared queue's cache and disabling caching below keep the response from
        // being served from an earlier cached entry.
        AppController.getRequestQueue(getActivity()).getCache().clear();

        Map<String, String> params = new HashMap<>();

        requestQueue = AppController.getRequestQueue(getActivity());

        VolleyHelper request = new VolleyHelper(Request.Method.GET, ApiHelper.homeData, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Saved before parsing so the next onCreateView can show this data without waiting
                // for the network.
                AppPrefs.getAppPrefs(context).setString(context.getResources().getString(R.string.id_prefs_home), jsonObject.toString());
                ParseDataProvider dataProvider = ParseDataProvider.getInstance(context);
                MainModel mainModel = dataProvider.ParseHomeData(jsonObject);
                DataCallAction(mainModel);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        fromWebServiceCalled = false;
                        DataCallAction(null);
                    }
                });

        // Timeout comes from ApiHelper, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                ApiHelper.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        // Add the request to the RequestQueue.
        requestQueue.add(request);
    }

    /**
     * Hides the progress bar for both outcomes; a null model means the request failed and the
     * views are left as they are.
     */
    private void DataCallAction(MainModel mainModel) {
        progressBar.setVisibility(View.GONE);
        if (mainModel != null) {

            if (fromWebServiceCalled) {
                Start.app.addCategoryId(id);
                fromWebServiceCalled = false;
            }

            HomeSliderAdapter adapterSlider = new HomeSliderAdapter(context, mainModel.getSliderItems());
            sliderPager.setAdapter(adapterSlider);

            HomeAdapter adapter = new HomeAdapter(context, mainModel.getHomeItems());
            newsList.setAdapter(adapter);
            // The list is resized after its adapter is set, since the computed height depends on
            // the new items.
            Util.getInstance(context).setListViewHeightBasedOnItems(newsList);
        }
    }
}
