/*
 * A process-wide singleton that holds the last non-null context passed to getInstance. Each
 * instance method reads that context, so callers get the instance with their own context before
 * using it. It answers device questions, builds the store update dialog, checks the format of an
 * e-mail address and sizes a ListView to fit all of its rows.
 */
package com.ixsavel.app.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixsavel.app.R;

/**
 * Device and UI helpers shared by the screens.
 */
public class Util {
    /**
     * Created on first use, then kept for the life of the process.
     */
    private static Util util;
    private Context context;

    /**
     * A null argument keeps the context from the previous call.
     */
    public static Util getInstance(Context context) {
        if (util == null) {
            util = new Util();
        }
        if (context != null) {
            util.context = context;
        }
        return util;
    }

    public boolean isTablets() {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Size classes rise from small through normal and large to xlarge, so large and xlarge
        // screens count as tablets.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean IsNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    public int getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ex) {
            // Any failure of the lookup gives 0 instead of throwing.
            return 0;
        }
    }

    /**
     * The update dialog; its positive button opens the store page.
     */
    public AlertDialog.Builder AppUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancelable is false, so back or a tap outside does not close the dialog, and Update is
        // the only button.
        builder.setTitle(context.getResources().getString(R.string.update_title))
                .setMessage(context.getResources().getString(R.string.update_message))
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiHelper.appPath)));
                    }
                });
        return builder;
    }

    public boolean IsEmailValid(String email) {
        // The whole string must match Android's e-mail pattern; a null email makes matcher throw.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Sizes a ListView that sits inside another scrolling view to the sum of its items' heights
     * and dividers, so that it shows every item.
     */
    public void setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        // UNSPECIFIED lets each row take its natural height; the list's width is 0 until the list
        // has been laid out.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated anew, with no recycled view, once per item on every call.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 50 px with 2 px dividers give 150 + 2 × 2 =
        // 154 px, and an empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public Point getDeviceSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These are the current display metrics, so width and height swap when the orientation
        // changes.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The service sends flags as "1" and "0".
     */
    public static boolean stringToBool(String value) {
        // Null and any other string, such as "true" or " 1", give false.
        return "1".equals(value);
    }
}
