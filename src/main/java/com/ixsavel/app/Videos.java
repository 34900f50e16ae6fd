/*
 * Standalone screen with a toolbar and the same paged video list, but with no stored copy: the
 * first page comes only from the network. onCreate binds the views and runs Init, which either
 * requests page pageNumber or shows a dialog offering the system settings or a retry. Once the
 * first page arrives it becomes the adapter, and the bottom swipe starts loading later pages,
 * which are appended; pageNumber is advanced by the swipe and rolled back on failure. Tapping a
 * row opens the Video screen, and the home button closes this one.
 */
package com.ixsavel.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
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
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.helper.VolleyHelper;
import com.ixsavel.app.models.PhotoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Videos extends AppCompatActivity {
    /**
     * Set to this activity in onCreate before Init runs, because the helpers, the requests and the
     * dialog all need it.
     */
    Context context;
    ListView lstVideo;
    ProgressBar progressBar;

    /**
     * pageNumber starts at 1, is advanced by the swipe handler and rolled back when a page fails.
     */
    int pageNumber=1;
    /**
     * Set to the queue from AppController before each request is added.
     */
    RequestQueue requestQueue;
    /**
     * The list last given to DataCallAction; the click listener reads rows from it by position.
     */
    List<PhotoModel> videoList;
    SwipyRefreshLayout swipyContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or the findViewById lookups in loadContet would return
        // null.
        setContentView(R.layout.activity_videos);
        context = this;
        // Toolbar and views are bound before Init, because the response and dialog callbacks use
        // them.
        setupToolbar();
        loadContet();
        Init();
    }

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_video);
        setSupportActionBar(toolbar);
        // The title is fixed text here, and the up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Video");
    }

    private void loadContet(){
        lstVideo = (ListView) findViewById(R.id.lst_videos);
        progressBar = (ProgressBar) findViewById(R.id.progress_tab_videos);
        swipyContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container_videos);
        // Only pulls from the bottom edge trigger refreshes, which serve as load-more.
        swipyContainer.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
    }

    private void Init(){
        // The dialog's retry button calls this again, so each retry rechecks the network.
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
        // pageNumber is still 1 on a first run, so this requests ApiHelper.video followed by "1".
        VolleyHelper request = new VolleyHelper(Request.Method.GET, ApiHelper.video+(pageNumber+""), params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Nothing is stored, so a failed first load leaves an empty list.
                        DataCallAction(ParseDataProvider.getInstance(context).ParseVideoData(response));
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // On failure a null list is passed, so the progress bar still hides and no list
                // is built.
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
     * The spinner is hidden before the null check, so a failure still clears it. The swipe handler
     * is set only after a first page arrives, so without one, swiping has no load-more.
     */
    private void DataCallAction(List<PhotoModel> list){
        progressBar.setVisibility(View.GONE);
        lstVideo.setVisibility(View.VISIBLE);
        if (list == null) return;
        videoList = list;
        // A fresh adapter over the first page; UpdateDataCallAction appends to it later by casting
        // the list's adapter.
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
        // After two successful swipes currentPage is 3 and the URL ends in "3". The page is parsed
        // and appended but never stored.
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
     * Appends a page. A null list leaves the items as they are, rolls the page back and still
     * stops the refresh spinner.
     */
    private void UpdateDataCallAction(List<PhotoModel> list){
        if(list != null) {
            // The cast holds because DataCallAction is the only place an adapter is set, and the
            // swipe handler that leads here is registered only there.
            VideoListAdapter dataAdapter = (VideoListAdapter) lstVideo.getAdapter();
            dataAdapter.getItemList().addAll(list);
            dataAdapter.notifyDataSetChanged();
        }
        else pageNumber--;
        // Ends the refresh animation whether the page loaded or not.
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
                        Intent intentAction = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intentAction);
                        // This screen closes after opening settings, so the user must open it
                        // again to retry.
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.popup_nagitive_button),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        // Retry: Init checks the network again, and a device that is still offline
                        // gets a new dialog.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; super still runs, and its result is returned.
        if (item.getItemId() == android.R.id.home) {finish();}
        return super.onOptionsItemSelected(item);
    }
}
