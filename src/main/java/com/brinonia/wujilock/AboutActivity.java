/*
 * Shows the about screen: a title bar whose left icon closes the activity, and a version line
 * filled from Appconfig.svnVersion through a format string resource. Resume and pause are
 * forwarded to MobclickAgent so the analytics session follows the screen's visibility.
 */
package com.brinonia.wujilock;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.app.BaseActivity;
import com.brinonia.wujilock.view.CommonTitleView;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity_layout);
		initTitle();
		TextView versionTxt = (TextView) findViewById(R.id.about_version);
		// The about_version resource is a format string, and svnVersion is substituted as its
		// argument.
		versionTxt.setText(getString(R.string.about_version, Appconfig.svnVersion));
	}

	private void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_tittle_layout);
		commonTitleView.setTitleLeftDrwable(R.drawable.icon_return);
		commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Only the left icon is handled; any other title button falls through the switch
				// and does nothing.
				case R.id.left_icon:
					finish();
					break;
				}
			}
		});
		commonTitleView.setTitleLeftText(R.string.about_title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
