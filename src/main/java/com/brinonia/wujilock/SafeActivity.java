/*
 * Security settings screen with a shake toggle and three assist dialogs for message, phone and
 * email. The shake flag is read from shared preferences when the UI is built and is written back
 * on each tap. The message and phone dialogs are built once in initUI, and each launches the
 * system contact picker with its own request code. onActivityResult uses that code to send the
 * picked contact's name and first phone number, as "name:number", back to the dialog that asked.
 * The email dialog is created on first tap and reused after that.
 */
package com.brinonia.wujilock;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.app.BaseActivity;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.view.CommonTitleView;
import com.brinonia.wujilock.view.CustomAssistEmailDialog;
import com.brinonia.wujilock.view.CustomAssistMessageDialog;
import com.brinonia.wujilock.view.CustomAssistPhoneDialog;

/**
 * 安全
 */
public class SafeActivity extends BaseActivity {
	private boolean isShowShark;
	private ImageView sharkImg;
	/**
	 * The request codes tell onActivityResult which dialog started the pick: this one the message
	 * dialog, the next one the phone dialog.
	 */
	public static final int CONTACTS_REQUEST_CODE = 0x1002;
	public static final int CONTACTS_REQUEST_CODE2 = 0x1003;
	CustomAssistMessageDialog customAssistMessageDialog;
	CustomAssistPhoneDialog customAssistPhoneDialog;
	CustomAssistEmailDialog customAssistEmailDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_layout);
		initUI();
	}

	private void initUI() {
		initTitle();
		sharkImg = (ImageView) findViewById(R.id.shark_img);
		sharkImg.setOnClickListener(onClickListener);
		RelativeLayout assistMessageLayout = (RelativeLayout) findViewById(R.id.assist_message_layout);
		assistMessageLayout.setOnClickListener(onClickListener);
		RelativeLayout assistPhone = (RelativeLayout) findViewById(R.id.assist_phone_layout);
		assistPhone.setOnClickListener(onClickListener);
		// The row with id record_layout opens the email dialog.
		RelativeLayout assitMeialLayout = (RelativeLayout) findViewById(R.id.record_layout);
		assitMeialLayout.setOnClickListener(onClickListener);
		// Both dialogs must exist before any picker result arrives, because onActivityResult
		// writes into them directly.
		customAssistMessageDialog = new CustomAssistMessageDialog(this);
		customAssistMessageDialog
				.setItemClick(new CustomAssistMessageDialog.OnItemClick() {

					@Override
					public void phoneOnClick() {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_PICK);
						intent.setData(ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, CONTACTS_REQUEST_CODE);
					}
				});
		customAssistPhoneDialog = new CustomAssistPhoneDialog(this);
		customAssistPhoneDialog
				.setItemClick(new CustomAssistPhoneDialog.OnItemClick() {

					@Override
					public void phoneOnClick() {// 给特定联系人打电话
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_PICK);
						intent.setData(ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, CONTACTS_REQUEST_CODE2);

					}
				});
		// The flag is read after the listeners are set and before painting, so showShakeImg
		// reflects the stored value.
		isShowShark = SharePreferencesManger
				.getSharkShark(getApplicationContext());
		showShakeImg();
	}

	private void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_tittle_layout);
		commonTitleView.setTitleLeftDrwable(R.drawable.icon_return);
		commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.left_icon:
					finish();
					break;
				}
			}
		});
		commonTitleView.setTitleLeftText(R.string.safe_title);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.assist_phone_layout:
				customAssistPhoneDialog.show();
				break;
			case R.id.assist_message_layout:
				customAssistMessageDialog.show();
				break;
			case R.id.record_layout:
				// The dialog is built on the first tap and kept for later taps.
				if (customAssistEmailDialog == null) {
					customAssistEmailDialog = new CustomAssistEmailDialog(
							SafeActivity.this);
				}
				customAssistEmailDialog.show();
				break;
			// Flips the flag, saves it at once and repaints the toggle.
			case R.id.shark_img:
				if (isShowShark) {
					isShowShark = false;
				} else {
					isShowShark = true;
				}
				SharePreferencesManger.setSharkShark(getApplicationContext(),
						isShowShark);
				showShakeImg();
				break;
			default:
				break;
			}
		}
	};

	private void showShakeImg() {
		if (isShowShark) {
			sharkImg.setImageResource(R.drawable.pref_toggle_on);
		} else {
			sharkImg.setImageResource(R.drawable.pref_toggle_off);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Both branches run the same steps and differ only in the target dialog. The picked contact
	 * URI is queried with CursorLoader.loadInBackground, which runs on the calling thread. The
	 * contact's _id then selects rows in the phone table, and only the first row's number is used.
	 * A cancelled pick, null data or a null URI leaves the dialog unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Cursor cursor = null;
		if (requestCode == CONTACTS_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri result = data.getData();
					if (result != null) {
						CursorLoader cursorLoader = new CursorLoader(this,
								result, null, null, null, null);
						cursor = cursorLoader.loadInBackground();
						// An empty contact cursor skips the number lookup but still reaches the
						// close below.
						if (cursor.moveToFirst()) {
							String uid = cursor.getString(cursor
									.getColumnIndex("_id"));
							String name = cursor
									.getString(cursor
											.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
							// The selection is built by joining the contact id into the string,
							// for example contact_id=42, with no selection arguments.
							Cursor numbers = getContentResolver().query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ "=" + uid, null, null);
							if (numbers.moveToFirst()) {
								String phoneNumbere = numbers
										.getString(numbers
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
								// Stored as name, colon, number, so a contact named A with number
								// 123 gives "A:123". A contact with no phone rows sets nothing.
								if (phoneNumbere != null) {
									customAssistMessageDialog
											.setPhoneNumb(new StringBuilder()
													.append(name).append(":")
													.append(phoneNumbere)
													.toString());
								}
							}
							// Closed whether or not a number was found.
							numbers.close();
						}
						cursor.close();
					}
				}
			}
		} else if (requestCode == CONTACTS_REQUEST_CODE2) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri result = data.getData();
					if (result != null) {
						CursorLoader cursorLoader = new CursorLoader(this,
								result, null, null, null, null);
						// Same flow as the branch above, but the result goes to the phone dialog.
						cursor = cursorLoader.loadInBackground();
						if (cursor.moveToFirst()) {
							String uid = cursor.getString(cursor
									.getColumnIndex("_id"));
							String name = cursor
									.getString(cursor
											.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
							Cursor numbers = getContentResolver()
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ "=" + uid, null, null);
							if (numbers.moveToFirst()) {
								String phoneNumbere = numbers
										.getString(numbers
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
								if (phoneNumbere != null) {
									customAssistPhoneDialog
											.setPhoneNumb(new StringBuilder()
													.append(name).append(":")
													.append(phoneNumbere)
													.toString());

								}
							}
							numbers.close();
						}
						cursor.close();
					}
				}
			}
		}
	}
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page session, which onPause ends.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
