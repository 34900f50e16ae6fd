package com.ixsavel.app;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashOpensStartWithHomeThenTheServiceCategories() {
        Start start = launch();
        ViewPager pager = start.findViewById(R.id.view_pager_tabs);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Home", pager.getAdapter().getPageTitle(0));
        assertEquals("Politics", pager.getAdapter().getPageTitle(1));
        assertEquals("Sports", pager.getAdapter().getPageTitle(2));
        assertEquals("Videos", pager.getAdapter().getPageTitle(3));
    }
}
