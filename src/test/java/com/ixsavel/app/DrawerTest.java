/*
 * Checks the right-hand navigation drawer of Start. The action-bar menu button toggles it open and
 * closed. Tapping a group in its expandable list moves the tab pager to that group's index and
 * collapses the group that was open before. Tapping a child opens SubCategory with the group's
 * title and sub-menu, on the tapped child's tab. Back closes an open drawer without leaving the
 * screen. The helpers turn packed list positions into real row clicks and wait until both the menu
 * and the pager have loaded.
 */
package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixsavel.app.models.SAEMenuItem;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTestBase {

    /**
     * Clicks a row the way a user would: the packed group or child position becomes the flat row
     * the list draws, and that row's id is passed along. For example, group 2 with nothing
     * expanded above it is flat row 2, and child (2, 1) is flat row 4 once group 2 is open.
     */
    private static void tap(ExpandableListView list, long packedPosition) {
        int flat = list.getFlatListPosition(packedPosition);
        list.performItemClick(null, flat, list.getItemIdAtPosition(flat));
    }

    /**
     * settle runs the screen's pending work after each tap, so the drawer state is read only after
     * the toggle has taken effect.
     */
    private static void tapMenuButton(Start start) {
        start.findViewById(R.id.rly_img_action_bar_menu).performClick();
        settle(start);
    }

    /**
     * Returns the list only once its adapter is set and the tab pager has pages, because group
     * taps are checked against the pager's current item.
     */
    private static ExpandableListView drawerList(Start start) {
        ExpandableListView list = start.findViewById(R.id.elst_menu_items);
        ViewPager pager = start.findViewById(R.id.view_pager_tabs);
        waitFor(() -> list.getExpandableListAdapter() != null && pager.getChildCount() > 0);
        return list;
    }

    @Test
    public void menuButtonOpensAndClosesTheRightDrawer() {
        Start start = launch();
        DrawerLayout drawer = start.findViewById(R.id.drawer_layout);
        tapMenuButton(start);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        tapMenuButton(start);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
    }

    @Test
    public void expandingAGroupOnAFirstLaunchCollapsesTheOthersAndMovesThePager() {
        Start start = launch();
        ExpandableListView list = drawerList(start);
        ViewPager pager = start.findViewById(R.id.view_pager_tabs);
        DrawerLayout drawer = start.findViewById(R.id.drawer_layout);

        // Group 2 has sub-categories, so expanding it moves the pager to tab 2 and leaves the
        // drawer closed.
        tap(list, ExpandableListView.getPackedPositionForGroup(2));
        assertTrue(list.isGroupExpanded(2));
        assertEquals(2, pager.getCurrentItem());
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        // Videos has no sub-categories: expanding it toggles the drawer.
        tap(list, ExpandableListView.getPackedPositionForGroup(3));
        settle(start);
        assertFalse(list.isGroupExpanded(2));
        assertEquals(3, pager.getCurrentItem());
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aChildOpensSubCategoryAtTheTappedTab() {
        Start start = launch();
        ExpandableListView list = drawerList(start);
        tap(list, ExpandableListView.getPackedPositionForGroup(2));
        // The first tap expanded group 2 so that its children have rows, and this tap hits its
        // second child, Tennis.
        tap(list, ExpandableListView.getPackedPositionForChild(2, 1));

        SubCategory sub = follow(start, SubCategory.class);
        Intent intent = sub.getIntent();
        assertEquals("Sports", intent.getStringExtra("Title"));
        assertEquals("Sports", sub.getSupportActionBar().getTitle());
        assertEquals("Tennis", ((List<SAEMenuItem>) intent.getSerializableExtra("SubMenu")).get(1).getName());
        ViewPager pager = sub.findViewById(R.id.view_pager_sub_category);
        // The sub-category pager opens on index 1, the tapped child's position, not on its first
        // page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Football", pager.getAdapter().getPageTitle(0));
        assertEquals("Tennis", pager.getAdapter().getPageTitle(1));
        // instantiateItem hands back page 1's fragment directly, so its post list can be read
        // without swiping the pager.
        ListView tennisPosts = ((TabItemFragment) ((FragmentPagerAdapter) pager.getAdapter())
                .instantiateItem(pager, 1)).getView().findViewById(R.id.lst_news_tab);
        waitFor(() -> tennisPosts.getAdapter() != null);
        assertEquals(1, tennisPosts.getAdapter().getCount());
    }

    @Test
    public void backWithTheDrawerOpenClosesItAndStays() {
        Start start = launch();
        DrawerLayout drawer = start.findViewById(R.id.drawer_layout);
        tapMenuButton(start);
        // Only a key-down event is sent. The assertions require it to close the drawer, keep Start
        // running and show no toast.
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(start);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        assertFalse(start.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
