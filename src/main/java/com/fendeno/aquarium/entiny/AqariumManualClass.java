/*
 * Holds one manual water-add schedule entry: an on/off value, hour and minute strings, and an
 * amount string. The parser fills it field by field. setManualAddAmount rewrites the amount
 * through Integer.parseInt, so "0050" is stored as "50". A null or non-numeric string throws
 * NumberFormatException. The four-argument constructor stores the amount without that normalising
 * step.
 */
package com.fendeno.aquarium.entiny;

import java.io.Serializable;

public class AqariumManualClass implements Serializable{

	// 手动开关状态
	private int on_off;
	// 手动时间--时
	private String ManualHour;
	// 手动时间--分
	private String ManualMinute;
	// 手动加水量
	private String ManualAddAmount;
	/**
	 * Defaults to "0" and is changed only by setManualLoss.
	 */
	private String ManualLoss="0";
	// 是否选中
	private boolean isCheck=false;

	public AqariumManualClass() {

	}

	/**
	 * The amount is stored exactly as given here, so leading zeros survive.
	 */
	public AqariumManualClass(int on_off, String manualHour,
							  String manualMinute, String manualAddAmount) {
		this.on_off = on_off;
		ManualHour = manualHour;
		ManualMinute = manualMinute;
		ManualAddAmount = manualAddAmount;
	}

	public int getOn_off() {
		return on_off;
	}

	public void setOn_off(int on_off) {
		this.on_off = on_off;
	}

	public String getManualHour() {
		return ManualHour;
	}

	public void setManualHour(String manualHour) {
		ManualHour = manualHour;
	}

	public String getManualMinute() {
		return ManualMinute;
	}

	public void setManualMinute(String manualMinute) {
		ManualMinute = manualMinute;
	}

	public String getManualLoss() {
		return ManualLoss;
	}

	public void setManualLoss(String manualLoss) {
		ManualLoss = manualLoss;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getManualAddAmount() {
		return ManualAddAmount;
	}

	/**
	 * With input "005" the stored value is "5".
	 */
	public void setManualAddAmount(String manualAddAmount) {
		// 去掉前导零
		ManualAddAmount = String.valueOf(Integer.parseInt(manualAddAmount));

	}

	@Override
	public String toString() {
		return "AqariumManualClass{" +
				"on_off=" + on_off +
				", ManualHour='" + ManualHour + '\'' +
				", ManualMinute='" + ManualMinute + '\'' +
				", ManualAddAmount='" + ManualAddAmount + '\'' +
				", ManualLoss='" + ManualLoss + '\'' +
				", isCheck=" + isCheck +
				'}';
	}
}
