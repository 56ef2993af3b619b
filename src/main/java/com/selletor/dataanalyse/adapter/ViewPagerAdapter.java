/*
 * Backs the main screen's pager with one TabFragment per TYPES entry, so that array alone sets how
 * many pages exist and which type each page shows.
 */
package com.selletor.dataanalyse.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selletor.dataanalyse.ui.fragment.TabFragment;

/**
 * The three card pages of the main screen, in the order of the tab titles.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	private static final int[] TYPES = {TabFragment.TYPE_DATA, TabFragment.TYPE_HEX, TabFragment.TYPE_CHECK};

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The pager asks only for positions 0 to getCount()-1, so each index maps straight onto
		// TYPES.
		return TabFragment.newInstance(TYPES[position]);
	}

	@Override
	public int getCount() {
		return TYPES.length;
	}
}
