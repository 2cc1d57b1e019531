// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifImageView. The real 1.2.17 AAR
// constructs under Robolectric, but its setImageResource decodes through a native library
// (GifInfoHandle) that cannot load there and throws ExceptionInInitializerError. This one is a plain
// ImageView: a GIF resource shows through the platform's image decoding.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
