/*
 * Drives a two-page ViewPager of politics lists with three text tabs and a sliding indicator,
 * llTab. Clicking a tab moves the pager to that tab's index, and each page change calls
 * setCurrentTab, which recolours the tabs and shifts llTab under the chosen one. Because the
 * indicator needs laid-out tab widths, onResume starts a background thread that posts
 * setCurrentTab(txtPoliticsAll) to the UI thread every 100 ms until it reports success through the
 * shared isok flag.
 */
package com.lannoren.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lannoren.android.R;
import com.lannoren.android.widget.MyBaseFragment;

import zf.tools.toolslibrary.log.FLog;

public class MainPoliticsFragment  extends MyBaseFragment {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_CLASSICS = 1;
    public static final int TYPE_ME = 2;
    private PoliticsNavigationFragment mPoliticsNavigationFragment = null;

    private TextView txtPoliticsAll = null;
    private TextView txtPoliticsClassics = null;
    private TextView txtPoliticsMe = null;
    private LinearLayout llTab = null;
    private ViewPager vpPoliticsList = null;
    private PoliticsListPagerAdapter mPagerAdapter = null;

    private TextView txtLastTab = null;

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_main_politics;
    }

    @Override
    public void init(View rootView, Bundle savedInstanceState) {
        mPoliticsNavigationFragment = new PoliticsNavigationFragment(PoliticsNavigationFragment.TYPE_CLASS);
        txtPoliticsAll = (TextView)rootView.findViewById(R.id.txtPoliticsAll);
        txtPoliticsClassics = (TextView)rootView.findViewById(R.id.txtPoliticsClassics);
        txtPoliticsMe = (TextView)rootView.findViewById(R.id.txtPoliticsMe);
        llTab = (LinearLayout)rootView.findViewById(R.id.llTab);
        vpPoliticsList = (ViewPager)rootView.findViewById(R.id.vpPoliticsList);
        mPagerAdapter = new PoliticsListPagerAdapter(getActivity());
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setValue() {
        addFragment(R.id.flFragmentNavigation,mPoliticsNavigationFragment);

        txtPoliticsAll.setOnClickListener(new TabSwitchListener(TYPE_ALL));
        txtPoliticsClassics.setOnClickListener(new TabSwitchListener(TYPE_CLASSICS));
        txtPoliticsMe.setOnClickListener(new TabSwitchListener(TYPE_ME));

        // Keeps the tabs in step with swipes as well as clicks: page 0 maps to All, page 1 to
        // Classics, and any other index falls through to Me.
        vpPoliticsList.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                FLog.i(""+position);
                if(position == TYPE_ALL){
                    setCurrentTab(txtPoliticsAll);
                }
                else if(position == TYPE_CLASSICS){
                    setCurrentTab(txtPoliticsClassics);
                }
                else{
                    setCurrentTab(txtPoliticsMe);
                }
            }
        });
        // The order of addTab fixes the page indices, so PoliticsListFragment is page 0 to match
        // TYPE_ALL and PoliticsListClassicsFragment is page 1 to match TYPE_CLASSICS.
        mPagerAdapter.addTab(PoliticsListFragment.class,null);
        mPagerAdapter.addTab(PoliticsListClassicsFragment.class,null);
        vpPoliticsList.setAdapter(mPagerAdapter);
    }

    @Override
    public void setEvent() {

    }

    /**
     * Uses its tab constant directly as the ViewPager page index, so the TYPE_ values must stay
     * equal to the page positions.
     */
    class TabSwitchListener implements View.OnClickListener{

        public int type = TYPE_ALL;
        public TabSwitchListener(int type){
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            vpPoliticsList.setCurrentItem(type);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retry until the tab has been laid out and the indicator can be positioned
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stops once the fragment has left its activity; onResume starts it again.
                Activity activity;
                // Each pass sleeps 100 ms and then posts one more attempt; attempts are not
                // awaited, so several may be queued before isok turns true.
                while(!isok && (activity = getActivity()) != null){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FLog.i("Run on UI thread");
                            // The posted task runs later, when the fragment may already be
                            // detached; isAdded stops setCurrentTab from calling getActivity() on
                            // a detached fragment.
                            if (isAdded()) isok = setCurrentTab(txtPoliticsAll);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Written on the UI thread and read by the retry thread, hence volatile. Nothing here resets
     * it, so after the first success later onResume calls start a thread that exits at once.
     */
    volatile boolean isok = false;

    /**
     * Colours the chosen tab, resets the previous one, and moves llTab over the chosen tab's
     * horizontal span. Example: at window x 120 with left 100 and right 300, llTab spans 120 to
     * 320. Returns true once the tab has been laid out, that is, has a width.
     */
    public boolean setCurrentTab(TextView view){
        // Needs an attached fragment, since getActivity() supplies the resources for both colours.
        view.setTextColor(getActivity().getResources().getColor(R.color.main_color));
        if(txtLastTab!=null && txtLastTab != view){
            txtLastTab.setTextColor(getActivity().getResources().getColor(R.color.main_color_nocheck));
        }
        txtLastTab = view;
        int left = view.getLeft();
        int right = view.getRight();
        int ints[] = new int[2];
        view.getLocationInWindow(ints);
        FLog.i(""+ints[0]+","+ints[1]+","+left+","+right);
        llTab.setLeft(ints[0]);
        llTab.setRight(ints[0]+right-left);
        // Before layout getLeft and getRight are both 0, so a false result tells the retry loop to
        // try again.
        return right > left;
    }
}
