/*
 * Header view for one dynamic's detail page. The constructor inflates view_dynamic_detail_header
 * into this FrameLayout and caches its child views, and setInfo then copies a DynamicInfo into
 * them. Taps on the like view go to the DynamicInfoLikeListener given through
 * setDynamicInfoLikeListener, so that setter must run before the user can tap. The attached media
 * files are shown in a grid through DynamicResAdapter, and the number of files sets the column
 * count.
 */
package com.dorreno.lib_community.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.SpacesItemDecoration;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_common.model.dynamic.vo.DynamicLikeUserVo;
import com.dorreno.lib_community.R;
import com.dorreno.lib_community.adapter.DynamicResAdapter;
import com.dorreno.lib_community.api.DynamicInfoLikeListener;

import java.util.List;

public class DynamicDetailHeaderView extends FrameLayout {
    private ImageView faceIv;
    private TextView nameTv;
    private TextView timeTv;
    private TextView contextTv;
    private RecyclerView resRlv;
    private TextView locationTv;
    private TextView likeTv;
    private TextView likeUsers;
    private TextView ageTv;
    private TextView sexTv;
    private LinearLayout sexLl;
    private LinearLayout online;
    private TextView distance;
    private TextView commonTv;
    /**
     * Kept for the grid layout managers and the media adapter built in initDynamicRlv.
     */
    private Activity activity;
    private DynamicInfoLikeListener dynamicInfoLikeListener;

    public DynamicDetailHeaderView(Activity context) {
        super(context);
        this.activity = context;
        initView(context);
    }

    private void initView(Activity context){
        View view = LayoutInflater.from(context).inflate(R.layout.view_dynamic_detail_header, this);
        faceIv = view.findViewById(R.id.dynamic_face_iv);
        nameTv = view.findViewById(R.id.dynamic_name_tv);
        sexLl = view.findViewById(R.id.dynamic_user_sex);
        sexTv = view.findViewById(R.id.dynamic_user_sex_tv);
        ageTv = view.findViewById(R.id.dynamic_user_age_tv);
        online = view.findViewById(R.id.online_ll);
        timeTv = view.findViewById(R.id.dynamic_time_tv);
        contextTv = view.findViewById(R.id.dynamic_context_tv);
        resRlv = view.findViewById(R.id.dynamic_res_rlv);
        locationTv = view.findViewById(R.id.dynamic_location_tv);
        distance = view.findViewById(R.id.dynamic_distance_tv);
        likeTv = view.findViewById(R.id.dynamic_like);
        likeUsers = view.findViewById(R.id.dynamic_like_users);
        commonTv = view.findViewById(R.id.dynamic_common_title);
        likeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicInfoLikeListener.onLikeClick();
            }
        });
    }

    public void setDynamicInfoLikeListener(DynamicInfoLikeListener dynamicInfoLikeListener){
        this.dynamicInfoLikeListener = dynamicInfoLikeListener;
    }

    /**
     * Can be called again with new data: every view is overwritten, and the grid gets a fresh
     * layout manager and adapter. The like-user list and the file list must be non-null, because
     * one is iterated and the other is sized.
     */
    public void setInfo(DynamicInfo dynamicInfo){
        ImageUtil.displayAvatar(faceIv, dynamicInfo.getFace(), false);
        nameTv.setText(dynamicInfo.getNickname());
        // A sex of 0 selects the girl icon and background; any other value selects the boy ones.
        sexTv.setBackgroundResource(dynamicInfo.getSex() == 0 ? R.drawable.icon_girl:R.drawable.icon_boy);
        sexLl.setBackgroundResource(dynamicInfo.getSex() == 0 ? R.drawable.bg_girl:R.drawable.bg_boy);
        ageTv.setText(dynamicInfo.getAge() + "");
        timeTv.setText(dynamicInfo.getPushTime());
        contextTv.setText(dynamicInfo.getContent());
        locationTv.setText(dynamicInfo.getPushAddress());
        // A like status of 1 shows the liked icon; any other value shows the unliked one.
        likeTv.setBackgroundResource(dynamicInfo.getLikeStatus() == 1 ? R.drawable.icon_dynamic_like_p : R.drawable.icon_dynamic_like_n);
        setLikeUser(dynamicInfo.getDynamicLikeUms());
        // An online status of 0 shows the online badge; any other value hides it.
        online.setVisibility(dynamicInfo.getOnlineStatus() == 0 ? VISIBLE : GONE);
        // The distance is shown only when it is above 0, but its text is set either way, so a
        // distance of 3 is written as 距离你3km.
        distance.setVisibility(dynamicInfo.getDistance() > 0 ? VISIBLE : GONE);
        distance.setText("距离你" + dynamicInfo.getDistance() + "km");
        initDynamicRlv(resRlv, dynamicInfo);
        commonTv.setText("全部评论（" + dynamicInfo.getCommentNum() + "）");
    }

    private void setLikeUser(List<DynamicLikeUserVo> dynamicLikeUserVos){
        StringBuffer sb = new StringBuffer();
        // Joins the nicknames with 、 between them and none after the last, so A, B, C gives A、B、C;
        // an empty list leaves the text empty.
        for (int i = 0; i < dynamicLikeUserVos.size(); i++){
            sb.append(dynamicLikeUserVos.get(i).getNickname());
            if (i != dynamicLikeUserVos.size() - 1){
                sb.append("、");
            }
        }
        likeUsers.setText(sb);
    }

    private void initDynamicRlv(RecyclerView resRlv, DynamicInfo dynamicInfo) {
        if (dynamicInfo == null) return;
        // More than 4 files gives three columns, otherwise two: 5 files make a 3-column grid and 4
        // files a 2-column one.
        if (dynamicInfo.getDynamicFiles().size() > 4){
            resRlv.setLayoutManager(new GridLayoutManager(activity, 3));
        } else {
            resRlv.setLayoutManager(new GridLayoutManager(activity, 2));
        }
        resRlv.setAdapter(new DynamicResAdapter(dynamicInfo, resRlv, activity));
        // setInfo may rebind the same RecyclerView, so the 5dp spacing is added only while none is
        // attached; otherwise each call would stack another gap.
        if (resRlv.getItemDecorationCount() == 0) {
            resRlv.addItemDecoration(new SpacesItemDecoration(ResUtil.dp2Px(activity, 5), ResUtil.dp2Px(activity, 5)));
        }
    }

}
