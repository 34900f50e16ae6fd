package com.ixsavel.app.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixsavel.app.helper.ApiHelper;
import com.ixsavel.app.helper.AppPrefs;

/**
 * The rate dialog, shown as soon as it is built. Rating opens the store page and records it in
 * AppPrefs under the key that the string resource id holds, as the id_prefs_ keys are used; the
 * other button closes the dialog.
 */
public class CustomeDailog {

    public CustomeDailog(final Context context, String title, String message, final int id) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppPrefs.getAppPrefs(context).setString(context.getResources().getString(id), "1");
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiHelper.appPath)));
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }
}
