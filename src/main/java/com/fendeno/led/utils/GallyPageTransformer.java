/*
 * Gives ViewPager pages a gallery look: each page shrinks and turns about its vertical axis in
 * proportion to its distance from the centre position.
 */
package com.fendeno.led.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GallyPageTransformer implements ViewPager.PageTransformer {
	/** 最小缩放比例*/
	private static final float min_scale = 0.85f;
	
	@Override
	public void transformPage(View page, float position) {
		 // Scale falls linearly and is floored at 0.85: position 0.1 gives 0.9, and position 0.5
		 // gives max(0.85, 0.5) = 0.85.
		 float scaleFactor = Math.max(min_scale, 1 - Math.abs(position));  
		// Turns 20 degrees per page of offset, so position -0.5 gives 10 degrees.
		float rotate = 20*Math.abs(position);/*旋转*/
		// Pages beyond -1 are left with whatever transform they last had.
		if (position < -1) {  
         /* [-Infinity,-1) */ 
         /* This page is way off-screen to the left. */  
			
        } else if (position < 0) {  
         /* [-1,0) */ 
        	page.setScaleX(scaleFactor);
			page.setScaleY(scaleFactor);  
			page.setRotationY(+rotate);
           
        } else if (position >=0  && position <1) { 
        	/* [0,1) */
			page.setScaleX(scaleFactor);
			page.setScaleY(scaleFactor);
			page.setRotationY(-rotate);
        } else if (position >= 1) {  
        	/* [1,+Infinity) */
			page.setScaleX(scaleFactor);
			page.setScaleY(scaleFactor);
			page.setRotationY(-rotate);
            
        }

	}

}
