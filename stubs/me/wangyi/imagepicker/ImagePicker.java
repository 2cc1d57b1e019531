// Stand-in for wangyi imagepicker's me.wangyi.imagepicker.ImagePicker (the library is served by no
// registry): opens ImagePickerActivity for a result. The picked images come back to the caller's
// onActivityResult under the request code, as an ArrayList<Image> in the extra "extra_image_list".
package me.wangyi.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    /** Mode 0 picks a single image (a tap returns it); mode 1 picks several. */
    static final int MODE_SINGLE = 0;
    static final String EXTRA_MODE = "extra_mode";
    static final String EXTRA_SELECT_LIMIT = "extra_select_limit";
    static final String EXTRA_IMAGE_LIST = "extra_image_list";

    /** The loader of the picker being shown (an ImageLoader cannot travel in an Intent). */
    static ImageLoader currentLoader;

    private int mode = MODE_SINGLE;
    private ImageLoader imageLoader;
    private int selectLimit = 1;
    private int requestCode;

    public ImagePicker mode(int mode) {
        this.mode = mode;
        return this;
    }

    public ImagePicker imageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImagePicker selectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
        return this;
    }

    public ImagePicker requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start(Activity activity) {
        currentLoader = imageLoader;
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_SELECT_LIMIT, selectLimit);
        activity.startActivityForResult(intent, requestCode);
    }
}
