/*
 * Builds a bottom popup menu from login_image_dialog with take-photo, pick-photo, login and cancel
 * buttons. One caller-supplied click listener is shared by the take-photo, pick-photo and login
 * buttons, so it must tell them apart by view id. The cancel button only dismisses the popup. The
 * firstpws flag picks the login button's label. A touch listener on the content view dismisses the
 * popup when a touch is released above the panel.
 */
package com.fendeno.home.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fendeno.R;

public class SelectPicPopupWindow extends PopupWindow {
	private Button btn_take_photo, btn_pick_photo;
	private Button btn_cancel;
	private Button btn_login;

	private View mMenuView;
	private boolean firstpws;
	
	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick, boolean firstpws) {
		super(context);
		this.firstpws=firstpws;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.login_image_dialog, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_login = (Button) mMenuView.findViewById(R.id.btn_pick_login);
		
		// When true the button shows out_login, otherwise user_login; clicks on it go to the
		// caller's listener either way.
		if(firstpws){
			btn_login .setText(context.getResources().getString(R.string.out_login));
		}else{
			btn_login .setText(context.getResources().getString(R.string.user_login));
		}
		
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_login.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// getTop is measured from pop_layout's parent while getY is measured from
				// mMenuView; e.g. with a top of 300, a release at y=120 dismisses and one at y=400
				// does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes every touch on the content view, including down and move events, which
				// never dismiss.
				return true;
			}
		});

	}

}
