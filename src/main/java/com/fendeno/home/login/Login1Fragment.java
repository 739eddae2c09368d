/*
 * Inflates the first intro page and fills its title4 text view with the loginkouhao1 string. Size
 * spans enlarge chosen character ranges, and in one branch color spans also recolor them. The
 * ranges depend on the value returned by BaseMethods.isLanguage.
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

public class Login1Fragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.login1_fragment,null);
		TextView title4=(TextView)view.findViewById(R.id.title4);
		
		SpannableString ss= new SpannableString(getString(R.string.loginkouhao1));  
		int isLanguage = BaseMethods.isLanguage(getActivity());
		// For 1, 2 or 3, offsets are character indexes with an exclusive end, so the string must
		// hold at least 18 chars or setSpan throws; characters 4–5 and 14–15 come out at 30dp and
		// the rest at 15dp.
		if(isLanguage==1||isLanguage==2||isLanguage==3){
			ss.setSpan(new AbsoluteSizeSpan(15,true), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(30,true), 4, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(15,true), 6, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(30,true), 14, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(15,true), 16, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
	   
		}else{
			// Any other value enlarges characters 8–13 and 24–30 to 30dp in the #e8a94f color and
			// leaves the rest at 15dp; here the string needs at least 31 chars.
			ss.setSpan(new AbsoluteSizeSpan(15,true), 0, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(30,true), 8, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e8a94f")), 8, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(15,true), 14, 24, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new AbsoluteSizeSpan(30,true), 24, 31, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e8a94f")), 24, 31, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		title4.setText(ss);
		
		return view;
	}
}
