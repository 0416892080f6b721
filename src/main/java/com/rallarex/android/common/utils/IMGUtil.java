/*
 * Wraps one shared FinalBitmap loader that shows URL images in ImageViews, keeping its disk cache
 * under a folder on external storage. getUtils returns the single IMGUtil. Every display or
 * clearCache call goes through getFinalBitmap, which builds and configures the loader on first use
 * and reuses it after that. path separately makes sure a directory under the same root exists.
 */
package com.rallarex.android.common.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.rallarex.android.common.Application;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

public class IMGUtil {

    public static final String FILEPATH = Environment.getExternalStorageDirectory() + "/GarvaTra";
    private static final String IMGPATH = FILEPATH + "/cache/imageCache";
    private FinalBitmap finalBitmap;
    private static IMGUtil imgUtils;

    /**
     * The whole joined path is treated as a directory, and missing parents are created too; the
     * mkdirs result is not checked, and "/x" gives FILEPATH + "/x" either way.
     */
    public static String path(String imgPath) {
        File file = new File(FILEPATH + imgPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return FILEPATH + imgPath;
    }

    public static IMGUtil getUtils() {
        if (imgUtils == null) {
            synchronized (IMGUtil.class) {
                if (imgUtils == null) {
                    imgUtils = new IMGUtil();
                }
            }
        }
        return imgUtils;
    }

    public void displayImage(String url, ImageView imageView, int defualtDrawable) {
        // A null or empty url shows the given drawable resource instead of going to the loader.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defualtDrawable);
        } else {
            displayImage(url, imageView);
        }
    }

    public void displayImage(String url, ImageView imageView) {
        getFinalBitmap().display(imageView, url);
    }

    public void displayImage(String url, ImageView imageView, int drawableWidth, int drawableHeight) {
        getFinalBitmap().display(imageView, url, drawableWidth, drawableHeight);
    }


    public void clearCache(String key) {
        getFinalBitmap().clearCache(key);
    }

    public FinalBitmap getFinalBitmap() {
        if (finalBitmap == null) {
            finalBitmap = FinalBitmap.create(Application.getContext());
            // The configuration runs only on the call that creates the loader, so later calls
            // reuse these settings.
            finalBitmap.configDiskCachePath(IMGPATH);
            finalBitmap.configDiskCacheSize(50);
            finalBitmap.configMemoryCachePercent(0.3f);
            finalBitmap.configMemoryCacheSize(5);
            finalBitmap.configRecycleImmediately(false);
        }
        return finalBitmap;
    }


}
