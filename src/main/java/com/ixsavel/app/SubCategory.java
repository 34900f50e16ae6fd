/*
 * Builds the tab screen for one drawer group. It reads the group's title, its list of sub-menus
 * and the index of the tapped child from the starting intent. It then hands them, with the tab
 * strip, the pager and the fragment manager, to SlidingTagService, whose setUp connects them.
 */
package com.ixsavel.app;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ixsavel.app.custom.PagerSlidingTabStrip;
import com.ixsavel.app.models.SAEMenuItem;
import com.ixsavel.app.services.SlidingTagService;

import java.util.List;

/**
 * The sub-menus of one drawer group as tabs, opened at the child that was tapped. Extras: "Title",
 * "Position" and "SubMenu" (a List of SAEMenuItem).
 */
public class SubCategory extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_sub_category);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("Title"));

        // This is an unchecked cast, so the extra must have been put as a Serializable List of
        // SAEMenuItem; a missing extra gives null, which is passed on as it is.
        List<SAEMenuItem> subMenu = (List<SAEMenuItem>) getIntent().getSerializableExtra("SubMenu");
        // A missing Position falls back to 0, the first tab.
        int position = getIntent().getIntExtra("Position", 0);
        new SlidingTagService(this, (PagerSlidingTabStrip) findViewById(R.id.sliding_tab_sub_category),
                (ViewPager) findViewById(R.id.view_pager_sub_category), getSupportFragmentManager(), subMenu, position).setUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen; the item still goes to super.
        if (item.getItemId() == android.R.id.home) {finish();}
        return super.onOptionsItemSelected(item);
    }
}
