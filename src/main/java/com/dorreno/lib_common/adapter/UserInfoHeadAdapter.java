/*
 * Feeds a RecyclerView with a user's face entries, showing the first entry as a video player when
 * its type is 1 and every other entry as an image. getItemViewType and onBindViewHolder apply the
 * same test, so the holder built in onCreateViewHolder matches the cast done when binding. The
 * constructor stores the given list itself rather than a copy, so later changes to it show only
 * after the adapter is notified.
 */
package com.dorreno.lib_common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.manager.VideoManager;
import com.dorreno.lib_common.model.userInfo.vo.UserFaceVo;
import com.dorreno.lib_common.widget.video.JZVideoPlayer;

import java.util.List;

public class UserInfoHeadAdapter extends RecyclerView.Adapter{

    private final Activity activity;
    private final List<UserFaceVo> userFaceVoList;
    /**
     * View type ids returned by getItemViewType and read back in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private final int VIDEO_TYPE = 0;
    private final int IMAGE_TYPE = 1;

    public UserInfoHeadAdapter(Activity activity, List<UserFaceVo> userFaceVoList)
    {
        this.activity = activity;
        this.userFaceVoList = userFaceVoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIDEO_TYPE) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_user_info_head_video, parent, false));
        } else {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_user_info_head_image, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserFaceVo data = userFaceVoList.get(position);

        // Must stay the same test as in getItemViewType, or the cast below meets an
        // ImageViewHolder and throws ClassCastException.
        if (position == 0 && data.getType() == 1) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // A video entry without a URL leaves the player unbound.
            if (data.getUrl() == null) return;
            VideoManager.getInstance().setJzVideoPlayer(videoViewHolder.videoPlayer, data.getUrl());
        } else {
            // Every other position ends up here, including position 0 when its type is not 1.
            ImageUtil.display(((ImageViewHolder) holder).userInfoHeadImage, data.getUrl());
        }
    }

    @Override
    public int getItemCount() {
        return userFaceVoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only index 0 can be a video: types [1, 1] give VIDEO_TYPE for the first entry and
        // IMAGE_TYPE for the second.
        if (position == 0 && userFaceVoList.get(position).getType() == 1) return VIDEO_TYPE;
        return IMAGE_TYPE;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        private final JZVideoPlayer videoPlayer;


        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.player_view);

        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView userInfoHeadImage;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            userInfoHeadImage = itemView.findViewById(R.id.user_info_head_image);
        }
    }
}
