/*
 * Feeds small inline JSON objects straight to ParseDataProvider and checks the models it builds,
 * then checks Util's flag and email helpers and which pulls a SwipyRefreshLayout reports. The
 * inputs are built in each test, not fetched from the stub service, so a failure here points at
 * the parsing or the helper itself. The context and parser are fields made per test instance from
 * the Robolectric application. The pull test sends real touch events through AppTestBase.pull, so
 * the order of setDirection, the pulls and setRefreshing(false) decides what gets reported.
 */
package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixsavel.app.custom.SwipyRefreshLayout;
import com.ixsavel.app.custom.SwipyRefreshLayoutDirection;
import com.ixsavel.app.dataprovider.ParseDataProvider;
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.models.HomeData;
import com.ixsavel.app.models.LEMenu;
import com.ixsavel.app.models.MainModel;
import com.ixsavel.app.models.MenuWithForceUpdate;
import com.ixsavel.app.models.NewsItem;
import com.ixsavel.app.models.SAEMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules that the jobs rest on: the parser's, Util's and the pull directions. */
public class RulesTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ParseDataProvider parser = ParseDataProvider.getInstance(context);

    @Test
    public void theMenuLeadsWithHomeDropsHomeAndUncategorizedAndReadsTheUpdate() throws Exception {
        // Each menu entry sits under a sequence key as {id: {name, type}}, with force_update and
        // app_version beside the entries; three entries go in and two are expected out.
        MenuWithForceUpdate menu = parser.GetCategory(new JSONObject("{\"0\":{\"1\":{\"name\":\"Home\",\"type\":false}},"
                + "\"1\":{\"4\":{\"name\":\"Videos\",\"type\":true}},\"2\":{\"7\":{\"name\":\"Uncategorized\",\"type\":false}},"
                + "\"force_update\":true,\"app_version\":3}"));
        assertEquals(2, menu.getMenuList().size());
        assertEquals("Home", menu.getMenuList().get(0).getName());
        // Home comes back with id 0, not the 1 the input gives it, so the leading Home is the
        // parser's own and the service's Home is dropped along with Uncategorized.
        assertEquals(0, menu.getMenuList().get(0).getId());
        assertEquals(4, menu.getMenuList().get(1).getId());
        // The entry's "type": true is what comes back as the video flag.
        assertTrue(menu.getMenuList().get(1).getVideo());
        assertEquals(3, menu.getAppVersion());
        assertTrue(menu.getIsForceUpdate());
    }

    @Test
    public void everyEntryOfASequenceBecomesATabAndTheTabsSortBySequence() throws Exception {
        // Sequence 2 holds two entries, sequence 1 holds one and sequence 3 is empty, so four tabs
        // are expected: Home plus A, B and C.
        List<SAEMenuItem> tabs = parser.GetCategory(new JSONObject("{\"2\":{\"1\":{\"name\":\"B\",\"type\":false},"
                + "\"3\":{\"name\":\"C\",\"type\":false}},\"1\":{\"9\":{\"name\":\"A\",\"type\":false}},\"3\":{}}")).getMenuList();
        // Sorting by sequence puts A (sequence 1) before B and C (sequence 2), with Home first;
        // the expected string also shows that each item prints as its name.
        Collections.sort(tabs);
        assertEquals("[Home, A, B, C]", tabs.toString());
    }

    @Test
    public void drawerGroupsWithoutChildrenGetNoSubMenus() throws Exception {
        // Children arrive as an array of {id: {title}} objects; a group with no children key must
        // still get an empty sub-menu list rather than none.
        List<LEMenu> groups = parser.GetNavigationMenu(new JSONObject("{\"0\":{\"2\":{\"title\":\"Politics\"}},"
                + "\"1\":{\"3\":{\"title\":\"Sports\",\"children\":[{\"5\":{\"title\":\"Football\"}}]}}}"));
        assertEquals(0, groups.get(0).getSubMenus().size());
        assertEquals("Football", groups.get(1).getSubMenus().get(0).getName());
        assertEquals(5, groups.get(1).getSubMenus().get(0).getId());
    }

    @Test
    public void aPostCarriesItsFieldsAndRelatedPosts() throws Exception {
        // A post is one id-keyed object of fields plus a related_post object; the post id comes
        // back as an int while the related id stays the string "9".
        NewsItem post = parser.GetPost(new JSONObject("{\"8\":{\"title\":\"T\",\"content1\":\"<p>a</p>\",\"content2\":\"<p>b</p>\","
                + "\"date\":\"2026-01-02\",\"image\":\"i\",\"share_link\":\"s\"},\"related_post\":{\"9\":{\"title\":\"R\",\"image\":\"j\"}}}"));
        assertEquals(8, post.getId());
        assertEquals("<p>b</p>", post.getContent2());
        assertEquals("s", post.getShareLink());
        assertEquals("9", post.getRelatedNews().get(0).getId());

        // In a category listing every key is one post, read with its own date.
        List<NewsItem> posts = parser.GetCategoryPost(new JSONObject("{\"8\":{\"title\":\"T\",\"date\":\"d\",\"image\":\"i\"}}"));
        assertEquals("d", posts.get(0).getDate());
    }

    @Test
    public void homeSectionsKeepTheirOrderAndTypes() throws Exception {
        // Slider items go to getSliderItems and do not count as a section, so the video section is
        // index 0 and news index 1.
        MainModel home = parser.ParseHomeData(new JSONObject("{\"slider\":{\"post_group\":{\"1\":{\"title\":\"S\",\"image\":\"i\"}}},"
                + "\"video_slider\":{\"categoty_group\":{\"category_name\":\"V\"},\"post_group\":{\"2\":{\"title\":\"v\",\"image\":\"i\",\"video_url\":\"u\"}}},"
                + "\"news\":{\"categoty_group\":{\"category_name\":\"N\"},\"post_group\":{\"3\":{\"title\":\"n\",\"image\":\"i\",\"date\":\"d\"}}}}"));
        assertEquals("S", home.getSliderItems().get(0).getTitle());
        List<HomeData> sections = home.getHomeItems();
        assertEquals("video", sections.get(0).getType());
        // The video_url ends up in the item's date, which is where VideoAdapter reads the URL
        // from.
        assertEquals("u", sections.get(0).getItems().get(0).getDate());
        assertEquals("category", sections.get(1).getType());
        assertEquals("N", sections.get(1).getName());
    }

    @Test
    public void successAcceptsSuccessAndExistOnly() throws Exception {
        // A repeat registration answered with "device already exist" counts as success, so it is
        // not treated as a failure.
        assertTrue(parser.Success(new JSONObject("{\"response\":\"success\"}")));
        assertTrue(parser.Success(new JSONObject("{\"response\":\"device already exist\"}")));
        assertFalse(parser.Success(new JSONObject("{\"response\":\"error: missing email\"}")));
        // A reply without a response key gives false rather than throwing.
        assertFalse(parser.Success(new JSONObject("{}")));
    }

    @Test
    public void flagsAndEmails() {
        assertTrue(Util.stringToBool("1"));
        assertFalse(Util.stringToBool("0"));
        assertTrue(Util.getInstance(context).IsEmailValid("ann@example.org"));
        // A domain without a dot, or a space where the @ belongs, must be rejected.
        assertFalse(Util.getInstance(context).IsEmailValid("ann@example"));
        assertFalse(Util.getInstance(context).IsEmailValid("ann example.org"));
    }

    @Test
    public void pullsAreReportedOnlyInTheDirectionsAllowed() {
        // Inflating tab_items and taking its SwipyRefreshLayout gives the layout the attributes
        // the tab screen really uses.
        SwipyRefreshLayout swipy = (SwipyRefreshLayout) LayoutInflater.from(context).inflate(R.layout.tab_items, null)
                .findViewById(R.id.swipy_container_news_tab);
        List<SwipyRefreshLayoutDirection> reported = new ArrayList<>();
        swipy.setOnRefreshListener(reported::add);

        swipy.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        // Of this downward and upward pair with only BOTTOM allowed, exactly one BOTTOM report is
        // expected.
        pull(swipy, 400);
        pull(swipy, -400);
        // A report leaves the layout refreshing, so this reset is needed or the TOP pulls below
        // would be ignored.
        swipy.setRefreshing(false);
        swipy.setDirection(SwipyRefreshLayoutDirection.TOP);
        // With only TOP allowed this pair must add exactly one TOP report.
        pull(swipy, -400);
        pull(swipy, 400);
        // While refreshing, no further pull is reported.
        pull(swipy, 400);
        swipy.setRefreshing(false);
        swipy.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // A 20-pixel pull stays below the trigger distance, so even with both directions allowed
        // it adds nothing.
        pull(swipy, 20);
        assertEquals(List.of(SwipyRefreshLayoutDirection.BOTTOM, SwipyRefreshLayoutDirection.TOP), reported);
    }
}
