// Stand-in for BGA qrcode's cn.bingoogolapple.qrcode.core.QRCodeView (the library is served by no
// registry). A scanner view: startCamera/stopCamera switch the preview on and off,
// startSpot/startSpotAndShowRect arm recognition (the latter also draws the scan frame), and the
// next code recognised while armed goes once to the Delegate. There is no camera here: the code
// comes from deliverScanResult, which a test (or another input) calls with the decoded text.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean showRect;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.GREEN);
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOpen = true;
    }

    /** Stops recognition and the preview, and hides the scan frame. */
    public void stopCamera() {
        spotting = false;
        showRect = false;
        flashlightOn = false;
        cameraOpen = false;
        invalidate();
    }

    public void startSpot() {
        if (!cameraOpen) {
            startCamera();
        }
        spotting = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showRect = true;
        invalidate();
    }

    public void openFlashlight() {
        flashlightOn = cameraOpen;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * Hands a recognised code to the view. While recognition is armed it goes to the delegate and
     * recognition stops until startSpot is called again; otherwise it is dropped. Returns whether
     * it was delivered.
     */
    public boolean deliverScanResult(String result) {
        if (!cameraOpen || !spotting || delegate == null) {
            return false;
        }
        spotting = false;
        delegate.onScanQRCodeSuccess(result);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRect) {
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - side) / 2;
            float top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, framePaint);
        }
    }
}
