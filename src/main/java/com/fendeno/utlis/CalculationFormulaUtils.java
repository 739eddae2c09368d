/*
 * Produces random numbers in [min, max) as strings with zero, one or two decimals, plus a
 * Celsius-to-Fahrenheit variant. Every method replaces the shared static df before formatting, and
 * df uses the default locale's symbols.
 */
package com.fendeno.utlis;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CalculationFormulaUtils {

	public static DecimalFormat df;

	public static String Calculation_Random_C1(double min, double max) {
		// The "#" integer part drops a leading zero, so 0.47 formats as ".5".
		df = new DecimalFormat("#.0");
		double rand = Math.random() * (max - min) + min;
		
		return df.format(rand);
	}

	public static String Calculation_Random_C2(double min, double max) {
		df = new DecimalFormat("#.00");
		double rand = Math.random() * (max - min) + min;
		return df.format(rand);
	}

	public static String Calculation_Random_C0(double min, double max) {
		df = new DecimalFormat("#");
		double rand = Math.random() * (max - min) + min;
		return df.format(rand);
	}
	
	public static String Calculation_Random_HS(double min) {
		df = new DecimalFormat("#.0");
		return df.format(min);
	}
	
	
	public static String Calculation_Random_HS(double min,double max) {
		df = new DecimalFormat("#.0");
		double rand = Math.random() * (max - min) + min;
		// The value is first rounded to one decimal with Locale.ROOT so Double.valueOf can parse
		// it, then converted by C*9/5+32. For example, 20.04 becomes 20.0 and then "68.0".
		return df.format(Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(rand))*9*1.0/5+32);
	}
}
