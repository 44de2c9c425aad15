/*
 * Binds FollowInfo rows for the list of users being followed, using the same item_follow layout
 * and fields as FansAdapter. Only the label for followMutual 0 differs.
 */
package com.dorreno.lib_call.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_call.R;
import com.dorreno.lib_call.model.FollowInfo;

public class FollowAdapter extends BaseQuickAdapter<FollowInfo, BaseViewHolder> {

    public FollowAdapter() {
        super(R.layout.item_follow);
    }

    @Override
    protected void convert(BaseViewHolder holder, FollowInfo item) {
        ImageUtil.displayAvatar(holder.getView(R.id.face_iv), item.getFace(), false);
        holder.setText(R.id.name_tv, item.getNickName());
        holder.setBackgroundResource(R.id.sex_tv, item.getSex() == 0 ? R.drawable.icon_girl : R.drawable.icon_boy);
        holder.setBackgroundResource(R.id.user_sex, item.getSex() == 0 ? R.drawable.bg_girl : R.drawable.bg_boy);
        holder.setText(R.id.age_tv, item.getAge() + "");
        holder.setVisible(R.id.online_tv, item.getOnline() == 1);
        // 0 gives 已关注 here, since every row in this list is already followed, and any other value
        // gives 互相关注.
        holder.setText(R.id.follow_tv, item.getFollowMutual() == 0 ? "已关注" :"互相关注");
        holder.setText(R.id.sign_tv, item.getSignature());
    }
}
