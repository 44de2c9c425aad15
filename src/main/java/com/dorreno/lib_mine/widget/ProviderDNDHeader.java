/*
 * Wraps the provider do-not-disturb row. The constructor inflates the layout and finds the row,
 * and setProviderInfo only makes the row visible.
 */
package com.dorreno.lib_mine.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorreno.lib_mine.R;
import com.dorreno.lib_mine.model.ProviderCenterInfo;

public class ProviderDNDHeader extends FrameLayout {

    private LinearLayout providerDndLl;

    public ProviderDNDHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.view_provider_dnd_header, this);
        providerDndLl = view.findViewById(R.id.provider_dnd_ll);
    }


    /**
     * The argument is not read, so any call, including one with null, only sets the row to
     * VISIBLE.
     */
    public void setProviderInfo(ProviderCenterInfo providerCenterInfo) {
        providerDndLl.setVisibility(VISIBLE);


    }


}
