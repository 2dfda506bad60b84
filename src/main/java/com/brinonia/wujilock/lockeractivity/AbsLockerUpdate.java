/*
 * Callback contract for refreshing lock screen time, battery, SMS and call indicators.
 */
package com.brinonia.wujilock.lockeractivity;

public interface AbsLockerUpdate {

	public void updateTime();
	
	public void updateBattery(int currentBatteryProgress, boolean isCharging);
	/**
	 *更新短信指示标志 
	 */
	public void updateSMS();
	
	public void updatePhone();
	
}
