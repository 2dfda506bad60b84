/*
 * Shows a fixed-size dialog where the user switches assist recording on or off and edits a text
 * field stored as the assist record email, both backed by shared preferences. onCreate inflates
 * the layout, wires the views, sizes the window and then loads the saved values, so the loaded
 * text replaces the fixed text set in initUI. The toggle is written to preferences on each tap.
 * The text is saved only when the dialog is cancelled, for example by the back key.
 */
package com.brinonia.wujilock.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.utils.ScreenUtil;

public class CustomAssistEmailDialog extends Dialog {
	
	private EditText friendEdit;
	/**
	 * Mirrors the saved toggle state: initData loads it, and each tap flips it before saving.
	 */
	boolean isOn = false;
	ImageView startImg;
	
	private OnItemClick onItemClick;
	
	public CustomAssistEmailDialog(Context context) {
		super(context, R.style.no_title_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_record_dialog_layout);
		initUI();
		customParams();
		initData();
	}
	
	private void initUI() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_dialog_title);
		TextView txt = (TextView) titleLayout
				.findViewById(R.id.left_txt);
		txt.setText(R.string.record_tip);
		
		RelativeLayout startLayout = (RelativeLayout)findViewById(R.id.assist_start_layout);
		TextView startTxt = (TextView) startLayout.findViewById(R.id.item_tip);
		startTxt.setText(R.string.assist_message_start_tip);
		startImg = (ImageView)startLayout.findViewById(R.id.item_content);
		
		RelativeLayout phoneLayout = (RelativeLayout)findViewById(R.id.assist_phone_layout);
		TextView phoneTxt = (TextView) phoneLayout.findViewById(R.id.item_tip);
		phoneTxt.setText(R.string.record_email);
		friendEdit = (EditText) phoneLayout.findViewById(R.id.item_content);
		friendEdit.setText("13:50");
		startImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isOn) {
					isOn = false;
				} else {
					isOn = true;
				}
				// Saving right away keeps the toggle even if the text is never saved.
				SharePreferencesManger.setAssistRecordStart(getContext().getApplicationContext(), isOn);
				showImgStart();
			}
		});
	}
	
	private void initData() {
		isOn = SharePreferencesManger.getAssistRecordStart(getContext().getApplicationContext());
		showImgStart();
		friendEdit.setText(SharePreferencesManger.getAssistRecordEmail(getContext().getApplicationContext()));
		// Moves the cursor to the end of the loaded text, so typing appends rather than inserting
		// at the start.
		friendEdit.setSelection(friendEdit.getText().length());
	}
	
	private void showImgStart() {
		if(isOn) {
			startImg.setImageResource(R.drawable.pref_toggle_on);
		} else {
			startImg.setImageResource(R.drawable.pref_toggle_off);
		}
	}

	private void customParams() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ScreenUtil.dip2px(280);
		lp.height = ScreenUtil.dip2px(320);
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.cancel();
			break;
		}
		// Back cancels the dialog here, and the method returns false for every key, reporting none
		// as consumed.
		return false;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Writes the text only when it differs from the stored value, so an unchanged field causes
		// no preference write.
		if (!friendEdit.getText().toString()
				.equals(SharePreferencesManger.getAssistRecordEmail(getContext().getApplicationContext()))) {
			SharePreferencesManger.setAssistRecordEmail(getContext().getApplicationContext(), friendEdit
					.getText().toString());
			
		}
	}
	
	public void setPhoneNumb(String number) {
		friendEdit.setText(number);
	}

	public void setItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	public interface OnItemClick {
		void phoneOnClick();
	}
}
