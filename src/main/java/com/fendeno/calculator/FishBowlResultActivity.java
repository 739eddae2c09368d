/*
 * Shows a float array from the Intent in editable fields, lets three radio buttons switch the
 * units they are shown in, and fills a grid of items from a queryLearnCloud lookup. onCreate
 * stores the array in result (at least fifteen entries are read), writes the first display, and
 * derives chanpintype from result[14] before the query runs, so the query condition sees it. Each
 * radio listener sets the size, power and mianji factors, slides devicesizeiv and calls
 * showresult, which redraws all fourteen fields from the untouched result. The query callback
 * fills imagesurl and imagesname in parallel, then attaches MyGridViewAdapter, which reads those
 * lists through imageLoader.
 */
package com.fendeno.calculator;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.home.Fendeno_Home_Method;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.DporXp;
import com.fendeno.utlis.LanguageUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FishBowlResultActivity extends Activity {
	private String TAG ="FishBowlResultActivity";
	private EditText mainvsize;
	private EditText mainsize;
	private EditText bottomvsize;
	private EditText bottomsize;
	private EditText zaovsize;
	private EditText zaosize;
	private EditText zhichengvsize;
	private EditText zhichengsize;
	private EditText onthervsize;
	private EditText allvsize;
	private EditText allsize;
	private EditText shavsize;
	private EditText watervsize;
	private EditText mainpower;
	private RadioButton sheng;
	private RadioButton yingjialun;
	private RadioButton meijialun;
	private ImageView devicesizeiv;
	/**
	 * Set once in onCreate and never changed. showresult always rescales these raw values, so
	 * switching units does not compound.
	 */
	private float[] result;
	private TextView textsize;
	/**
	 * size, power and mianji start at the same values the sheng listener sets.
	 */
	private float size =1000;
	private TextView textpower;
	private float power =1;
	private float mianji =1;
	/**
	 * Holds 1, 2 or 3 and is sent as text in the YB_Type query condition.
	 */
	private int chanpintype;
    private GridView gridView;
    private ImageLoader imageLoader;
    /**
     * Parallel lists: entry i of imagesurl pairs with entry i of imagesname, and the adapter reads
     * both at the same position.
     */
    private List<String> imagesurl = new ArrayList<String>();
    private List<String> imagesname = new ArrayList<String>();
    private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fish_bowl_result);
		LanguageUtil.isLanguageChanged(FishBowlResultActivity.this,
				 WelcomFendenoMainActivity.class);
		initview();
		result = getIntent().getFloatArrayExtra("result");
		// Indices 0, 2, 4 and 6 are shown divided by 1000 and the rest as they are, unformatted,
		// until a radio button triggers showresult.
		mainvsize.setText(result[0] / 1000 + "");
		mainsize.setText(result[1] + "");
		bottomvsize.setText(result[2] / 1000 + "");
		bottomsize.setText(result[3] + "");
		zaovsize.setText(result[4] / 1000+ "");
		zaosize.setText(result[5] + "");
		zhichengvsize.setText(result[6] / 1000+ "");
		zhichengsize.setText(result[7] + "");
		onthervsize.setText(result[8] + "");
		allvsize.setText(result[9] + "");
		allsize.setText(result[10] + "");
		shavsize.setText(result[11] + "");
		watervsize.setText(result[12] + "");
		mainpower.setText(result[13] + "");
		// Below 50 gives 1, 50 up to but not including 80 gives 2, and 80 or more gives 3. For
		// example, 65 gives 2.
		if(result[14]<50){
			chanpintype =1;
		}else if(result[14]>=50&&result[14]<80){
			chanpintype =2;
		}else {
			chanpintype=3;
		}

		// The callback reads each item's YB_Name as the key of a local path, and YB_Name + "URL"
		// as the key of a stored image URL.
		final SharedPreferences sp =getSharedPreferences("jisauanqi", MODE_APPEND);
		BaseMethods.queryLearnCloud(FishBowlResultActivity.this, "YB_JSQ_UpData",
				new BaseMethods.QueryResultListener() {
					
					@Override
					public void successQuery(List<AVObject> avObjects) {
						imageLoader =ImageLoader.getInstance();
						for(int i=0;i<avObjects.size();i++){
							String path =sp.getString(avObjects.get(i).getString("YB_Name"), "");
							if(!sp.getString(avObjects.get(i).getString("YB_Name") + "URL", "").equals(avObjects.get(i).getString("YB_Image"))){
								imagesurl.add(avObjects.get(i).getString("YB_Image"));
								imagesname.add(avObjects.get(i).getString("YB_Name"));
								// A null image URL still gets list entries but skips the save
								// call.
								if(avObjects.get(i).getString("YB_Image")!=null){
									Fendeno_Home_Method.saveSdcardAndXml(FishBowlResultActivity.this,
											sp.edit(),
											avObjects.get(i).getString("YB_Image"),
											avObjects.get(i).getString("YB_Name"));
								}
							}else {
								imagesurl.add("file://"+path);
								imagesname.add(avObjects.get(i).getString("YB_Name"));
							}
						}
						// The adapter is set only after the loop has filled both lists.
						// failureQuery sets no adapter.
						MyGridViewAdapter adapter =new MyGridViewAdapter();
						gridView.setAdapter(adapter);
					}
					
					@Override
					public void failureQuery(AVException e) {
						
					}
					
					@Override
					public void conditionQuery(AVQuery<AVObject> query) {
						// Matches items whose YB_Type contains the digit as text, for example "2".
						query.whereContains("YB_Type", ""+chanpintype);
					}
				});
	
		setlistener();
	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setlistener() {
		sheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checked event acts, so switching buttons runs showresult once, for the
				// newly checked one.
				if(isChecked){
				// Slides the indicator from its current x minus 5dp to the checked button's x over
				// 500 ms.
				ObjectAnimator animator =	ObjectAnimator.ofFloat(devicesizeiv, "translationX", 
					devicesizeiv.getX()-DporXp.Dp2Px(FishBowlResultActivity.this,5f),sheng.getX());
				animator.setDuration(500);
				animator.start();
				size =1000;
				power =1;
				mianji=1;
				textsize.setText(getString(R.string.mianji1));
				textpower.setText(getString(R.string.power1));
				showresult();
				}
			}
		});
		yingjialun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
				ObjectAnimator.ofFloat(devicesizeiv, "translationX", 
						devicesizeiv.getX()-DporXp.Dp2Px(FishBowlResultActivity.this,5f),yingjialun.getX()).setDuration(500).start();
					// With this size, a result[0] of 4546.092 shows as 1. This branch and
					// meijialun share power and mianji and differ only in size.
					size =4546.092f;
					power =2.2046225f;
					mianji =6.4516f;
					textsize.setText(getString(R.string.mianji2));
					textpower.setText(getString(R.string.power2));
					showresult();
				}
			}
		});
		meijialun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
				ObjectAnimator.ofFloat(devicesizeiv, "translationX",
						devicesizeiv.getX()-DporXp.Dp2Px(FishBowlResultActivity.this,5f),meijialun.getX()).setDuration(500).start();
					size =3785.412f;
					power =2.2046225f;
					mianji =6.4516f;
					textsize.setText(getString(R.string.mianji2));
					textpower.setText(getString(R.string.power2));
					showresult();
				}
			}
		});
	}

	public void doclick(View v) {
		switch (v.getId()) {
		case R.id.Hoem:
			finish();
			break;
		}
	}
	/**
	 * Formats to at most one decimal. Indices 8, 9, 11 and 12 are divided by size and then
	 * multiplied by 1000, so with size 1000 they show their raw value. For example, result[9]=250
	 * with size 3785.412 gives 66.04, shown as 66. Area fields divide by mianji, and the last
	 * field multiplies by power.
	 */
	private void showresult(){
		DecimalFormat df =new DecimalFormat("#.#");
		mainvsize.setText(df.format(result[0] / size));
		mainsize.setText(df.format(result[1] / mianji));
		bottomvsize.setText(df.format(result[2] / size));
		bottomsize.setText(df.format(result[3] / mianji));
		zaovsize.setText(df.format(result[4] / size ));
		zaosize.setText(df.format(result[5] / mianji) );
		zhichengvsize.setText(df.format(result[6] / size ));
		zhichengsize.setText(df.format(result[7] / mianji) );
		onthervsize.setText(df.format(result[8] / size *1000));
		allvsize.setText(df.format(result[9] / size *1000) );
		allsize.setText(df.format(result[10] / mianji ) );
		shavsize.setText(df.format(result[11] / size *1000) );
		watervsize.setText(df.format(result[12] / size*1000 ) );
		mainpower.setText(df.format(result[13] * power ));
	}
	private void initview() {
		mainvsize = (EditText) findViewById(R.id.mainvsize);
		mainsize = (EditText) findViewById(R.id.mainsize);
		bottomvsize = (EditText) findViewById(R.id.bottomvsize);
		bottomsize = (EditText) findViewById(R.id.bottomsize);
		zaovsize = (EditText) findViewById(R.id.zaovsize);
		zaosize = (EditText) findViewById(R.id.zaosize);
		zhichengvsize = (EditText) findViewById(R.id.zhichengvsize);
		zhichengsize = (EditText) findViewById(R.id.zhichengsize);
		onthervsize = (EditText) findViewById(R.id.onthervsize);
		allvsize = (EditText) findViewById(R.id.allvsize);
		allsize = (EditText) findViewById(R.id.allsize);
		shavsize = (EditText) findViewById(R.id.shavsize);
		watervsize = (EditText) findViewById(R.id.watervsize);
		mainpower = (EditText) findViewById(R.id.mainpower);
		textsize = (TextView) findViewById(R.id.textsize);
		textpower =(TextView) findViewById(R.id.power);
		sheng = (RadioButton) findViewById(R.id.sheng);
		yingjialun =(RadioButton) findViewById(R.id.yingjialun);
		meijialun =(RadioButton) findViewById(R.id.meijialun);
		devicesizeiv =(ImageView) findViewById(R.id.devicesizeiv);
		gridView =(GridView) findViewById(R.id.tuijian);
		title =(TextView) findViewById(R.id.TitleText);
		title.setText(getString(R.string.countresult));
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); 
		MobclickAgent.onResume(this);          
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); 
 		MobclickAgent.onPause(this);
	}
	/**
	 * Item count and items come from imagesurl, and names are read from imagesname at the same
	 * position.
	 */
	class MyGridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return imagesurl.size();
		}

		@Override
		public Object getItem(int position) {
			return imagesurl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv =null;
			// Inflates a row only when no view is recycled; the ImageView and name are looked up
			// on every call.
			if(convertView==null){
				convertView=View.inflate(FishBowlResultActivity.this, R.layout.tuijian_item, null);
			}
			 iv = (ImageView) convertView.findViewById(R.id.showiv);
			 // imageLoader is assigned in successQuery before this adapter is created, so it is
			 // set by the time rows are drawn.
			 imageLoader.displayImage(imagesurl.get(position), iv);
			 TextView name =(TextView) convertView.findViewById(R.id.name);
			 name.setText(imagesname.get(position));
			return convertView;
		}
	}
}
