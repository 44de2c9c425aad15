/*
 * Wraps the provider chat-setting row. The constructor inflates the layout and looks up the row,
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

public class ProviderChatSettingHeader extends FrameLayout {

    private LinearLayout chatSettingLl;

    public ProviderChatSettingHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_provider_chat_setting_header, this);
        chatSettingLl = view.findViewById(R.id.chat_setting_ll);
    }

    /**
     * The ProviderCenterInfo argument is never read, so every call, even with null, just sets the
     * row to VISIBLE.
     */
    public void setProviderInfo(ProviderCenterInfo providerCenterInfo) {
        chatSettingLl.setVisibility(VISIBLE);

    }
}
