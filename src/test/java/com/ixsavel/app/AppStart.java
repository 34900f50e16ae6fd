package com.ixsavel.app;

import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.ixsavel.app.models.LEMenu;

import org.junit.Test;

/**
 * The README's start: does the host's part, launching the app under Robolectric against the stub
 * news service, and prints what Start shows. Not part of the test run.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        Start start = launch();
        ViewPager pager = start.findViewById(R.id.view_pager_tabs);
        ExpandableListView drawer = start.findViewById(R.id.elst_menu_items);
        waitFor(() -> pager.getAdapter() != null && drawer.getExpandableListAdapter() != null);
        System.out.println("News service: " + service.url());
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            System.out.println("Tab: " + pager.getAdapter().getPageTitle(i));
        for (int i = 0; i < drawer.getExpandableListAdapter().getGroupCount(); i++)
            System.out.println("Drawer group: " + ((LEMenu) drawer.getExpandableListAdapter().getGroup(i)).getName() + " ("
                    + drawer.getExpandableListAdapter().getChildrenCount(i) + " sub-categories)");
    }
}
