// Stand-in for wangyi imagepicker's image loader interface (the library is served by no registry):
// the app says how a picked image's file is shown in an ImageView of the picker.
package me.wangyi.imagepicker;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
