/*
 * Binds each ProviderVo to an item_provider_info row showing a rounded avatar, online state, sex
 * badge, age and the available chat type; unlike the nearby variant it shows no distance. The
 * Activity is held only for resource strings.
 */
package com.dorreno.lib_home.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_home.R;
import com.dorreno.lib_home.model.vo.ProviderVo;

public class ProviderInfoAdapter extends BaseQuickAdapter<ProviderVo, BaseViewHolder> {

    private Activity activity;

    public ProviderInfoAdapter(Activity activity) {
        super(R.layout.item_provider_info);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProviderVo item) {
        ImageUtil.displayWithRadius(helper.getView(R.id.provider_face_iv), item.getFace(), 10);
        // An online value of 0 hides the state block. A value of 1 picks the online light and
        // label, while any other nonzero value, such as 2, picks the busy ones.
        helper.setVisible(R.id.provider_state, item.getOnline() != 0);
        helper.setBackgroundResource(R.id.provider_light_tv, item.getOnline() == 1 ? R.drawable.online_circle:R.drawable.busy_circle);
        helper.setText(R.id.provider_state_tv, item.getOnline() == 1 ? activity.getResources().getString(R.string.online):activity.getResources().getString(R.string.busy));
        // Only SEX_FEMALE gets the girl icon and background; every other sex value falls through
        // to the boy ones.
        helper.setBackgroundResource(R.id.provider_sex_tv, item.getSex() == Const.UserInfo.SEX_FEMALE ? R.drawable.icon_girl:R.drawable.icon_boy);
        helper.setBackgroundResource(R.id.provider_sex, item.getSex() == Const.UserInfo.SEX_FEMALE ? R.drawable.bg_girl:R.drawable.bg_boy);
        helper.setText(R.id.provider_age_tv, item.getAge());
        helper.setVisible(R.id.provider_voice_chat_tv, item.getTalkStatus() == 1);
        helper.setVisible(R.id.provider_video_chat_tv, item.getTalkStatus() == 2);
    }


}
