/*
 * Carries a message string with a map of string pairs.
 */
package com.fendeno.led.entiny;

import java.util.HashMap;

public class LEDMessage {
	public String msg;
	public HashMap<String, String> map;
	
	public LEDMessage(String msg, HashMap<String, String> map) {
		this.msg = msg;
		this.map = map;
	}
	
}
