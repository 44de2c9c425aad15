/*
 * A static header: the constructor only inflates the top-radius layout into this FrameLayout, and
 * the class has no binding methods.
 */
package com.dorreno.lib_mine.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorreno.lib_mine.R;

public class MineTopRadiusHeader extends FrameLayout {

    public MineTopRadiusHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_mine_top_radius_header, this);
    }
}
