/*
 * Formats epoch milliseconds, or a Date, as text, building a new SimpleDateFormat on each call in
 * the default time zone and locale.
 */
package com.brinonia.wujilock.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String dateFormate(long timeL) {
		// A long is read as epoch milliseconds, and the output is fourteen digits, year first.
		SimpleDateFormat curSDF = new SimpleDateFormat("yyyyMMddHHmmss");
		return curSDF.format(timeL);
	}

    public static String dateYYMMddHHFormate(long timeL) {
        // Gives ten digits, starting with a four-digit year.
        SimpleDateFormat curSDF = new SimpleDateFormat("yyyyMMddHH");
        return curSDF.format(timeL);
    }

	public static String dateyyyyMMddFormate(Date date) {
		SimpleDateFormat curSDF = new SimpleDateFormat("yyyy-MM-dd");
		return curSDF.format(date);
	}

    public static String dateHHmmFormate(long timeL) {
        // Hours run from 00 to 23, so half past two in the afternoon gives "14:30".
        SimpleDateFormat curSDF = new SimpleDateFormat("HH:mm");
        String timeString = curSDF.format(timeL);
        return timeString;
    }

	public static String dateMMddFormate(long timeL) {
		SimpleDateFormat curSDF = new SimpleDateFormat("MM-dd");
        String timeString = curSDF.format(timeL);
		return timeString;
	}
    public static String dateMMddHHmmFormate(long timeL) {
        // The year is left out.
        SimpleDateFormat curSDF = new SimpleDateFormat("MM-dd HH:mm");
        String timeString = curSDF.format(timeL);
        return timeString;
    }
}
