package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AlbumsTest extends AppTestBase {

    @Test
    public void albumsPageOnAndATapShowsTheAlbumsImagesWhoseLinksShare() {
        Start start = launch();
        Albums albums = Robolectric.buildActivity(Albums.class).setup().get();
        GridView grid = albums.findViewById(R.id.grid_album);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(5, grid.getAdapter().getCount());
        pullAtTheEnd(albums.findViewById(R.id.swipy_container_albums), grid);
        waitFor(() -> grid.getAdapter().getCount() == 7);

        grid.performItemClick(null, 5, 5);
        FullImage images = follow(start, FullImage.class);
        assertEquals("302", images.getIntent().getStringExtra("Id"));
        ViewPager pager = images.findViewById(R.id.image_view_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());

        String gallery = service.url().replace("services/", "gallery/302/");
        shadowOf(images).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(images).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(gallery + "1", share.getStringExtra(Intent.EXTRA_TEXT));
        pager.setCurrentItem(1);
        shadowOf(images).clickMenuItem(R.id.action_share);
        assertEquals(gallery + "2", shadowOf(images).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
