package com.brinonia.wujilock.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.utils.ScreenUtil;

import java.util.Locale;

/**
 * 休息场景设置：提醒时间、延迟提醒分钟数
 */
public class CustomRestDialog extends Dialog {

	private TextView timeTxt;
	private TextView delayTxt;
	/**
	 * Holds the chosen minutes; nothing is saved until onStop.
	 */
	private int delay;

	public CustomRestDialog(Context context) {
		super(context, R.style.no_title_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_rest_dialog);
		initUI();
		customParams();
		// initUI must run before initData, which writes into the views it looks up.
		initData();
	}

	private void initUI() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_dialog_title);
		TextView txt = (TextView) titleLayout.findViewById(R.id.left_txt);
		txt.setText(R.string.rest_dialog_title);

		RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.dialog_time_layout);
		TextView timeTip = (TextView) timeLayout.findViewById(R.id.item_tip);
		timeTip.setText(R.string.dialog_time_tip);
		timeTxt = (TextView) timeLayout.findViewById(R.id.item_content);

		RelativeLayout delayLayout = (RelativeLayout) findViewById(R.id.dialog_delay_layout);
		TextView delayTip = (TextView) delayLayout.findViewById(R.id.item_tip);
		delayTip.setText(R.string.rest_delay_tip);
		delayTxt = (TextView) delayLayout.findViewById(R.id.item_content);

		// 点击时间一行，用时间选择框选时、分，保存为 HH:mm
		timeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expects "HH:mm". Text without a ':' or with non-numeric parts makes the index or
				// parseInt throw.
				String[] time = timeTxt.getText().toString().split(":");
				new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Locale.US keeps ASCII digits and two places, e.g. 9:05 becomes "09:05",
						// so the split above can parse it next time.
						timeTxt.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
					}
				}, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
			}
		});
		// 点击延迟一行，从 Appconfig.DELAY_TIME_VALUE 中选择
		delayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] items = new String[Appconfig.DELAY_TIME_VALUE.length];
				for (int i = 0; i < items.length; i++) {
					items[i] = getContext().getString(R.string.rest_delay_value, Appconfig.DELAY_TIME_VALUE[i]);
				}
				new AlertDialog.Builder(getContext()).setTitle(R.string.rest_delay_tip)
						.setItems(items, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// which indexes items, and items were built in the same order as
								// DELAY_TIME_VALUE.
								delay = Appconfig.DELAY_TIME_VALUE[which];
								showDelay();
							}
						}).show();
			}
		});
	}

	private void initData() {
		timeTxt.setText(SharePreferencesManger.getAlarmTime(getContext().getApplicationContext()));
		delay = SharePreferencesManger.getAlarmDelayMinutes(getContext().getApplicationContext());
		showDelay();
	}

	private void showDelay() {
		delayTxt.setText(getContext().getString(R.string.rest_delay_value, delay));
	}

	private void customParams() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ScreenUtil.dip2px(280);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}

	/**
	 * 对话框关闭（取消或消失）时保存提醒时间和延迟分钟数
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Both values are saved on every close, even when unchanged.
		SharePreferencesManger.setAlarmTime(getContext().getApplicationContext(), timeTxt.getText()
				.toString());
		SharePreferencesManger.setAlarmDelayMinutes(getContext().getApplicationContext(), delay);
	}
}
