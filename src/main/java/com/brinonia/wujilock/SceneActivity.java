/*
 * Shows a scene settings screen with three tappable layouts: rest, xiangqin and night club, each
 * opening its own dialog. The xiangqin and night club dialogs are built lazily once and reused,
 * and each one's phone button opens the system contact picker under its own request code.
 * onActivityResult uses that code to pick the target dialog, reads the chosen contact's id and
 * display name, looks up its first phone number and hands "name:number" to the dialog. An int
 * extra can open one of those two dialogs straight away at launch.
 */
package com.brinonia.wujilock;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.app.BaseActivity;
import com.brinonia.wujilock.view.CommonTitleView;
import com.brinonia.wujilock.view.CustomNightClubDialog;
import com.brinonia.wujilock.view.CustomRestDialog;
import com.brinonia.wujilock.view.CustomXiangQinDialog;

/**
 * 场景设置
 */
public class SceneActivity extends BaseActivity {
	/**
	 * Key of the int extra read in onCreate: value 1 opens the xiangqin dialog and 4 opens the
	 * night club dialog, while any other value opens nothing.
	 */
	public static final String PERFORM_CICK = "perfern_click";
	private int performClick;
	/**
	 * The request code tells onActivityResult which dialog started the contact pick:
	 * CONTACTS_REQUEST_CODE belongs to xiangqin and CONTACTS_REQUEST_CODE2 to night club.
	 */
	public static final int CONTACTS_REQUEST_CODE = 0x1002;
	public static final int CONTACTS_REQUEST_CODE2 = 0x1003;

	/**
	 * Null until the first click, then kept so the same dialog is reshown and can receive the
	 * picked phone number later.
	 */
	CustomXiangQinDialog customXiangQinDialog;
	CustomNightClubDialog customNightClubDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_layout);
		initUI();
		// When the extra is absent the default -1 matches neither branch, so only the scene list
		// is shown.
		performClick = getIntent().getIntExtra(PERFORM_CICK, -1);
		if (performClick == 1) {
			clickXiangqin();
		} else if (performClick == 4) {
			clickNightClub();
		}
	}

	private void initUI() {
		initTitle();
		RelativeLayout restLayout = (RelativeLayout) findViewById(R.id.rest_layout);
		restLayout.setOnClickListener(onClickListener);
		RelativeLayout xinagqinLayout = (RelativeLayout) findViewById(R.id.xiangqing_layout);
		xinagqinLayout.setOnClickListener(onClickListener);
		RelativeLayout nightClubLayout = (RelativeLayout) findViewById(R.id.night_club_layout);
		nightClubLayout.setOnClickListener(onClickListener);
	}

	private void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_tittle_layout);
		commonTitleView.setTitleLeftDrwable(R.drawable.icon_return);
		commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				// The left title icon is the back button and simply closes this screen.
				case R.id.left_icon:
					finish();
					break;
				}
			}
		});
		commonTitleView.setTitleLeftText(R.string.scene_title);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rest_layout:
				// A new rest dialog is built on every tap because, unlike the other two, no
				// contact result is routed back to it.
				CustomRestDialog customRestDialog = new CustomRestDialog(SceneActivity.this);
				customRestDialog.show();
				break;
			case R.id.xiangqing_layout:
				clickXiangqin();
				break;
			case R.id.night_club_layout:
				clickNightClub();
				break;
			default:
				break;
			}
		}
	};

	private void clickXiangqin() {
		// The phone listener is attached only when the dialog is created, so later clicks just
		// show the existing instance with its state.
		if (customXiangQinDialog == null) {
			customXiangQinDialog = new CustomXiangQinDialog(SceneActivity.this);
			customXiangQinDialog
					.setItemClick(new CustomXiangQinDialog.OnItemClick() {

						@Override
						public void phoneOnClick() {
							// ACTION_PICK on the contacts URI returns the chosen contact's URI in
							// the result intent, delivered to onActivityResult with
							// CONTACTS_REQUEST_CODE.
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_PICK);

							intent.setData(ContactsContract.Contacts.CONTENT_URI);
							startActivityForResult(intent,
									CONTACTS_REQUEST_CODE);
						}
					});
		}
		customXiangQinDialog.show();
	}

	private void clickNightClub() {
		if (customNightClubDialog == null) {
			customNightClubDialog = new CustomNightClubDialog(
					SceneActivity.this);
			customNightClubDialog
					.setItemClick(new CustomNightClubDialog.OnItemClick() {
						@Override
						public void phoneOnClick() {
							// Same picker as for xiangqin, but CONTACTS_REQUEST_CODE2 routes the
							// result to the night club dialog.
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_PICK);
							intent.setData(ContactsContract.Contacts.CONTENT_URI);
							startActivityForResult(intent,
									CONTACTS_REQUEST_CODE2);
						}
					});
		}
		customNightClubDialog.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {//选择联系人回调
		Cursor cursor = null;
		if (requestCode == CONTACTS_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri result = data.getData();
					if (result != null) {
						CursorLoader cursorLoader = new CursorLoader(this,
								result, null, null, null, null);
						// Runs the query right away and returns a cursor over the picked contact's
						// row.
						cursor = cursorLoader.loadInBackground();
						if (cursor.moveToFirst()) {
							String uid = cursor.getString(cursor
									.getColumnIndex("_id"));
							String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
							// Selects phone rows whose contact id equals uid, so a uid of "42"
							// gives the selection "contact_id=42".
							Cursor numbers = getContentResolver().query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ "=" + uid, null, null);

							// Only the first phone row is used, so a contact with several numbers
							// yields just one, and a contact with none leaves the dialog
							// unchanged.
							if (numbers.moveToFirst()) {
								String phoneNumbere = numbers
										.getString(numbers
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));// 电话号码
								if (phoneNumbere != null) {
									if (customXiangQinDialog == null) {// 选联系人期间界面被重建，对话框要重新打开
										clickXiangqin();
									}
									// A contact named "Li" with number "123" gives the text
									// "Li:123".
									customXiangQinDialog
											.setPhoneNumb(new StringBuilder()
													.append(name).append(":")
													.append(phoneNumbere)
													.toString());

								}
							}
							// The phone cursor is closed before the contact cursor, once per
							// picked contact.
							numbers.close();
						}
						cursor.close();
					}
				}
			}
		}else if (requestCode == CONTACTS_REQUEST_CODE2) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri result = data.getData();
					if (result != null) {
						CursorLoader cursorLoader = new CursorLoader(this,
								result, null, null, null, null);
						cursor = cursorLoader.loadInBackground();
						if (cursor.moveToFirst()) {
							String uid = cursor.getString(cursor
									.getColumnIndex("_id"));
							String name = cursor.getString(cursor
									.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
							Cursor numbers = getContentResolver().query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ "=" + uid, null, null);

							if (numbers.moveToFirst()) {
								String phoneNumbere = numbers
										.getString(numbers
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
								if (phoneNumbere != null) {
									if (customNightClubDialog == null) {// 选联系人期间界面被重建，对话框要重新打开
										clickNightClub();
									}
									customNightClubDialog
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
	        // Reports the resume to the analytics agent, paired with the onPause call below so
	        // each visit to the screen is counted.
	        MobclickAgent.onResume(this);
	    }
	    @Override
	    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
}
