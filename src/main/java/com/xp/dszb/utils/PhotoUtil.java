/*
 * Gets one photo from the camera or the gallery and hands it back as a bitmap plus a JPEG copy in
 * the cache. takeCamera or choosePhoto records the crop choice and starts the external activity,
 * and the page must forward its onActivityResult here. decodeUri and saveToCache are package-level
 * helpers that ZhihuPhotoUtil also uses.
 */
package com.xp.dszb.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照 / 从相册选一张图片。
 * 结果在页面的 onActivityResult 里交给 {@link #onActivityResult}，成功时回调图片和保存到缓存目录的 jpg 文件。
 * 需要裁剪时（头像）把图片裁成居中的正方形。
 */
public class PhotoUtil {

    /**
     * 拍照的请求码
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * 相册的请求码
     */
    private static final int REQUEST_GALLERY = 2;

    /**
     * 解码时长边不超过这个像素数，免得大图占满内存
     */
    private static final int MAX_SIDE = 1280;

    private Activity activity;
    /**
     * Set by the last takeCamera or choosePhoto call and read when the result comes back; it stays
     * false if neither was called.
     */
    private boolean crop;

    public PhotoUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 打开相机拍照；相机把照片放在返回 Intent 的 "data" 里
     *
     * @param crop 是否裁成正方形
     */
    public void takeCamera(boolean crop) {
        this.crop = crop;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an output file extra, the camera returns only a small thumbnail bitmap in the
        // result.
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 打开相册选一张图片
     *
     * @param crop 是否裁成正方形
     */
    public void choosePhoto(boolean crop) {
        this.crop = crop;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 处理拍照 / 相册的返回；别的请求码、取消或读不出图片时不回调。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, OnPhotoBackListener listener) {
        // Result code and data are checked before the request code, so a cancelled request returns
        // here whatever its code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA) {
            Bundle extras = data.getExtras();
            // The extra is checked to be a Bitmap before the cast, so a missing or different value
            // leaves bitmap null.
            if (extras != null && extras.get("data") instanceof Bitmap) {
                bitmap = (Bitmap) extras.get("data");
            }
        } else if (requestCode == REQUEST_GALLERY) {
            bitmap = decodeUri(activity, data.getData(), MAX_SIDE);
        } else {
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (crop) {
            // Cropping is done before saving, so the file and the bitmap passed to the listener
            // match.
            bitmap = cropSquare(bitmap);
        }
        File file = saveToCache(activity, bitmap);
        if (file != null && listener != null) {
            listener.onSuccess(bitmap, file);
        }
    }

    /**
     * 取居中的正方形
     */
    private static Bitmap cropSquare(Bitmap bitmap) {
        // For a 300x200 image, size is 200 and the square starts at x 50, y 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /**
     * 按 maxSide 缩小采样后解码 uri 指向的图片，读不出时返回 null
     */
    static Bitmap decodeUri(Activity activity, Uri uri, int maxSide) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            try (InputStream is = activity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(is, null, options);
            }
            int sample = 1;
            // For a 4000x3000 image and 1280, sample grows 1, 2, 4 until 4000/4 = 1000 fits. If
            // the bounds could not be read the sizes are -1 and sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // The stream is opened again because the first pass has already consumed it.
            try (InputStream is = activity.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(is, null, options);
            }
        } catch (IOException | SecurityException e) {
            // A missing file or denied access ends as null; the caller then skips the image.
            return null;
        }
    }

    /**
     * 存成缓存目录下的 jpg，失败返回 null
     */
    static File saveToCache(Activity activity, Bitmap bitmap) {
        // External cache is preferred, with the internal cache used when it is unavailable.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // nanoTime in the name keeps files from successive calls from overwriting each other.
        File file = new File(dir, "photo_" + System.nanoTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public interface OnPhotoBackListener {
        void onSuccess(Bitmap bitmap, File file);
    }
}
