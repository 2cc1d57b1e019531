/*
 * Singleton front for SkinManager: changeSkin loads a skin package from a fixed file on external
 * storage, and the getters look skin resources up by name through SkinManager's resource manager.
 */
package com.xp.dszb.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.zhy.changeskin.SkinManager;
import com.zhy.changeskin.callback.ISkinChangingCallback;

import java.io.File;

public class SkinUtil {
    private static SkinUtil instance;

    String mSkinPkgPath = Environment.getExternalStorageDirectory() + File.separator + "ryzb_skin/skin.apk";

    private SkinManager skinManager;

    private SkinUtil() {

    }

    /**
     * The Activity argument is not used; the first call creates the only instance.
     */
    public static SkinUtil getInstance(Activity context) {
        if (instance == null) {
            instance = new SkinUtil();
        }
        return instance;
    }

    public void changeSkin() {
        // Applies the skin in mSkinPkgPath with the package name given here; the start, error and
        // completion callbacks all ignore their events.
        SkinManager.getInstance().changeSkin(mSkinPkgPath, "com.xcy.mytheme", new ISkinChangingCallback()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onError(Exception e)
            {

            }
            @Override
            public void onComplete()
            {

            }
        });
    }


    public Boolean isDrawable(String id) {
        Drawable drawable = SkinManager.getInstance().getResourceManager().getDrawableByName(id);

        if (drawable == null) {
            return false;
        }
        return true;
    }

    public Boolean isColor(String id) {
        int color = SkinManager.getInstance().getResourceManager().getColor(id);
        // -1 is read as not found, so a color whose int value is -1, such as opaque white
        // 0xFFFFFFFF, also gives false.
        if (color == -1) {
            return false;
        }
        return true;
    }

    public Drawable getDrawable(String id) {
        Drawable drawable = SkinManager.getInstance().getResourceManager().getDrawableByName(id);
        return drawable;
    }

    public int getColor(String id) {
        return SkinManager.getInstance().getResourceManager().getColor(id);
    }
}
