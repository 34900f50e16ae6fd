/*
 * Supplies ViewPager pages from a list of SAEMenuItem tabs. Position 0 always becomes a
 * HomeFragment. Later positions become a VideoFragment when the item's getVideo() is true and a
 * TabItemFragment otherwise, each built with the tab's id. Page count and titles come from the
 * same list.
 */
package com.ixsavel.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixsavel.app.HomeFragment;
import com.ixsavel.app.TabItemFragment;
import com.ixsavel.app.VideoFragment;
import com.ixsavel.app.models.SAEMenuItem;

import java.util.List;

public class TapAdapter extends FragmentPagerAdapter {

	/**
	 * The context is static, so each new TapAdapter overwrites the value that every instance
	 * passes to its fragments.
	 */
	static Context context;
	List<SAEMenuItem> tabs;

	public TapAdapter(Context context, FragmentManager fm, List<SAEMenuItem> tabs) {
		super(fm);
		this.context = context;
		this.tabs = tabs;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		if (position == 0) {// open home fragment
			fragment = new HomeFragment(context, tabs.get(position).getId());
		} else {
			if (tabs.get(position).getVideo()) // video tabs open VideoFragment,
									  // all others open TabItemFragment
				fragment = new VideoFragment(context, tabs.get(position).getId());
			else
				fragment = new TabItemFragment(context, tabs.get(position)
						.getId());
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return this.tabs.size();
	}

	@Override
	public CharSequence getPageTitle(int tab) {
		return tabs.get(tab).getName(); // getName title of tab
	}
}
