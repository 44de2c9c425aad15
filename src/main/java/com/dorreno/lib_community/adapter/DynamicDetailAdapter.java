/*
 * Binds CommonInfo comments into item_common rows showing avatar, nickname, time and text. Replies
 * are prefixed with the nickname of the comment they answer.
 */
package com.dorreno.lib_community.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_community.R;
import com.dorreno.lib_community.model.CommonInfo;

public class DynamicDetailAdapter extends BaseQuickAdapter<CommonInfo, BaseViewHolder> {
    public DynamicDetailAdapter() {
        super(R.layout.item_common);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonInfo item) {
        ImageView commonFaceIv = helper.getView(R.id.face_iv);
        ImageUtil.displayAvatar(commonFaceIv, item.getFace(), false);

        // commentType 1 shows the text unchanged, and any other type is shown as a reply: a parent
        // nickname "A" with content "hi" becomes "回复@A:hi".
        if (item.getCommentType() == 1) {
            helper.setText(R.id.name_tv, item.getNickname());
            helper.setText(R.id.time_tv, item.getPushTime());
            helper.setText(R.id.content_tv, item.getContent());
        } else {
            helper.setText(R.id.name_tv, item.getNickname());
            helper.setText(R.id.time_tv, item.getPushTime());
            helper.setText(R.id.content_tv, "回复@" + item.getParentCommentUserNickname() + ":" + item.getContent());
        }
    }
}
