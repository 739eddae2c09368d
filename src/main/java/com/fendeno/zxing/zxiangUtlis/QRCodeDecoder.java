/*
 * Decodes a code from an image file: it reads only the bounds first, picks a power-of-two sample
 * size so that neither side exceeds MAX_SIDE, then decodes the scaled bitmap into ARGB pixels for
 * zxing. A HybridBinarizer is tried first and a GlobalHistogramBinarizer second; null comes back
 * when both fail or the file cannot be decoded as an image.
 */
package com.fendeno.zxing.zxiangUtlis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 解析图片中的二维码或条形码. Blocking: call it off the main thread.
 */
public class QRCodeDecoder {

    private static final int MAX_SIDE = 1024;

    private QRCodeDecoder() {
    }

    /**
     * @param picturePath 图片路径
     * @return the text of the code in the picture, or null when there is none
     */
    public static String syncDecodeQRCode(String picturePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size; no pixel memory is allocated.
        BitmapFactory.decodeFile(picturePath, options);
        int sample = 1;
        // Example: a 4000 × 3000 picture still has 2000 px at sample 2, so sample 4 gives 1000 ×
        // 750.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
        // decodeFile returns null when the file is missing or not a readable image.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: at 1024 × 1024 about 4 MB, which the sample size bounds.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            try {
                // Second attempt on the same pixels with a different binarization; only when both
                // fail is null returned.
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (Exception e2) {
                return null;
            }
        }
    }
}
