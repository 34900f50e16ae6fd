/*
 * Checks that each screen that fetches data shows the same No connection dialog when the test base
 * marks the device offline. The cases are a tab change in Start, five screens as they are created,
 * a Feedback send and News. The dialog returned for News is then used to retry after going back
 * online, and the title appearing proves the retry loaded the post.
 */
package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixsavel.app.helper.ApiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OfflineTest extends AppTestBase {

    /** Runs the step and checks that it showed a new network-error dialog, which it returns. */
    private static AlertDialog networkDialogOf(Runnable step) {
        AlertDialog before = latestDialog();
        step.run();
        idleFor(100);
        // Comparing against the dialog from before the step shows that this step opened a new
        // dialog, rather than an earlier one still being the latest.
        assertNotSame(before, latestDialog());
        assertEquals("No connection", title(latestDialog()));
        return latestDialog();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenThatLoadsDataShowsTheNetworkDialogAndRetryLoads() {
        Start start = launch();
        ViewPager tabs = start.findViewById(R.id.view_pager_tabs);
        waitFor(() -> tabs.getAdapter() != null);
        setOnline(false);
        // Switching tabs makes the new page load, and that load must fail while offline.
        networkDialogOf(() -> tabs.setCurrentItem(3));

        // Each row pairs a screen class with the intent it is started with. FullImage and Web get
        // extras that tell them what to load.
        Object[][] screens = {{Albums.class, new Intent()}, {Videos.class, new Intent()},
                {FullImage.class, new Intent().putExtra("Id", "301")}, {Web.class, new Intent().putExtra("Type", ApiHelper.AboutType)},
                {NotificationSetting.class, new Intent()}};
        for (Object[] screen : screens)
            networkDialogOf(() -> Robolectric.buildActivity((Class<? extends Activity>) screen[0], (Intent) screen[1]).setup());

        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        networkDialogOf(() -> withText(feedback.getWindow().getDecorView(), "Send").performClick());

        // A one-element array lets the lambda hand back the built News, since a lambda cannot
        // assign a local variable.
        News[] news = new News[1];
        AlertDialog retry = networkDialogOf(() -> news[0] = Robolectric.buildActivity(News.class,
                new Intent().putExtra("NewsId", "501")).setup().get());
        setOnline(true);
        // On this dialog the negative button retries the load, which now succeeds because the
        // device is back online.
        retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TextView title = news[0].findViewById(R.id.txt_news_des_title);
        waitFor(() -> title.length() > 0);
    }
}
