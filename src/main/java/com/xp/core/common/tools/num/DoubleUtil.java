/*
 * Formats doubles, or numeric strings parsed to double, with DecimalFormat and restores the
 * leading zero that patterns like "#.00" drop; on a format failure an empty string is returned.
 */
package com.xp.core.common.tools.num;

import java.text.DecimalFormat;

public class DoubleUtil {
	private DoubleUtil() {

	}
	public static String toFormatString(double number) {
		return toFormatString(number, "#.00");
	}
	/**
	 * Unlike the two-argument string overload, an unparsable string throws here because
	 * parseDouble sits outside any try.
	 */
	public static String toFormatString(String number) {
		return toFormatString(Double.parseDouble(number));
	}

	public static String toFormatString(double number, String format) {
		String result = "";
		try {
			DecimalFormat myformat = new DecimalFormat(format);
			result = myformat.format(number);
			result = toFormatStringChangeFormat(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String toFormatString(String number, String format) {
		String result = "";
		try {
			 result = toFormatString(Double.parseDouble(number),format);
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Example: 0.5 under "#.00" gives ".50", which becomes "0.50"; -0.5 gives "-.50", which
	 * becomes "-0.50".
	 */
	public static String toFormatStringChangeFormat(String value) {
		if (value.startsWith(".")) {
			value = "0" + value;
		
		}
		value=value.replace("-.", "-0.");
		return value;
	}

}
