/*
 * Feeds a ViewPager from the fragment list it is given. Page i is element i of the list, and the
 * page count is the list's size.
 */
package com.vallato.discoverykingdom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的Fragment适配器，页面即给定的Fragment列表
 */
public class PerformFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentsList;

	public PerformFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		// The list is held by reference and not copied, so a caller that changes it must call
		// notifyDataSetChanged for the pager to see the change.
		this.fragmentsList = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}
}
