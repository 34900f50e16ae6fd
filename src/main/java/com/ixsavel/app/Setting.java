/*
 * Settings menu screen whose public view handlers each open another screen or start an action.
 * Four of them open the same Web screen and differ only in the "Type" extra taken from ApiHelper.
 * Share sends the app link through the system share action, and Rate hands a title and message to
 * CustomeDailog. The up arrow closes the screen.
 */
package com.ixsavel.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.ixsavel.app.custom.CustomeDailog;
import com.ixsavel.app.helper.ApiHelper;

public class Setting extends AppCompatActivity {
    Intent intent;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_setting);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("Settings");
    }

    /**
     * Navigation intents here are built with Start.context. The context field set in onCreate
     * serves resources and the share action.
     */
    public void PushNotificationSetting(View view) {
        intent = new Intent(Start.context, NotificationSetting.class);
        startActivity(intent);
    }

    public void Rate(View view) {
        String Message = context.getResources().getString(R.string.rate_message);
        CustomeDailog customeDailog = new CustomeDailog(context, "Rate us", Message, R.string.id_rate);
    }

    public void Share(View view) {
        AppShare();
    }

    public void Feedback(View view) {
        intent = new Intent(Start.context, Feedback.class);
        startActivity(intent);
    }

    public void AboutUs(View view) {
        // About, Disclaimer, Terms and Policy all open Web and differ only in the Type value
        // passed.
        intent = new Intent(Start.context, Web.class);
        intent.putExtra("Type", ApiHelper.AboutType);
        startActivity(intent);
    }

    public void ContactUs(View view) {
        intent = new Intent(Start.context, ContactUs.class);
        startActivity(intent);
    }

    public void Disclaimer(View view) {
        intent = new Intent(Start.context, Web.class);
        intent.putExtra("Type", ApiHelper.DisclaimerType);
        startActivity(intent);
    }

    public void Terms(View view) {
        intent = new Intent(Start.context, Web.class);
        intent.putExtra("Type", ApiHelper.TermsType);
        startActivity(intent);
    }

    public void Policy(View view) {
        intent = new Intent(Start.context, Web.class);
        intent.putExtra("Type", ApiHelper.PrivacyType);
        startActivity(intent);
    }

    public void AppShare() {
        // Plain-text ACTION_SEND with the app link as its body, so the system offers apps that
        // accept shared text.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, ApiHelper.appPath);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes this screen.
        if(id==android.R.id.home) finish();

        return super.onOptionsItemSelected(item);
    }
}
