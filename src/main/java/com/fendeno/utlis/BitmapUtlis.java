/*
 * Decodes bitmaps with memory-saving options and builds captioned copies of images.
 * decodeSampledBitmapFromResource reads only the image size first, asks calculateInSampleSize for
 * a reduction factor, then decodes again at that factor. Watermark draws the source onto a taller
 * ARGB_8888 bitmap and writes wrapped text into a white band underneath.
 */
package com.fendeno.utlis;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fendeno.R;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtlis {
    /**
     * RGB_565 stores two bytes per pixel with no alpha. The stream is closed in finally even when
     * decoding throws.
     */
    public static Bitmap readBitMap(Context context, int drawableId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(drawableId);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
            return bitmap;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Takes the smaller of the rounded height and width ratios, so both sides stay at or near the
     * requested size or above it. For example, 2000x1000 for a 500x500 request gives min(2, 4) =
     * 2. An image already within the request keeps a factor of 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, without allocating pixels. The
        // decoder may round inSampleSize down to a power of two.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
    
 


	/**
	 * w1 is wrapped into rows of lineput characters, and w2 goes on one extra row in the hint
	 * color. Each row is fw1 plus 5 pixels high, below a 20-pixel gap. Example on a phone with
	 * width 850: lineput is 800/40 = 20, a 45-character w1 needs 3 rows, line becomes 4, and the
	 * image grows by 20 + 4*45 = 200.
	 */
	public static Bitmap Watermark(Bitmap bitmap, String w1, String w2,Context context) { 
		int part = 50;
		float fw1,fw2;
		if (ToolUtli.isPad(context)) {
			fw1 = 10;fw2 = 10;
		}else{
			fw1 = 40;fw2 = 40; 
		}
		Paint paint = new Paint();
		Paint paint2 = new Paint();
 
		int lineput = (int) ((bitmap.getWidth() - part) / fw1);
		int line = (int) Math.ceil(Double.valueOf(w1.length()) / Double.valueOf(lineput));
		line = line + 1;
		Bitmap  bitmap2 = Bitmap.createBitmap(bitmap.getWidth(),
				(int) (bitmap.getHeight() + 20 + fw1 * line + 5 * line), Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bitmap2);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		paint2.setColor(Color.WHITE);
		canvas.drawRect(0, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight() + 20 + fw1 * line + 5 * line, paint2);
		paint2.setColor(Color.BLACK);

		paint2.setTextSize(fw1);
		// With an empty w1, line is 1 and w2 takes the first row.
		if (!w1.equals("")) {
			Rect rect3 = new Rect();
			for (int i = 0; i < line-1; i++) {
				String onetext;
				// The last w1 row takes whatever remains, characters 40 to 44 in the example
				// above.
				if (i == line-2) {
					onetext = w1.substring(i * lineput, w1.length());
				} else {
					onetext = w1.substring(i * lineput, (i + 1) * lineput);
				}
				
				paint2.getTextBounds(onetext, 0, onetext.length(), rect3);

				// Text is centered horizontally from its measured bounds, and y adds half the text
				// height to the row top.
				float x_tx2 = bitmap.getWidth() / 2 - rect3.width() / 2;
				float y_tx2 = bitmap.getHeight() + 20 + i * fw1 + i * 5 + rect3.height() / 2;
				canvas.drawText(onetext, x_tx2, y_tx2, paint2);
			}
			paint2.setColor(context.getResources().getColor(R.color.hint_text_color));
			Rect rect2 = new Rect();
			paint2.getTextBounds(w2, 0, w2.length(), rect2);
			
			float x_tx3 = bitmap.getWidth() / 2 - rect2.width() / 2;
			float y_tx3 = bitmap.getHeight() + 20 + (line-1) * fw2+ (line-1)*5  + rect2.height() / 2;
			canvas.drawText(w2, x_tx3, y_tx3, paint2);
		} else {
			paint2.setColor(context.getResources().getColor(R.color.hint_text_color));
			Rect rect2 = new Rect();

			paint2.getTextBounds(w2, 0, w2.length(), rect2);

			float x_tx4 = bitmap.getWidth() / 2 - rect2.width() / 2;
			float y_tx4 = bitmap.getHeight() + 20 + 0 * fw1 + 0 + rect2.height() / 2;

			canvas.drawText(w2, x_tx4, y_tx4, paint2);

		}
		
		
		canvas.save();
		canvas.restore();
		return bitmap2;
	}

}
