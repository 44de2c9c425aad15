/*
 * A header with no data binding: the constructor only inflates the bottom-radius layout into this
 * FrameLayout.
 */
package com.dorreno.lib_mine.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorreno.lib_mine.R;

public class MineBottomRadiusHeader extends FrameLayout {


    public MineBottomRadiusHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_mine_bottom_radius_header, this);
    }
}
