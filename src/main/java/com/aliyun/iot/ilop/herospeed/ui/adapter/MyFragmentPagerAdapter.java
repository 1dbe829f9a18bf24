/*
 * Supplies a fixed array of fragments to a pager, one page per fragment, with page titles looked
 * up by position from string resource ids.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] mFragments;
    /**
     * String resource ids read by position, so this array needs at least as many entries as
     * mFragments.
     */
    private int[] mTitles;
    private Context mContext;

    /**
     * notifyDataSetChanged makes the pager query the new titles again.
     */
    public void notifyTabTitle(int[] titles) {
        this.mTitles = titles;
        notifyDataSetChanged();
    }

    public MyFragmentPagerAdapter(Context context, FragmentManager fm, Fragment[] fragments, int[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(mTitles[position]);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }
}
