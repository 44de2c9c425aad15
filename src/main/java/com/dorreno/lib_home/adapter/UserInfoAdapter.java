/*
 * Binds each UserVo to an item_user_info row showing avatar, nickname, sex badge, age and
 * signature, plus a chat button whose icon and label follow the greet status.
 */
package com.dorreno.lib_home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_home.R;
import com.dorreno.lib_home.model.vo.UserVo;

public class UserInfoAdapter extends BaseQuickAdapter<UserVo, BaseViewHolder> {

    public UserInfoAdapter() {
        super(R.layout.item_user_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserVo item) {
        ImageUtil.displayAvatar(helper.getView(R.id.user_face_iv), item.getFace(), false);
        helper.setText(R.id.user_name_tv, item.getNickName());
        helper.setBackgroundResource(R.id.user_sex_tv, item.getSex() == Const.UserInfo.SEX_FEMALE ? R.drawable.icon_girl:R.drawable.icon_boy);
        helper.setBackgroundResource(R.id.user_sex, item.getSex() == Const.UserInfo.SEX_FEMALE ? R.drawable.bg_girl:R.drawable.bg_boy);
        // Concatenation turns the age into a String, so setText takes the text overload rather
        // than one that reads an int as a resource id.
        helper.setText(R.id.user_age_tv, item.getAge() + "");
        // A greet status of 0 gives the greeting icon and the 打招呼 label; any other value gives the
        // 私信 icon and label.
        helper.setBackgroundResource(R.id.user_chat_icon_tv, item.getGreetStatus() == 0 ? R.drawable.icon_user_chat_hello : R.drawable.icon_user_chat);
        helper.setText(R.id.user_chat_tv, item.getGreetStatus() == 0 ? "打招呼" : "私信");
        helper.setText(R.id.user_sign_tv, item.getSignature());
    }
}
