/*
 * Inflates the second intro page and styles the loginkouhao2 string into its title4 text view.
 * Size and color spans are chosen by BaseMethods.isLanguage.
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
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.utlis.BaseMethods;

public class Login2Fragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.login2_fragment,null);
		TextView title4=(TextView)view.findViewById(R.id.title4);
		SpannableString ss= new SpannableString(getString(R.string.loginkouhao2));  
		int isLanguage = BaseMethods.isLanguage(getActivity());
		// For 1, 2 or 3, characters 4–5 and 16–17 render at 30dp and characters 0–3 and 6–15 at
		// 15dp; end offsets are exclusive, so the string needs at least 18 chars or setSpan
		// throws.
		if(isLanguage==1||isLanguage==2||isLanguage==3){
			ss.setSpan(new AbsoluteSizeSpan(15,true), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(30,true), 4, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(15,true), 6, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(30,true), 16, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			
	   
		}else{
			// Otherwise characters 0–9 and 36–42 are 20dp in the #e8a94f color and 10–32 and 43–62
			// are 12dp; characters 33–35 carry no span and keep the text view's own size, and the
			// string needs at least 63 chars.
			ss.setSpan(new AbsoluteSizeSpan(20,true), 0, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			//设置文字前景色    
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e8a94f")), 0, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);    
			ss.setSpan(new AbsoluteSizeSpan(12,true), 10, 33, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(20,true), 36, 43, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			//设置文字前景色    
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e8a94f")), 36, 43, Spannable.SPAN_INCLUSIVE_INCLUSIVE);    
			ss.setSpan(new AbsoluteSizeSpan(12,true), 43, 63, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
	   
			
		}
		title4.setText(ss);
		return view;
	}
}
