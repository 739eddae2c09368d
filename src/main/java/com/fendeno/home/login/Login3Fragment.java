/*
 * Inflates the third intro page and styles the loginkouhao3 string into its title4 text view. Size
 * and color spans are chosen by BaseMethods.isLanguage.
 */
package com.fendeno.home.login;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.utlis.BaseMethods;

public class Login3Fragment extends Fragment {
	private ImageView goback;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params on the root of login3_fragment are not
		// resolved against container.
		View view=inflater.inflate(R.layout.login3_fragment,null);
		TextView title4=(TextView)view.findViewById(R.id.title4);
		SpannableString ss= new SpannableString(getString(R.string.loginkouhao3));  
		int isLanguage = BaseMethods.isLanguage(getActivity());
		// For 1, 2 or 3, characters 2–3 and 14–15 render at 30dp while 0–1, 4–13 and 16–17 stay at
		// 15dp; end offsets are exclusive, so at least 18 chars are needed.
		if(isLanguage==1||isLanguage==2||isLanguage==3){
			ss.setSpan(new AbsoluteSizeSpan(15,true), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(30,true), 2, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(15,true), 4, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(30,true), 14, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(15,true), 16, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			
	   
		}else{
			// Otherwise characters 0–6 and 31–34 are 20dp in the #e8a94f color, 7–27 and 35–57 are
			// 12dp, and 28–30 keep the text view's own size; the string needs at least 58 chars.
			ss.setSpan(new AbsoluteSizeSpan(20,true), 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			//设置文字前景色    
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e8a94f")), 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);    
			ss.setSpan(new AbsoluteSizeSpan(12,true), 7, 28, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(20,true), 31, 35, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			//设置文字前景色    
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e8a94f")), 31, 35, Spannable.SPAN_INCLUSIVE_INCLUSIVE);    
			ss.setSpan(new AbsoluteSizeSpan(12,true), 35, 58, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
	   
			
		}
		title4.setText(ss);
		return view;
	}
}
