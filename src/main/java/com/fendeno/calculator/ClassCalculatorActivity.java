/*
 * Reads six numeric fields, turns them into four values with calculate, and passes them to
 * ClassResultActivity as a String array. The result field is shared state: calculate fills it in
 * place, and the start branch of doclick sends it straight afterwards. A touch on the scroll view
 * or an unconsumed touch on the activity hides the keyboard for all six fields. MobclickAgent page
 * tracking runs in onResume and onPause.
 */
package com.fendeno.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.LanguageUtil;

import java.text.DecimalFormat;

public class ClassCalculatorActivity extends Activity {
	private String TAG ="ClassCalculatorActivity";
	private EditText safe;
	private EditText lasheng;
	private EditText danxing;
	private EditText length;
	private EditText width;
	private EditText height;
	private ScrollView scrollview;
	 /**
	  * Four slots filled by calculate. result[0] holds either the first computed integer or the
	  * calculatornone string. The same array is reused on every press.
	  */
	 private String[] result ={"","","",""};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_class_calculator);
		LanguageUtil.isLanguageChanged(ClassCalculatorActivity.this,
				 WelcomFendenoMainActivity.class);
		initview();
		setlistener();
	}

	/**
	 * Returns false so the scroll view still gets the touch and scrolls after the keyboard is
	 * hidden.
	 */
	private void setlistener() {
		scrollview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				BaseMethods.hiddlenKeyboard(ClassCalculatorActivity.this, safe, lasheng, length, width, height, danxing);
				return false;
			}
		});
		
	}

	private void initview() {
		scrollview =  (ScrollView) findViewById(R.id.scrollview);
		safe = (EditText) findViewById(R.id.edit1);
		lasheng = (EditText) findViewById(R.id.edit2);
		danxing = (EditText) findViewById(R.id.edit3);
		length = (EditText) findViewById(R.id.edit4);
		width = (EditText) findViewById(R.id.edit5);
		height = (EditText) findViewById(R.id.edit6);
		TextView title =(TextView)findViewById(R.id.TitleText);
		title.setText(getString(R.string.classcalculator));
		TextView tips1 =(TextView)findViewById(R.id.tips1);
		TextView tips2 =(TextView)findViewById(R.id.tips2);
		TextView tips3 =(TextView)findViewById(R.id.tips3);
		// Each tip line is HTML with two font runs: the first string in '#e8a94f' and the second
		// in white.
		tips1.setText(Html.fromHtml("<font color='#e8a94f'>"+getString(R.string.classtips1)+"</font><font color='#ffffff'>"+getString(R.string.classtips2)+"</font>"));
		tips2.setText(Html.fromHtml("<font color='#e8a94f'>"+getString(R.string.classtips3)+"</font><font color='#ffffff'>"+getString(R.string.classtips4)+"</font>"));
		tips3.setText(Html.fromHtml("<font color='#e8a94f'>"+getString(R.string.classtips5)+"</font><font color='#ffffff'>"+getString(R.string.classtips6)+"</font>"));
	}

	public void doclick(View v) {
		switch (v.getId()) {
		case R.id.Hoem:
			finish();
			break;
		// Reset clears only length, width and height; safe, lasheng and danxing keep their values.
		case R.id.reset:
			length.setText("");
			width.setText("");
			height.setText("");
			break;
		case R.id.start:
			calculate();
			// calculate runs first so that the extra carries the values from this press.
			Intent i =new Intent(ClassCalculatorActivity.this,ClassResultActivity.class);
			i.putExtra("result", result);
			startActivity(i);
			break;
		}
	}

	public void calculate() {
		 float data1[] = new float[] { 0.003f, 0.0085f, 0.022f, 0.042f, 0.056f,
				    0.063f, 0.067f };
				    float data2[] = new float[] { 0.085f, 0.1156f, 0.16f, 0.26f, 0.32f,
				    0.35f, 0.37f };
				    float data3[] = new float[] { 0.0f, 0.0f, 0.077f, 0.0906f, 0.1017f,
				    0.111f, 0.1335f };
				    float data4[] = new float[] { 0.0f, 0.0f, 0.453f, 0.5172f, 0.5688f,
				    0.6102f, 0.7134f };
				    int b1, b2;
				    float g = 9.81f, a1, a2, a, wl, r, b, temp, k;
				    double v;
					// All six fields must be non-empty before any parsing; otherwise result[0] is
					// set to calculatornone.
					if(!safe.getText().toString().equals("")&&!lasheng.getText().toString().equals("")
							&&!length.getText().toString().equals("")&&!width.getText().toString().equals("")&&
							!height.getText().toString().equals("")&&!danxing.getText().toString().equals("")){
				    try {
				    a1 = Float.parseFloat(safe.getText().toString());
						
				    a2 = Float.parseFloat(lasheng.getText().toString());
				    a = Float.parseFloat(length.getText().toString());
				    b = Float.parseFloat(width.getText().toString());
				    wl = Float.parseFloat(height.getText().toString());
				    r = Float.parseFloat(danxing.getText().toString());
				    } catch (NumberFormatException e) {
				    	result[0]=getResources().getString(R.string.calculatornone);
				    	return;
				    }
				    // Any zero or negative field returns here, before the divisions a2 / a1, a /
				    // wl and the r terms.
				    if(a1<=0||a2<=0||a<=0||b<=0||wl<=0||r<=0){
				    	result[0]=getResources().getString(R.string.calculatornone);
				    	return;
				    }
				    // Swaps the sides so a is the larger one, which makes a / b at least 1 further
				    // down.
				    if (a < b) {
				    temp= b;b=a;a=temp;
					}
				    
				    // Bands a / wl into index 0 to 6. For example, a=600 and wl=400 give 1.5,
				    // which lies in [1.25, 1.75) and selects 3.
				    if ((a / wl) < 0.583) {
				    b1 = 0;
				    } else if ((a / wl) < 0.833) {
				    b1 = 1;
				    } else if ((a / wl) < 1.25) {
				    b1 = 2;
				    } else if ((a / wl) < 1.75) {
				    b1 = 3;
				    } else if ((a / wl) < 2.25) {
				    b1 = 4;
				    } else if ((a / wl) < 2.75) {
				    b1 = 5;
				    } else {
				    b1 = 6;
				    }
				    // g becomes wl times 9.81 and is reused by both later formulas.
				    g = wl * g;
				    k = a2 / a1;
				    // With wl=400 and b1=3 this is 0.26 * 0.4^3 = 0.26 * 0.064 = 0.01664.
				    v = data2[b1] * Math.pow((wl / 1000), 3);
				    // The int cast truncates after adding 1, so b2 is always at least 1. With
				    // v=0.01664 and k=1, 100 * sqrt(v) + 1 = 13.9, which gives 13.
				    b2 = (int) (100 * Math.sqrt(v / k) + 1);
				result[0]=""+b2;
				    // "#.###" keeps at most three decimals and drops trailing zeros.
				    DecimalFormat df = new DecimalFormat("#.###");
				    
				   
				    // Divides by the cube of the b2 just stored in result[0], so result[1] depends
				    // on it.
				    v = data1[b1] * g * Math.pow(wl, 4) 
				    / (r * 1E9f * Math.pow(b2, 3));
				   result[1]=df.format(v);
				    
				    // Bands a / b. Because the swap makes this ratio at least 1, b1 here is only 2
				    // to 6, and the zero entries at indices 0 and 1 of data3 and data4 are never
				    // read.
				    if ((a / b) < 1.25) {
				    b1 = 2;
				    } else if ((a / b) < 1.75) {
				    b1 = 3;
				    } else if ((a / b) < 2.25) {
				    b1 = 4;
				    } else if ((a / b) < 2.75) {
				    b1 = 5;
				    } else {
				    b1 = 6;
				    }
				    v = data4[b1] * Math.pow((wl / 1000), 3);
				    b2 = (int) (100 * Math.sqrt(v / k)+1);
				  result[2]=""+b2;
					   df = new DecimalFormat("#.###");
				    
				  
				    // Same form as result[1], but using data3 and the b2 from data4.
				    v = data3[b1] * g * Math.pow(wl, 4)/(r * 1E9f * Math.pow(b2, 3));
				  result[3]=df.format(v);
		
					}else{
						result[0]=getResources().getString(R.string.calculatornone);
					}
				    
	}
	
	 @Override
	    public boolean onTouchEvent(MotionEvent event) {
		    // Hides the keyboard on any touch that no child view consumed, then keeps the default
		    // handling.
		    BaseMethods.hiddlenKeyboard(ClassCalculatorActivity.this, safe, lasheng, length, width, height, danxing);
	        return super.onTouchEvent(event);
	}
	 @Override
		protected void onResume() {
			super.onResume();//统计时长
			MobclickAgent.onPageStart(TAG); 
			MobclickAgent.onResume(this);
			
		}
		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd(TAG); 
	 		MobclickAgent.onPause(this);
		}
}
