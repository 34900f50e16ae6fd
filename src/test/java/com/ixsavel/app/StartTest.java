/*
 * Launches the app from Splash against the stub service and checks what Start does with the menu
 * reply: the tabs, the offline start from a cached menu, the update dialogs, the one shared
 * request queue and the two-press back exit. The service's appVersion and forceUpdate are static
 * and shared by every test, so resetUpdate restores them after each one. With the default version
 * 1 no update dialog appears and the tabs load, as the first test expects.
 */
package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.CacheDispatcher;
import com.google.android.gms.ads.AdView;
import com.ixsavel.app.helper.AppPrefs;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    /**
     * Without this reset, a test that raised the version would leave later launches stuck at the
     * update dialog.
     */
    @After
    public void resetUpdate() {
        service.appVersion = 1;
        service.forceUpdate = false;
    }

    /**
     * The stub data gives Home followed by three categories.
     */
    private static void assertServiceTabs(PagerAdapter tabs) {
        assertEquals(4, tabs.getCount());
        assertEquals("Home", tabs.getPageTitle(0));
        assertEquals("Politics", tabs.getPageTitle(1));
        assertEquals("Sports", tabs.getPageTitle(2));
        assertEquals("Videos", tabs.getPageTitle(3));
    }

    @Test
    public void splashOpensStartWithHomeThenTheServiceCategories() {
        Start start = launch();
        ViewPager pager = start.findViewById(R.id.view_pager_tabs);
        // The adapter is only set once the menu reply arrives, so the looper has to run until
        // then.
        waitFor(() -> pager.getAdapter() != null);
        assertServiceTabs(pager.getAdapter());
        View strip = start.findViewById(R.id.sliding_tab);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertNotNull(withText(strip, "Politics"));
        assertEquals("Ad", ((AdView) start.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void offlineTheCachedMenuShowsWithTheNetworkDialogAndRetryLoadsTheServiceCopy() {
        // The cached menu has one entry, so the offline start should show two tabs: Home and
        // "Cached".
        AppPrefs.getAppPrefs(RuntimeEnvironment.getApplication()).setString("prefs_menu",
                "{\"1\":{\"9\":{\"name\":\"Cached\",\"type\":false}}}");
        setOnline(false);
        Start start = launch();
        ViewPager pager = start.findViewById(R.id.view_pager_tabs);
        // No wait is needed: offline, the tabs come from the cache during launch.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Cached", pager.getAdapter().getPageTitle(1));
        AlertDialog offline = latestDialog();
        assertEquals(start.getString(R.string.network_error_title), title(offline));

        // Retrying while still offline must replace the dialog with a new one, checked by
        // identity.
        offline.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertNotSame(offline, latestDialog());

        setOnline(true);
        // Once online, retrying on the new dialog fetches the service menu and the tabs grow from
        // two to four.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> pager.getAdapter().getCount() == 4);
        assertServiceTabs(pager.getAdapter());
    }

    @Test
    public void theNetworkDialogsSettingsOpensSystemSettingsAndCloses() {
        setOnline(false);
        Start start = launch();
        // The positive button opens the system settings and finishes Start.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(start).getNextStartedActivity().getAction());
        assertTrue(start.isFinishing());
    }

    private static AlertDialog updateDialog(Start start) {
        waitFor(() -> latestDialog() != null);
        AlertDialog dialog = latestDialog();
        assertEquals(start.getString(R.string.update_title), title(dialog));
        // While the update dialog shows, no tabs are set; the adapter stays null until the dialog
        // is answered.
        assertNull(((ViewPager) start.findViewById(R.id.view_pager_tabs)).getAdapter());
        return dialog;
    }

    @Test
    public void aNewerAppVersionShowsTheUpdateDialogWhoseNoThanksShowsTheTabs() {
        // Version 2 is expected to count as newer than the installed app.
        service.appVersion = 2;
        Start start = launch();
        AlertDialog dialog = updateDialog(start);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertServiceTabs(((ViewPager) start.findViewById(R.id.view_pager_tabs)).getAdapter());
    }

    @Test
    public void aForcedUpdateOffersOnlyTheStorePage() {
        service.appVersion = 2;
        service.forceUpdate = true;
        Start start = launch();
        AlertDialog dialog = updateDialog(start);
        // The forced update hides No thanks, leaving only the store button.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertPositiveOpensTheStorePage(dialog, start);
    }

    private static long queueThreads() {
        // Volley starts one CacheDispatcher thread for each RequestQueue it starts, so this count
        // tells how many queues are running.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof CacheDispatcher).count();
    }

    @Test
    public void everyScreenFetchesThroughTheAppsOneQueue() {
        Start start = launch();
        ViewPager pager = start.findViewById(R.id.view_pager_tabs);
        waitFor(() -> pager.getAdapter() != null);
        long threads = queueThreads();
        // Selecting the Videos tab makes its page load as well.
        pager.setCurrentItem(3);
        idleFor(100);
        // One Intent carries the extras all six screens read, so each can be built with it.
        Intent extras = new Intent().putExtra("NewsId", "501").putExtra("Id", "302").putExtra("Type", "About");
        for (Class<? extends Activity> screen : List.of(News.class, Albums.class, Videos.class, FullImage.class, Web.class, NotificationSetting.class))
            Robolectric.buildActivity(screen, extras).setup();
        // An unchanged count means no screen started a queue of its own.
        assertEquals(threads, queueThreads());
    }

    @Test
    public void theFirstBackWarnsAndTheSecondCloses() {
        Start start = launch();
        // Two presses with no time between them: the first only shows the toast, the second
        // finishes Start.
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.showedToast("Press again to exit"));
        assertFalse(start.isFinishing());
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(start.isFinishing());
    }
}
