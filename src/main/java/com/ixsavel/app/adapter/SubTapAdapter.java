/*
 * Gives a ViewPager one page per SAEMenuItem: a TabItemFragment built from the item's id, with the
 * item's name as the tab title.
 */
package com.ixsavel.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixsavel.app.TabItemFragment;
import com.ixsavel.app.models.SAEMenuItem;

import java.util.List;

/**
 * One TabItemFragment per sub-menu, titled with the sub-menu's name.
 */
public class SubTapAdapter extends FragmentPagerAdapter {
	Context context;
	List<SAEMenuItem> tabs;

	public SubTapAdapter(Context context, FragmentManager fm, List<SAEMenuItem> tabs) {
		super(fm);
		this.context = context;
		this.tabs = tabs;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when its manager does not already hold a fragment
		// for that position.
		return new TabItemFragment(context, tabs.get(position).getId());
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public CharSequence getPageTitle(int tab) {
		// The tab strip reads its labels from here.
		return tabs.get(tab).getName();
	}
}
