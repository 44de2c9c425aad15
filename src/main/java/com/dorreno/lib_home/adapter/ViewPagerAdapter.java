/*
 * Feeds a fixed list of home fragments and their tab titles to a ViewPager; the title list needs
 * an entry for every fragment position.
 */
package com.dorreno.lib_home.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorreno.lib_home.fragment.homeFragment.BaseHomeFragment;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<BaseHomeFragment> mFragments;
    private List<String> mStringTitle;
    public ViewPagerAdapter(FragmentManager fm, List<BaseHomeFragment> mFragments, List<String> mStringTitle) {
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
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept alive; nothing is destroyed here.
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-request every page on each
        // notifyDataSetChanged. Because destroyItem skips super, the fragments are never detached
        // from the FragmentManager.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mStringTitle.get(position);
    }
}
