/*
 * Hosts a four-page intro ViewPager whose pages are Login1Fragment to Login4Fragment, with four
 * ImageView dots marking the current page. onCreate binds the views through initview and fills the
 * fragment list. It then attaches the adapter and a page listener that makes the selected page's
 * dot solid and the others outlined. Tapping the turn text view opens LoginMainActivity and
 * finishes this activity.
 */
package com.fendeno.home.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.login.LoginMainActivity;
import com.fendeno.utlis.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class FendenoLoginActivity extends FragmentActivity {



	/**
	 * Page order here is the adapter's order and must match the dot order viewpagerpic1 to
	 * viewpagerpic4.
	 */
	private List<Fragment> list=new ArrayList<Fragment>();
	private ViewPager viewpager;
	private ImageView viewpagerpic1,viewpagerpic2,viewpagerpic3,viewpagerpic4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fendeno_login);
		// Binds viewpager and the dots, which the adapter setup and the page listener below
		// dereference.
		initview();
		LanguageUtil.isLanguageChanged(FendenoLoginActivity.this, WelcomFendenoMainActivity.class);
		list.add(new Login1Fragment());
		list.add(new Login2Fragment());
		list.add(new Login3Fragment());
		list.add(new Login4Fragment());
		MyPagerAdapter pad=new MyPagerAdapter(getSupportFragmentManager());
		viewpager.setAdapter(pad);
		
		// ViewPager does not fire onPageSelected for the page shown first, so the dots keep the
		// layout's initial backgrounds until the user swipes.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// With four pages the positions run 0 to 3, so the modulo leaves them unchanged;
				// e.g. position 2 gives index 2 and only the third dot is solid.
				int index=position%4;
				if(index==0){
					viewpagerpic1.setBackgroundResource(R.drawable.yellowpointsolid);
					viewpagerpic2.setBackgroundResource(R.drawable.yellowpointstroke);
					viewpagerpic3.setBackgroundResource(R.drawable.yellowpointstroke);
					viewpagerpic4.setBackgroundResource(R.drawable.yellowpointstroke);
				}else if(index==1){
					viewpagerpic1.setBackgroundResource(R.drawable.yellowpointstroke);
					viewpagerpic2.setBackgroundResource(R.drawable.yellowpointsolid);
					viewpagerpic3.setBackgroundResource(R.drawable.yellowpointstroke);
					viewpagerpic4.setBackgroundResource(R.drawable.yellowpointstroke);
					
				}else if(index==2){
					viewpagerpic1.setBackgroundResource(R.drawable.yellowpointstroke);
					viewpagerpic2.setBackgroundResource(R.drawable.yellowpointstroke);
					viewpagerpic3.setBackgroundResource(R.drawable.yellowpointsolid);
					viewpagerpic4.setBackgroundResource(R.drawable.yellowpointstroke);
					
				}else if(index==3){
					viewpagerpic1.setBackgroundResource(R.drawable.yellowpointstroke);
					viewpagerpic2.setBackgroundResource(R.drawable.yellowpointstroke);
					viewpagerpic3.setBackgroundResource(R.drawable.yellowpointstroke);
					viewpagerpic4.setBackgroundResource(R.drawable.yellowpointsolid);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	/**
	 * 初始化
	 */
	private void initview() {
		viewpager=(ViewPager)findViewById(R.id.loginpager);
		viewpagerpic1=(ImageView)findViewById(R.id.viewpager1);
		viewpagerpic2=(ImageView)findViewById(R.id.viewpager2);
		viewpagerpic3=(ImageView)findViewById(R.id.viewpager3);
		viewpagerpic4=(ImageView)findViewById(R.id.viewpager4);
		TextView turn=(TextView)findViewById(R.id.turn);
		turn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FendenoLoginActivity.this, LoginMainActivity.class));
				// Finishing removes the intro from the back stack, so Back from the login screen
				// does not return here.
				FendenoLoginActivity.this.finish();
			}
		});
	}
	class MyPagerAdapter extends FragmentPagerAdapter{

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance stored in list; FragmentPagerAdapter calls this only when the
			// manager does not already hold a fragment for that position.
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
		
	}
}
