/*
 * Drives the first category tab of the launched Start screen against the test base's fake service.
 * The first load shows five posts that use the vertical item layout. A pull at the list's end
 * appends a sixth, and a pull from the top reloads back to five. Tapping a row starts News with
 * that post's id.
 */
package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixsavel.app.custom.SwipyRefreshLayout;

import org.junit.Test;

public class CategoryTabTest extends AppTestBase {

    @Test
    public void pullsReloadAndAppendPagesAndATapOpensThePost() {
        Start start = launch();
        View politics = fragment(start, TabItemFragment.class).getView();
        ListView posts = politics.findViewById(R.id.lst_news_tab);
        SwipyRefreshLayout swipy = politics.findViewById(R.id.swipy_container_news_tab);
        waitFor(() -> posts.getAdapter() != null);
        assertEquals(5, posts.getAdapter().getCount());
        View first = posts.getAdapter().getView(0, null, posts);
        assertEquals(View.VISIBLE, first.findViewById(R.id.lyt_news_item_vertical).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.lyt_news_item_horizontal).getVisibility());

        // Pulling at the bottom asks for the next page. The assertion after the wait expects the
        // refresh layout's last child to be hidden again once the sixth post has arrived.
        pullAtTheEnd(swipy, posts);
        waitFor(() -> posts.getAdapter().getCount() == 6);
        assertEquals(View.GONE, swipy.getChildAt(swipy.getChildCount() - 1).getVisibility());

        // The list is moved back to its top and given time to settle before the pull, so the pull
        // reloads the first page and the count drops from six back to five.
        posts.setSelection(0);
        idleFor(100);
        pull(swipy, 400);
        waitFor(() -> posts.getAdapter().getCount() == 5);

        // Row 1 holds post 105 in the service's data, so the intent started by the tap must carry
        // that id.
        posts.getAdapter().getView(1, null, posts).performClick();
        Intent news = shadowOf(start).getNextStartedActivity();
        assertEquals(News.class.getName(), news.getComponent().getClassName());
        assertEquals("105", news.getStringExtra("NewsId"));
    }
}
