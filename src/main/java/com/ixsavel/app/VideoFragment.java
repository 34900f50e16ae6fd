/*
 * Shows one category's videos as a list that grows page by page when the user swipes up from the
 * bottom. When the view is created, the last stored JSON for the category is parsed and shown at
 * once. Then, if the network is up, page 1 is fetched again, stored, and replaces that list; with
 * no network, a dialog offers the system settings or a retry. Later pages come from swipes and are
 * appended to the same adapter, and pageNumber is shared by the swipe handler and the append step.
 * Tapping a row opens the Video screen with that row's data.
 */
package com.ixsavel.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsavel.app.adapter.VideoListAdapter;
import com.ixsavel.app.custom.SwipyRefreshLayout;
import com.ixsavel.app.custom.SwipyRefreshLayoutDirection;
import com.ixsavel.app.dataprovider.ParseDataProvider;
import com.ixsavel.app.helper.ApiHelper;
import com.ixsavel.app.helper.AppPrefs;
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.helper.VolleyHelper;
import com.ixsavel.app.models.PhotoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VideoFragment extends Fragment {
    /**
     * Log tag for parse failures in Init; onCreateView logs under its own literal tag instead.
     */
    String TAG=VideoFragment.class.getSimpleName();
    ListView lstVideo;
    ProgressBar progressBar;

    /**
     * Either the context given to the constructor or, after a rebuild, the host activity; the
     * prefs, parser, queue and dialog calls all use it.
     */
    Context context;
    /**
     * pageNumber is 1 for the first page, advanced by the swipe handler and rolled back when a
     * page fails.
     */
    int id,pageNumber=1;
    /**
     * Set to the queue from AppController before each request is added.
     */
    RequestQueue requestQueue;
    /**
     * The list last given to DataCallAction; the click listener reads rows from it by position.
     */
    List<PhotoModel> videoList;
    SwipyRefreshLayout swipyContainer;

    /**
     * Used when the framework rebuilds the fragment; context stays null and id stays 0 until
     * onCreateView fills them.
     */
    public VideoFragment() { }

    /**
     * The id is kept in the arguments too. A fragment rebuilt through the empty constructor starts
     * with context null, and onCreateView takes the activity and the arguments' id instead.
     */
    @SuppressLint("ValidFragment")
    public VideoFragment(Context context, int id) {
        this.context = context;
        this.id = id;
        Bundle arguments = new Bundle();
        arguments.putInt("id", id);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment's container attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.video_tab_items, container, false);
        // context is null only when the empty constructor built this fragment, and the id then
        // comes from the arguments that the other constructor stored.
        if (context == null) {
            context = getActivity();
            id = getArguments().getInt("id");
        }
        // Views are bound before Init, since Init may call DataCallAction at once with cached
        // data. Any exception is logged and the bare view is still returned; String.valueOf turns
        // a null message into "null".
        try {
            loadContent(rootView);
            Init();
        } catch (Exception e) { Log.e("TabFragment", String.valueOf(e.getMessage())); }
        return rootView;
    }

    public void loadContent(View view){
        lstVideo = (ListView) view.findViewById(R.id.lst_videos);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_tab_videos);
        swipyContainer = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container_videos);
        // A pull from the bottom edge fires the refresh listener, which serves as load-more here.
        swipyContainer.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
    }

    private void Init(){
        // The key is the category prefix string followed by the id, so id 12 gives the prefix plus
        // "12". A null result means nothing was stored yet.
        final String jsonString = AppPrefs.getAppPrefs(context).getString(context.getResources().getString(R.string.id_prefs_category)+id);
        if (jsonString != null){
            try{
                // Shows the stored page at once. A corrupt stored string is only logged, and the
                // network check below still runs.
                DataCallAction(ParseDataProvider.getInstance(context).ParseVideoData(new JSONObject(jsonString)));
            }catch (Exception ex){ Log.e(TAG,String.valueOf(ex.getMessage())); }
        }
        // When offline, the cached list, if any, stays visible behind the dialog.
        if(Util.getInstance(context).IsNetworkAvailable()){GetDataCall();}
        else{showAlertDialog();}
    }

    /**
     * Loads the first page of videos
     * */
    private void GetDataCall(){
        /*-----------cache clear----*/
        AppController.getRequestQueue(context).getCache().clear();

        final Map<String, String> params = new HashMap<>();
        // Each call clears the app queue's cache. Together with
        // setShouldCache(false), every page is fetched from the server.
        requestQueue = AppController.getRequestQueue(context);
        // A view created again starts over at page 1, the page that is cached.
        pageNumber = 1;
        // The page number is appended as decimal text, so page 1 requests ApiHelper.video followed
        // by "1".
        VolleyHelper request = new VolleyHelper(Request.Method.GET, ApiHelper.video+(pageNumber+""), params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only page 1 is stored, under the same key Init reads, so the next view
                        // creation can show it before the network answers.
                        AppPrefs.getAppPrefs(context).setString(context.getResources().getString(R.string.id_prefs_category)+id,response.toString());
                        // A fresh first page builds a new adapter, which replaces the cached list
                        // along with any pages appended to it.
                        DataCallAction(ParseDataProvider.getInstance(context).ParseVideoData(response));
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // On failure a null list is passed, so the progress bar still hides and the list
                // already shown, if any, stays.
                DataCallAction(null);
            }
        });
        // Each try waits up to ApiHelper.MY_SOCKET_TIMEOUT_MS, with Volley's default retry count
        // and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(ApiHelper.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Runs for the cached list, the first-page response and a failure alike. The spinner is hidden
     * before the null check so that a failed load does not leave it showing. The swipe handler is
     * registered only here, so no further pages load until a first page has been shown.
     */
    private void DataCallAction(List<PhotoModel> list){
        progressBar.setVisibility(View.GONE);
        lstVideo.setVisibility(View.VISIBLE);
        if (list == null) return;
        videoList = list;
        // A new adapter on each call; UpdateDataCallAction later appends to it by casting the
        // list's adapter.
        VideoListAdapter listAdapter = new VideoListAdapter(context, list);
        lstVideo.setAdapter(listAdapter);
        lstVideo.setOnItemClickListener(new ListItemClickListener());
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The page advances before the request and is rolled back on error, so the next
                // swipe asks for a failed page again.
                pageNumber ++;
                UpdateDataCall(pageNumber);
            }
        });
    }

    /**
     * Updates Data Call
     * */
    private void UpdateDataCall(final int currentPage) {
        /*-----------cache clear----*/
        AppController.getRequestQueue(context).getCache().clear();

        final Map<String, String> params = new HashMap<>();
        requestQueue = AppController.getRequestQueue(context);
        // Same request setup as GetDataCall but for the given page, and this response is not
        // stored in prefs.
        VolleyHelper request = new VolleyHelper(Request.Method.GET, ApiHelper.video+(currentPage+""), params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        UpdateDataCallAction(ParseDataProvider.getInstance(context).ParseVideoData(response));
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                UpdateDataCallAction(null);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(ApiHelper.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Appends a page to the existing adapter. A null list leaves the items unchanged, rolls the
     * page back and still stops the refresh spinner.
     */
    private void UpdateDataCallAction(List<PhotoModel> list){
        if(list != null) {
            // The cast holds because DataCallAction is the only place an adapter is set, and the
            // swipe handler that leads here is registered only there.
            VideoListAdapter dataAdapter = (VideoListAdapter) lstVideo.getAdapter();
            // With 10 rows showing, a successful page 2 adds its rows after those 10; a failed
            // page 2 takes pageNumber from 2 back to 1.
            dataAdapter.getItemList().addAll(list);
            dataAdapter.notifyDataSetChanged();
        }
        else pageNumber--;
        // Ends the refresh animation on success and on failure alike.
        swipyContainer.setRefreshing(false);
    }

    public void showAlertDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled, so the two buttons are the only way out.
        alertDialogBuilder.setTitle(getResources().getString(R.string.network_error_title))
                .setMessage(getResources().getString(R.string.network_error))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.popup_positive_button),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Opens the system settings screen. The fragment stays as it is, and
                        // nothing here runs Init again when the user comes back.
                        Intent intentAction = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intentAction);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.popup_nagitive_button),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        // Retry: Init reads the cache again and rechecks the network, so a device
                        // that is still offline gets a new dialog.
                        Init();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /*** Class for list item click action**/
    private class ListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Intent intent = new Intent(Start.context, Video.class);
            Bundle b = new Bundle();
            // The tapped row's getDate() value goes to the Video screen under the key "Url", with
            // the position used as an index into videoList.
            b.putString("Url", videoList.get(position).getDate());
            intent.putExtras(b);
            context.startActivity(intent);
        }
    }
}
