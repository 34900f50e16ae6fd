/*
 * Shows one text page, chosen by the Type intent extra, in a WebView under a toolbar whose title
 * comes from the response. onCreate reads Type and binds the views, and then Init either fetches
 * the page or shows a dialog offering the system settings or a retry. The response is parsed into
 * a WebData: its title goes to the toolbar and its description is rendered as HTML. The progress
 * bar hides whether or not that worked.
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
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsavel.app.dataprovider.ParseDataProvider;
import com.ixsavel.app.helper.ApiHelper;
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.helper.VolleyHelper;
import com.ixsavel.app.models.WebData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Web extends AppCompatActivity {
    Context context;
    WebView webView;
    ProgressBar progressBar;
    /**
     * The raw Type extra, which GetDataCall matches by substring against ApiHelper's type
     * constants.
     */
    String Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        context=this;
        // Read before Init, because GetDataCall picks the URL from it.
        Type = getIntent().getStringExtra("Type");
        setupToolbar();
        loatContent();
        Init();
    }

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_faq);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // No title is set yet; DataCallAction sets it from the response.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void loatContent(){
        progressBar = (ProgressBar) findViewById(R.id.progress_setting_items_web);
        webView=(WebView) findViewById(R.id.web_view_settings);
    }

    public void Init(){
        // The dialog's retry button runs this again, so the network is rechecked each time.
        if (Util.getInstance(context).IsNetworkAvailable()){GetDataCall();}
        else{showAlertDialog();}
    }

    private void GetDataCall(){
        final Map<String, String> params = new HashMap<>();
        // Privacy is the fallback. The checks run in order and use contains, so the first match
        // wins: a Type holding both the about and terms constants gets the about page, and one
        // holding neither gets privacy.
        String url=ApiHelper.privacy;
        if(Type.contains(ApiHelper.AboutType)){url = ApiHelper.aboutPage;}
        else if(Type.contains(ApiHelper.DisclaimerType)){url = ApiHelper.disclaimer;}
        else if(Type.contains(ApiHelper.TermsType)){url = ApiHelper.terms;}

        // The app's one queue is used. No cache clear is done here, and only
        // setShouldCache(false) prevents a stored response.
        RequestQueue requestQueue = AppController.getRequestQueue(context);
        VolleyHelper jsObjRequest = new VolleyHelper(Request.Method.GET, url, params,
                new Response.Listener<JSONObject>() {
                    // A null WebData from the parser takes the same path as a failed request.
                    @Override public void onResponse(JSONObject response) {DataCallAction(ParseDataProvider.getInstance(context).getWebData(response));}
                }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {DataCallAction(null);}
        });
        // Each try waits up to ApiHelper.MY_SOCKET_TIMEOUT_MS, with Volley's default retry count
        // and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(ApiHelper.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }

    private void DataCallAction(WebData webData){
        // On failure, the title and page stay empty and only the progress bar goes away.
        if(webData != null){
            getSupportActionBar().setTitle(webData.getTitle());
            // The description is loaded as HTML text with UTF-8 encoding, not as a URL, so '%'
            // and '#' in it stay as they are.
            webView.loadDataWithBaseURL(null, webData.getDiscription(), "text/html", "UTF-8", null);
        }
        progressBar.setVisibility(View.GONE);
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
                        // Closes this screen after opening settings, so the user must open it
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; super still runs, and its result is returned.
        if (item.getItemId() == android.R.id.home) {finish();}
        return super.onOptionsItemSelected(item);
    }
}
