/*
 * Returns the current time as epoch milliseconds in decimal text.
 */
package com.altevel.util;

import java.util.Date;

final public class Utils {
	static public String getTimestamp() {
		Date date = new Date();
		
		return String.valueOf(date.getTime());
	}
}
