/*
 * Shows a splash layout for two seconds, then opens the next screen and finishes. A launch
 * carrying both Type and Url extras is routed by what Type contains to a video, image or news
 * screen, with Url passed on. Any other launch goes to Start. The delayed step runs on a Handler
 * created with the activity and is cancelled in onDestroy.
 */
package com.ixsavel.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

public class Splash extends AppCompatActivity {
    /**
     * Delay in milliseconds before routing.
     */
    private static int SPLASH_TIME_OUT = 2000;
    Intent intent;
    Context context;
    String url = null,type=null;
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // setStatusBarColor exists only from Lollipop on; older versions keep the default bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        context = this;
        // Either extra may be absent, and null in either sends the user to Start.
        type=getIntent().getStringExtra("Type");
        url=getIntent().getStringExtra("Url");
        Init();
    }

    private void Init() {
        handler.postDelayed(new Runnable() {

            /*
             * Showing splash screen for SPLASH_TIME_OUT milliseconds.
             */
            @Override
            public void run() {
                intent = new Intent(Splash.this, Start.class);
                if (type != null && url != null) {
                    // Checked in this order and by substring, so a type containing both "video"
                    // and "post" opens Video. The same Url value goes under a different key for
                    // each target: "Url", "Id" or "NewsId". A type matching none keeps the Start
                    // intent.
                    if (type.contains("video")) {
                        intent = new Intent(context, Video.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", url);
                        intent.putExtras(bundle);
                    } else if (type.contains("gallery")) {
                        intent = new Intent(context, FullImage.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Id", url);
                        intent.putExtras(bundle);
                    } else if (type.contains("post")) {
                        intent = new Intent(context, News.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("NewsId", url);
                        intent.putExtras(bundle);
                    }
                }
                startActivity(intent);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before its time is up opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
