/*
 * List variant with no filter bar and no automatic first load.
 */
package com.lannoren.android.fragment;

public class PoliticsListSelectFragment extends PoliticsListFragment {
	
	@Override
	protected void initChildFragment() {
		
	}
	
	@Override
	public void setValue() {
	}
}
