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
import android.widget.GridView;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsavel.app.adapter.GridAlbumAdapter;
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

/**
 * Shows a grid of albums loaded one page at a time from the gallery endpoint. onCreate sets up the
 * toolbar and binds the views, then Init either asks for page 1 or shows the offline dialog. The
 * first reply goes through DataCallAction, which builds the adapter and wires the bottom pull.
 * Each pull then goes through UpdateDataCall and UpdateDataCallAction, which append to that
 * adapter. pageNumber and the adapter are the state these steps share, and tapping an album opens
 * FullImage with that album's Id.
 */
public class Albums extends AppCompatActivity {
    Context context;
    GridView gridAlbum;
    ProgressBar progressBar;
    SwipyRefreshLayout swipyContainer;


    RequestQueue requestQueue;
    /**
     * The page most recently requested. It starts at 1, so the first request is ApiHelper.gallery
     * + "1", and it is the only record of how far paging has got.
     */
    int pageNumber = 1 ;
    /**
     * Set only from the first page in DataCallAction. Item clicks look up the album Id in this
     * list by grid position.
     */
    List<PhotoModel> photos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        context = this;
        setupToolbar();
        // Must run before Init, because the request callbacks use progressBar, gridAlbum and
        // swipyContainer, which are bound here.
        loadContet();
        Init();
    }


    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_album);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Albums");

    }

    private void loadContet()
    {
        gridAlbum = (GridView) findViewById(R.id.grid_album);
        progressBar = (ProgressBar) findViewById(R.id.progress_tab_albums);
        swipyContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container_albums);
        // With the refresh gesture set to the bottom edge, a pull at the end of the grid loads the
        // next page instead of reloading the top.
        swipyContainer.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
    }


    private void Init()
    {
        // When offline, the dialog's negative button calls Init again, so the check repeats until
        // there is a connection or the user leaves for settings.
        if(Util.getInstance(context).IsNetworkAvailable()) {
            GetDataCall();
        }else
        {
            showAlertDialog();
        }
    }

    private void GetDataCall()
    {
        AppController.getRequestQueue(context).getCache().clear();
        final Map<String, String> params = new HashMap<>();

        requestQueue = AppController.getRequestQueue(context);


        // The page number is appended straight to the gallery URL, with no parameters. A reply is
        // parsed into a list, and a Volley error is turned into null for DataCallAction.
        VolleyHelper jsonRequest = new VolleyHelper(Request.Method.GET, ApiHelper.gallery + pageNumber,params,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        DataCallAction(ParseDataProvider.getInstance(context).ParseGalleryData(response));
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                DataCallAction(null);
            }
        }
        );
        // Uses the app-wide socket timeout together with Volley's default retry count and backoff
        // multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(ApiHelper.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off and the queue's cache was cleared above, so every page is fetched
        // fresh.
        jsonRequest.setShouldCache(false);
        requestQueue.add(jsonRequest);
    }

    /**
     * Handles only the first page. It replaces the adapter and attaches the bottom-pull listener,
     * so loading more is only wired once this has run with a page; a failed request (null) wires
     * neither.
     */
    private void DataCallAction(List<PhotoModel> albums)
    {
        // The loader is hidden and the grid shown before the null check, so after a failure the
        // screen shows an empty grid rather than a spinner that never stops.
        progressBar.setVisibility(View.GONE);
        gridAlbum.setVisibility(View.VISIBLE);
        if (albums == null) return;
        photos = albums;
        GridAlbumAdapter albumAdapter = new GridAlbumAdapter(context , albums);
        gridAlbum.setAdapter(albumAdapter);
        gridAlbum.setOnItemClickListener(new GridItemClickListener());
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // The counter advances before the request, and UpdateDataCallAction rolls it back
                // when the request fails, so the next pull asks for that page again.
                pageNumber ++;
                UpdateDataCall(pageNumber);
            }
        });

    }


    /**
     * Works like GetDataCall, but sends results to UpdateDataCallAction. The parameter hides the
     * field and receives the value already advanced by the pull: after page 1 loads, the first
     * pull sets the field to 2 and requests gallery + "2".
     */
    private void UpdateDataCall(int pageNumber)
    {
        AppController.getRequestQueue(context).getCache().clear();
        final Map<String, String> params = new HashMap<>();

        requestQueue = AppController.getRequestQueue(context);


        VolleyHelper jsonRequest = new VolleyHelper(Request.Method.GET, ApiHelper.gallery + pageNumber,params,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        UpdateDataCallAction(ParseDataProvider.getInstance(context).ParseGalleryData(response));
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                UpdateDataCallAction(null);
            }
        }
        );
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(ApiHelper.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setShouldCache(false);
        requestQueue.add(jsonRequest);
    }

    /**
     * Appends a later page to the existing adapter. Null means the request failed, and then
     * nothing is added and the page is asked for again on the next pull.
     */
    private void UpdateDataCallAction(List<PhotoModel> albums)
    {
        if (albums != null) {
            // This cast relies on DataCallAction having set a GridAlbumAdapter, which it always
            // does before the pull listener that leads here exists.
            GridAlbumAdapter adapter = (GridAlbumAdapter) gridAlbum.getAdapter();
            adapter.getItemList().addAll(albums);
            adapter.notifyDataSetChanged();
        }
        else pageNumber--;

        // Runs on both success and failure, so the pull indicator always stops once a reply or
        // error arrives.
        swipyContainer.setRefreshing(false);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one of its two buttons.
     */
    public void showAlertDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        alertDialogBuilder
                .setTitle(getResources().getString(R.string.network_error_title))
                .setMessage(getResources().getString(R.string.network_error))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.popup_positive_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Opens the system settings and closes this screen, so returning
                                // from settings does not come back here.
                                startActivity(new Intent(Settings.ACTION_SETTINGS));
                                finish();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.popup_nagitive_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.cancel();
                                // Runs the network check again, which either loads the first page
                                // or shows this dialog once more.
                                Init();
                            }
                        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private class GridItemClickListener implements GridView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, final int position,
                                long id) {
            // Opens FullImage with the album Id under the key "Id", which FullImage reads in
            // onCreate to build its images request.
            Intent intent = new Intent(Start.context, FullImage.class);
            Bundle bundle = new Bundle();
            bundle.putString("Id",photos.get(position).getId());
            intent.putExtras(bundle);
            Start.context.startActivity(intent);
        }

    }
}
