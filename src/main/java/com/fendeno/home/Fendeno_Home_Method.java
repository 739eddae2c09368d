/*
 * Static helpers for the home screen. saveSdcardAndXml fetches an image on a worker thread and,
 * only on success, records its URL and a local png path in the caller's preferences editor.
 * showDeviceLogo reads the shared BaseUntil.SEARCH_DEVICES_LIST and turns each device type into a
 * number. By numeric range it writes highlighted drawables and flag 1 into the caller's image and
 * imageFlag arrays, indexes 0 to 8, so both arrays need at least nine slots. showPay shows and
 * wires a store button when BaseMethods.isLanguage returns 1, and hides it otherwise.
 */
package com.fendeno.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.OkhttpImage;
import com.fendeno.utlis.WebViewActivity;

import java.util.List;

public class Fendeno_Home_Method {

	public static void saveSdcardAndXml(final Activity context, final SharedPreferences.Editor edit,
			final String image1,
			final String xmlkey
			) {
				// The path is a plain concatenation of the external storage root and the absolute
				// internal files path, with no separator added between them.
				final String locationpaht = Environment
						.getExternalStorageDirectory()
						+ context.getFilesDir().getAbsolutePath();
				new Thread() {
					@Override
					public void run() {
						// Runs off the main thread, so the editor is filled and committed from the
						// worker thread once the fetch finishes.
						boolean result = OkhttpImage.getPic(image1,xmlkey,context);
						// On failure nothing is written, so any URL and path saved earlier under
						// this key are kept.
						if (result) {
							edit.putString(xmlkey + "URL", image1);
							edit.putString(
									xmlkey,
									locationpaht
											+ "/Logo_Image/" + xmlkey + ".png");
							edit.commit();	
						}
					}
			   }.start();
	  }
	
	
       // Marks the home icons whose device type range matches a found device
       public static void showDeviceLogo(Activity mcontext,int[] image,int[] imageFlag){
		   // With no devices found, the arrays are left exactly as the caller passed them.
		   if(BaseUntil.SEARCH_DEVICES_LIST.isEmpty()){
				return;
			}
			LogUtils.i("---------showDeviceLogo----------------------->"+BaseUntil.SEARCH_DEVICES_LIST.size());
			try {
			for(int i=0;i<BaseUntil.SEARCH_DEVICES_LIST.size();i++){
				String type = BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_type();
				// break, not continue: the first blank, "null" or "0" type stops the scan, and
				// devices after it are never checked.
				if(type.equals("null")||type.length()==0||type.equals("0")){
					break;
				}
				// The hex type string goes to bytes, then through BCD decoding, and is parsed as a
				// decimal long so it can be compared against the ranges below.
				long readType = Long.parseLong(BCDDecode.CodetoByte(BCDDecode.HexString2Bytes(type)));
				// Group 1 covers 1010101 to 1020100 and 1030101 to 1030199. For example, 1015000
				// sets slots 1, 0 and 8.
				boolean isGroup1 = (readType >=1010101L&&readType<1020101L)||(readType >=1030101L&&readType<1030200L);
				boolean isRange302 = readType >=1030200L&&readType<1030300L;
				boolean isRange303 = readType >=1030300L&&readType<1030400L;
				boolean isRange304 = readType >=1030400L&&readType<1030500L;
				boolean isRange305 = readType >=1030500L&&readType<1030600L;
				if(isGroup1){
					image[1]=R.drawable.homeyellow2;
					imageFlag[1]=1;
				}
		
				// Slot 0 uses a wider range than group 1. A type such as 1020500 lies outside
				// group 1, so it sets only slot 0 and not slot 8.
				if(readType >=1010101L&&readType<1030101L){
					image[0]=R.drawable.homeyellow1;
					imageFlag[0]=1;
				}
				if(isRange302){
					image[4]=R.drawable.homeyellow5;
					imageFlag[4]=1;
				}
				if(isRange303){
					image[3]=R.drawable.homeyellow4;
					imageFlag[3]=1;
				}
				// Slots 5 and 7 use inclusive upper bounds and never set slot 8. A type of 1040150
				// lights only slot 5.
				if(readType >=1040100L&&readType<=1040199L){
					image[5]=R.drawable.homeyellow6;
					imageFlag[5]=1;
				}
				if(isRange304){
					image[2]=R.drawable.homeyellow3;
					imageFlag[2]=1;
				}
				if(isRange305){
					image[6]=R.drawable.homeyellow9;
					imageFlag[6]=1;
				}
				if(readType >=1050100L&&readType<=1050199L){
					image[7]=R.drawable.homeyellow8;
					imageFlag[7]=1;
				}
				// Worked case: 1030250 is in range 302, so it sets slot 4 here and slot 8. Flags
				// are only ever set to 1 and never cleared, so the caller must reset the arrays
				// between calls.
				if(isGroup1||isRange304||isRange303||isRange302||isRange305){
					image[8]=R.drawable.homeyellow7;
					imageFlag[8]=1;
				}
			}
			} catch (Exception e) {
				MobclickAgent.reportError(mcontext,e);
			}
	
	   }
       
       
       
       public static void showPay(final Context context, final View view) {
   		// For any other isLanguage result the view is hidden and gets no click listener.
   		if(BaseMethods.isLanguage(context)==1){
   			final SharedPreferences sp = context.getSharedPreferences("payxml", Context.MODE_PRIVATE);
   			String ybZuoPayFlag = sp.getString("payFlag", "");
   			// A cached "YES" skips the remote query entirely.
   			if(ybZuoPayFlag.equals("YES")){
   				view.setVisibility(View.VISIBLE);
   			}else {
   				BaseMethods.queryLearnCloud(context,"YBAnZuoClass", new BaseMethods.QueryResultListener() {
   							
   					@Override
   					public void successQuery(List<AVObject> list) {
   						// Only the first returned object is read. A "YES" tag is cached so later
   						// calls take the fast path above; any other tag leaves the view's
   						// visibility unchanged.
   						String payTag = list.get(0).getString("YBTag");
   						if(payTag.equals("YES")){		
   							sp.edit().putString("payFlag", "YES").commit();
   							view.setVisibility(View.VISIBLE);
   						}									
   					}
   							
   					@Override
   					public void failureQuery(AVException error) {
   								
   					}
   							
   					@Override
   					public void conditionQuery(AVQuery<AVObject> query) {
   						// Narrows the query to one fixed record, looked up by its objectId.
   						query.whereEqualTo("objectId", "5822d5a76f354f006649b468");		
   								
   					}
   				});	
   			} 
   					
   			// The listener is set at once, even while the remote query is still pending and the
   			// view is not yet visible.
   			view.setOnClickListener(new View.OnClickListener() {
   				@Override
   				public void onClick(View v) {
   					Intent intent = new Intent(context,WebViewActivity.class);
   					intent.putExtra(BaseUntil.WEBURL, BaseUntil.WEBSTOREURL);
   					context.startActivity(intent);
   				}
   			});
   		}else{
   			view.setVisibility(View.GONE);
   		}					
   	}

}
