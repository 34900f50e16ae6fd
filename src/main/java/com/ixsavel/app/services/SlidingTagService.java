/*
 * Wires a tab strip to a ViewPager of sub-menu pages. The constructor only stores the views,
 * fragment manager, menu items and start index, and setUp must be called to show them.
 */
package com.ixsavel.app.services;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixsavel.app.adapter.SubTapAdapter;
import com.ixsavel.app.animation.DepthPageTransformer;
import com.ixsavel.app.custom.PagerSlidingTabStrip;
import com.ixsavel.app.models.SAEMenuItem;

import java.util.List;

public class SlidingTagService {
    Context context;
    PagerSlidingTabStrip slidingTabLayout;
    ViewPager mViewPager;
    FragmentManager fragmentManager;
    List<SAEMenuItem> MenuItems;
    int Position;
    String TAG = SlidingTagService.class.getSimpleName();

    public SlidingTagService(Context p_context, PagerSlidingTabStrip p_slidingTabLayout, ViewPager p_mViewPager
            , FragmentManager p_fragmentManager, List<SAEMenuItem> p_menuItems, int p_position){
        context=p_context;
        slidingTabLayout=p_slidingTabLayout;
        mViewPager=p_mViewPager;
        fragmentManager=p_fragmentManager;
        MenuItems=p_menuItems;
        Position=p_position;
    }

    public void setUp(){
        slidingTabLayout.setVisibility(View.VISIBLE);
        // ViewPager ignores setCurrentItem while it has no adapter or no pages, so the adapter
        // must be set before Position is selected.
        mViewPager.setAdapter(new SubTapAdapter(context,fragmentManager,MenuItems));
        // Passing true reverses the drawing order of pages during the transition.
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        mViewPager.setCurrentItem(Position);
        mViewPager.setVisibility(View.VISIBLE);
        // The tab strip is bound last, after the pager holds its adapter and start page.
        slidingTabLayout.setViewPager(mViewPager);
    }
}
