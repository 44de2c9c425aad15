/*
 * Binds a ProviderCenterInfo to a header. It shows the peach balance, shows the receive label when
 * reward status is 1, and makes the reward and peach areas open their links in the web activity.
 * The constructor runs initView to look up the views, and setProviderInfo then writes to those
 * views.
 */
package com.dorreno.lib_mine.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_mine.R;
import com.dorreno.lib_mine.model.ProviderCenterInfo;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class MineProviderCenterHeader extends FrameLayout {

    private TextView peachBalanceTv;
    private TextView receiveTv;
    private FrameLayout peachFl;
    private FrameLayout rewardFl;

    public MineProviderCenterHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_mine_provider_center_header, this);
        peachBalanceTv = view.findViewById(R.id.peach_balance_tv);
        receiveTv = view.findViewById(R.id.receive_tv);
        peachFl = view.findViewById(R.id.peach_fl);
        rewardFl = view.findViewById(R.id.reward_fl);

    }


    public void setProviderInfo(final ProviderCenterInfo providerInfo) {

        // Any value other than 1 sets GONE, so the hidden label takes no space in the layout.
        receiveTv.setVisibility(providerInfo.getRewardStatus() == 1 ? VISIBLE : GONE);
        // Concatenation with "" prints the double in Java's format, so 3 becomes "3.0".
        peachBalanceTv.setText(providerInfo.getPeachBalance() + "");

        // When the reward link is empty, no handler is set here, and a handler set by an earlier
        // call stays in place.
        if(!StringUtil.isEmpty(providerInfo.getRewardLink())){
            rewardFl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/web/web_activity").withString("mUrl", providerInfo.getRewardLink()).withString("title", "奖励中心").navigation();
                }
            });
        }

        // Returning here skips only the peach handler; the reward handler above has already been
        // set.
        if(StringUtil.isEmpty(providerInfo.getPeachLink())){
            return;
        }

        peachFl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/web/web_activity").withString("mUrl", providerInfo.getPeachLink()).withString("title", "桃子余额").navigation();

            }
        });

    }


}
