package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        ViewPager pager = start.findViewById(R.id.view_pager_tabs);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(3);
        idleFor(100);
        pageAndPlay(fragment(start, VideoFragment.class).getView(), start);
    }

    @Test
    public void theVideosScreenPagesAndPlays() {
        launch();
        Videos videos = Robolectric.buildActivity(Videos.class).setup().get();
        pageAndPlay(videos.getWindow().getDecorView(), videos);
    }
}
