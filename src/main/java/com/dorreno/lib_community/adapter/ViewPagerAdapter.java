/*
 * Serves a fixed list of community fragments to a ViewPager, with titles read from a parallel list
 * at the same index, so the titles list needs at least as many entries as the fragments list.
 * destroyItem is empty and does not call super, so a page scrolled away keeps its fragment.
 */
package com.dorreno.lib_community.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.dorreno.lib_community.fragment.base.BaseCommunityFragment;

import java.util.List;

/**
 * ViewPager的Fragment适配器
 */

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseCommunityFragment> mFragments;
    private List<String> mStringTitle;

    public ViewPagerAdapter(FragmentManager fm, List<BaseCommunityFragment> mFragments, List<String> mStringTitle){
        super(fm);
        this.mFragments = mFragments;
        this.mStringTitle = mStringTitle;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) { return mStringTitle.get(position); }

    //不销毁Fragment
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    //返回POSITION_NONE，刷新时重新加载所有页面
    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, including on the notifyDataSetChanged call in the
        // constructor.
        return PagerAdapter.POSITION_NONE;
    }
}
