/*
 * Shows a profile header with avatar, name, VIP badge, signature and follow, fan and dynamic
 * counts, taken from either a UserCenterInfo or a ProviderCenterInfo. initView inflates the
 * layout, caches the views and sends the fans, follow and dynamic rows to fixed routes. Both
 * setters fill the same views from their model, so the most recent call decides what is shown.
 * Each setter also sets or clears a tap handler on the whole header that opens the edit-profile
 * link.
 */
package com.dorreno.lib_mine.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_mine.R;
import com.dorreno.lib_mine.model.ProviderCenterInfo;
import com.dorreno.lib_mine.model.UserCenterInfo;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class UserInfoHeader extends FrameLayout {

    /**
     * Holds the result of inflate, which is this header itself because it was passed as the root.
     * The edit-profile tap handler is attached here, so it covers the whole header.
     */
    private View view;
    private ImageView faceIv;
    private TextView nameTv;
    private FrameLayout vipFl;
    private TextView signTv;
    private TextView followTv;
    private TextView fansTv;
    private TextView dynamicTv;

    public UserInfoHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.view_mine_user_info_header, this);
        faceIv = view.findViewById(R.id.face_iv);
        nameTv = view.findViewById(R.id.name_tv);
        vipFl = view.findViewById(R.id.vip_fl);
        signTv = view.findViewById(R.id.sign_tv);
        followTv = view.findViewById(R.id.follow_tv);
        fansTv = view.findViewById(R.id.fans_tv);
        dynamicTv = view.findViewById(R.id.dynamic_tv);


        // Calling findViewById on the header works here because inflate has already attached the
        // layout.
        findViewById(R.id.fans_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fans and follow rows share one route and differ only by the type extra: 2
                // for fans and 1 for follow.
                ARouter.getInstance().build("/mine/head_function_activity").withInt("type", 2).navigation();

            }
        });

        findViewById(R.id.follow_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/mine/head_function_activity").withInt("type", 1).navigation();

            }
        });

        findViewById(R.id.dynamic_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/mine/my_dynamic_activity").navigation();
            }
        });

    }


    public void setUserCenterInfo(UserCenterInfo userCenterInfo) {

        ImageUtil.displayAvatar(faceIv, userCenterInfo.getFace(), false);

        nameTv.setText(userCenterInfo.getNickName());

        // VIP status 1 selects the highlighted badge background; any other value selects the plain
        // one.
        vipFl.setBackgroundResource(userCenterInfo.getVipStatus() == 1 ? R.drawable.bg_mine_vip_p : R.drawable.bg_mine_vip_n);

        signTv.setText(userCenterInfo.getSignature());

        // Concatenation with "" turns the count into text, for example 12 into "12".
        followTv.setText(userCenterInfo.getCare() + "");

        fansTv.setText(userCenterInfo.getFans()+"");

        dynamicTv.setText(userCenterInfo.getDynamics()+"");

        // Without an edit-profile link, the header gets no click handler (an earlier one is dropped).
        if(StringUtil.isEmpty(userCenterInfo.getUmsInfoLink())){
            view.setOnClickListener(null);
            return;
        }

        // The handler opens the web activity with the edit-profile link from the info passed to
        // this call.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/web/web_activity").withString("mUrl", userCenterInfo.getUmsInfoLink()).withString("title", "编辑资料").navigation();

            }
        });
    }



    /**
     * Does the same work as setUserCenterInfo, but reads the name from nickname and the follow
     * count from focus.
     */
    public void setProviderCenterInfo(ProviderCenterInfo providerCenterInfo) {

        ImageUtil.displayAvatar(faceIv, providerCenterInfo.getFace(), false);

        nameTv.setText(providerCenterInfo.getNickname());

        vipFl.setBackgroundResource(providerCenterInfo.getVipStatus() == 1 ? R.drawable.bg_mine_vip_p : R.drawable.bg_mine_vip_n);

        signTv.setText(providerCenterInfo.getSignature());

        // focus is an int, and passing it to setText without "" would make Android treat it as a
        // string resource id instead of text.
        followTv.setText(providerCenterInfo.getFocus() + "");

        fansTv.setText(providerCenterInfo.getFans()+"");

        dynamicTv.setText(providerCenterInfo.getDynamics()+"");

        // Without an edit-profile link, the header gets no click handler (an earlier one is dropped).
        if(StringUtil.isEmpty(providerCenterInfo.getUmsInfoLink())){
            view.setOnClickListener(null);
            return;
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read from the providerCenterInfo passed to the call that installed
                // this handler.
                ARouter.getInstance().build("/web/web_activity").withString("mUrl", providerCenterInfo.getUmsInfoLink()).withString("title", "编辑资料").navigation();

            }
        });



    }


}
