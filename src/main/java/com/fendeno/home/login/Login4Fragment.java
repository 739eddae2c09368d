/*
 * Inflates the fourth intro page and styles the loginkouhao4 string into its title4 text view.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.utlis.BaseMethods;

public class Login4Fragment extends Fragment {
	private ImageView goback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent and returned, so the fragment manager attaches it to
		// container.
		View view=inflater.inflate(R.layout.login4_fragment,null);
		TextView title4=(TextView)view.findViewById(R.id.title4);
		SpannableString ss= new SpannableString(getString(R.string.loginkouhao4));  
		int isLanguage = BaseMethods.isLanguage(getActivity());
		// For 1, 2 or 3, characters 4–5 and 14–15 render at 30dp and the rest of 0–17 at 15dp; end
		// offsets are exclusive, so the string needs at least 18 chars or setSpan throws.
		if(isLanguage==1||isLanguage==2||isLanguage==3){
			ss.setSpan(new AbsoluteSizeSpan(15,true), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(30,true), 4, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(15,true), 6, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(30,true), 14, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(15,true), 16, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			
	   
		}else{
			// Otherwise characters 0–12 and 40–60 are 20dp in the #e8a94f color, 14–37 and 61–76
			// are 12dp, and characters 13, 38 and 39 keep the text view's own size; the string
			// needs at least 77 chars.
			ss.setSpan(new AbsoluteSizeSpan(20,true), 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			//设置文字前景色    
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e8a94f")), 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);    
			ss.setSpan(new AbsoluteSizeSpan(12,true), 14, 38, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(20,true), 40, 61, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			//设置文字前景色    
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e8a94f")), 40, 61, Spannable.SPAN_INCLUSIVE_INCLUSIVE);    
			ss.setSpan(new AbsoluteSizeSpan(12,true), 61, 77, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
	   
			
		}
		title4.setText(ss);
		return view;
	}
}
