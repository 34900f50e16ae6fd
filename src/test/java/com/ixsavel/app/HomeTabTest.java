/*
 * Walks the home fragment of Start: its five-item slider, then three of its five section rows, the
 * photo gallery, the videos and the Politics news list. Each check asserts that a tap starts the
 * expected activity with the expected extra. The next helper takes the next started intent from
 * Start and asserts its target class. Each click must therefore be followed by exactly one next
 * call, or later checks would read the wrong intent.
 */
package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class HomeTabTest extends AppTestBase {

    private static Intent next(Start start, Class<?> screen) {
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeShowsItsSectionsAndEachTapOpensItsScreen() {
        Start start = launch();
        View home = fragment(start, HomeFragment.class).getView();
        ViewPager slider = home.findViewById(R.id.vp_home_slider_items);
        ListView sections = home.findViewById(R.id.lst_news_tab);
        waitFor(() -> sections.getAdapter() != null);

        assertEquals(5, slider.getAdapter().getCount());
        // Slider page 0 is item 701 in the fake service's data.
        slider.getChildAt(0).performClick();
        assertEquals("701", next(start, News.class).getStringExtra("NewsId"));

        ListAdapter rows = sections.getAdapter();
        assertEquals(5, rows.getCount());
        // getView builds each row with no recycled view, so the row is never attached to the list
        // and its children are never laid out by it.
        View gallery = rows.getView(0, null, sections);
        assertEquals("Photo Gallery", ((TextView) gallery.findViewById(R.id.txt_home_gallery)).getText().toString());
        RecyclerView strip = gallery.findViewById(R.id.recycler_gallery_items);
        // A RecyclerView only creates its child views during layout. The detached strip is
        // therefore measured and laid out at 320 by 140 by hand before its first item can be
        // clicked.
        strip.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(140, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 320, 140);
        strip.getChildAt(0).findViewById(R.id.img_gallery_item).performClick();
        assertEquals("307", next(start, FullImage.class).getStringExtra("Id"));
        gallery.findViewById(R.id.txt_photo_more).performClick();
        next(start, Albums.class);

        View videos = rows.getView(1, null, sections);
        ViewPager videoPager = videos.findViewById(R.id.vp_home_video_items);
        // The adapter is asked for page 0 directly, since the detached row never lays out its
        // pager's pages.
        View firstVideo = (View) videoPager.getAdapter().instantiateItem(videoPager, 0);
        assertEquals(View.VISIBLE, firstVideo.findViewById(R.id.img_home_slider_play).getVisibility());
        firstVideo.performClick();
        // The expected URL is the service's base URL with its services/ segment replaced by the
        // media path, so the test and the app must build it the same way.
        assertEquals(service.url().replace("services/", "media/video406.mp4"), next(start, Video.class).getStringExtra("Url"));
        videos.findViewById(R.id.txt_video_more).performClick();
        next(start, Videos.class);

        View politics = rows.getView(2, null, sections);
        assertEquals("Politics", ((TextView) politics.findViewById(R.id.txt_news_title)).getText().toString());
        ListView posts = politics.findViewById(R.id.lst_news_items);
        assertEquals(3, posts.getAdapter().getCount());
        posts.getAdapter().getView(0, null, posts).performClick();
        assertEquals("106", next(start, News.class).getStringExtra("NewsId"));
    }
}
