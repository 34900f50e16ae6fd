/*
 * Shows one news post whose id arrives as the "NewsId" string extra. onCreate sets up the toolbar
 * and views, then requests the post from ApiHelper.post plus that id if the network is available,
 * or shows a dialog offering system settings or a retry. The parsed NewsItem goes to
 * DataCallAction, which fills the image, title, date, two WebViews and the related-news grid, then
 * reveals the sharing bar. A seek bar, toggled from the font menu item, sets the main WebView's
 * text zoom to zooming times its progress, never below seekProgress. newsItem is set only after a
 * successful load, and the sharing methods and related-news clicks read it.
 */
package com.ixsavel.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ixsavel.app.adapter.GridAlbumAdapter;
import com.ixsavel.app.controller.BaseActivity;
import com.ixsavel.app.dataprovider.ParseDataProvider;
import com.ixsavel.app.helper.ApiHelper;
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.helper.VolleyHelper;
import com.ixsavel.app.models.NewsItem;
import com.ixsavel.app.models.enums.ScreenType;
import com.ixsavel.app.services.sharing.Facebook;
import com.ixsavel.app.services.sharing.GooglePlus;
import com.ixsavel.app.services.sharing.Twitter;
import com.ixsavel.app.services.sharing.WhatsUp;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class News extends BaseActivity {

    LinearLayout lytSharing;
    TextView txtTitle;
    TextView txtDate;
    ImageView imgNews;
    WebView webView;
    WebView webViewOther;
    SeekBar seekBar;
    GridView gvRelativeNews;
    ProgressBar progressBar;

    /**
     * Assigned only by DataCallAction on a non-null result; shareNews, shareOn and the
     * related-news click read its share link and related list.
     */
    NewsItem newsItem;

    String TAG = News.class.getSimpleName();
    Menu menu;

    String newsId;

    /**
     * Lowest slider value and starting text size: 30 on phones, 40 on tablets.
     */
    int seekProgress;
    /**
     * Multiplier from slider value to WebView text zoom percent: 30 gives 90%, 40 gives 120%.
     */
    int zooming = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        try {
            Bundle bundle = getIntent().getExtras();
            newsId = bundle.getString("NewsId");
            // context must be set before loadContet and Init, because both pass it to
            // Util.getInstance.
            context = News.this;

            setToolbar();
            loadContet();
            Init();
            showAds();
            showAdsOther();

            // Runs after the views exist; on a tablet this raises the 90% zoom set in loadContet
            // to 40 × 3 = 120%.
            seekProgress = 30;

            if (Util.getInstance(context).isTablets()) {
                seekProgress = 40;
            }

            // The change listener is not attached yet, so this initial value is not clamped.
            seekBar.setProgress(seekProgress);
            webView.getSettings().setTextZoom(seekProgress * zooming);

        } catch (Exception ex) {
            // Any failure here, such as a missing extras bundle, is only logged and the screen is
            // left partly set up.
            showLogError(TAG, ex.getMessage());
        }

    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_news_des);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("News");
    }

    private void loadContet() {
        lytSharing = (LinearLayout) findViewById(R.id.lyt_social_sharing);
        txtTitle = (TextView) findViewById(R.id.txt_news_des_title);
        txtDate = (TextView) findViewById(R.id.txt_news_des_date);
        imgNews = (ImageView) findViewById(R.id.img_news_des);
        webView = (WebView) findViewById(R.id.web_view_news_des);
        webViewOther = (WebView) findViewById(R.id.web_view_news_des_other);
        gvRelativeNews = (GridView) findViewById(R.id.grid_relative_news);
        seekBar = (SeekBar) findViewById(R.id.seek_news_des);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Both WebViews start at 30 × 3 = 90%; later slider changes adjust only webView, so
        // webViewOther stays at this zoom.
        webSettings.setTextZoom(zooming * 30);

        WebSettings webSettingsOther = webViewOther.getSettings();
        webSettingsOther.setJavaScriptEnabled(true);
        webSettingsOther.setTextZoom(zooming * 30);
        progressBar = (ProgressBar) findViewById(R.id.progress_news);

        if (Util.getInstance(context).isTablets()) {
            // Tablets get a taller header image from a dedicated dimension.
            imgNews.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.news_detail_image_height_tab);
        }
    }

    /**
     * Also called from the dialog's retry button, so each retry checks the network again before
     * requesting.
     */
    public void Init() {
        if (Util.getInstance(context).IsNetworkAvailable()) {
            GetDataCall();
        } else {
            showAlertDialog();
        }
    }

    public void showAds() {
        MobileAds.initialize(context, getResources().getString(R.string.ads_banner_id));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Same steps as showAds, for the second banner view.
     */
    public void showAdsOther() {
        MobileAds.initialize(context, getResources().getString(R.string.ads_banner_id));
        AdView mAdView = (AdView) findViewById(R.id.adView_other);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The post id is appended straight to ApiHelper.post, and caching is off so each opening of
     * the screen asks the server again.
     */
    private void GetDataCall() {
        Map<String, String> params = new HashMap<>();
        RequestQueue queue = AppController.getRequestQueue(context);
        VolleyHelper jsObjRequest = new VolleyHelper(Request.Method.GET, ApiHelper.post + newsId, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                ParseDataProvider dataProvider = ParseDataProvider.getInstance(context);
                NewsItem newsItem = dataProvider.GetPost(jsonObject);
                DataCallAction(newsItem);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only hides the progress bar; the content and sharing
                        // bar stay hidden.
                        DataCallAction(null);
                    }
                });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                ApiHelper.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsObjRequest.setShouldCache(false);
        queue.add(jsObjRequest);
    }

    private void DataCallAction(NewsItem item) {
        progressBar.setVisibility(View.GONE);
        if (item != null) {
            newsItem = item;

            Picasso.with(context)
                    .load(newsItem.getImage())
                    .placeholder(R.drawable.loading)
                    .into(imgNews);

            txtTitle.setText(newsItem.getTitle());
            txtDate.setText(newsItem.getDate());

            // Loaded as HTML text, not as a data URL, so '%' and '#' in the post stay as they
            // are; the UTF-8 encoding lets non-ASCII text render correctly.
            webView.loadDataWithBaseURL(null, newsItem.getContent(), "text/html", "UTF-8", null);
            webViewOther.loadDataWithBaseURL(null, newsItem.getContent2(), "text/html", "UTF-8", null);

            // The listener is attached only after content has loaded, so moving the slider before
            // then changes nothing.
            seekBarProgress();

            // Relative News
            if (item.getRelatedNews().size() > 0) {
                gvRelativeNews.setVisibility(View.VISIBLE);
                GridAlbumAdapter relatedNewsAdapter = new GridAlbumAdapter(context, item.getRelatedNews(), ScreenType.RelatedNews);
                gvRelativeNews.setAdapter(relatedNewsAdapter);
                gvRelativeNews.setOnItemClickListener(clickOnRelativeNews);

                ViewGroup.LayoutParams layoutParams = gvRelativeNews.getLayoutParams();
                // Two items a row, rounded up: 5 items give 3 rows of (height + 100) px, and a
                // single item gives 1.
                int total = (item.getRelatedNews().size() + 1) / 2;
                int height = (int) context.getResources().getDimension(R.dimen.grid_image_height_related_news);
                int extraHeight = 100;

                layoutParams.height = total * (height + extraHeight);
                gvRelativeNews.setLayoutParams(layoutParams);
            }

            // Sharing Links
            lytSharing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens another News screen for the tapped related item through BaseActivity's gotoScreen.
     */
    private AdapterView.OnItemClickListener clickOnRelativeNews = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent i = new Intent(context, News.class);
            Bundle bundle = new Bundle();
            // The id is passed as a string under "NewsId".
            bundle.putString("NewsId", String.valueOf(newsItem.getRelatedNews().get(position).getId()));
            i.putExtras(bundle);
            gotoScreen(i);
        }
    };

    /**
     * Shows or hides the slider; called by the font menu item.
     */
    public void setSeekBar() {
        if (seekBar.getVisibility() == View.VISIBLE) {
            seekBar.setVisibility(View.GONE);
        } else {
            seekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Values below seekProgress snap back to it: dragging to 10 on a phone resets to 30 and keeps
     * 90%, while 50 gives 150%. The setProgress call fires this callback once more with the
     * clamped value, which is then unchanged, so it stops there.
     */
    public void seekBarProgress() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int p = progress;

                if (progress < seekProgress) {
                    p = seekProgress;
                }

                seekBar.setProgress(p);
                webView.getSettings().setTextZoom(zooming * p);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The dialog cannot be dismissed without a choice: the positive button opens system settings
     * and closes this screen, and the negative one retries Init, which may show the dialog again
     * while still offline.
     */
    public void showAlertDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder
                .setTitle(getResources().getString(R.string.network_error_title))
                .setMessage(getResources().getString(R.string.network_error))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.popup_positive_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.popup_nagitive_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Init();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sends the share link as plain text to whatever app handles ACTION_SEND.
     */
    public void shareNews() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, newsItem.getShareLink());
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    /**
     * Each sharing row's id selects a sharer built with the post's share link; any other id does
     * nothing.
     */
    public void shareOn(View view) {
        switch (view.getId()) {
            case R.id.rly_share_facebook:
                new Facebook(context, newsItem.getShareLink()).share();
                break;
            case R.id.rly_share_twitter:
                new Twitter(context, newsItem.getShareLink()).share();
                break;
            case R.id.rly_share_google_plus:
                new GooglePlus(context, newsItem.getShareLink()).share();
                break;
            case R.id.rly_share_whatup:
                new WhatsUp(context, newsItem.getShareLink()).share();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_menu, menu);
        this.menu = menu;
        return true;
    }

    /**
     * Both handled cases still pass through to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_font:
                setSeekBar();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
