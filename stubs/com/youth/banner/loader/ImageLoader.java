// Stand-in for youth banner 1.x's com.youth.banner.loader.ImageLoader (the library is served by no
// registry): the app says how one banner image (a path, url or resource) gets into its ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
