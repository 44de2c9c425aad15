/*
 * Lays out the media files of one post inside that post's nested grid and opens a full-screen
 * Diooto viewer when a cell is tapped. getItemViewType classifies each file, and
 * onCreateViewHolder inflates the matching video, single-image or multi-image cell.
 * onBindViewHolder loads a rounded thumbnail and attaches a click listener. Each listener gathers
 * the URLs of all the post's files and starts Diooto at the tapped index, passing the grid and the
 * cell's view id so the viewer can find the on-screen thumbnails. The file list is read through
 * getDynamicFiles() on every count, type and bind call, so its size needs to stay the same while
 * the grid is shown.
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
import com.dorreno.lib_common.model.dynamic.DynamicInfo;
import com.dorreno.lib_common.model.dynamic.vo.DynamicFileVo;
import com.dorreno.lib_common.utils.picture.Diooto;
import com.dorreno.lib_common.utils.picture.DragDiootoView;
import com.dorreno.lib_common.utils.picture.config.DiootoConfig;
import com.dorreno.lib_common.widget.video.JZVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

public class UserDynamicResAdapter extends RecyclerView.Adapter {
    /**
     * Post whose files back the grid. Position i is getDynamicFiles().get(i).
     */
    private DynamicInfo dynamicInfo;
    /**
     * The grid this adapter fills. It is passed to Diooto so thumbnails can be located by view id.
     */
    private RecyclerView recyclerView;
    private Activity activity;

    public UserDynamicResAdapter(DynamicInfo dynamicInfo, RecyclerView recyclerView, Activity activity) {
        this.dynamicInfo = dynamicInfo;
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 gets the video cell and type 1 the single-image cell. Every other type, 0 or 3,
        // gets the multi-image cell.
        if (viewType == 2) {
            return new UserDynamicVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_res_video, parent, false));
        } else if (viewType == 1) {
            return new UserDynamicImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_res_image, parent, false));
        } else {
            return new UserDynamicImagesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_res_images, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder. Both agree as
        // long as the file list has not changed since the holder was created.
        if (getItemViewType(position) == 2) {
            UserDynamicVideoViewHolder videoViewHolder = (UserDynamicVideoViewHolder) holder;
            // The cover is loaded from the file's own URL, and 5 is passed as the radius.
            ImageUtil.displayWithRadius(videoViewHolder.dynamicVideoCover, dynamicInfo.getDynamicFiles().get(position).getUrl(), 5);
            videoViewHolder.dynamicVideoCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // URLs of every file in the post, not only videos, so indices in the viewer
                    // line up with grid positions.
                    List<String> urlList = new ArrayList<>();
                    for (int i = 0; i < dynamicInfo.getDynamicFiles().size(); i++) {
                        urlList.add(dynamicInfo.getDynamicFiles().get(i).getUrl());
                    }
                    final String[] urls = urlList.toArray(new String[urlList.size()]);
                    // A post with no files opens nothing.
                    if (urls.length <= 0) {
                        return;
                    }
                    // Opens the viewer at the tapped cell in video mode. The nested listeners
                    // supply the player view, the preview cover and playback start.
                    new Diooto(activity)
                            .indicatorVisibility(View.VISIBLE)
                            .urls(urls)
                            .type(DiootoConfig.VIDEO)
                            .immersive(true)
                            .position(position, 0)
                            .setDynamicInfo(dynamicInfo)
                            .views(recyclerView, R.id.dynamic_video_cover)
                            .onProvideVideoView(new Diooto.OnProvideViewListener() {
                                @Override
                                public View provideView() {
                                    // Each video page gets a new JZVideoPlayer as its content
                                    // view. The callback at the end of the zoom casts it back to
                                    // that type.
                                    return new JZVideoPlayer(activity);
                                }
                            })
                            .loadPhotoBeforeShowBigImage(new Diooto.OnLoadPhotoBeforeShowBigImageListener() {
                                @Override
                                public void loadView(SketchImageView cover, int position) {
                                    // This position is the viewer's page index, so the preview
                                    // follows the page being shown rather than the tapped cell.
                                    cover.displayImage(urlList.get(position));
                                }
                            })
                            .onVideoLoadEnd(new Diooto.OnShowToMaxFinishListener() {
                                @Override
                                public void onShowToMax(DragDiootoView view, SketchImageView coverImage, View videoContainer) {
                                    // Once the viewer reaches full size, the cover and the video
                                    // container are hidden before playback starts.
                                    coverImage.setVisibility(View.GONE);
                                    videoContainer.setVisibility(View.GONE);
                                    // The cast holds because onProvideVideoView supplies a
                                    // JZVideoPlayer.
                                    JZVideoPlayer jzVideoPlayer = (JZVideoPlayer) view.getContentView();
                                    // This listener has no page argument, so the captured position
                                    // from onBindViewHolder picks the URL to play.
                                    jzVideoPlayer.setUp(urlList.get(position), "");
                                    jzVideoPlayer.startVideoAfterPreloading();
                                }
                            })
                            .onFinish(new Diooto.OnFinishListener() {
                                @Override
                                public void finish(DragDiootoView view) {

                                }
                            })
                            .start();
                }
            });
        } else if (getItemViewType(position) == 1) {
            // Single-image cell, used for images in posts of at most four files.
            UserDynamicImageViewHolder imageViewHolder = (UserDynamicImageViewHolder) holder;
            ImageUtil.displayWithRadius(imageViewHolder.dynamicImage, dynamicInfo.getDynamicFiles().get(position).getUrl(), 5);
            imageViewHolder.dynamicImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> imgList = new ArrayList<>();
                    for (int i = 0; i < dynamicInfo.getDynamicFiles().size(); i++) {
                        imgList.add(dynamicInfo.getDynamicFiles().get(i).getUrl());
                    }
                    final String[] urls = imgList.toArray(new String[imgList.size()]);
                    if (urls.length <= 0) {
                        return;
                    }
                    // The same viewer in photo mode, with no player or load-end callback.
                    // Thumbnails are found by R.id.dynamic_image.
                    new Diooto(activity)
                            .indicatorVisibility(View.VISIBLE)
                            .urls(urls)
                            .type(DiootoConfig.PHOTO)
                            .immersive(true)
                            .setDynamicInfo(dynamicInfo)
                            .position(position, 0)
                            .views(recyclerView, R.id.dynamic_image)
                            .loadPhotoBeforeShowBigImage(new Diooto.OnLoadPhotoBeforeShowBigImageListener() {
                                @Override
                                public void loadView(SketchImageView cover, int position) {
                                    // Indexes by the viewer's page, which matches the grid index
                                    // because imgList holds every file in order.
                                    cover.displayImage(imgList.get(position));
                                }
                            })
                            .start();
                }
            });
        } else {
            // Multi-image cell, used for images in posts of five or more files and for files of
            // any other type.
            UserDynamicImagesViewHolder imagesViewHolder = (UserDynamicImagesViewHolder) holder;
            ImageUtil.displayWithRadius(imagesViewHolder.dynamicImages, dynamicInfo.getDynamicFiles().get(position).getUrl(), 5);
            imagesViewHolder.dynamicImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> imgList = new ArrayList<>();
                    for (int i = 0; i < dynamicInfo.getDynamicFiles().size(); i++) {
                        imgList.add(dynamicInfo.getDynamicFiles().get(i).getUrl());
                    }
                    final String[] urls = imgList.toArray(new String[imgList.size()]);
                    if (urls.length <= 0) {
                        return;
                    }
                    // Differs from the single-image branch only in the thumbnail id passed to
                    // views().
                    new Diooto(activity)
                            .indicatorVisibility(View.VISIBLE)
                            .urls(urls)
                            .type(DiootoConfig.PHOTO)
                            .immersive(true)
                            .setDynamicInfo(dynamicInfo)
                            .position(position, 0)
                            .views(recyclerView, R.id.dynamic_images)
                            .loadPhotoBeforeShowBigImage(new Diooto.OnLoadPhotoBeforeShowBigImageListener() {
                                @Override
                                public void loadView(SketchImageView cover, int position) {
                                    cover.displayImage(imgList.get(position));
                                }
                            })
                            .start();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One cell per file. A post with an empty file list yields an empty grid.
        return dynamicInfo.getDynamicFiles().size();
    }

    @Override
    public int getItemViewType(int position) {
        // fileType 1 splits on post size: it returns 0 with five files and 1 with three. fileType
        // 2 returns 2, and any other value returns 3.
        DynamicFileVo dynamicFileVo = dynamicInfo.getDynamicFiles().get(position);
        if (dynamicFileVo.getFileType() == 1) {
            if (dynamicInfo.getDynamicFiles().size() > 4) {
                return 0;
            } else {
                return 1;
            }
        } else if (dynamicFileVo.getFileType() == 2) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Cell for images in larger posts and for files of other types, holding the dynamic_images
     * thumbnail.
     */
    public static class UserDynamicImagesViewHolder extends RecyclerView.ViewHolder {
        private final ImageView dynamicImages;

        public UserDynamicImagesViewHolder(@NonNull View itemView) {
            super(itemView);
            this.dynamicImages = itemView.findViewById(R.id.dynamic_images);
        }
    }

    /**
     * Cell for an image in a post of four or fewer files.
     */
    public static class UserDynamicImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView dynamicImage;

        public UserDynamicImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.dynamicImage = itemView.findViewById(R.id.dynamic_image);
        }
    }

    /**
     * Cell whose thumbnail doubles as the tap target for the video viewer.
     */
    public static class UserDynamicVideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView dynamicVideoCover;

        public UserDynamicVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.dynamicVideoCover = itemView.findViewById(R.id.dynamic_video_cover);
        }
    }
}
