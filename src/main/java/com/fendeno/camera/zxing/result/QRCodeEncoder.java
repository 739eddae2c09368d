/*
 * Renders text as a square QR code bitmap with ZXing and can stamp a centred logo on it. Each
 * shorter overload fills in defaults (black on white, no logo) and forwards to the five-argument
 * method. That method encodes with the shared HINTS, paints every matrix cell into an ARGB pixel
 * array and passes the bitmap to addLogoToQRCode. An exception during encoding or drawing yields
 * null instead of a bitmap.
 */
package com.fendeno.camera.zxing.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {

    /**
     * The private constructor leaves only the static helpers in use.
     */
    private QRCodeEncoder() {
    }

    /**
     * Hints shared by every encode call: UTF-8 text, error correction level H and no quiet-zone
     * margin. The map is public and mutable, so an entry changed here alters every code encoded
     * afterwards.
     */
    public static final Map<EncodeHintType, Object> HINTS;

    static {
        HINTS = new EnumMap<>(EncodeHintType.class);
        // 设置字符编码格式
        HINTS.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 设置容错等级高
        HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // 设置白色边框大小，最小值为0
        HINTS.put(EncodeHintType.MARGIN, 0);
    }

    /**
     * 生成二维码 默认颜色为黑色
     *
     * @param content 要生成二维码的文本内容
     * @param size    生成二维码的边长，单位为px
     * @return Bitmap
     */
    public static Bitmap syncEncodeQRCode(String content, int size) {
        return syncEncodeQRCode(content, size, Color.BLACK, Color.WHITE, null);
    }

    /**
     * 生成二维码
     *
     * @param content        要生成二维码的文本内容
     * @param size           生成二维码的边长，单位为px
     * @param foregroundColr 二维码颜色
     * @return Bitmap
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColr) {
        return syncEncodeQRCode(content, size, foregroundColr, Color.WHITE, null);
    }

    /**
     * 生成二维码
     *
     * @param content        要生成二维码的文本内容
     * @param size           生成二维码的边长，单位为px
     * @param foregroundColr 二维码颜色
     * @param logo           二维码中间的logo图片
     * @return Bitmap
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColr, Bitmap logo) {
        return syncEncodeQRCode(content, size, foregroundColr, Color.WHITE, logo);
    }

    /**
     * 生成二维码
     *
     * @param content            要生成二维码的文本内容
     * @param size               生成二维码的边长，单位为px
     * @param foregroundColr     二维码颜色
     * @param backgroundDrawable 二维码背景颜色
     * @param logo               二维码中间的logo图片
     * @return Bitmap
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColr, int backgroundDrawable, Bitmap logo) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE, size, size, HINTS);

            // Pixels are stored row-major, so cell (x, y) lands at y * size + x. With size 300,
            // cell (10, 2) is index 610, and setPixels below reads it back the same way with
            // stride size.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * size + x] = foregroundColr;
                    } else {
                        pixels[y * size + x] = backgroundDrawable;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            // With a null logo the plain bitmap comes back unchanged.
            return addLogoToQRCode(bitmap, logo);
        } catch (Exception e) {
            //BitMatrix#get() may throw a exception.
        }
        // This is reached only when encoding or pixel filling threw, so callers must handle null.
        return null;
    }

    /**
     * 给生成的二维码添加logo
     *
     * @param qrCode 生成的二维码
     * @param logo   二维码中间的logo
     * @return Bitmap
     */
    private static Bitmap addLogoToQRCode(Bitmap qrCode, Bitmap logo) {
        // If either bitmap is null, the QR bitmap passed in is returned as is.
        Bitmap result = qrCode;
        if (qrCode == null || logo == null) return result;
        int srcWidth = qrCode.getWidth();
        int srcHeight = qrCode.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // The scale makes the logo's drawn width one fifth of the code's width. A 500 px code and
        // a 200 px logo give 500 / 5 / 200 = 0.5, so the logo is drawn 100 px wide. Its height
        // scales by the same factor, which keeps its aspect ratio.
        float scaleSize = srcWidth * 1f / 5 / logoWidth;//原始二位码图中logo图占原始二维码宽度的1/5
        result = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(qrCode, 0, 0, null);
            // Scaling pivots on the centre, and the logo is placed centred in unscaled
            // coordinates, so it stays centred after scaling. In the example above its left edge
            // ends at 250 + 0.5 × (150 − 250) = 200 and spans to 300.
            canvas.scale(scaleSize, scaleSize, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // A drawing failure discards the composed bitmap and returns null rather than the
            // plain code.
            result = null;
        }

        return result;
    }
}
