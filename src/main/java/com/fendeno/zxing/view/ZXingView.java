/*
 * Implements processData for QRCodeView with one zxing MultiFormatReader, set up once with
 * try-harder and UTF-8 hints. Each frame is decoded as delivered and, only when that fails, copied
 * into a buffer turned 90 degrees clockwise and decoded again. decode is synchronized and resets
 * the reader after every attempt, so the shared reader carries no state from one frame to the
 * next.
 */
package com.fendeno.zxing.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fendeno.zxing.zxiangUtlis.QRCodeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码控件 decoding with zxing core: QR codes and the usual barcodes. A frame is tried as the
 * camera delivers it and then turned a quarter, since the preview is shown in portrait.
 */
public class ZXingView extends QRCodeView {

    private final MultiFormatReader mReader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        mReader.setHints(hints);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        // Only the first width × height bytes, the luminance plane of NV21, are read; the crop is
        // the whole frame.
        String result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (result == null) {
            // Pixel (x, y) goes to row x, column height - 1 - y of an image height wide and width
            // tall. Example for a 4 × 2 frame: the top-left pixel lands at index 0 × 2 + 2 - 0 - 1
            // = 1, the right end of the first rotated row.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[y * width + x];
                }
            }
            result = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        }
        return result;
    }

    private synchronized String decode(LuminanceSource source) {
        try {
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Any failure, including no code in the frame, is returned as null.
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            mReader.reset();
        }
    }
}
