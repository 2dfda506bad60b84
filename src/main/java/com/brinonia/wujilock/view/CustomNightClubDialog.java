/*
 * Dialog for the night-club scene with a reminder time, a contact number and a message text. All
 * three are loaded from SharePreferencesManger when the dialog is created and written back in
 * onStop, so edits are kept only when the dialog closes. The time row opens a 24-hour
 * TimePickerDialog seeded from the shown value. The contact row asks the host through OnItemClick,
 * which returns the number through setPhoneNumb. setItemClick must be set before the contact row
 * is tapped, and setPhoneNumb must come after onCreate.
 */
package com.brinonia.wujilock.view;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.utils.ScreenUtil;

import java.util.Locale;

/**
 * 夜店场景设置：提醒时间、联系人、短信内容
 */
public class CustomNightClubDialog extends Dialog {

	private TextView timeTxt;
	private TextView phoneTxt;
	private EditText messageEdit;

	private OnItemClick onItemClick;

	public CustomNightClubDialog(Context context) {
		super(context, R.style.no_title_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_night_club_dialog);
		initUI();
		customParams();
		// initData runs after initUI because it fills the three views that initUI looks up.
		initData();
	}

	private void initUI() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_dialog_title);
		TextView txt = (TextView) titleLayout.findViewById(R.id.left_txt);
		txt.setText(R.string.night_club_dialog_title);

		RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.dialog_time_layout);
		TextView timeTip = (TextView) timeLayout.findViewById(R.id.item_tip);
		timeTip.setText(R.string.dialog_time_tip);
		timeTxt = (TextView) timeLayout.findViewById(R.id.item_content);

		RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.assist_phone_layout);
		TextView phoneTip = (TextView) phoneLayout.findViewById(R.id.item_tip);
		phoneTip.setText(R.string.dialog_contact_tip);
		phoneTxt = (TextView) phoneLayout.findViewById(R.id.item_content);

		RelativeLayout messageLayout = (RelativeLayout) findViewById(R.id.dialog_message_layout);
		TextView messageTip = (TextView) messageLayout.findViewById(R.id.item_tip);
		messageTip.setText(R.string.dialog_message_tip);
		messageEdit = (EditText) messageLayout.findViewById(R.id.item_content);

		// 点击时间一行，用时间选择框选时、分，保存为 HH:mm
		timeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shown time must be two numeric parts around a colon; "21:30" splits into
				// hour 21 and minute 30 to seed the picker.
				String[] time = timeTxt.getText().toString().split(":");
				new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Zero-padded in the US locale so the digits stay ASCII; 7 and 5 become
						// "07:05", which the split above can read back.
						timeTxt.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
					}
				}, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
			}
		});
		// 点击联系人一行，由界面去选择联系人，结果通过 setPhoneNumb 填回
		phoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onItemClick.phoneOnClick();
			}
		});
	}

	private void initData() {
		timeTxt.setText(SharePreferencesManger.getNightClubTime(getContext().getApplicationContext()));
		phoneTxt.setText(SharePreferencesManger.getNightClubPhone(getContext().getApplicationContext()));
		messageEdit.setText(SharePreferencesManger.getNightClubMessage(getContext().getApplicationContext()));
		// Puts the cursor after the loaded message, so typing adds to its end.
		messageEdit.setSelection(messageEdit.getText().length());
	}

	private void customParams() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Same centred 280 dp window, with content height, as the emergency-call dialog.
		lp.width = ScreenUtil.dip2px(280);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}

	/**
	 * 对话框关闭（取消或消失）时保存提醒时间、联系人和短信内容
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Each value is read from its view at close, so a time picked during this session is
		// stored in the same HH:mm form the picker wrote.
		SharePreferencesManger.setNightClubTime(getContext().getApplicationContext(), timeTxt
				.getText().toString());
		SharePreferencesManger.setNightClubPhone(getContext().getApplicationContext(), phoneTxt
				.getText().toString());
		SharePreferencesManger.setNightClubMessage(getContext().getApplicationContext(), messageEdit
				.getText().toString());
	}

	public void setPhoneNumb(String number) {
		phoneTxt.setText(number);
	}

	public void setItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	public interface OnItemClick {
		void phoneOnClick();
	}
}
