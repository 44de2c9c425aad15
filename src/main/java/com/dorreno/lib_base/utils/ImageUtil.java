/*
 * Loads images into views through Glide, composes and resizes bitmaps, compresses image files, and
 * saves downloaded files or bitmaps to device storage. The display helpers pass a model to Glide
 * with either shared or per-call request options. The save path starts from a download or a
 * bitmap, goes through createImageFile and, on Android 10 and later, through a MediaStore insert
 * and a byte copy in saveFile10. Callers learn the outcome through Handler messages, where 0 means
 * success and 1 means failure throughout. Files from createImageFile and MediaStore entries are
 * both named by getNewFileName from the current time.
 */
package com.dorreno.lib_base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.dorreno.lib_base.R;
import com.dorreno.lib_base.core.BaseApp;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okio.BufferedSink;
import okio.Okio;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUtil {

    /**
     * Size limit in kilobytes: compressImageLuban recompresses Luban output larger than this, and
     * bmpToByteArray lowers JPEG quality until the encoded bytes drop below it.
     */
    private static final int SIZE_MAX = 800;
    /**
     * Shared options reused by most display methods; they only set the error image shown when a
     * load fails.
     */
    private static final RequestOptions options = new RequestOptions()
            .error(R.mipmap.ic_error_img);

    /**
     * Called by saveImageTemp once the JPEG has been written and the stream closed; not called
     * when the bitmap is empty or writing throws.
     */
    public interface SaveSuccessListener {
        void onSuccess();
    }

    /**
     * Called by the first loadGif after a timer equal to the summed frame delays plus 200 ms.
     */
    public interface GifListener {
        void gifPlayComplete();
    }

    /**
     * Receives the compressed file, or the untouched source file when compression is skipped or
     * Luban fails, so a call does not guarantee a smaller file.
     */
    @FunctionalInterface
    public interface CompressListener {
        void onCompressSuccess(File file);
    }

    public static void compressImageLuban(Context context, File sourceFile, @NonNull CompressListener listener) {
        // For a missing source file the listener is never called. When Luban reports an error in
        // onError, the source file is passed back unchanged.
        if (sourceFile == null || !sourceFile.exists()) {
            Log.e("图片压缩", "图片文件不存在");
            return;
        }
        // When CommonUtil.isLubanCompiled returns false, the listener is called at once, on the
        // calling thread, with the source file.
        if (!CommonUtil.isLubanCompiled()) {
            listener.onCompressSuccess(sourceFile);
            return;
        }
        // Luban writes its output next to the source, named by the current time in milliseconds
        // with a .jpg suffix; ignoreBy(100) passes Luban a 100 KB threshold.
        Luban.with(context)
                .load(sourceFile)
                .ignoreBy(100)
                .setRenameListener(filePath -> System.currentTimeMillis() + ".jpg")
                .setTargetDir(sourceFile.getParent())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Integer division floors the kilobyte count, e.g. a 819,700-byte file
                        // gives 800 and is not above SIZE_MAX, while 820,224 bytes gives 801 and
                        // triggers a second pass.
                        if (file.length() / 1024 > SIZE_MAX) {
                            // The second pass decodes the Luban output through Glide and
                            // re-encodes it with bmpToByteArray; the result goes to a fresh file
                            // from createImageFile, so the caller gets a file in the picture
                            // directory rather than beside the source.
                            Glide.with(context).asBitmap().load(file)
                                    .into(new GlideTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                            byte[] imageBytes = bmpToByteArray(bitmap, false, SIZE_MAX);
                                            File imgFile = createImageFile();
                                            putFileContent(imgFile, imageBytes);
                                            listener.onCompressSuccess(imgFile);
                                        }

                                    });
                        } else {
                            listener.onCompressSuccess(file);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        listener.onCompressSuccess(sourceFile);
                    }
                }).launch();
    }

    /**
     * Writes the whole byte array through an Okio sink, replacing any earlier content; an
     * IOException is printed and swallowed, so callers such as compressImageLuban cannot tell a
     * failed write from a good one. The finally block closes the sink even after a failed write.
     */
    public static void putFileContent(File file, byte[] content) {
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            sink.write(content);
            sink.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses white as the border colour; the border is only drawn when hasBorder is true.
     */
    public static void displayAvatar(ImageView imageView, Object model, boolean hasBorder) {
        displayAvatar(imageView, model, hasBorder, ResUtil.getColor(R.color.color_white));
    }

    /**
     * @param model     支持string、uri和url三种参数类型
     */
    public static void displayAvatar(ImageView imageView, Object model, boolean hasBorder, int color) {
        // The bitmap is loaded raw and shaped here: with a border it first goes through
        // createRoundImageWithBorder with a 10-pixel stroke, then RoundedBitmapDrawable clips it
        // to a circle; a failed load shows the my_avatar mipmap instead.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(model)
                .apply(new RequestOptions().error(R.mipmap.my_avatar))
                .into(new BitmapTarget<ImageView, Bitmap>(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory
                                .create(imageView.getContext().getResources(), hasBorder ? createRoundImageWithBorder(resource, 10, color) : resource);
                        roundedBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    }

                });
    }

    /**
     * placeHolderDrawable is only used as the error image; nothing is shown while loading.
     */
    public static void display(ImageView imageView, String url, int placeHolderDrawable) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().error(placeHolderDrawable))
                .into(imageView);
    }

    /**
     * Plays a GIF with the given loop count and, once the frame delays are known, schedules
     * gifListener on the view's message queue.
     */
    public static void loadGif(Object model, int placeHolderDrawable, ImageView imageView, int loopCount, GifListener gifListener) {
        Glide.with(imageView.getContext())
                .asGif()
                .load(model)
                .error(placeHolderDrawable)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<GifDrawable>() {
                    // Returning false lets Glide put the error drawable into the view as usual.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                        // The frame delays sit in Glide's private GifDecoder, reached through
                        // GifDrawable.state, GifState.frameLoader and GifFrameLoader.gifDecoder;
                        // any missing field, class or method lands in the catch, in which case the
                        // loop count is not applied and the listener is never scheduled.
                        try {
                            // 通过反射读取每一帧的时长，累加得到一次播放的总时长
                            Field stateField = GifDrawable.class.getDeclaredField("state");
                            stateField.setAccessible(true);
                            Class stateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            Field frameLoaderField = stateClass.getDeclaredField("frameLoader");
                            frameLoaderField.setAccessible(true);
                            Class frameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            Field gifDecoderField = frameLoaderClass.getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);

                            Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            Object gifDecoder = gifDecoderField.get(frameLoaderField.get(stateField.get(resource)));
                            Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelayMethod.setAccessible(true);
                            resource.setLoopCount(loopCount);
                            int delay = 0;
                            int frameCount = resource.getFrameCount();
                            for (int index = 0; index < frameCount; index++) {
                                // getDelay gives each frame's delay in milliseconds; e.g. 12
                                // frames of 80 ms sum to 960.
                                delay += (int) getDelayMethod.invoke(gifDecoder, index);
                            }
                            // The callback runs 200 ms after the summed delay, so the 960 ms
                            // example fires at 1160 ms.
                            imageView.postDelayed(() -> {
                                if (gifListener != null) {
                                    gifListener.gifPlayComplete();
                                }
                            }, delay + 200);
                        } catch (NoSuchFieldException | InvocationTargetException | NoSuchMethodException |
                                IllegalAccessException | ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide still deliver the drawable into the
                        // ImageView.
                        return false;
                    }
                })
                .into(imageView);
    }


    /**
     * Loads the GIF into the view with the given loop count and calls stop on the drawable from
     * the listener.
     */
    public static void loadGif(Context context, Object model, int placeHolderDrawable, ImageView imageView, int loopCount) {
        Glide.with(context)
                .asGif()
                .load(model)
                .error(placeHolderDrawable)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        resource.setLoopCount(loopCount);
                        resource.stop();
                        return false;
                    }
                })
                .into(imageView);
    }


    /**
     * The result takes the first bitmap's width and height, so any part of bitmap2 that lies past
     * those edges at the fixed offset is cut off.
     */
    public static Bitmap newBitmap(Bitmap bitmap, Bitmap bitmap2) {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        //此处2和3为叠加图相对bitmap的位置
        canvas.drawBitmap(bitmap2, 286, 1068, null);
        canvas.save();
        canvas.restore();
        return newBitmap;
    }

    /**
     * Stacks bitmapAppend under bitmap in a new ARGB_8888 bitmap as wide as bitmap.
     */
    public static Bitmap appendBitmap(Bitmap bitmap, Bitmap bitmapAppend) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result;
        if (bitmapAppend.getWidth() != width) {
            // The appended image is scaled to the base width keeping its aspect ratio; e.g. a base
            // 1080 wide with a 540x300 append gives 300*1080/540 = 600, so the result is 1080 by
            // base height plus 600. Integer division drops any fraction.
            int changeBitmapAppendHeight = (bitmapAppend.getHeight() * width)
                    / bitmapAppend.getWidth();
            // 创建一个Bitmap
            result = Bitmap.createBitmap(width, height + changeBitmapAppendHeight, Bitmap.Config.ARGB_8888);
            // 在 result 中画出 bitmap 和 bitmapAppend
            Canvas canvas = new Canvas(result);
            bitmapAppend = resizeBitmap(bitmapAppend, width, changeBitmapAppendHeight);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawBitmap(bitmapAppend, 0, height, null);
        } else {
            result = Bitmap.createBitmap(width, height + bitmapAppend.getHeight(), Bitmap.Config.ARGB_8888);
            // 在 result 中画出 bitmap 和 bitmapAppend
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawBitmap(bitmapAppend, 0, height, null);
        }


        return result;
    }

    /**
     * Scales by separate horizontal and vertical factors through a Matrix, so aspect ratio is kept
     * only when the caller's sizes keep it; e.g. 540x300 to 1080x600 uses 2.0 and 2.0. The final
     * true enables filtering while scaling.
     */
    private static Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return resizedBitmap;
    }

    /**
     * DrawableCompat.wrap may return a different object and the tint is set on that one, so
     * callers must use the returned drawable rather than the one passed in.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);

        return wrappedDrawable;
    }

    /**
     * @param bitmap            图片资源
     * @param strokeWidthPixels 边框粗细
     * @param strokeColor       端正颜色
     * @return 绘制圆形图片
     */
    public static Bitmap createRoundImageWithBorder(
            Bitmap bitmap,
            int strokeWidthPixels,
            int strokeColor
    ) {
        // 根据Config构造新的bitmap，在该bitmap上进行绘制
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight()) + strokeWidthPixels;
        // The square canvas is the shorter source side plus one stroke width; e.g. a 100x120
        // bitmap with a 10-pixel stroke gives 110x110, the image is drawn at (5,5), and the lower
        // 15 rows of the taller side fall outside and are dropped.
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // 在目标bitmap上构造canvas
        Canvas canvas = new Canvas(output);
        // 计算边框半径offset
        float offset = strokeWidthPixels / 2;
        // 将原图绘制到canvas上，并向右下offset，用于设置边框
        canvas.drawBitmap(bitmap, offset, offset, null);
        // 1. 绘制边框,使用空心圆
        Paint strokePaint = new Paint();
        // The circle has radius half the side and is centred in the square, and the stroke
        // straddles that path, so only the inner half of the stroke falls inside the bitmap. The
        // offset is strokeWidthPixels / 2 computed in int, so an odd width such as 7 shifts the
        // image by 3.
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidthPixels);
        strokePaint.setColor(strokeColor);
        // 画空心圆
        canvas.drawCircle(output.getWidth() / 2, output.getHeight() / 2, output.getWidth() / 2, strokePaint);
        return output;
    }

    /**
     * Glide decodes the model into a Drawable and the target sets it as the view's background
     * instead of image content; Android before Jelly Bean uses the older setBackgroundDrawable
     * call.
     */
    public static void displayBg(View view, Object model) {
        BitmapTarget<View, Drawable> target = new BitmapTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                    view.setBackgroundDrawable(resource);
                else
                    view.setBackground(resource);
            }

        };

        Glide.with(view.getContext()).load(model).into(target);
    }

    /**
     * Local resource IDs go through Glide too, so they get the shared error image and Glide's
     * caching.
     */
    public static void display(ImageView imageView, int resourceId) {
        Glide.with(imageView.getContext())
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    /**
     * CenterCrop fills the view first and the rounded-corner transform then cuts all four corners
     * with the given radius; Glide applies the transforms in the order listed.
     */
    public static void displayWithRadius(ImageView imageView, String url, int radius) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .transform(new CenterCrop(), getRoundedCornersTransform(imageView.getContext(), radius))
                .into(imageView);
    }

    /**
     * FitCenter scales the whole image into the view before GlideCircleTransUtils is applied, so
     * no part is cropped before that transform.
     */
    @SuppressLint("CheckResult")
    public static void displayWithRound(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .transform(new FitCenter(), new GlideCircleTransUtils())
                .into(imageView)
        ;
    }

    /**
     * Same request as the String overload, for a Uri model.
     */
    @SuppressLint("CheckResult")
    public static void displayWithRound(ImageView imageView, Uri uri) {
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(options)
                .transform(new FitCenter(), new GlideCircleTransUtils())
                .into(imageView)
        ;
    }

    /**
     * setNeedCorner(true, true, true, true) asks RoundedCornersTransform for all four corners.
     */
    private static RoundedCornersTransform getRoundedCornersTransform(Context context, int radius) {
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context, radius);
        roundedCornersTransform.setNeedCorner(true, true, true, true);
        return roundedCornersTransform;
    }

    /**
     * An empty or null url returns without touching the view, so whatever image it held stays in
     * place; displayFitXY and displayInner build the same request.
     */
    public static void display(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void displayFitXY(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) return;
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void displayInner(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) return;
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Loads without reading or writing Glide's disk or memory cache. A url without any '.' falls
     * back to the ordinary cached display path.
     */
    public static void displayNoCache(ImageView imageView, String imageURL) {
        if (TextUtils.isEmpty(imageURL)) return;
        if (!imageURL.contains(".")) {
            display(imageView, imageURL);
            return;
        }
        // The extension is the text after the last '.', lowercased, e.g. "photo.PNG" gives "png"
        // and type image/png; an unknown extension gives a null mime type.
        String lower = imageURL.substring(imageURL.lastIndexOf(".") + 1).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lower);
        // The MediaStoreSignature carries the current time in milliseconds, so each call gets a
        // different cache key and is never matched with an earlier request.
        Glide.with(imageView.getContext())
                .load(imageURL)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(R.mipmap.ic_error_img)
                        .signature(new MediaStoreSignature(mimeType, System.currentTimeMillis(), 0)))
                .into(imageView);
    }

    /**
     * Returns null when the extension maps to no known type. The framework helper is tried first;
     * when it yields nothing, the text after the last '.' is used, and a string with no '.' looks
     * up an empty extension. Lowercasing makes JPG and jpg map alike.
     */
    public static String getMimeType(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        //no extension, try to find it from raw url
        if (TextUtils.isEmpty(ext)) {
            int index = url.lastIndexOf('.');
            if (index >= 0)
                ext = url.substring(index + 1);
            else
                ext = "";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }

    /**
     * 将赤裸裸的bitmap立刻转化为字节数组。
     *
     * @param isRecycle 发出去要合理管理好内存。
     */
    static byte[] bmpToByteArray(Bitmap bmp, boolean isRecycle, double sizeMAX) {
        //鼓捣一下，进行一定压缩,设定最大的压缩程度不会再压了。
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first encode at quality 100 only measures the size; each loop pass re-encodes from
        // scratch after reset.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // Sizes are compared in whole kilobytes; quality starts at 100 and drops by 4 after each
        // encode, so attempts run 100, 96, ..., 8, and the loop stops once quality reaches 4 even
        // if the bytes are still at or above sizeMAX.
        while (baos.toByteArray().length / 1024 >= sizeMAX && quality != 4) {
            baos.reset();//清空baos
//            被压缩数据bmp 压缩到多少 将数据转换压缩到的数据流baos
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 4;
        }
        // Recycling happens after the last encode, so the caller must not draw or reuse the bitmap
        // once isRecycle is true.
        if (isRecycle) {
            bmp.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Glide's downloadOnly delivers the fetched file without decoding it; success passes it to
     * saveImageToSdcard(File), failure sends message 1. The handler is used here without a null
     * check, so it must be non-null.
     */
    public static void download(Activity context, String imgUrl, Handler handler) {
        Glide.with(context).downloadOnly().load(imgUrl).into(new GlideTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                saveImageToSdcard(resource, handler);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                handler.obtainMessage(1).sendToTarget();
            }
        });
    }

    /**
     * On Android 10 and later the file is written into a new MediaStore image entry; older
     * versions copy it byte for byte into a new DCIM file.
     */
    private static void saveImageToSdcard(final File srcFile, Handler downloadHandler) {
        if (CheckUtil.isAndroid10()) {
            savePictureFile10(BaseApp.getInstance(), srcFile, downloadHandler);
            return;
        }

        File saveImgFile = createImageFile();
        try {
            InputStream in = new FileInputStream(srcFile);
            FileOutputStream out = new FileOutputStream(saveImgFile);

            int bytesRead;
            byte[] buf = new byte[1024];

            while ((bytesRead = in.read(buf)) != -1) {
                out.write(buf, 0, bytesRead);
            }
            in.close();
            out.close();
            // Message 0 goes out before the media-scanner broadcast that makes the new file
            // visible to gallery apps.
            if (downloadHandler != null)
                downloadHandler.obtainMessage(0).sendToTarget();
            BaseApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveImgFile)));
        } catch (Exception e) {
            if (downloadHandler != null)
                downloadHandler.obtainMessage(1).sendToTarget();
            e.printStackTrace();
        }
    }


    /**
     * An empty or null bitmap returns without sending any message. The bitmap is first written as
     * a quality-90 JPEG to a file from createImageFile; on Android 10 and later that file is then
     * copied into a new MediaStore entry, which sends its own message, and the app-specific file
     * is left in place.
     */
    public static void saveImageToSdcard(Bitmap bitmap, Handler downloadHandler) {
        if (isEmptyBitmap(bitmap)) return;
        File saveFile = createImageFile();
        OutputStream os;
        try {
            os = new BufferedOutputStream(new FileOutputStream(saveFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
            os.close();
            if (CheckUtil.isAndroid10())
                savePictureFile10(BaseApp.getInstance(), saveFile, downloadHandler);
            else {
                if (downloadHandler != null)
                    downloadHandler.obtainMessage(0).sendToTarget();
                BaseApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(saveFile)));
            }
        } catch (IOException e) {
            if (downloadHandler != null)
                downloadHandler.obtainMessage(1).sendToTarget();
            e.printStackTrace();
        }
    }

    /**
     * Writes a quality-80 JPEG into the caller's file, overwriting it; an empty bitmap or an
     * IOException returns quietly without calling the listener.
     */
    public static void saveImageTemp(Bitmap bitmap, File saveFile, SaveSuccessListener successListener) {
        if (isEmptyBitmap(bitmap)) return;
        OutputStream os;
        try {
            os = new BufferedOutputStream(new FileOutputStream(saveFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            os.flush();
            os.close();
            if (successListener != null) successListener.onSuccess();
        } catch (IOException ignored) {
        }
    }

    /**
     * Treats null and zero-sized bitmaps alike.
     */
    private static boolean isEmptyBitmap(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0;
    }

    /**
     * Returns an app-specific directory on external storage for the given type, such as Pictures.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static File getFile10(Context context, String path) {
        return context.getExternalFilesDir(path);
    }

    /**
     * On Android 10 and later the file goes in the app's own Pictures directory, otherwise in the
     * public DCIM directory; the directory is created when missing but the file itself is not. The
     * name has one-second resolution, so calls within the same second return the same path.
     */
    public static File createImageFile() {
        File pictureFile;
        if (CheckUtil.isAndroid10()) {
            pictureFile = getFile10(BaseApp.getInstance(), Environment.DIRECTORY_PICTURES);
        } else {
            pictureFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        }
        if (!pictureFile.exists()) {
            pictureFile.mkdirs();
        }
        String fileName = getNewFileName();
        return new File(pictureFile, fileName);
    }

    /**
     * Produces IMG_ followed by the time as yyyyMMdd_HHmmss and .jpg.
     */
    public static String getNewFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date()) + ".jpg";
    }

    //根据view获取当前界面的截屏
    public static Bitmap getBitmapFromViewGroup(ViewGroup view) {
        // A null group yields null rather than a bitmap.
        if (view == null)
            return null;
        // The height is the sum of the children's heights, not the group's own height, e.g.
        // children of 300 and 500 pixels give 800; the width is the group's width.
        // Bitmap.createBitmap rejects a zero width or height, so an empty or unmeasured group
        // cannot be captured.
        int height = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            height += view.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill shows wherever the views draw nothing, so transparent areas come out
        // white.
        canvas.drawRGB(255, 255, 255);
        view.draw(canvas);
        return bitmap;
    }

    //AndroidQ之后copy文件，用户视频、文件录制本地路径
    public static void copyFileToSanbox10(Context context, File src, File dest) {
        // Null arguments are logged and ignored. The source is read through the image content Uri
        // that UriUtil finds for its path and written to the Uri UriUtil builds for dest, with no
        // handler.
        if (src == null || dest == null) {
            Log.e("imageutil", "src or dest file is null");
            return;
        }
        saveFile10(context, src, UriUtil.fromFile(dest), null, true);
    }

    //AndroidQ之后保存图片到公有目录
    public static boolean savePictureFile10(Context context, File srcFile, Handler handler) {
        // A null source returns false without any handler message.
        if (srcFile == null) {
            return false;
        }
        // A new image row is inserted first and then filled with the file's bytes; a null Uri from
        // the insert becomes a failure in saveFile10.
        Uri contentUri = insertFileIntoMediaStore(context, srcFile, true);
        return saveFile10(context, srcFile, contentUri, handler, false);

    }

    /**
     * Returns true only when the whole copy finished. A null destination Uri or any exception
     * sends message 1, a null descriptor returns false without a message, and success sends
     * message 0 from copy.
     */
    private static boolean saveFile10(Context context, File srcFile, Uri dstUri, Handler handler, boolean isCopy) {
        ParcelFileDescriptor parcelFileDescriptor;
        FileOutputStream output = null;
        InputStream input = null;
        try {
            if (dstUri == null) {
                // Couldn't insert into media store so return false
                Log.e("imageutil", "url is null");
                if (handler != null)
                    handler.obtainMessage(1).sendToTarget();
                return false;
            }
            ContentResolver contentResolver = context.getContentResolver();
            parcelFileDescriptor = contentResolver.openFileDescriptor(dstUri, "w");
            if (parcelFileDescriptor == null) {
                Log.e("imageutil", "parcelFileDescriptor is null");
                return false;
            }
            output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());

            // With isCopy the source is read through its content Uri rather than by opening the
            // path directly.
            if (isCopy) {
                input = contentResolver.openInputStream(UriUtil.getImageContentUri(context, srcFile.getPath()));
            } else {
                input = new FileInputStream(srcFile);
            }
            copy(input, output, handler);
            return true;
        } catch (Exception e) {
            Log.e("imageutil", e.toString());
            if (handler != null)
                handler.obtainMessage(1).sendToTarget();
        } finally {
            // Both streams are closed here whether the copy succeeded or failed; a close error is
            // only logged.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ioe) {
                Log.e("imageutil", ioe.toString());
            }
        }
        return false;
    }

    /**
     * Copies in 1 KB chunks until read returns -1, flushes, then sends message 0; a read or write
     * error propagates before any message is sent.
     */
    private static void copy(InputStream input, OutputStream output, Handler handler) throws IOException {
        byte[] buf = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buf)) != -1) {
            output.write(buf, 0, bytesRead);
        }
        output.flush();
        if (handler != null)
            handler.obtainMessage(0).sendToTarget();
    }

    /**
     * 将文件插入到系统
     */
    private static Uri insertFileIntoMediaStore(Context context, File file, boolean isImage) {
        // The display name is a fresh timestamp name, not the source file's name, and isImage
        // fixes the MIME type to JPEG or MP4; the one caller here passes true.
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, getNewFileName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, isImage ? "image/jpeg" : "video/mp4");
        // DATE_TAKEN is filled from the file's last-modified time only on Android 10 and later.
        if (CheckUtil.isAndroid10()) {
            values.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
        }
        Uri external = null;
        // Insert errors are printed and turn into a null Uri.
        try {
            external = context.getContentResolver().insert(
                    isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return external;
    }
}
