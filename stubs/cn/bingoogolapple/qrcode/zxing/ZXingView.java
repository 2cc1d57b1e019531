// Stand-in for BGA qrcode's cn.bingoogolapple.qrcode.zxing.ZXingView (the library is served by no
// registry): the zxing-backed scanner view; see QRCodeView for what it does without a camera.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context) {
        this(context, null);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
