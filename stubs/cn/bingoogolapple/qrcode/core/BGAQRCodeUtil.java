// Stand-in for BGA qrcode's cn.bingoogolapple.qrcode.core.BGAQRCodeUtil (the library is served by no
// registry): the helper the app uses to size its QR code.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.TypedValue;

public class BGAQRCodeUtil {

    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
