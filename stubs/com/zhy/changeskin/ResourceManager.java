// Stand-in for zhy changeskin's resource manager (the library is served by no registry): looks up
// drawables and colours by name in the skin package's resources (or the app's own when no skin is
// loaded).
package com.zhy.changeskin;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceManager {

    private final Resources resources;
    private final String pluginPackageName;

    public ResourceManager(Resources resources, String pluginPackageName) {
        this.resources = resources;
        this.pluginPackageName = pluginPackageName;
    }

    /** The drawable of that name, or null when the package has none. */
    public Drawable getDrawableByName(String name) {
        int id = resources.getIdentifier(name, "drawable", pluginPackageName);
        if (id == 0) {
            id = resources.getIdentifier(name, "mipmap", pluginPackageName);
        }
        if (id == 0) {
            return null;
        }
        try {
            return resources.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The colour of that name, or -1 when the package has none. */
    public int getColor(String name) {
        int id = resources.getIdentifier(name, "color", pluginPackageName);
        if (id == 0) {
            return -1;
        }
        try {
            return resources.getColor(id);
        } catch (Resources.NotFoundException e) {
            return -1;
        }
    }
}
