/*
 * Pages exactly one fragment, the one given at construction: getCount is 1 and getItem always
 * returns it. Returning POSITION_NONE from getItemPosition makes the pager treat the page as gone
 * on every notifyDataSetChanged, so it asks for the page again. The empty destroyItem skips the
 * base class's detach of the fragment.
 */
package com.dorreno.lib_mine.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorreno.lib_base.base.BaseRxFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The only page. It is held for the adapter's whole life and returned for every position.
     */
    private BaseRxFragment mFragment;

    public ViewPagerAdapter(FragmentManager fragmentManager, BaseRxFragment fragment) {
        super(fragmentManager);
        this.mFragment = fragment;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
