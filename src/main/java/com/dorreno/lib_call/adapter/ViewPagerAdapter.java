/*
 * Serves a fixed list of BaseRxFragment pages and their tab titles to a ViewPager. The lists are
 * kept as passed in, so later changes to them are only picked up after notifyDataSetChanged.
 */
package com.dorreno.lib_call.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorreno.lib_base.base.BaseRxFragment;

import java.util.List;

/**
 * desc 碎片适配器
 */

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /** 碎片集合 */
    private List<BaseRxFragment> mFragments;

    /** 头部文字集合 */
    private List<String> mStringTitle;

    public ViewPagerAdapter(FragmentManager fm, List<BaseRxFragment> fragments, List<String> stringTitle) {
        super(fm);

        /** 赋值头部文字*/
        this.mStringTitle = stringTitle;

        /** 赋值碎片*/
        this.mFragments = fragments;

        /** 如果想用getItemPosition方法，请使用notifyDataSetChanged的方法刷新页面*/
        notifyDataSetChanged();
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages. The empty
     * destroyItem below keeps fragments attached when they scroll out of range.
     */
    @Override
    public int getItemPosition(Object object) {
        /** 刷新页面*/
        return POSITION_NONE;
    }

    /** 不销毁已创建的碎片*/
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        /** 对应的fragment*/
        return mFragments.get(position);
    }

    /**
     * The page count comes from the fragment list alone, so stringTitle needs at least that many
     * entries or getPageTitle fails.
     */
    @Override
    public int getCount() {

        /** 返回长度*/
        return mFragments.size();
    }

    /** 返回头部文字*/
    @Override
    public CharSequence getPageTitle(int position) {
        /** 对应的头部文字*/
        return mStringTitle.get(position);
    }
}
