/*
 * Politics list that fetches from the classic-list path and adds no filter bar.
 */
package com.lannoren.android.fragment;

import com.lannoren.android.utils.URLs;

public class PoliticsListClassicsFragment extends PoliticsListFragment {

	@Override
	protected void initChildFragment() {
		// Replaces addFragment, so the filter fragment is created but never shown.
		urlpath = URLs.wenzhengliebiaojd;
	}

}
