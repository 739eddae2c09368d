/*
 * Contract for popups that supply their view, their animated view and their cancelability.
 */
package com.fendeno.view.Popup.view;

import android.view.View;

public interface BasePopup {

	public abstract View getAnimaView();

	public abstract boolean getCancelable();

	/**
	 * 获得弹出View
	 */
	public abstract View getPopupView();
}
