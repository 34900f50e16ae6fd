/*
 * Shows one album's images in a swipeable pager with a depth transition, and shares the link of
 * the image on screen. The album Id arrives as the intent extra "Id", which Albums sets. It is
 * appended to the images endpoint, and the parsed list is both the pager's adapter data and the
 * list shareImage reads by page index. Init checks the network first, and the dialog can repeat
 * that check or send the user to settings.
 */
package com.ixsavel.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsavel.app.adapter.ImageAdapter;
import com.ixsavel.app.animation.DepthPageTransformer;
import com.ixsavel.app.dataprovider.ParseDataProvider;
import com.ixsavel.app.helper.ApiHelper;
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.helper.VolleyHelper;
import com.ixsavel.app.models.PhotoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FullImage extends AppCompatActivity {
    Context context;

    String Id;
    ViewPager viewPager;
    RequestQueue requestQueue;
    List<PhotoModel> AlbumImages;
    ProgressBar progressBar;
    Menu menu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        // Read before anything else, because GetDataCall appends it to the request URL.
        this.Id = getIntent().getExtras().getString("Id");
        this.context = this;
        setToolbar();
        loadContent();
        Init();
    }


    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_full_image);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Image");
    }

    public void loadContent() {
        viewPager = (ViewPager) findViewById(R.id.image_view_pager);
        progressBar = (ProgressBar) findViewById(R.id.progress_full_image);
    }

    /**
     * When offline, the dialog's negative button calls Init again, so the check repeats until a
     * request is sent or the screen is closed.
     */
    private void Init() {
        if (Util.getInstance(context).IsNetworkAvailable()) {
            GetDataCall();
        } else {
            showAlertDialog();
        }

    }

    private void GetDataCall() {
        // Clearing the shared cache and turning caching off below means the album's images are
        // always requested from the server.
        AppController.getRequestQueue(context).getCache().clear();
        final Map<String, String> params = new HashMap<>();

        requestQueue = AppController.getRequestQueue(context);


        // The Id is appended directly, so an Id of "12" requests galleryImages + "12".
        VolleyHelper jsonRequest = new VolleyHelper(Request.Method.GET, ApiHelper.galleryImages + Id, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DataCallAction(ParseDataProvider.getInstance(context).ParseAlbumImages(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error is passed on as null, which leaves AlbumImages null, so shareImage then
                // does nothing.
                DataCallAction(null);
            }
        }
        );
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(ApiHelper.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setShouldCache(false);
        requestQueue.add(jsonRequest);
    }

    private void DataCallAction(List<PhotoModel> images) {
        // Stored first, so the list that shareImage indexes is the same one the pager pages
        // through.
        AlbumImages = images;
        progressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        ImageAdapter adapter = new ImageAdapter(context, images);
        viewPager.setAdapter(adapter);
        // Always opens on the first image, with a smooth scroll.
        viewPager.setCurrentItem(0, true);
        // With true, pages are drawn in reverse order, so the transformer can layer the outgoing
        // page beneath the incoming one.
        viewPager.setPageTransformer(true, new DepthPageTransformer());

    }


    /**
     * The dialog cannot be cancelled, so the user must choose between settings and retrying.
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
                                startActivity(new Intent(Settings.ACTION_SETTINGS));
                                // Closes this screen after opening settings, so returning does not
                                // land on an empty pager.
                                finish();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.popup_nagitive_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.cancel();
                                Init();
                            }
                        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * The pager index is used directly as an index into AlbumImages. This holds because the
     * adapter was built from that same list. Before the images load, or after they failed, there
     * is nothing to share.
     */
    public void shareImage() {
        int currentPage = viewPager.getCurrentItem();
        if (AlbumImages == null || currentPage >= AlbumImages.size()) return;
        PhotoModel model = AlbumImages.get(currentPage);
        String shareLink = model.getShareLink();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        // Keeps the inflated menu. Returning true makes the share item visible in the toolbar.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:
                // Sends the current image's share link as plain text through the system share
                // chooser.
                shareImage();
                break;

        }


        return super.onOptionsItemSelected(item);
    }

}
