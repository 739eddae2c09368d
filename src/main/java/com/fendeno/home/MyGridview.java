/*
 * A GridView that drops move gestures while still letting down and up events through.
 */
package com.fendeno.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridview extends GridView {
	public MyGridview(Context context) {
		super(context);
	}

	public MyGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// Move events are consumed so the grid itself never scrolls
	@Override
	 public boolean dispatchTouchEvent(MotionEvent ev)
     {  
         if (ev.getAction() == MotionEvent.ACTION_MOVE)  
         {   
                // Returning true marks the move as handled without passing it to the grid or its
                // children. Down and up still go through, so item taps keep working.
                return true;  
        }  
        return super.dispatchTouchEvent(ev);  
     }
}
