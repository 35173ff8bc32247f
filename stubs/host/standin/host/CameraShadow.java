/*
 * Stand-in for the device's camera, as the host stand-in (Start) and the scan tests run the app under Robolectric:
 * Robolectric's (ShadowCamera) opens a camera and keeps its settings but never sends a preview frame. This one is
 * Robolectric's, and it keeps the camera whose preview runs, so that a code can be held before it: show(text) makes
 * the frame the camera then sees, the QR code of the text (drawn with the served ZXing core's encoder) on a white card
 * in the middle of a grey scene, in the camera's preview format (NV21, its preview size), and sends it to the
 * preview's callback. Named by Start's Tour and in robolectric.properties (the tests).
 */
package standin.host;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

@Implements(Camera.class)
public class CameraShadow extends ShadowCamera {

    /** The camera whose preview runs, or null. */
    private static CameraShadow previewing;

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        previewing = this;
    }

    @Implementation
    @Override
    protected void stopPreview() {
        super.stopPreview();
        if (previewing == this) {
            previewing = null;
        }
    }

    @Implementation
    @Override
    protected void release() {
        super.release();
        if (previewing == this) {
            previewing = null;
        }
    }

    @Resetter
    public static void reset() {
        previewing = null;
    }

    /**
     * The running preview's next frame sees the QR code of the text; false when no camera previews.
     */
    public static boolean show(String text) throws WriterException {
        CameraShadow camera = previewing;
        if (camera == null) {
            return false;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        camera.invokePreviewCallback(frame(text, size.width, size.height));
        return true;
    }

    /** An NV21 frame: the luma plane (the scene, the card, the code's dark modules), then neutral chroma. */
    private static byte[] frame(String text, int width, int height) throws WriterException {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 120);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 4);
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                frame[(top + y) * width + left + x] = (byte) (code.get(x, y) ? 20 : 235);
            }
        }
        return frame;
    }
}
