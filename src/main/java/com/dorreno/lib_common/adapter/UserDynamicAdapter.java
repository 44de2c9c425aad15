/*
 * Binds a feed of user posts into item_user_info_dynamic rows with BaseQuickAdapter. Each row
 * shows the avatar, name, time, text, counts, address and distance. Each row also hosts a nested
 * RecyclerView that receives a fresh UserDynamicResAdapter for that post's media files. The
 * Activity passed in supplies the context for the grid managers, dp conversion and the media
 * viewer.
 */
package com.dorreno.lib_common.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.SpacesItemDecoration;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class UserDynamicAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {
    private Activity activity;

    public UserDynamicAdapter(Activity activity) {
        super(R.layout.item_user_info_dynamic);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicInfo item) {
        ImageUtil.displayAvatar(helper.getView(R.id.dynamic_face_iv), item.getFace(), false);
        helper.setText(R.id.dynamic_name_tv, item.getNickname());
        helper.setText(R.id.dynamic_time_tv, item.getPushTime());
        helper.setText(R.id.dynamic_context_tv, item.getContent());
        // Concatenating with an empty string turns the counts into text before they are set.
        helper.setText(R.id.dynamic_like_num, "" + item.getLikeNum());
        helper.setText(R.id.dynamic_comment_num, "" + item.getCommentNum());
        helper.setText(R.id.dynamic_location_tv, item.getPushAddress());
        // Renders, for example, "距离你 3.2km" ("3.2km from you"). The line may still be hidden by
        // the visibility check below.
        helper.setText(R.id.dynamic_distance_tv, "距离你 " + item.getDistance() + "km");
        // The null check runs before isEmpty, so the address view is hidden for both null and
        // empty addresses.
        helper.setVisible(R.id.dynamic_location_tv, item.getPushAddress() != null && !StringUtil.isEmpty(item.getPushAddress()));
        // Hides the info line only when the distance is zero or less and the address is empty. A
        // distance of 0 with address "" hides it, and a distance of 1.5 keeps it.
        helper.setVisible(R.id.txt_ll, !(item.getDistance() <= 0) || !StringUtil.isEmpty(item.getPushAddress()));
        RecyclerView recyclerView = helper.findView(R.id.dynamic_res_rlv);
        // A like status of 1 picks the pressed icon. Any other value shows the normal one.
        helper.setBackgroundResource(R.id.dynamic_like, item.getLikeStatus() == 1 ? R.drawable.icon_dynamic_like_p : R.drawable.icon_dynamic_like_n);
        initDynamicRlv(recyclerView, item);
    }


    /**
     * Sets a new layout manager and adapter on every bind, because a recycled row's nested list
     * may have shown a different post.
     */
    private void initDynamicRlv(RecyclerView recyclerView, DynamicInfo item) {
        if (item == null) {
            return;
        }
        // Five files give three columns and four files give two. UserDynamicResAdapter uses the
        // same four-file threshold to choose its image cell.
        if (item.getDynamicFiles().size() > 4) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        }
        UserDynamicResAdapter adapter = new UserDynamicResAdapter(item, recyclerView, activity);
        recyclerView.setAdapter(adapter);
        // This guard stops a recycled row from stacking another 5dp spacing decoration each time
        // it rebinds.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacesItemDecoration(ResUtil.dp2Px(activity, 5), ResUtil.dp2Px(activity, 5)));
        }
    }
}
