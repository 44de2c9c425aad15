/*
 * Shows each file of one post as a tile in a RecyclerView and opens a full-screen Diooto viewer
 * when a tile is tapped. getItemViewType picks one of three layouts from the file's type and the
 * post's file count. onCreateViewHolder inflates the matching holder, and onBindViewHolder loads
 * the tile's thumbnail and sets its click. Each click rebuilds the URL list of all files, so the
 * viewer can page through the whole post, starting at the tapped position. The dynamicInfo,
 * recyclerView and activity given to the constructor are shared by every binding and by the
 * viewer.
 */
package com.dorreno.lib_community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_common.model.dynamic.vo.DynamicFileVo;
import com.dorreno.lib_common.utils.picture.Diooto;
import com.dorreno.lib_common.utils.picture.DragDiootoView;
import com.dorreno.lib_common.utils.picture.config.DiootoConfig;
import com.dorreno.lib_common.widget.video.JZVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

public class DynamicResAdapter extends RecyclerView.Adapter {

    /**
     * Source of every item: each position indexes dynamicInfo.getDynamicFiles(), which is read
     * afresh on each count, type query, bind and click.
     */
    private DynamicInfo dynamicInfo;
    /**
     * Handed to the viewer together with the id of each tile's image view.
     */
    private RecyclerView recyclerView;
    /**
     * Used to build the viewer and each video player view.
     */
    private Activity activity;

    public DynamicResAdapter(DynamicInfo dynamicInfo,RecyclerView recyclerView,Activity activity){
        this.dynamicInfo = dynamicInfo;
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 is a video and type 1 is an image in a post of at most four files. Every other
        // type gets the many-images layout: 0 for an image in a post of more than four files, 3
        // for an unknown file type.
        if(viewType == 2){
            return new UserDynamicVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_res_video,parent,false));
        }else if(viewType == 1){
            return new UserDynamicImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_res_image,parent,false));
        }else{
            return new UserDynamicImagesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_res_images,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Each branch calls getItemViewType again, so it casts the holder to the class that
        // onCreateViewHolder made for the same type. The thumbnail comes from the file's own URL,
        // with corner radius 5.
        if (getItemViewType(position) == 2) { //视频
            UserDynamicVideoViewHolder userDynamicVideoViewHolder = (UserDynamicVideoViewHolder) holder;
            ImageUtil.displayWithRadius(userDynamicVideoViewHolder.dynamicVideoCover, dynamicInfo.getDynamicFiles().get(position).getUrl(), 5);
            userDynamicVideoViewHolder.dynamicVideoCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built on each click from all files, videos and images alike, so list indices
                    // match adapter positions.
                    final List<String> urls = new ArrayList<>();
                    for (int i = 0; i < dynamicInfo.getDynamicFiles().size(); i++) {
                        urls.add(dynamicInfo.getDynamicFiles().get(i).getUrl());
                    }
                    String[] urlStrings = urls.toArray(new String[urls.size()]);
                    // An empty file list opens nothing.
                    if (urlStrings.length <= 0) {
                        return;
                    }
                    // Opens the viewer in video mode at the tapped position, over every file's
                    // URL, with the video cover view id for locating item views.
                    new Diooto(activity)
                            .indicatorVisibility(View.VISIBLE)
                            .urls(urlStrings)
                            .type(DiootoConfig.VIDEO)
                            .immersive(true) //隐藏状态栏和底部的导航栏
                            .setDynamicInfo(dynamicInfo)
                            .position(position, 0)
                            .views(recyclerView, R.id.dynamic_video_cover)
                            .onProvideVideoView(new Diooto.OnProvideViewListener() {
                                @Override
                                public View provideView() {
                                        // Each page's content view is a new JZVideoPlayer built on
                                        // the activity.
                                        return new JZVideoPlayer(activity);
                                }})
                            .loadPhotoBeforeShowBigImage(new Diooto.OnLoadPhotoBeforeShowBigImageListener() {
                                @Override
                                public void loadView(SketchImageView imageView, int position) {
                                    // Here position is the index the viewer passes in, which
                                    // shadows the adapter position, so each page previews the URL
                                    // at its own index.
                                    imageView.displayImage(urls.get(position));
                                }})
                            .onVideoLoadEnd(new Diooto.OnShowToMaxFinishListener() {
                                // Runs once the page is shown at full size: it hides the preview
                                // image and the given content view, then sets up the player held
                                // by dragView and starts it.
                                @Override
                                public void onShowToMax(DragDiootoView dragView, final SketchImageView sketchImageView, View contentView) {
                                    //关闭小图
                                    sketchImageView.setVisibility(View.GONE);
                                    contentView.setVisibility(View.GONE);
                                    JZVideoPlayer jzVideoPlayer = (JZVideoPlayer) dragView.getContentView();
                                    // This position is the adapter position captured at bind time,
                                    // because the callback has no position parameter, so the
                                    // tapped file's URL is played.
                                    jzVideoPlayer.setUp(urls.get(position), "");
                                    jzVideoPlayer.startVideoAfterPreloading();
                                }
                            }).onFinish(new Diooto.OnFinishListener() {
                        // Nothing is done when the viewer closes.
                        @Override
                        public void finish(DragDiootoView dragView) { }
                    }).start();
                }
            });
        } else if (getItemViewType(position) == 1) { //图片（不超过4个文件）
            UserDynamicImageViewHolder userDynamicImageViewHolder = (UserDynamicImageViewHolder) holder;
            ImageUtil.displayWithRadius(userDynamicImageViewHolder.dynamicImage, dynamicInfo.getDynamicFiles().get(position).getUrl(), 5);
            userDynamicImageViewHolder.dynamicImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<String> imgs = new ArrayList<>();
                    for (int i = 0; i < dynamicInfo.getDynamicFiles().size(); i++) {
                        imgs.add(dynamicInfo.getDynamicFiles().get(i).getUrl());
                    }
                    String[] urlStrings = imgs.toArray(new String[imgs.size()]);
                    if (urlStrings.length <= 0) {
                        return;
                    }
                    // Same setup as the video branch, but in photo mode with no player or load-end
                    // callback.
                    new Diooto(activity)
                            .indicatorVisibility(View.VISIBLE)
                            .urls(urlStrings)
                            .type(DiootoConfig.PHOTO)
                            .immersive(true) //隐藏状态栏和底部的导航栏
                            .setDynamicInfo(dynamicInfo)
                            .position(position, 0)
                            .views(recyclerView, R.id.dynamic_image)
                            .loadPhotoBeforeShowBigImage(new Diooto.OnLoadPhotoBeforeShowBigImageListener() {
                                @Override
                                public void loadView(SketchImageView imageView, int position) {
                                    imageView.displayImage(imgs.get(position));
                                }
                            }).start();
                }
            });
        } else { //多张图片
            UserDynamicImagesViewHolder userDynamicImagesViewHolder = (UserDynamicImagesViewHolder) holder;
            ImageUtil.displayWithRadius(userDynamicImagesViewHolder.dynamicImages, dynamicInfo.getDynamicFiles().get(position).getUrl(), 5);
            userDynamicImagesViewHolder.dynamicImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<String> imgs = new ArrayList<>();
                    for (int i = 0; i < dynamicInfo.getDynamicFiles().size(); i++) {
                        imgs.add(dynamicInfo.getDynamicFiles().get(i).getUrl());
                    }
                    String[] urlStrings = imgs.toArray(new String[imgs.size()]);
                    if (urlStrings.length <= 0) {
                        return;
                    }
                    // Identical to the single-image branch except for the view id, which matches
                    // the many-images layout.
                    new Diooto(activity)
                            .indicatorVisibility(View.VISIBLE)
                            .urls(urlStrings)
                            .type(DiootoConfig.PHOTO)
                            .immersive(true) //隐藏状态栏和底部的导航栏
                            .setDynamicInfo(dynamicInfo)
                            .position(position, 0)
                            .views(recyclerView, R.id.dynamic_images)
                            .loadPhotoBeforeShowBigImage(new Diooto.OnLoadPhotoBeforeShowBigImageListener() {
                                @Override
                                public void loadView(SketchImageView imageView, int position) {
                                    imageView.displayImage(imgs.get(position));
                                }
                            }).start();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One item per file, with no extra tiles.
        return dynamicInfo.getDynamicFiles().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: in a post of five images each gets type 0, three images each get type 1, and a
        // video file gets 2 whatever the count.
        DynamicFileVo dynamicFile = dynamicInfo.getDynamicFiles().get(position);
        if(dynamicFile.getFileType() == Const.DynamicFileType.IMAGE){ //1图片2视频
            // The threshold counts every file in the post, not only images.
            if(dynamicInfo.getDynamicFiles().size() > 4){   //多张图片
                return 0;
            }else{
                return 1;
            }
        }else if(dynamicFile.getFileType() == Const.DynamicFileType.VIDEO){ //视频
            return 2;
        }
        // A file type that is neither image nor video.
        return 3;
    }

    /**
     * Holder for the video layout; it keeps only the cover image, whose click opens the player.
     */
    public static class UserDynamicVideoViewHolder extends RecyclerView.ViewHolder{
        private final ImageView dynamicVideoCover;
        public UserDynamicVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            dynamicVideoCover = itemView.findViewById(R.id.dynamic_video_cover);
        }
    }
    /**
     * Holder for the layout used when the post has at most four files.
     */
    public static class UserDynamicImageViewHolder extends RecyclerView.ViewHolder{
        private final ImageView dynamicImage;
        public UserDynamicImageViewHolder(@NonNull View itemView) {
            super(itemView);
            dynamicImage = itemView.findViewById(R.id.dynamic_image);
        }
    }
    /**
     * Holder for the layout used when the post has more than four files, and for unknown file
     * types.
     */
    public static class UserDynamicImagesViewHolder extends RecyclerView.ViewHolder{
        private final ImageView dynamicImages;
        public UserDynamicImagesViewHolder(@NonNull View itemView) {
            super(itemView);
            dynamicImages = itemView.findViewById(R.id.dynamic_images);
        }
    }
}
