/*
 * Schedules and cancels three AlarmManager broadcasts that go to CustomAlarm: a daily night-club
 * reminder, a daily rest reminder and a one-shot delayed rest reminder. Each alarm time is read
 * from SharePreferencesManger as an "hour:minute" string and placed on today's date with Calendar.
 * Each show/cancel pair builds the same PendingIntent: the same action, the same target class and
 * request code 0. That match is what lets cancel find the alarm that show set. The action string
 * is what tells the three alarms apart.
 */
package com.brinonia.wujilock.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.locker.receiver.CustomAlarm;

import java.util.Calendar;

/**
 * 通知栏管理
 * 
 */
public class NotifycationMr {
	

	private int NOTIFIYCATION_ID = 5000000;

	private int NOTIFI_DOWNLOAD_ID = 36865;

	private int NOTIFI_MESSAGE_ID = 36866;
	

	/**
	 * 夜间活动提醒
	 * */
	public static void showNightClubAlarm(Context context){
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		String timeStr=SharePreferencesManger.getNightClubTime(context.getApplicationContext());

		// Expects "hour:minute". For example, "22:30" gives hour 22 and minute 30. A string
		// without a colon throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
		// NumberFormatException.
		String[] time=timeStr.split(":");
		
		int hour=Integer.parseInt(time[0]);
		
		int mintue=Integer.parseInt(time[1]);

		Calendar calendar=Calendar.getInstance();
		
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		
		calendar.set(Calendar.MINUTE, mintue);
		
		// The default Calendar is lenient, so second -10 rolls back into the previous minute. A
		// 22:30 setting therefore fires at 22:29:50.
		calendar.set(Calendar.SECOND, -10);
		
		calendar.set(Calendar.MILLISECOND, 0);

		// If today's time has already passed, the first trigger moves to tomorrow. For example, at
		// 23:00 a 22:29:50 target becomes 22:29:50 the next day.
		if(System.currentTimeMillis()>calendar.getTimeInMillis()){
			
			// Because of lenient rollover, adding one to DAY_OF_YEAR on the last day of the year
			// carries into the next year.
			calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)+1);
			
		}

		Intent nightClubAlarmIntent=new Intent(Appconfig.NIGHT_CLUB_ALARM);
		
		nightClubAlarmIntent.setClass(context, CustomAlarm.class);
		
		// FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces its extras. Calling
		// show again therefore re-arms the existing alarm rather than adding a second one.
		PendingIntent pi=PendingIntent.getBroadcast(context, 0, nightClubAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Fires first at the computed time, then every INTERVAL_DAY. RTC_WAKEUP wakes the device.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pi);


	}
	
	
	/**
	 * AlarmManager.cancel matches by Intent equality, so this rebuilds exactly the action, class
	 * and request code used in showNightClubAlarm.
	 */
	public static void cancelNightClubAlarm(Context context){
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent nightClubAlarmIntent=new Intent(Appconfig.NIGHT_CLUB_ALARM);
		
		nightClubAlarmIntent.setClass(context, CustomAlarm.class);
		
		PendingIntent pi=PendingIntent.getBroadcast(context, 0, nightClubAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		am.cancel(pi);
		
	}
	
	/**
	 * 定点提醒
	 * */
	public static void showRestAlarm(Context context) {		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		String timeStr=SharePreferencesManger.getAlarmTime(context.getApplicationContext());

		String[] time=timeStr.split(":");
		
		int hour=Integer.parseInt(time[0]);
		
		int mintue=Integer.parseInt(time[1]);

		Calendar calendar=Calendar.getInstance();
		
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		
		calendar.set(Calendar.MINUTE, mintue);
		
		// The rest alarm fires on the whole minute, unlike the night-club alarm, which fires ten
		// seconds early.
		calendar.set(Calendar.SECOND, 0);
		
		calendar.set(Calendar.MILLISECOND, 0);

		if(System.currentTimeMillis()>calendar.getTimeInMillis()){
			
			calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)+1);
			

		}
		Intent restAlarmIntent=new Intent(Appconfig.REST_ALARM);
		
		restAlarmIntent.setClass(context, CustomAlarm.class);
		
		PendingIntent pi=PendingIntent.getBroadcast(context, 0, restAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pi);
		
				
	}


    public static void cancelRestAlarm(Context context){
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent restAlarmIntent=new Intent(Appconfig.REST_ALARM);
		
		restAlarmIntent.setClass(context, CustomAlarm.class);
		
		PendingIntent pi=PendingIntent.getBroadcast(context, 0, restAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		am.cancel(pi);
}
	
	/**
	 * One-shot alarm at the saved rest time plus the saved delay in minutes. The time is always
	 * built on today's date, with no next-day step.
	 */
	public static void showDelayRestAlarm(Context context){
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		String timeStr=SharePreferencesManger.getAlarmTime(context.getApplicationContext());
		
		int delay=SharePreferencesManger.getAlarmDelayMinutes(context.getApplicationContext());

		String[] time=timeStr.split(":");
		
		int hour=Integer.parseInt(time[0]);
		
		int mintue=Integer.parseInt(time[1]);

		Calendar calendar=Calendar.getInstance();
		
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		
		// Minute overflow carries into the hour through lenient Calendar. For example, 23:50 with
		// a delay of 15 gives minute 65, which resolves to 00:05 on the next day.
		calendar.set(Calendar.MINUTE, mintue+delay);
		
		calendar.set(Calendar.SECOND, 0);
		
		calendar.set(Calendar.MILLISECOND, 0);
		
		Intent restAlarmIntent=new Intent(Appconfig.REST_DELAY_ALARM);
		
		restAlarmIntent.setClass(context, CustomAlarm.class);
		
		PendingIntent pi=PendingIntent.getBroadcast(context, 0, restAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// set fires once; it does not repeat like the other two alarms.
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
		
	}
	

	/**
	 * Must mirror the REST_DELAY_ALARM intent from showDelayRestAlarm so that cancel matches it.
	 */
	public static void cancelDelayRestAlarm(Context context){
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent restAlarmIntent=new Intent(Appconfig.REST_DELAY_ALARM);
		
		restAlarmIntent.setClass(context, CustomAlarm.class);
		
		PendingIntent pi=PendingIntent.getBroadcast(context, 0, restAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		am.cancel(pi);
}
	
}
