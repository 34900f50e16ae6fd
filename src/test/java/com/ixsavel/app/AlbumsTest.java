/*
 * Checks the album flow against the stub service. It covers the grid's first page and a second
 * page loaded by a pull, a tapped album opening FullImage with its images and a share link per
 * image, and the empty results when a request fails.
 */
package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.ixsavel.app.helper.ApiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AlbumsTest extends AppTestBase {

    @Test
    public void albumsPageOnAndATapShowsTheAlbumsImagesWhoseLinksShare() {
        Start start = launch();
        Albums albums = Robolectric.buildActivity(Albums.class).setup().get();
        GridView grid = albums.findViewById(R.id.grid_album);
        // The adapter appears once the reply for the first page has been handled.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(5, grid.getAdapter().getCount());
        // A pull past the grid's bottom asks for the next page, which raises the count from 5 to
        // 7.
        pullAtTheEnd(albums.findViewById(R.id.swipy_container_albums), grid);
        waitFor(() -> grid.getAdapter().getCount() == 7);

        // Position 5 is the first album of the second page, and the test expects its id to be 302.
        grid.performItemClick(null, 5, 5);
        FullImage images = follow(start, FullImage.class);
        assertEquals("302", images.getIntent().getStringExtra("Id"));
        ViewPager pager = images.findViewById(R.id.image_view_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());

        // The expected share link is the service address with services/ replaced by gallery/302/,
        // followed by the image's number: 1 on the first page, 2 on the second.
        String gallery = service.url().replace("services/", "gallery/302/");
        shadowOf(images).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(images).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(gallery + "1", share.getStringExtra(Intent.EXTRA_TEXT));
        // The share link follows the page that is shown.
        pager.setCurrentItem(1);
        shadowOf(images).clickMenuItem(R.id.action_share);
        assertEquals(gallery + "2", shadowOf(images).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFailedFirstPageLeavesAnEmptyGrid() {
        String gallery = ApiHelper.gallery;
        // ApiHelper.gallery is static, so the finally block restores it; otherwise the failing
        // address would stay in place for later tests.
        ApiHelper.gallery = service.url() + "missing&page=";
        try {
            Albums albums = Robolectric.buildActivity(Albums.class).setup().get();
            // The hidden progress bar marks the point where the failed reply has been handled.
            waitFor(() -> albums.findViewById(R.id.progress_tab_albums).getVisibility() == View.GONE);
            assertNull(((GridView) albums.findViewById(R.id.grid_album)).getAdapter());
        } finally {
            ApiHelper.gallery = gallery;
        }
    }

    @Test
    public void anAlbumThatFailedToLoadHasNothingToShare() {
        // The test expects album id 999 to fail to load.
        FullImage images = Robolectric.buildActivity(FullImage.class, new Intent().putExtra("Id", "999")).setup().get();
        waitFor(() -> images.findViewById(R.id.progress_full_image).getVisibility() == View.GONE);
        shadowOf(images).clickMenuItem(R.id.action_share);
        // With no images loaded, sharing starts no activity.
        assertNull(shadowOf(images).getNextStartedActivity());
    }
}
