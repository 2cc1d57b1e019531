// Stand-in for zhy changeskin's com.zhy.changeskin.SkinManager (the library is served by no
// registry). changeSkin loads the resources of a skin apk (path + its package name); afterwards
// getResourceManager looks names up there, and the registered activities' views tagged
// "skin:<resource name>:<background|textColor|src>" are repainted from the skin. The chosen skin is
// remembered and loaded again by init on the next start while its file still exists.
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.changeskin.callback.ISkinChangingCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SkinManager {

    private static final String PREFS = "skin_plugin_pref";
    private static final String KEY_PATH = "skin_plugin_path";
    private static final String KEY_PKG = "skin_plugin_pkg";
    private static final String TAG_PREFIX = "skin:";

    private static SkinManager instance;

    private Context context;
    private Resources pluginResources;
    private String pluginPackageName;
    private final List<Activity> activities = new ArrayList<>();

    private SkinManager() {
    }

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String path = prefs.getString(KEY_PATH, null);
        String pkg = prefs.getString(KEY_PKG, null);
        if (path != null && pkg != null && new File(path).exists()) {
            try {
                loadPlugin(path, pkg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void register(Activity activity) {
        activities.add(activity);
        if (pluginResources != null) {
            apply(activity.findViewById(android.R.id.content));
        }
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Loading, saving and repainting all run at once on the calling thread in this stub, so the
     * callback fires before this returns. The library loads the skin in the background and calls
     * back afterwards.
     */
    public void changeSkin(String skinPluginPath, String skinPluginPkg, ISkinChangingCallback callback) {
        callback.onStart();
        try {
            if (!new File(skinPluginPath).exists()) {
                throw new FileNotFoundException(skinPluginPath);
            }
            loadPlugin(skinPluginPath, skinPluginPkg);
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_PATH, skinPluginPath)
                .putString(KEY_PKG, skinPluginPkg)
                .apply();
        for (Activity activity : activities) {
            apply(activity.findViewById(android.R.id.content));
        }
        callback.onComplete();
    }

    /** Name lookups in the loaded skin, or in the app's own resources while no skin is loaded. */
    public ResourceManager getResourceManager() {
        if (pluginResources != null) {
            return new ResourceManager(pluginResources, pluginPackageName);
        }
        return new ResourceManager(context.getResources(), context.getPackageName());
    }

    private void loadPlugin(String path, String pkg) throws Exception {
        AssetManager assetManager = AssetManager.class.newInstance();
        Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
        int cookie = (Integer) addAssetPath.invoke(assetManager, path);
        if (cookie == 0) {
            throw new IllegalArgumentException("not a skin package: " + path);
        }
        Resources base = context.getResources();
        pluginResources = new Resources(assetManager, base.getDisplayMetrics(), base.getConfiguration());
        pluginPackageName = pkg;
    }

    private void apply(View view) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith(TAG_PREFIX)) {
            String[] parts = ((String) tag).split(":");
            if (parts.length == 3) {
                applyAttr(view, parts[1], parts[2]);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i));
            }
        }
    }

    private void applyAttr(View view, String resName, String attr) {
        ResourceManager manager = getResourceManager();
        if ("textColor".equals(attr) && view instanceof TextView) {
            int color = manager.getColor(resName);
            if (color != -1) {
                ((TextView) view).setTextColor(color);
            }
        } else if ("src".equals(attr) && view instanceof ImageView) {
            Drawable drawable = manager.getDrawableByName(resName);
            if (drawable != null) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        } else if ("background".equals(attr)) {
            Drawable drawable = manager.getDrawableByName(resName);
            if (drawable != null) {
                view.setBackground(drawable);
            } else {
                int color = manager.getColor(resName);
                if (color != -1) {
                    view.setBackgroundColor(color);
                }
            }
        }
    }
}
