/*
 * Dialog for the emergency-call setting, with a toggle and a contact number that are both read
 * from SharePreferencesManger when the dialog is created. The toggle is saved on every tap, while
 * the number is saved only in onStop when the dialog closes. Picking a contact is left to the host
 * through OnItemClick, which writes the result back with setPhoneNumb. So setItemClick must be
 * called before the row is tapped, and setPhoneNumb works only after onCreate has found the text
 * view.
 */
package com.brinonia.wujilock.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.utils.ScreenUtil;

/**
 * 求救电话设置：开关、联系人
 */
public class CustomAssistPhoneDialog extends Dialog {

	private TextView phoneTxt;
	/**
	 * Mirrors the saved toggle state; initData loads it and each tap flips it.
	 */
	boolean isOn = false;
	ImageView startImg;

	private OnItemClick onItemClick;

	public CustomAssistPhoneDialog(Context context) {
		super(context, R.style.no_title_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_assist_phone_dialog);
		initUI();
		// Window sizing comes after setContentView, and initData runs last because it fills views
		// that initUI looks up.
		customParams();
		initData();
	}

	private void initUI() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_dialog_title);
		TextView txt = (TextView) titleLayout.findViewById(R.id.left_txt);
		txt.setText(R.string.assist_phone_dialog_title);

		RelativeLayout startLayout = (RelativeLayout) findViewById(R.id.assist_start_layout);
		TextView startTxt = (TextView) startLayout.findViewById(R.id.item_tip);
		startTxt.setText(R.string.assist_message_start_tip);
		startImg = (ImageView) startLayout.findViewById(R.id.item_content);

		RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.assist_phone_layout);
		TextView phoneTip = (TextView) phoneLayout.findViewById(R.id.item_tip);
		phoneTip.setText(R.string.dialog_contact_tip);
		phoneTxt = (TextView) phoneLayout.findViewById(R.id.item_content);

		startImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOn) {
					isOn = false;
				} else {
					isOn = true;
				}
				// The new state is written before the icon changes, so the stored value and the
				// icon agree after every tap.
				SharePreferencesManger.setAssistPhoneStart(getContext().getApplicationContext(), isOn);
				showImgStart();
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
		isOn = SharePreferencesManger.getAssistPhoneStart(getContext().getApplicationContext());
		showImgStart();
		phoneTxt.setText(SharePreferencesManger.getAssistPhonePhone(getContext().getApplicationContext()));
	}

	private void showImgStart() {
		if (isOn) {
			startImg.setImageResource(R.drawable.pref_toggle_on);
		} else {
			startImg.setImageResource(R.drawable.pref_toggle_off);
		}
	}

	private void customParams() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Fixed 280 dp width (770 px at density 2.75), centred, with the height following the
		// content.
		lp.width = ScreenUtil.dip2px(280);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}

	/**
	 * 对话框关闭（取消或消失）时保存联系人
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Saves whatever the field shows at close, whether it was loaded, set through
		// setPhoneNumb, or left unchanged.
		SharePreferencesManger.setAssistPhonePhone(getContext().getApplicationContext(), phoneTxt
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
