package com.ixsavel.app.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Base of screens that keep their context in a field and navigate with gotoScreen.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;

    public void showLogError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public void gotoScreen(Intent intent) {
        startActivity(intent);
    }
}
