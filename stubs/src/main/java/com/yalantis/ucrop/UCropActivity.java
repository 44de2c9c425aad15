// Stand-in for the uCrop image cropping library (com.yalantis.ucrop), written for this project.
// No UI: crops the centre to the requested ratio, fits the max size, writes JPEG and finishes.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (source == null || destination == null) {
                throw new IllegalArgumentException("Both input and output Uri must be specified");
            }
            crop(source, destination,
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            // Only the output Uri is returned; uCrop's activity also puts the crop's aspect ratio,
            // width, height and offsets in the result.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Uri source, Uri destination, float ratioX, float ratioY, int maxW, int maxH)
            throws IOException {
        ContentResolver resolver = getContentResolver();
        int rotation = readRotation(resolver, source);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(resolver, source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a decodable image: " + source);
        }
        boolean swap = rotation == 90 || rotation == 270;
        int width = swap ? options.outHeight : options.outWidth;
        int height = swap ? options.outWidth : options.outHeight;
        // Without a requested ratio the whole frame is kept; uCrop's screen would let the user
        // move and size the crop instead.
        float ratio = ratioX > 0 && ratioY > 0 ? ratioX / ratioY : (float) width / height;
        int cropW = Math.min(width, Math.round(height * ratio));
        int cropH = Math.min(height, Math.round(width / ratio));
        // Decode no larger than needed: halve while the crop still covers the max size.
        int sample = 1;
        while (maxW > 0 && maxH > 0 && cropW / (sample * 2) >= maxW && cropH / (sample * 2) >= maxH) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(resolver, source, options);
        if (bitmap == null) {
            throw new IOException("Could not decode image: " + source);
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = replace(bitmap, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }

        width = bitmap.getWidth();
        height = bitmap.getHeight();
        cropW = Math.max(1, Math.min(width, Math.round(height * ratio)));
        cropH = Math.max(1, Math.min(height, Math.round(width / ratio)));
        bitmap = replace(bitmap, Bitmap.createBitmap(bitmap, (width - cropW) / 2, (height - cropH) / 2, cropW, cropH));

        float scale = 1f;
        if (maxW > 0 && maxH > 0) {
            scale = Math.min(1f, Math.min((float) maxW / cropW, (float) maxH / cropH));
        }
        if (scale < 1f) {
            int outW = Math.max(1, Math.round(cropW * scale));
            int outH = Math.max(1, Math.round(cropH * scale));
            bitmap = replace(bitmap, Bitmap.createScaledBitmap(bitmap, outW, outH, true));
        }

        OutputStream os;
        if (ContentResolver.SCHEME_FILE.equals(destination.getScheme())) {
            File file = new File(destination.getPath());
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            os = new FileOutputStream(file);
        } else {
            os = resolver.openOutputStream(destination);
            if (os == null) throw new IOException("Could not open output: " + destination);
        }
        try {
            // Format and quality are fixed here, whereas uCrop takes them from the compression
            // options in the intent.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                throw new IOException("Could not encode JPEG: " + destination);
            }
        } finally {
            os.close();
            bitmap.recycle();
        }
    }

    private static Bitmap replace(Bitmap old, Bitmap next) {
        if (next != old) old.recycle();
        return next;
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options)
            throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) throw new IOException("Could not open input: " + uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static int readRotation(ContentResolver resolver, Uri uri) {
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) return 0;
            int orientation = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
