/*
 * Picks one or more images through the system content picker and returns decoded bitmaps with JPEG
 * copies in the cache. choosePhoto stores the limit and starts the picker, and the page forwards
 * its onActivityResult to onPhotoActivityResult. Decoding and saving reuse PhotoUtil's helpers, so
 * images are scaled to a 1280-pixel long side and saved the same way.
 */
package com.xp.dszb.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册一次选多张图片（系统的图片选择，允许多选）。
 * 结果在页面的 onActivityResult 里交给 {@link #onPhotoActivityResult}，成功时回调图片和缓存目录里对应的 jpg 文件，
 * 超过 choosePhoto 给的张数时只取前面的。
 */
public class ZhihuPhotoUtil {

    /**
     * 选图的请求码，与 PhotoUtil 的请求码不同，两个工具可以在同一个 onActivityResult 里各自判断
     */
    private static final int REQUEST_CHOOSE = 23;

    /**
     * Same limit PhotoUtil uses, so single and multiple picks produce similar sizes.
     */
    private static final int MAX_SIDE = 1280;

    private Activity activity;
    /**
     * The default means no limit if a result arrives without a prior choosePhoto.
     */
    private int maxCount = Integer.MAX_VALUE;

    public ZhihuPhotoUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param maxCount 最多选几张，小于 1 时不打开
     */
    public void choosePhoto(int maxCount) {
        if (maxCount < 1) {
            return;
        }
        this.maxCount = maxCount;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is requested only when more than one image is allowed.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CHOOSE);
    }

    /**
     * 处理选图的返回；别的请求码、取消或一张都读不出时不回调。
     */
    public void onPhotoActivityResult(int requestCode, int resultCode, Intent data, OnPhotoBackListener listener) {
        if (requestCode != REQUEST_CHOOSE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // A multiple selection comes back as ClipData; a single pick may come back only as the
        // data URI.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        List<File> files = new ArrayList<>();
        for (Uri uri : uris) {
            // The limit counts saved files, not URIs, so an unreadable image does not use up a
            // slot: with a limit of 3 and the second of five unreadable, images 1, 3 and 4 are
            // kept.
            if (files.size() >= maxCount) {
                break;
            }
            Bitmap bitmap = PhotoUtil.decodeUri(activity, uri, MAX_SIDE);
            if (bitmap == null) {
                continue;
            }
            File file = PhotoUtil.saveToCache(activity, bitmap);
            if (file != null) {
                // Bitmaps and files are added together, so equal indexes in the two lists refer to
                // the same image.
                bitmaps.add(bitmap);
                files.add(file);
            }
        }
        // If no image could be read or saved, the listener is not called.
        if (!files.isEmpty() && listener != null) {
            listener.onSuccess(bitmaps, files);
        }
    }

    public interface OnPhotoBackListener {
        void onSuccess(List<Bitmap> bitmapList, List<File> fileList);
    }
}
