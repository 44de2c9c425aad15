/*
 * Tab title for a pager indicator that switches its text color at once, not gradually, when a page
 * transition's progress passes a threshold. The threshold defaults to 0.5, and the text size
 * changes between two set sizes on selection.
 */
package com.dorreno.lib_base.widget.tab_view;

import android.content.Context;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    protected int mNormalTextSize;
    protected int mSelectedTextSize;
    private float mChangePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }


    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leaving tab keeps the selected color below the threshold; e.g. leavePercent 0.6 with 0.5
        // gives the normal color.
        if (leavePercent >= mChangePercent) {
            setTextColor(mNormalColor);
        } else {
            setTextColor(mSelectedColor);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Mirror of onLeave: enterPercent 0.4 keeps the normal color, 0.5 or more gives the
        // selected color.
        if (enterPercent >= mChangePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setGravity(Gravity.CENTER);
        // The int is widened to float, and TextView treats it as sp; both sizes are 0 until their
        // setters are called.
        setTextSize(mSelectedTextSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setGravity(Gravity.CENTER);
        setTextSize(mNormalTextSize);
    }

    public int getSelectedTextSize() {
        return mSelectedTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        mSelectedTextSize = selectedTextSize;
    }

    public int getNormalTextSize() {
        return mNormalTextSize;
    }

    public void setNormalTextSize(int normalTextSize) {
        mNormalTextSize = normalTextSize;
    }

    public float getChangePercent() {
        return mChangePercent;
    }

    public void setChangePercent(float changePercent) {
        // No range is enforced; with a value above 1 neither percent reaches it, so colors never
        // flip during a swipe.
        mChangePercent = changePercent;
    }
}
