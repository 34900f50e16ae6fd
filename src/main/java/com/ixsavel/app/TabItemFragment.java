/*
 * Shows the posts of one news category in a list that can be refreshed from both ends.
 * onCreateView first renders posts cached in preferences under the category key. It then fetches
 * categoryPosts plus the id unless Start.app reports the category loaded; a successful fetch is
 * cached and marks the category loaded. Once a list is shown, a top swipe re-fetches the first
 * page and replaces the adapter's items, and a bottom swipe requests the next page and appends it.
 * pageNumber, directionValue and fromWebServiceCalled carry state from each request to its
 * callback.
 */
package com.ixsavel.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.ixsavel.app.adapter.NewsItemAdapter;
import com.ixsavel.app.custom.SwipyRefreshLayout;
import com.ixsavel.app.custom.SwipyRefreshLayoutDirection;
import com.ixsavel.app.dataprovider.ParseDataProvider;
import com.ixsavel.app.helper.ApiHelper;
import com.ixsavel.app.helper.AppPrefs;
import com.ixsavel.app.helper.VolleyHelper;
import com.ixsavel.app.models.NewsItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TabItemFragment extends Fragment {
SwipyRefreshLayout swipyContainer;
ListView newsList;
ProgressBar progressBar;
RequestQueue requestQueue;

/**
 * The last page appended by a bottom swipe; reset to 1 after a successful top refresh.
 */
int pageNumber=1;
/**
 * True from the start of the initial fetch until its result arrives, so only a network list marks
 * the category loaded.
 */
boolean fromWebServiceCalled=false;
/**
 * id is the category id used in the preference key and the URL. directionValue holds the direction
 * of the latest update request: 0 for top, 1 for bottom.
 */
int id,directionValue;
Context context;



/**
 * Used when the framework re-creates the fragment; onCreateView then takes the context from the
 * activity and the id from the arguments.
 */
public  TabItemFragment(){
}

    /**
     * Keeps the context and id for immediate use and also stores the id in the arguments, which
     * the framework restores after re-creation.
     */
    @SuppressLint("ValidFragment")
    public TabItemFragment(Context context, int id) {
    this.context=context;
    this.id=id;
    Bundle arguments=new Bundle();
    arguments.putInt("id",id);
    setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate tab_items and setup Views.
        View rootView =inflater.inflate(R.layout.tab_items, container, false);
        // A null context means the no-argument constructor was used, so both values come from the
        // activity and the arguments.
        if(context==null){
            context=getActivity();
            id=getArguments().getInt("id");
        }

        try{



            swipyContainer = (SwipyRefreshLayout) rootView.findViewById(R.id.swipy_container_news_tab);
            newsList=(ListView)rootView.findViewById(R.id.lst_news_tab);
            progressBar=(ProgressBar)rootView.findViewById(R.id.progress_tab_items);

            swipyContainer.setDirection(SwipyRefreshLayoutDirection.BOTH);

             // The key is the id_prefs_category string followed by the id; for example, id 7 gives
             // that prefix plus 7.
             String jsonString=AppPrefs.getAppPrefs(context).getString(context.getResources().getString(R.string.id_prefs_category)+id);

            // The cache is rendered while fromWebServiceCalled is still false, so it never marks
            // the category loaded.
            if(jsonString!=null){
                List<NewsItem> newsItemList=ParseDataProvider.getInstance(context).GetCategoryPost(new JSONObject(jsonString));
                DataCallAction(newsItemList);
            }

            if(!Start.app.isCategoryLoaded(id)){
                GetDataCall(id);
            }

        }catch(Exception ex){
            Log.e("TabFragment",String.valueOf(ex.getMessage()));
        }

        return rootView;
    }


    /**
     * Sets fromWebServiceCalled before sending, and clears the whole cache of the shared request
     * queue, not only this category's entries.
     */
    private void GetDataCall(final int id){
        fromWebServiceCalled=true;
        AppController.getRequestQueue(getActivity()).getCache().clear();
        Map<String, String> params = new HashMap<String, String>();

        requestQueue = AppController.getRequestQueue(getActivity());
        VolleyHelper jsObjRequest = new VolleyHelper(Request.Method.GET, ApiHelper.categoryPosts + id, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        // Saves the raw JSON under the same key onCreateView reads, so later views
                        // start from this copy.
                        AppPrefs.getAppPrefs(context).setString(context.getResources().getString(R.string.id_prefs_category)+id,jsonObject.toString());
                        List<NewsItem> newsItemList=ParseDataProvider.getInstance(context).GetCategoryPost(jsonObject);
                        DataCallAction(newsItemList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A later cache render must not mark the category as loaded.
                fromWebServiceCalled=false;
                DataCallAction(null);
            }
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(ApiHelper.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }

    /**
     * Hides the progress bar in every case. A non-null list replaces the adapter and installs the
     * refresh listener. Null, from a failed fetch, changes neither, so with no earlier list no
     * listener is set.
     */
    private void DataCallAction(List<NewsItem> newsItemList){
        progressBar.setVisibility(View.GONE);
        if(newsItemList!=null){
            if(fromWebServiceCalled){
                Start.app.addCategoryId(id);
                fromWebServiceCalled=false;
            }
            NewsItemAdapter adapter=new NewsItemAdapter(context,newsItemList);
            newsList.setAdapter(adapter);
            swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    // A top swipe leaves pageNumber unchanged and asks for the unpaged URL.
                    if(direction== SwipyRefreshLayoutDirection.TOP){
                        UpdateDataCall(id,pageNumber,0);
                    }
                    else if(direction== SwipyRefreshLayoutDirection.BOTTOM){
                        // Incremented before the request and rolled back if it fails.
                        pageNumber++;
                        UpdateDataCall(id,pageNumber,1);
                    }
                }
            });
        }

    }
    /**
     * The id and pageNumber parameters shadow the fields. Direction 0, and any value other than 1,
     * uses the unpaged URL. Direction 1 adds the page: id 12 and page 3 give categoryPosts plus
     * 12&page=3.
     */
    private void UpdateDataCall(int id,int pageNumber,int direction){
        String webServiceUrl=ApiHelper.categoryPosts+id;
        directionValue=direction;
        switch(direction){
            case 0:
                webServiceUrl=ApiHelper.categoryPosts+id;
                break;
            case 1:
                webServiceUrl=ApiHelper.categoryPosts + id+"&page="+pageNumber;
                break;
        }

        AppController.getRequestQueue(getActivity()).getCache().clear();
        Map<String, String> params = new HashMap<String, String>();

        requestQueue = AppController.getRequestQueue(getActivity());
        VolleyHelper jsObjRequest = new VolleyHelper(Request.Method.GET, webServiceUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        // Unlike the initial fetch, refreshed pages are not saved to preferences,
                        // so the cache keeps only the first-load result.
                        List<NewsItem> newsItemList=ParseDataProvider.getInstance(context).GetCategoryPost(jsonObject);
                        UpdateDataCallAction(newsItemList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UpdateDataCallAction(null);
            }
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(ApiHelper.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }
    /**
     * Stops the swipe spinner after both success and failure. Top results replace the adapter's
     * list and reset pageNumber to 1; bottom results are appended. A failed bottom request rolls
     * pageNumber back, for example from 2 to 1, so the next swipe asks for the same page again. A
     * failed top request changes nothing.
     */
    private void UpdateDataCallAction(List<NewsItem> newsItemList){
        progressBar.setVisibility(View.GONE);
        swipyContainer.setRefreshing(false);
        if(newsItemList!=null){
            NewsItemAdapter adapter;
            switch(directionValue){
                case 0:
                    // The cast holds because the refresh listener is installed only by
                    // DataCallAction, after it has set a NewsItemAdapter.
                    adapter=(NewsItemAdapter)newsList.getAdapter();
                    adapter.setNewsItemList(newsItemList);
                    adapter.notifyDataSetChanged();
                    pageNumber=1;
                    break;
                case 1:
                    adapter=(NewsItemAdapter)newsList.getAdapter();
                    adapter.getNewsItemList().addAll(newsItemList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
        else if(directionValue==1) pageNumber--;

    }
}
