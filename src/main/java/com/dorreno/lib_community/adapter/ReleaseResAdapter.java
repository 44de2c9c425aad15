/*
 * Shows the media chosen for a new post as tiles, plus an add tile at the end while more may be
 * added. getItemCount and getItemViewType apply the same rules: an empty list shows only the add
 * tile, and a list starting with a video shows just its entries. A list of images shows an add
 * tile after at most eight images. Taps are forwarded to releaseResCallback, which decides what
 * adding and deleting do.
 */
package com.dorreno.lib_community.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_community.R;
import com.dorreno.lib_community.api.ReleaseResCallback;
import com.dorreno.lib_community.model.ResInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态资源适配器
 */

public class ReleaseResAdapter extends RecyclerView.Adapter{

    /**
     * onCreateViewHolder maps TYPE_RES_ADD to the add tile and any other value to a media tile.
     */
    private final int TYPE_RES_ADD = 1; //添加
    private final int TYPE_RES = 2; //资源

    /**
     * Starts empty. setResList stores the given list itself, not a copy, and getResList returns
     * that same list, so changes made through it show only after a notify call.
     */
    private List<ResInfo> resList;
    private ReleaseResCallback releaseResCallback;

    public ReleaseResAdapter(ReleaseResCallback releaseResCallback){
        this.resList = new ArrayList<>();
        this.releaseResCallback = releaseResCallback;
    }

    public List<ResInfo> getResList() {
        return resList;
    }

    public void setResList(List<ResInfo> resList) {
        this.resList = resList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_RES_ADD){
            return new ResAddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_release_add_res,parent,false));
        }else{
            return new ResViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_release_res,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position) == TYPE_RES_ADD){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter changes nothing itself; the callback handles adding.
                    releaseResCallback.addRes();
                }
            });
        }else{
            // Reached only for positions below resList.size(), since the add tile, when present,
            // is the last position.
            ResInfo resInfo = resList.get(position);
            ResViewHolder resViewHolder = (ResViewHolder) holder;
            // The play badge shows only for video entries.
            resViewHolder.videoPlayTv.setVisibility(resInfo.getType() == Const.DynamicFileType.VIDEO ? View.VISIBLE : View.GONE);
            ImageUtil.displayWithRadius(resViewHolder.resIv,resInfo.getPath(),10);
            resViewHolder.delTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so it matches the list only if the
                    // adapter is notified after each change.
                    releaseResCallback.delRes(v,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: zero entries give 1 item, three images give 4 with the add tile at position 3,
        // eight give 9, and nine or more images give 9 with no add tile.
        if(resList.size() <= 0){
            return 1;
        }else{
            // Only the first entry is checked; a list that starts with a video never gets an add
            // tile.
            if(resList.get(0).getType() == Const.DynamicFileType.VIDEO){ //第一个文件是视频，说明只有视频
                return resList.size();
            }else{ //图片多张，最多9张
                if(resList.size() <= 8){
                    return resList.size()+1;
                }else{
                    return 9;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(resList.size() <= 0){
            return TYPE_RES_ADD;
        }else{
            // Mirrors getItemCount: no position is the add tile when the list starts with a video
            // or holds more than eight entries.
            if(resList.get(0).getType() == Const.DynamicFileType.VIDEO){ //第一个文件是视频，说明只有视频
                return TYPE_RES;
            }else{ //图片
                if(resList.size() <= 8){
                    // With at most eight images, the extra last position, which equals the list
                    // size, is the add tile.
                    if(position == resList.size()){ //添加按钮
                        return TYPE_RES_ADD;
                    }else{
                        return TYPE_RES;
                    }
                }else{
                    return TYPE_RES;
                }
            }
        }
    }

    /**
     * The add tile needs no view references; its whole item view takes the click.
     */
    public static class ResAddViewHolder extends RecyclerView.ViewHolder{
        public ResAddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class ResViewHolder extends RecyclerView.ViewHolder{
        private final ImageView resIv;
        private final TextView delTv;
        private final TextView videoPlayTv;
        public ResViewHolder(@NonNull View itemView) {
            super(itemView);
            resIv = itemView.findViewById(R.id.res_iv);
            delTv = itemView.findViewById(R.id.del_tv);
            videoPlayTv = itemView.findViewById(R.id.video_play_tv);
        }
    }
}
