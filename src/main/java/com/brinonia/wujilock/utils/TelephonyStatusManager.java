/*
 * Reports the phone's current call state, looking up the telephony system service on first use and
 * caching it in a static field for later calls.
 */
package com.brinonia.wujilock.utils;

import android.content.Context;

public class TelephonyStatusManager {
	private static android.telephony.TelephonyManager tm = null;
	public static int getCallState(Context context) {
		if (tm == null) {
			setTelephonyManager(context);
		}
		return tm.getCallState();
	}

	private static void setTelephonyManager(Context context) {
		tm = (android.telephony.TelephonyManager) (context
				.getSystemService(Context.TELEPHONY_SERVICE));
	}
}
