/*
 * Builds the drawer's expandable navigation menu and keeps it in step with a ViewPager. The
 * constructor first rebuilds the list from the menu JSON cached in preferences. getMenu then
 * fetches a fresh copy, stores it under the same key and rebuilds again, and both paths end in
 * setUp. setUp binds a new adapter and installs handlers for the group and child events.
 */
package com.ixsavel.app.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsavel.app.AppController;
import com.ixsavel.app.R;
import com.ixsavel.app.Start;
import com.ixsavel.app.SubCategory;
import com.ixsavel.app.adapter.ExpandableListAdapter;
import com.ixsavel.app.dataprovider.ParseDataProvider;
import com.ixsavel.app.helper.ApiHelper;
import com.ixsavel.app.helper.AppPrefs;
import com.ixsavel.app.helper.VolleyHelper;
import com.ixsavel.app.models.LEMenu;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExpandableListService {

    Context context;
    ExpandableListView expandableListView;
    ViewPager viewPager;
    String TAG = ExpandableListService.class.getSimpleName();
    ExpandableListAdapter adapter;

    public ExpandableListService(Context p_context, ExpandableListView p_eListview, ViewPager p_viewPager) {

        this.context = p_context;
        this.expandableListView = p_eListview;
        this.viewPager = p_viewPager;

        String jsonData = AppPrefs.getAppPrefs(context).getString(this.context.getResources().getString(R.string.id_prefs_all_menu));
        // Only a non-null cached string is parsed, so on a first run the list stays empty until
        // getMenu succeeds.
        if (jsonData != null) {
            try {
                List<LEMenu> menus = ParseDataProvider.getInstance(context).GetNavigationMenu(new JSONObject(jsonData));
                setUp(menus);
            } catch (Exception ex) {
                // A failure while parsing the cache is only logged and leaves the list as it was.
                Log.e(TAG, ex.getMessage());
            }
        }

    }

    public void getMenu() {
        Map<String, String> params = new HashMap<String, String>();

        RequestQueue requestQueue = AppController.getRequestQueue(this.context);
        VolleyHelper jsObjRequest = new VolleyHelper(Request.Method.GET, ApiHelper.getAllMenu, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jObject) {

                // The raw reply is stored before parsing so the next construction can show this
                // menu without the network.
                AppPrefs.getAppPrefs(context).setString(context.getResources().getString(R.string.id_prefs_all_menu), jObject.toString());

                List<LEMenu> menus = ParseDataProvider.getInstance(context).GetNavigationMenu(jObject);
                setUp(menus);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // setUp ignores null, so after a failed fetch the list keeps whatever the cached
                // menu built.
                setUp(null);
            }
        });
        // Each attempt gets the 9000 ms timeout from ApiHelper, with Volley's default retry count
        // and backoff.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                ApiHelper.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Volley's HTTP cache is skipped; the preferences copy is the only fallback.
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }

    public void setUp(final List<LEMenu> menus) {

        if (menus != null) {
            // Places the group indicator in the rightmost 50 dp of the list: at width 720 px and
            // density 2.0 the bounds run from 620 to 720.
            expandableListView.setIndicatorBounds(expandableListView.getWidth() - GetDipsFromPixel(50),
                    expandableListView.getWidth());
            // Kept in a field because the expand listener reads its group count.
            adapter = new ExpandableListAdapter(context, menus);
            expandableListView.setAdapter(adapter);
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {

                    Intent intent = new Intent(context, SubCategory.class);
                    // A tapped child opens SubCategory with the group's name, the child's index
                    // and the whole sub-menu list. The cast succeeds only if that list is a
                    // Serializable implementation.
                    intent.putExtra("Title", menus.get(groupPosition).getName());
                    intent.putExtra("Position", childPosition);
                    intent.putExtra("SubMenu", (Serializable) menus.get(groupPosition).getSubMenus());
                    context.startActivity(intent);
                    return true;
                }
            });

            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Collapses every other group so only one stays open: expanding group 2 of 4
                    // collapses groups 0, 1 and 3.
                    int len = adapter.getGroupCount();
                    for (int j = 0; j < len; j++) {
                        if (j != groupPosition) {
                            expandableListView.collapseGroup(j);
                        }
                    }
                    // The group index is used directly as the page index, and the pager is moved
                    // only once it has child views.
                    if (viewPager.getChildCount() > 0) {
                        viewPager.setCurrentItem(groupPosition);
                    }
                    // A group with an empty sub-menu list toggles the right drawer instead;
                    // getSubMenus must not return null here.
                    if (menus.get(groupPosition).getSubMenus().size() == 0) {
                        setMenuNavigation();
                    }
                }
            });

        }
    }

    private void setMenuNavigation() {
        // Relies on the static drawer layout in Start being set before any group is expanded; each
        // call flips the drawer between open and closed.
        if (Start.mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            Start.mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            Start.mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Shows a non-cancelable network error dialog. Its positive button opens the system settings
     * screen and its negative button only dismisses it.
     */
    public void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(context.getResources().getString(R.string.network_error_title))
                .setMessage(context.getResources().getString(R.string.network_error))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.popup_positive_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.popup_nagitive_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 50 at density 2.625 is 131.25,
     * plus 0.5 is 131.75, truncated to 131.
     */
    public int GetDipsFromPixel(float pixels) {

        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

}
