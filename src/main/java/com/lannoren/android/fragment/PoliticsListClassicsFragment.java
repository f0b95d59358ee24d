package com.lannoren.android.fragment;

public class PoliticsListClassicsFragment extends PoliticsListFragment {

	@Override
	protected void initChildFragment() {
		// Uses a different list endpoint and does not attach the filter bar.
		urlpath = "/wenzhengliebiao/1/";
	}

}
