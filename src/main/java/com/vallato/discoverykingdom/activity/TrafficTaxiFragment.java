/*
 * Traffic page for taxis; it does nothing but inflate the traffic_taxi layout.
 */
package com.vallato.discoverykingdom.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallato.discoverykingdom.R;

/**
 * 交通页：出租车
 */
public class TrafficTaxiFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves the attaching to the fragment manager, which adds the returned view
		// to container itself.
		return inflater.inflate(R.layout.traffic_taxi, container, false);
	}
}
