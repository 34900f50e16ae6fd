/*
 * Hosts the news screen: a custom action bar, a right-side navigation drawer, a banner ad and a
 * pager with one tab per menu category. After onCreate builds the views, Init renders the menu
 * JSON cached in preferences. When the network is available it then fetches a fresh menu, which is
 * cached and rendered the same way; offline it shows a retry dialog. Each menu goes through
 * DataCallAction, which either opens an update dialog or sorts the menu into tabs. The push key is
 * sent to the server until GCMPrefs records a success.
 */
package com.ixsavel.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ixsavel.app.adapter.TapAdapter;
import com.ixsavel.app.animation.DepthPageTransformer;
import com.ixsavel.app.custom.PagerSlidingTabStrip;
import com.ixsavel.app.dataprovider.GCMRegistration;
import com.ixsavel.app.dataprovider.ParseDataProvider;
import com.ixsavel.app.helper.ApiHelper;
import com.ixsavel.app.helper.AppPrefs;
import com.ixsavel.app.helper.GCMPrefs;
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.helper.VolleyHelper;
import com.ixsavel.app.models.MenuWithForceUpdate;
import com.ixsavel.app.models.SAEMenuItem;
import com.ixsavel.app.services.ExpandableListService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Start extends AppCompatActivity {
String TAG=Start.class.getSimpleName();
    /**
     * Set to this activity in onCreate and passed to every helper, preference store and dialog
     * builder here.
     */
    public static Context context;
    ExpandableListView expandableListView;
    public static DrawerLayout mDrawerLayout;
    private ViewPager mViewPager;
    PagerSlidingTabStrip slidingTabLayout;
    NavigationView navigationView;
    RelativeLayout mainMenuBtnLyt;
    boolean isBack = false;
    /**
     * The update dialog shown last, kept so that appUpdateDialog can dismiss it before showing
     * another.
     */
    AlertDialog updateDialog;
    /**
     * Set in onCreate; TabItemFragment calls isCategoryLoaded and addCategoryId on it.
     */
    public static AppController app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Colour the status bar on lollipop or greater
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_start);

        // Any exception during setup is only logged; the activity stays open with whatever was
        // built before it.
        try{
        //Instantialize value
        context=Start.this;
        app = (AppController)getApplicationContext();
        app.NewsCategoryIds=new ArrayList<Integer>();

        //Method calls
        Toolbar toolbar = (Toolbar)findViewById(R.id.start_toolbar);
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, since it customises the action bar that call installs,
        // and must precede setActionBarButtonListener, which uses the mainMenuBtnLyt it finds.
        setToolbar();
        // Looks up the drawer, navigation view, menu list and pager, which the later calls and the
        // key handlers use.
        loadContent();
        setActionBarButtonListener();
        // Renders any cached menu, then fetches a fresh one or shows the offline dialog.
        Init();
            // mViewPager is found in loadContent; setupViewPager fills it later.
            new ExpandableListService(context,expandableListView,mViewPager).getMenu();
        showAds();

            // With a registration key present, it is sent to the server only while the device is
            // not yet marked registered; with an empty key, GCMRegistration is started instead and
            // nothing is sent.
            if(GCMPrefs.getGCMPrefs(context).getRegistrationKey().length()>0){
                if(!GCMPrefs.getGCMPrefs(context).getIsDeviceIdRegister()){
                    RegisterDevice();
                }
            }else{
                GCMRegistration.getInstance(context).Init();
            }

        }catch(Exception ex){
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Swaps the default title and home icon for the main_action_bar layout, stretched to full
     * width.
     */
    private void setToolbar(){
        ActionBar actionBar = getSupportActionBar();

        // Disable the default and enable the custom
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Inflate the custom view
        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.main_action_bar, null);
        android.app.ActionBar.LayoutParams param = new android.app.ActionBar.LayoutParams(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT);
        customView.setLayoutParams(param);

        // Initialize the action bar menu button
        mainMenuBtnLyt = (RelativeLayout) customView.findViewById(R.id.rly_img_action_bar_menu);

        // On tablets the logo's right margin is set to menu_width_tab.
        if(Util.getInstance(context).isTablets()){
            ImageView imgActionBarLogo = (ImageView) customView.findViewById(R.id.img_action_bar_app_logo);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) imgActionBarLogo.getLayoutParams();
            mlp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.menu_width_tab);
        }

        actionBar.setCustomView(customView);

        // Apply the custom view
        actionBar.setDisplayShowCustomEnabled(true);
        // After setCustomView the custom view's parent is the Toolbar installed in onCreate;
        // zeroing its content insets lets the custom bar reach both edges.
        Toolbar parent = (Toolbar)customView.getParent();

        parent.setContentInsetsAbsolute(0,0);
    }

    /**
     * Initialises the Mobile Ads SDK with the ads_banner_id string and requests a banner for the
     * adView in the layout.
     */
    public void showAds(){
        MobileAds.initialize(context, getResources().getString(R.string.ads_banner_id));
        AdView mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    /**
     * Sends the device id and push key in the query string of a GET to insertGcm. Only a response
     * that ParseDataProvider.Success accepts marks the device registered, so after any failure the
     * next onCreate sends it again.
     */
    private void RegisterDevice(){
        String deviceId= Util.getInstance(context).getDeviceId();
        String gcmId=GCMPrefs.getGCMPrefs(context).getRegistrationKey();
        Map<String, String> params = new HashMap<String, String>();

        RequestQueue requestQueue = AppController.getRequestQueue(context);
        VolleyHelper jsObjRequest = new VolleyHelper(Request.Method.GET, ApiHelper.insertGcm+deviceId+"&token="+gcmId, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        RegisterDeviceAction(ParseDataProvider.getInstance(context).Success(jsonObject));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                RegisterDeviceAction(false);
            }
        });
        // One retry with backoff multiplier 1.0, so there are at most two attempts, and the second
        // waits twice MY_SOCKET_TIMEOUT_MS.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(ApiHelper.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request bypasses Volley's cache, so each registration goes to the network.
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }

    /**
     * Only a true result is saved; false never clears an earlier success.
     */
    private void RegisterDeviceAction(boolean isRegister){
        if(isRegister){
           GCMPrefs.getGCMPrefs(context).setIsDeviceIdRegister(isRegister);
        }
    }

    /**
     * Plain view lookups; mDrawerLayout is used later by setMenuNavigation and onKeyDown.
     */
    private void loadContent(){
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        navigationView = (NavigationView)findViewById(R.id.nav_view);
        expandableListView = (ExpandableListView)findViewById(R.id.elst_menu_items);
        mViewPager = (ViewPager) findViewById(R.id.view_pager_tabs);
    }

    /**
     * Depends on setToolbar having set mainMenuBtnLyt; a tap toggles the drawer.
     */
    public void setActionBarButtonListener(){
        mainMenuBtnLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMenuNavigation();
            }
        });
    }

    /**
     * Works in two steps. The menu JSON cached under id_prefs_menu is rendered right away, then a
     * network fetch replaces it or the offline dialog opens, with whatever the cache rendered left
     * under that dialog. The dialog's negative button calls this method again.
     */
    public void Init(){
        try{

            // With nothing cached, the null check skips straight to the network step.
            String jsonString=AppPrefs.getAppPrefs(context).getString(context.getResources().getString(R.string.id_prefs_menu));
            if(jsonString!=null){
                MenuWithForceUpdate menuWithForceUpdate=ParseDataProvider.getInstance(context).GetCategory(new JSONObject(jsonString));
                DataCallAction(menuWithForceUpdate);
            }
            if(Util.getInstance(context).IsNetworkAvailable()){
                GetDataCall();
            }
            else{
                showAlertDialog();
            }
        }
        catch(Exception ex){
            Log.e(TAG,ex.getMessage());
        }
    }



    /**
     * Fetches the menu with a GET to getMenu. On success the raw JSON is written to id_prefs_menu
     * before parsing, so the next Init can render it offline. On error DataCallAction(null)
     * changes nothing and the cached render stays in place.
     */
    private void GetDataCall(){
        Map<String, String> params = new HashMap<String, String>();

        RequestQueue requestQueue = AppController.getRequestQueue(context);
        VolleyHelper jsObjRequest = new VolleyHelper(Request.Method.GET, ApiHelper.getMenu, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        AppPrefs.getAppPrefs(context).setString(context.getResources().getString(R.string.id_prefs_menu),jsonObject.toString());
                        MenuWithForceUpdate menuWithForceUpdate=ParseDataProvider.getInstance(context).GetCategory(jsonObject);
                        DataCallAction(menuWithForceUpdate);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DataCallAction(null);
            }
        });
        // Same retry policy as RegisterDevice, but Volley's response caching is left at its
        // default here.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(ApiHelper.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Null input, as a failed fetch passes, is ignored. Otherwise the installed version is
     * compared with the server's: installed 5 and server 6 opens the update dialog, while
     * installed 6 and server 6 sorts the menu and builds the tabs.
     */
    private void DataCallAction(final MenuWithForceUpdate menuWithForceUpdate){
        if(menuWithForceUpdate!=null){
            if(Util.getInstance(context).getAppVersion()<menuWithForceUpdate.getAppVersion()){
                // The no-argument Handler binds to the calling thread's looper, so the dialog is
                // shown on a later pass of that loop rather than inside this call.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        appUpdateDialog(menuWithForceUpdate);
                    }
                }.sendEmptyMessage(0);
            }else{
                // Sorts in place by SAEMenuItem's natural order, so tab order follows its
                // compareTo, not the server's order.
                Collections.sort(menuWithForceUpdate.getMenuList());
                setupViewPager(menuWithForceUpdate.getMenuList());
            }
        }
    }

    /**
     * Builds on Util's update dialog. A non-forced update adds a No Thanks button that sorts the
     * menu and builds the tabs. A forced update adds nothing here, so this method never builds
     * tabs from that menu.
     */
    public void appUpdateDialog(final MenuWithForceUpdate menuWithForceUpdate){
        final AlertDialog.Builder builder = Util.getInstance(context).AppUpdateDialog();
        if(!menuWithForceUpdate.getIsForceUpdate()){
            builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Collections.sort(menuWithForceUpdate.getMenuList());
                    setupViewPager(menuWithForceUpdate.getMenuList());
                    dialog.cancel();
                }
            });
        }
        // The network copy of the menu replaces the dialog that the cached copy opened.
        if (updateDialog != null) updateDialog.dismiss();
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        updateDialog = alertDialog;
    }


    /**
     * Each call installs a new TapAdapter over the given list, so the cached and the fetched menu
     * each rebuild the tabs, and the pager returns to the first tab. The tab strip is bound last,
     * after the pager has its adapter.
     */
    public void setupViewPager(List<SAEMenuItem> menuList) {
        slidingTabLayout = (PagerSlidingTabStrip) findViewById(R.id.sliding_tab);
        slidingTabLayout.setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) findViewById(R.id.view_pager_tabs);
        mViewPager.setAdapter(new TapAdapter(context, getSupportFragmentManager(),menuList));
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        mViewPager.setCurrentItem(0);
        mViewPager.setVisibility(View.VISIBLE);
        slidingTabLayout.setViewPager(mViewPager);
    }

    /**
     * The drawer opens from the right edge; onBackPressed and onKeyDown close it on the same side.
     */
    private void setMenuNavigation(){
        if(mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        else{
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * The View argument is unused; opens the Setting activity.
     */
    public void CallSettingView(View v){
        Intent intent=new Intent(this,Setting.class);
        startActivity(intent);
    }

    /**
     * Shows a non-cancelable offline dialog. The positive button opens the system settings and
     * finishes this activity. The negative one reruns Init, which reopens this dialog while the
     * network is still missing.
     */
    public void showAlertDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( context);

        alertDialogBuilder.setTitle(getResources().getString(R.string.network_error_title))
                .setMessage(getResources().getString(R.string.network_error))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.popup_positive_button),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.popup_nagitive_button),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // close the dialog box and try loading again
                        dialog.cancel();
                        Init();
                    }
                });

        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Looks the drawer up by id instead of using mDrawerLayout, and closes an open drawer
        // before the default back action.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Consumes every back key: it closes an open drawer, or needs two presses to finish; other
     * keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                handled = true;
            }
            else{
                if(isBack){
                    finish();
                    handled = true;
                }
                else{
                    // isBack is cleared once the toast's 2 s are over, so only a second press
                    // within them finishes the activity.
                    isBack = true;
                    Toast.makeText(context,"Press again to exit",Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isBack = false;
                        }
                    }, 2000);
                    handled = true;
                }
            }
        }
        return handled;
    }
}
