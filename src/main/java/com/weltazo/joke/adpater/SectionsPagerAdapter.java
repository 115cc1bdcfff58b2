/*
 * Supplies the three main tabs to a ViewPager: position 0 is the home list, 1 the BaoZou list, and
 * any other position the JieCao list. FragmentPagerAdapter calls getItem only when that page's
 * fragment is not already in the manager.
 */
package com.weltazo.joke.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weltazo.joke.activity.fragment.BaoZouFragment;
import com.weltazo.joke.activity.fragment.HomeFragment;
import com.weltazo.joke.activity.fragment.JieCaoFragment;

/**
 * 主页三个标签页
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

	public SectionsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new HomeFragment();
		case 1:
			return new BaoZouFragment();
		default:
			return new JieCaoFragment();
		}
	}

	@Override
	public int getCount() {
		// Must match the cases above; a larger count would make every extra page another
		// JieCaoFragment.
		return 3;
	}
}
