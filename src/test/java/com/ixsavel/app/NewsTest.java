/*
 * Opens the News screen directly with a NewsId extra and waits for the fake service's data to
 * arrive. The first test checks the title and date, the two HTML blocks loaded into WebViews, both
 * ads and the grid of related posts. The font test checks that a menu item toggles a SeekBar that
 * sets the body's text zoom and is held at a minimum. The share test checks that each share button
 * starts a view of a sharing URL that carries the encoded post link, or a plain-text send to one
 * package.
 */
package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsTest extends AppTestBase {

    /**
     * The title is filled in only after the load completes, so a non-empty title marks the screen
     * as ready for the checks.
     */
    private static News open(String id) {
        News news = Robolectric.buildActivity(News.class, new Intent().putExtra("NewsId", id)).setup().get();
        TextView title = news.findViewById(R.id.txt_news_des_title);
        waitFor(() -> title.length() > 0);
        return news;
    }

    @Test
    public void showsThePostItsRelatedPostsAndAds() {
        News news = open("501");
        assertEquals("Cup final ends in a draw", ((TextView) news.findViewById(R.id.txt_news_des_title)).getText().toString());
        assertEquals("2026-12-04", ((TextView) news.findViewById(R.id.txt_news_des_date)).getText().toString());
        // getLastLoadDataWithBaseURL records the HTML handed to the WebView, so the check is on
        // the exact markup the screen loaded.
        assertEquals("<p>The final ended two all; 95% of seats were sold.</p>", shadowOf((WebView) news.findViewById(R.id.web_view_news_des)).getLastLoadDataWithBaseURL().data);
        assertEquals("<p>A replay is set for Sunday.</p>", shadowOf((WebView) news.findViewById(R.id.web_view_news_des_other)).getLastLoadDataWithBaseURL().data);
        assertEquals("Ad", ((AdView) news.findViewById(R.id.adView)).getText().toString());
        assertEquals("Ad", ((AdView) news.findViewById(R.id.adView_other)).getText().toString());

        GridView related = news.findViewById(R.id.grid_relative_news);
        assertEquals(1, related.getAdapter().getCount());
        // One related post still gets a row.
        assertTrue(related.getLayoutParams().height > 0);
        // Clicking grid item 0 starts News again with the related post's id.
        related.performItemClick(null, 0, 0);
        assertEquals("502", shadowOf(news).getNextStartedActivity().getStringExtra("NewsId"));
    }

    @Test
    public void theFontItemShowsASliderThatNeverGoesBelowItsMinimum() {
        News news = open("501");
        SeekBar font = news.findViewById(R.id.seek_news_des);
        WebView body = news.findViewById(R.id.web_view_news_des);
        assertEquals(View.GONE, font.getVisibility());
        shadowOf(news).clickMenuItem(R.id.action_font);
        assertEquals(View.VISIBLE, font.getVisibility());
        // Progress maps to text zoom at three percent per step: a progress of 60 gives 180.
        font.setProgress(60);
        assertEquals(180, body.getSettings().getTextZoom());
        // Below the minimum the bar is pushed back up to 30, and the zoom follows the corrected
        // value: 30 times 3 is 90, not 10 times 3.
        font.setProgress(10);
        assertEquals(30, font.getProgress());
        assertEquals(90, body.getSettings().getTextZoom());
        // A second click on the same menu item hides the slider again.
        shadowOf(news).clickMenuItem(R.id.action_font);
        assertEquals(View.GONE, font.getVisibility());
    }

    @Test
    public void eachShareButtonSharesThePostsLinkOnItsNetwork() {
        News news = open("501");
        // The post link is the service base URL with services/ replaced by news/ and the post id.
        String link = service.url().replace("services/", "news/501");
        news.findViewById(R.id.rly_share_facebook).performClick();
        // Uri.encode escapes the whole link, including its colon and slashes, before it is
        // appended as the u parameter.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link), shadowOf(news).getNextStartedActivity().getDataString());
        news.findViewById(R.id.rly_share_twitter).performClick();
        assertEquals("https://twitter.com/intent/tweet?url=" + Uri.encode(link), shadowOf(news).getNextStartedActivity().getDataString());
        news.findViewById(R.id.rly_share_google_plus).performClick();
        assertEquals("https://plus.google.com/share?url=" + Uri.encode(link), shadowOf(news).getNextStartedActivity().getDataString());
        // This button sends the bare link as plain text to one package instead of opening a web
        // page.
        news.findViewById(R.id.rly_share_whatup).performClick();
        Intent whatsApp = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(link, whatsApp.getStringExtra(Intent.EXTRA_TEXT));
    }
}
