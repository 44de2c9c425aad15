/*
 * Binds each DynamicInfo post into an item_dynamic row, showing the author's avatar, name, sex
 * badge and age, then the time, text and address, the like and comment counts, and a price row
 * chosen by voiceVideoType. Each post's media goes into a nested RecyclerView, which gets a new
 * DynamicResAdapter on every bind.
 */
package com.dorreno.lib_community.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.SpacesItemDecoration;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_community.R;

public class DynamicAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {
    /**
     * Context used by the nested grids' layout managers and for dp conversion.
     */
    private Activity activity;

    public DynamicAdapter(Activity activity) {
        super(R.layout.item_dynamic);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicInfo item) {
        ImageView dynamicFaceIv = helper.getView(R.id.dynamic_face_iv);
        ImageUtil.displayAvatar(dynamicFaceIv, item.getFace(), false);

        helper.setText(R.id.dynamic_name_tv, item.getNickname());
        // Sex 0 selects the girl icon and background, and any other value selects the boy ones.
        helper.setBackgroundResource(R.id.dynamic_user_sex_tv, item.getSex() == 0 ? R.drawable.icon_girl : R.drawable.icon_boy);
        helper.setBackgroundResource(R.id.dynamic_user_sex, item.getSex() == 0 ? R.drawable.bg_girl : R.drawable.bg_boy);
        helper.setText(R.id.dynamic_user_age_tv, item.getAge() + "");
        helper.setText(R.id.dynamic_time_tv, item.getPushTime());
        helper.setText(R.id.dynamic_context_tv, item.getContent());
        helper.setText(R.id.dynamic_location_tv, item.getPushAddress());
        helper.setText(R.id.dynamic_like_num, item.getLikeNum() + "");
        // likeStatus 1 shows the liked icon, and any other value shows the unliked one.
        helper.setBackgroundResource(R.id.dynamic_like, item.getLikeStatus() == 1 ? R.drawable.icon_dynamic_like_p : R.drawable.icon_dynamic_like_n);
        helper.setText(R.id.dynamic_comment_num, item.getCommentNum() + "");

        // Type 2 shows the video price row and type 1 the voice price row, both with the same
        // getPrice value; any other type hides both rows.
        helper.setVisible(R.id.video_price_ll, item.getVoiceVideoType() == 2);
        helper.setText(R.id.video_price_tv, item.getPrice());
        helper.setVisible(R.id.voice_price_ll, item.getVoiceVideoType() == 1);
        helper.setText(R.id.voice_price_tv, item.getPrice());
        initDynamicRlv(helper.findView(R.id.dynamic_res_rlv), item);
    }

    private void initDynamicRlv(RecyclerView rlv, DynamicInfo info) {
        if (info == null) {
            return;
        }

        // More than four files use three columns, so 5 files give a 3-column grid and 4 files a
        // 2-column one.
        if (info.getDynamicFiles().size() > 4) {
            rlv.setLayoutManager(new GridLayoutManager(activity, 3));
        } else {
            rlv.setLayoutManager(new GridLayoutManager(activity, 2));
        }

        rlv.setAdapter(new DynamicResAdapter(info, rlv, activity));
        // Rows are recycled, so the spacing decoration is added only once per nested list;
        // otherwise the spacing would stack on each rebind.
        if (rlv.getItemDecorationCount() == 0) {
            rlv.addItemDecoration(new SpacesItemDecoration(ResUtil.dp2Px(activity, 5), ResUtil.dp2Px(activity, 5)));
        }
    }
}
