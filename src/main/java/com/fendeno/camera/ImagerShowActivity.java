/*
 * Shows a list of album items full screen, one per page, where a page holds either a still image
 * or a video with a thumbnail and play button. The items and the starting index come from the
 * intent extras files and position. The pager reports a near endless page count and maps each page
 * back to an item with a modulo, so swiping wraps around the list in both directions. The top bar
 * is hidden in landscape and shown in portrait.
 */
package com.fendeno.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.obnolor.storage.ALBUM_ITEM;
import com.fendeno.R;
import com.fendeno.camera.unit.ChangeLanguageUtil;

import java.util.ArrayList;

public class ImagerShowActivity extends Activity {
	private ViewPager viewPager;
	private View topview;
	/**
	 * Set to the item of the page most recently built by instantiateItem; each page uses it right
	 * away and keeps its own view references.
	 */
	private ALBUM_ITEM file;
	private ArrayList<ALBUM_ITEM> files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imager_show);
		ChangeLanguageUtil.isLanguageChanged(ImagerShowActivity.this);
		init();
		Intent intent = getIntent();
		int position = intent.getIntExtra("position", -1);
		files = (ArrayList<ALBUM_ITEM>) intent.getSerializableExtra("files");
		MyPageAdapter adapter = new MyPageAdapter();
		viewPager.setAdapter(adapter);
		// Starts deep inside the endless range so there is room to swipe left: with 5 files and
		// position 2 the item is 5002, and 5002 % 5 gives index 2. With one file the count is 1
		// and ViewPager clamps the request to page 0.
		viewPager.setCurrentItem(files.size()*1000+position);
	}

	private void init() {
		topview = findViewById(R.id.top);
		TextView tvpic = (TextView) findViewById(R.id.titile);
		tvpic.setText(getString(R.string.camera_file));
		viewPager = (ViewPager) findViewById(R.id.viewpager);

	}

	public void doclick(View v) {
		if (v.getId() == R.id.ivback) {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			topview.setVisibility(View.VISIBLE);
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			topview.setVisibility(View.GONE);
		}

	}

	class MyPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// A single item gets a single page, so it cannot be swiped; any other size gets
			// Integer.MAX_VALUE pages.
			return files.size()==1?1:Integer.MAX_VALUE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int tap = position % files.size();
			file = files.get(tap);
			View view = View.inflate(ImagerShowActivity.this, R.layout.activity_video, null);
			final ImageView iv = (ImageView) view.findViewById(R.id.iv);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			final ImageView play_iv = (ImageView) view.findViewById(R.id.play_id);
			final VideoView videoview = (VideoView) view.findViewById(R.id.video);
			Log.e("imageshowactiviyty", "position==" + position);
			// Each page starts with only the image visible; the video branch below reveals the
			// play button.
			iv.setVisibility(View.VISIBLE);
			play_iv.setVisibility(View.GONE);
			videoview.setVisibility(View.GONE);
			if (file.getImage()) {
				iv.setImageURI(Uri.parse(file.getPath()));
			} else {
				play_iv.setVisibility(View.VISIBLE);
				videoview.setVideoPath(file.getPath());
				// A MINI_KIND thumbnail of the video stands in for it until play is tapped.
				iv.setImageBitmap(ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Video.Thumbnails.MINI_KIND));
				final MediaController controller = new MediaController(ImagerShowActivity.this);
				videoview.setMediaController(controller);
				videoview.requestFocus();
				play_iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						iv.setVisibility(View.GONE);
						play_iv.setVisibility(View.GONE);
						videoview.setVisibility(View.VISIBLE);
						videoview.start();
						controller.setVisibility(View.VISIBLE);
					}
				});
				// Any touch on the page stops playback and brings back the thumbnail and play
				// button; returning false leaves the event for other handlers.
				view.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						iv.setVisibility(View.VISIBLE);
						play_iv.setVisibility(View.VISIBLE);
						videoview.setVisibility(View.GONE);
						videoview.stopPlayback();
						return false;
					}
				});

				videoview.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						iv.setVisibility(View.VISIBLE);
						play_iv.setVisibility(View.VISIBLE);
						videoview.setVisibility(View.GONE);
						controller.setVisibility(View.GONE);
					}
				});

			}
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
