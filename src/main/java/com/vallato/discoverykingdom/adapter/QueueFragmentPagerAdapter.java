/*
 * Queue-page adapter that behaves exactly like PerformFragmentPagerAdapter; its constructor only
 * passes the manager and the fragment list on.
 */
package com.vallato.discoverykingdom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 排队页的Fragment适配器，与演出页的相同
 */
public class QueueFragmentPagerAdapter extends PerformFragmentPagerAdapter {

	public QueueFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
