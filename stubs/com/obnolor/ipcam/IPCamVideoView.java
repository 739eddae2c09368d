package com.obnolor.ipcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

/**
 * STAND-IN for the camera SDK's video view (the native SDK is not available). The camera that
 * IPCam.set_video_view gives it a picture while it plays; the view draws it to fit, on black.
 * The attributes may be a layout's parser fresh from Resources.getXml: it is moved to its first
 * tag, as an inflater would.
 */
public class IPCamVideoView extends View {

	private Bitmap m_picture = null;
	private final Rect m_source = new Rect();
	private final Rect m_target = new Rect();

	public IPCamVideoView(Context context, AttributeSet attrs) {
		super(context, first_tag(attrs));
	}

	private static AttributeSet first_tag(AttributeSet attrs) {
		if (attrs instanceof XmlPullParser) {
			XmlPullParser parser = (XmlPullParser) attrs;
			try {
				while (parser.getEventType() != XmlPullParser.START_TAG
						&& parser.getEventType() != XmlPullParser.END_DOCUMENT) {
					parser.next();
				}
			} catch (Exception e) {
				return null;
			}
		}
		return attrs;
	}

	void show_picture(Bitmap picture) {
		m_picture = picture;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if (m_picture == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float scale = Math.min(getWidth() / (float) m_picture.getWidth(), getHeight() / (float) m_picture.getHeight());
		int w = (int) (m_picture.getWidth() * scale);
		int h = (int) (m_picture.getHeight() * scale);
		m_source.set(0, 0, m_picture.getWidth(), m_picture.getHeight());
		m_target.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		canvas.drawBitmap(m_picture, m_source, m_target, null);
	}
}
