package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixsavel.app.helper.ApiHelper;
import com.ixsavel.app.helper.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class VideoTest extends AppTestBase {

    private String videoUrl(int id) {
        return service.url().replace("services/", "media/video" + id + ".mp4");
    }

    /** Pages on with a bottom pull, then a tap opens Video, which plays that video's URL. */
    private void pageAndPlay(View screen, Activity starter) {
        ListView videos = screen.findViewById(R.id.lst_videos);
        waitFor(() -> videos.getAdapter() != null);
        assertEquals(5, videos.getAdapter().getCount());
        pullAtTheEnd(screen.findViewById(R.id.swipy_container_videos), videos);
        waitFor(() -> videos.getAdapter().getCount() == 6);

        videos.performItemClick(null, 5, 5);
        Intent play = shadowOf(starter).getNextStartedActivity();
        assertEquals(videoUrl(401), play.getStringExtra("Url"));
        Video video = Robolectric.buildActivity(Video.class, play).setup().get();
        assertEquals(videoUrl(401), shadowOf((WebView) video.findViewById(R.id.web_view_video)).getLastLoadedUrl());
    }

    @Test
    public void theVideoTabPagesAndPlays() {
        Start start = launch();
        videoTab(start);
        pageAndPlay(fragment(start, VideoFragment.class).getView(), start);
    }

    private static ListView videoTab(Start start) {
        ViewPager pager = start.findViewById(R.id.view_pager_tabs);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(3);
        idleFor(100);
        return fragment(start, VideoFragment.class).getView().findViewById(R.id.lst_videos);
    }

    @Test
    public void theVideoTabComesBackAtItsFirstPage() {
        Start start = launch();
        ListView videos = videoTab(start);
        waitFor(() -> videos.getAdapter() != null);
        pullAtTheEnd(fragment(start, VideoFragment.class).getView().findViewById(R.id.swipy_container_videos), videos);
        waitFor(() -> videos.getAdapter().getCount() == 6);

        ((ViewPager) start.findViewById(R.id.view_pager_tabs)).setCurrentItem(1, false);
        idleFor(100);
        ListView again = videoTab(start);
        runFor(1000);
        assertEquals(5, again.getAdapter().getCount());
    }

    @Test
    public void aFailedFirstPageKeepsTheCachedVideos() {
        AppPrefs.getAppPrefs(RuntimeEnvironment.getApplication()).setString("prefs_category_4",
                "{\"video_slider\":{\"1\":{\"title\":\"Cached\",\"image\":\"i\",\"video_url\":\"u\"}}}");
        String video = ApiHelper.video;
        ApiHelper.video = service.url() + "missing&page=";
        try {
            ListView videos = videoTab(launch());
            runFor(1000);
            assertEquals(1, videos.getAdapter().getCount());
        } finally {
            ApiHelper.video = video;
        }
    }

    @Test
    public void recreatedTabsFillAgain() {
        ActivityController<Start> controller = Robolectric.buildActivity(Start.class).setup();
        ListView loaded = videoTab(controller.get());
        waitFor(() -> loaded.getAdapter() != null);
        controller.recreate();
        ListView videos = videoTab(controller.get());
        waitFor(() -> videos.getAdapter() != null);
        assertEquals(5, videos.getAdapter().getCount());
        ListView home = fragment(controller.get(), HomeFragment.class).getView().findViewById(R.id.lst_news_tab);
        waitFor(() -> home.getAdapter() != null);
    }

    @Test
    public void theVideosScreenPagesAndPlays() {
        launch();
        Videos videos = Robolectric.buildActivity(Videos.class).setup().get();
        pageAndPlay(videos.getWindow().getDecorView(), videos);
    }
}
