/*
 * Binds a UserCenterInfo to the membership header. setVipInfo fills the description and tip texts
 * and labels the button by VIP status. When a VIP link is present, tapping the button opens the
 * membership web page.
 */
package com.dorreno.lib_mine.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_mine.R;
import com.dorreno.lib_mine.model.UserCenterInfo;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class MineVipHeader extends FrameLayout {

    private TextView vipContent;
    private TextView vipOpenTv;
    private TextView vipTipsTv;

    public MineVipHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_mine_vip_header, this);
        vipContent = view.findViewById(R.id.vip_content_tv);
        vipOpenTv = view.findViewById(R.id.vip_open_tv);
        vipTipsTv = view.findViewById(R.id.vip_tips_tv);

    }


    public void setVipInfo(UserCenterInfo userCenterInfo) {
        vipContent.setText(userCenterInfo.getPaperwork());
        // Status 1 shows the renew label; any other value shows the open-membership label.
        vipOpenTv.setText(userCenterInfo.getVipStatus() == 1 ? "续费" : "去开通");
        vipTipsTv.setText(userCenterInfo.getVipTip());

        // With an empty link the texts still update, but no click handler is set, and a handler
        // from an earlier call remains.
        if (StringUtil.isEmpty(userCenterInfo.getVipLink())) {
            return;
        }

        vipOpenTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler reads the link from the info object passed to the call that
                // installed it.
                ARouter.getInstance().build("/web/web_activity").withString("mUrl", userCenterInfo.getVipLink()).withString("title", "会员中心").navigation();

            }
        });


    }


}
