/*
 * Holds one product's values as strings, each filled by its own setter with no parsing or checks.
 * Of its fourteen fields, only the name and the bar code can be read back, through getYB_name and
 * getYB_barCode.
 */
package com.fendeno.aquarium.entiny;

/**
 * One potion of a product group, as read from the product list file. Every value is kept as
 * the string that was read.
 */
public class WaterBean {

	/**
	 * Every field starts null and stays null until its setter is called.
	 */
	private String objectId;
	private String YB_name;
	/**
	 * The four parameter strings are stored separately, each exactly as passed.
	 */
	private String YB_param1;
	private String YB_param2;
	private String YB_param3;
	private String YB_param4;
	private String YB_direction;
	private String YB_barCode;
	private String YB_expert;
	private String YB_image;
	/**
	 * Kept as text, so any volume arithmetic must parse it first and handle text that is not a
	 * number.
	 */
	private String YB_liter;
	private String YB_brandImage;
	private String YB_callon;
	private String YB_minVolume;

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * ProductAdapter shows this as the spinner row text; it is null when setYB_name was never
	 * called.
	 */
	public String getYB_name() {
		return YB_name;
	}

	public void setYB_name(String YB_name) {
		this.YB_name = YB_name;
	}

	public void setYB_param1(String YB_param1) {
		this.YB_param1 = YB_param1;
	}

	public void setYB_param2(String YB_param2) {
		this.YB_param2 = YB_param2;
	}

	public void setYB_param3(String YB_param3) {
		this.YB_param3 = YB_param3;
	}

	public void setYB_param4(String YB_param4) {
		this.YB_param4 = YB_param4;
	}

	public void setYB_direction(String YB_direction) {
		this.YB_direction = YB_direction;
	}

	public String getYB_barCode() {
		return YB_barCode;
	}

	public void setYB_barCode(String YB_barCode) {
		this.YB_barCode = YB_barCode;
	}

	public void setYB_expert(String YB_expert) {
		this.YB_expert = YB_expert;
	}

	public void setYB_image(String YB_image) {
		this.YB_image = YB_image;
	}

	public void setYB_liter(String YB_liter) {
		this.YB_liter = YB_liter;
	}

	public void setYB_brandImage(String YB_brandImage) {
		this.YB_brandImage = YB_brandImage;
	}

	public void setYB_callon(String YB_callon) {
		this.YB_callon = YB_callon;
	}

	public void setYB_minVolume(String YB_minVolume) {
		this.YB_minVolume = YB_minVolume;
	}
}
