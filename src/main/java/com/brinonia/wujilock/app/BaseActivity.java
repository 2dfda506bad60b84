/*
 * Registers each activity with the LockApplication instance when it is created and removes it on
 * destroy, so subclasses that call super stay tracked for their whole lifetime.
 */
package com.brinonia.wujilock.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		LockApplication.getInstance().pushActivity(BaseActivity.this);
		
	}
	protected void showToastAnyView(){};
	protected void showLongToastAnyView(){};
	
	@Override
	protected void onDestroy() {
		LockApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
