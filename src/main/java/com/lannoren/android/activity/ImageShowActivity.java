/*
 * Full-screen pager of images whose paths arrive as a JSON array string in the launching intent,
 * together with the index to open at. setValue parses the JSON into a path list and attaches the
 * adapter. setEvent registers the page listener and then calls loadData, which turns each path
 * into an ImageShowItemFragment, refreshes the adapter, updates the counter and jumps to the start
 * page. The counter shows a one-based current position over the total, and the page listener keeps
 * position in step with swiping.
 */
package com.lannoren.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lannoren.android.R;
import com.lannoren.android.fragment.ImageShowItemFragment;
import com.lannoren.android.widget.MyBaseFragment;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import java.util.ArrayList;

import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

/**
 * 新闻纯图片播放
 */
public class ImageShowActivity extends MyBaseFragmentActivity {

    private ViewPager vpImageFragment = null;
    private TextView txtNowImagePosition =null;
    private TextView txtTotalImageCount =null;

    /**
     * Zero-based index of the current page, seeded from the intent and updated on each page
     * change.
     */
    private int position = 0;
    /**
     * JSON array of image paths; the default "[]" leaves the gallery empty.
     */
    private String listjson="[]";



    private ArrayList<String> lstImagePaths = new ArrayList<>();
    private ArrayList<MyBaseFragment> lstFragment = new ArrayList<>();
    private FragmentPagerAdapter mFragmentPagerAdapter = null;

    @Override
    public int getContentViewResID() {
        return R.layout.activity_imageshow;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position", 0);
            listjson = bundle.getString("listjson", "[]");
        }
        vpImageFragment = findViewById(R.id.vpImageFragment);
        txtNowImagePosition=findViewById(R.id.txtNowImagePosition);
        txtTotalImageCount=findViewById(R.id.txtTotalImageCount);

        // The adapter hands out the prebuilt fragments by index, so lstFragment has to be filled
        // before pages are requested.
        mFragmentPagerAdapter = new FragmentPagerAdapter(mActivity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return lstFragment.get(position);
            }

            @Override
            public int getCount() {
                return lstFragment.size();
            }
        };
    }

    @Override
    public void setValue() {
        //加载图片
        lstImagePaths.clear();
        FJson mFJson = new FJson();
        mFJson.addGenericityClass(String.class);
        try {
            // If parsing throws, the exception is only printed and the list keeps any entries
            // already added. With none, the screen shows zero images instead of failing.
            mFJson.toObject(listjson,lstImagePaths);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Two pages on each side of the current one are kept alive.
        vpImageFragment.setOffscreenPageLimit(2);
        vpImageFragment.setAdapter(mFragmentPagerAdapter);
    }

    @Override
    public void setEvent() {
        vpImageFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                position=i;
                showPosition();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Loading runs after the listener is registered, so later page changes update the counter.
        // It reads lstImagePaths, which setValue must already have filled.
        loadData();
    }

    @Override
    public void loadData() {
        loadImages();

        showPosition();

        // The jump is skipped when there are no pages.
        if (lstFragment.size()>0){
            vpImageFragment.setCurrentItem(position);
        }
    }

    public void showPosition(){
        // Example: position 2 with five images shows 3 over 5. With no images, the raw 0 is shown
        // over 0.
        int pos=position;
        if (lstFragment.size()>0){
            pos+=1;
        }
        txtNowImagePosition.setText(""+pos);
        txtTotalImageCount.setText(""+lstFragment.size());
    }

    private void loadImages() {
        lstFragment.clear();

        for (String p : lstImagePaths) {
            FLog.i("loadImages:item:" + p);
            ImageShowItemFragment f = new ImageShowItemFragment();
            f.setImagePath(p);
            lstFragment.add(f);
        }
        // notifyDataSetChanged makes the pager read getCount again after the list is rebuilt.
        mFragmentPagerAdapter.notifyDataSetChanged();
    }


}
