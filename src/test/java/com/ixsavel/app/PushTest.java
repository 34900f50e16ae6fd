/*
 * Checks push messaging. The first launch obtains a GCM registration key and stores it in GCMPrefs
 * without sending it, and a later launch sends it to the fake service under the device's
 * ANDROID_ID. The other tests deliver a JSON message to GcmMessageHandler and read the
 * notification it posts. They then replay that notification's tap through Splash, with Start's
 * context cleared. Post, gallery and video messages are expected to open News, FullImage and Video
 * for the message's url field.
 */
package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;

import com.ixsavel.app.dataprovider.GcmMessageHandler;
import com.ixsavel.app.helper.GCMPrefs;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {

    @Test
    public void startRegistersWithGcmAndTheNextStartSendsTheToken() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-20");
        GCMPrefs prefs = GCMPrefs.getGCMPrefs(app);
        launch();
        // The key is stored some time after launch, so the test waits for it to be non-empty
        // before reading it.
        waitFor(() -> prefs.getRegistrationKey().length() > 0);
        String token = prefs.getRegistrationKey();
        // After one launch only the key exists, and the service has not received it yet.
        assertFalse(service.tokens.containsKey("device-20"));

        launch();
        // Waiting on the registered flag orders the lookup after the second launch has sent the
        // token.
        waitFor(prefs::getIsDeviceIdRegister);
        assertEquals(token, service.tokens.get("device-20"));
    }

    /** A message pushed to GcmMessageHandler, as GCM hands it on; returns the intent of its notification's tap. */
    private static Intent pushAndTap(String type, String url) {
        Context app = RuntimeEnvironment.getApplication();
        // The message extra is a JSON string: its type chooses the screen and its url holds the id
        // or address for that screen.
        Intent push = new Intent(app, GcmMessageHandler.class)
                .putExtra("message", "{\"message\":\"Breaking\",\"type\":\"" + type + "\",\"url\":\"" + url + "\"}");
        // handleIntent runs the service's work on the test thread, so the notification is posted
        // before the list is read.
        Robolectric.buildIntentService(GcmMessageHandler.class, push).create().handleIntent();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last entry in the manager's list is taken as the notification from this push.
        Notification notification = shown.get(shown.size() - 1);
        assertEquals("Breaking", shadowOf(notification).getContentTitle());
        // The pending intent's saved intent is what a tap on the notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** Splash opened by a notification's tap while the app isn't running. */
    private static Splash splashFromTap(Intent tap) {
        Start.context = null;
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, tap).setup().get();
        // Two seconds of idle time let Splash finish its timed work and start the screen that
        // follow reads.
        idleFor(2000);
        return splash;
    }

    @Test
    public void aPostNotificationOpensItsNewsWhoseRelatedPostsOpen() {
        News news = follow(splashFromTap(pushAndTap("post", "501")), News.class);
        assertEquals("501", news.getIntent().getStringExtra("NewsId"));
        GridView related = news.findViewById(R.id.grid_relative_news);
        waitFor(() -> related.getAdapter() != null);
        related.performItemClick(null, 0, 0);
        assertEquals("502", shadowOf(news).getNextStartedActivity().getStringExtra("NewsId"));
    }

    @Test
    public void aGalleryNotificationOpensTheAlbumWhenTheAppIsNotRunning() {
        // For a gallery push the url is an album id, and album 302 holds two images.
        FullImage images = follow(splashFromTap(pushAndTap("gallery", "302")), FullImage.class);
        ViewPager pager = images.findViewById(R.id.image_view_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void aVideoNotificationPlaysTheVideoWhenTheAppIsNotRunning() {
        // A video push carries a full URL, which the Video screen loads unchanged into its
        // WebView.
        String url = service.url().replace("services/", "media/video403.mp4");
        Video video = follow(splashFromTap(pushAndTap("video", url)), Video.class);
        assertEquals(url, shadowOf((WebView) video.findViewById(R.id.web_view_video)).getLastLoadedUrl());
    }
}
