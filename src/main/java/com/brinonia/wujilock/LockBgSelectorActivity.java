/*
 * Shows a grid of lock-screen backgrounds and saves the one the user picks. A worker thread builds
 * the list in a fixed order: two built-in entries, the images found in a LockBg folder under the
 * app's writable storage path, and a trailing add tile. It then posts the list to mHandler, which
 * appends it on the main thread. Tapping an entry marks it selected, stores it in preferences,
 * blurs it off the main thread and broadcasts a setting change. The add tile starts an image
 * picker followed by a crop activity, and the cropped image is inserted before the add tile. A
 * long press turns on a delete mode for user images only, and a tap outside them or the back key
 * turns it off.
 */
package com.brinonia.wujilock;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.app.BaseActivity;
import com.brinonia.wujilock.app.LockApplication;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.imageloader.GetImageByLockBgSelector;
import com.brinonia.wujilock.imageloader.ImageInfoByLockBg;
import com.brinonia.wujilock.lockeractivity.LockActivity;
import com.brinonia.wujilock.utils.BitmapUtil;
import com.brinonia.wujilock.utils.StorageUtil;
import com.brinonia.wujilock.view.CommonTitleView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LockBgSelectorActivity extends BaseActivity {

	private GridView gridView;
	private LockBgAdapter lockBgAdapter;
	Vibrator mVibrator;
	GetImageByLockBgSelector getImageByLockBgSelector = new GetImageByLockBgSelector();
	/**
	 * Backs the adapter and is changed only on the main thread. Its order is fixed: index 0 and 1
	 * are the built-ins, user images follow, and the add tile is last.
	 */
	ArrayList<ImageInfoByLockBg> infoByLockBgs = new ArrayList<>();
	/**
	 * Written by the loading thread. Stays null when storage gives no usable path, and then the
	 * user-image scan is skipped.
	 */
	String dir;
	public static final int CHANGE_BG_MESSAGE = 1018, INIT_DATA_MESSAGE = 1019;
	public static final int REQ_CODE_LOCALE_BG = 1012;

	/**
	 * Index of the add tile when the picker was opened. The cropped image is inserted here, which
	 * shifts the add tile one place right.
	 */
	private int addPostion = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_bg_selector_layout);
		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Service.VIBRATOR_SERVICE);
		initUI();
		initData();
	}

	private void initUI() {
		initTitle();
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(onItemClickListener);
		gridView.setOnItemLongClickListener(onItemLongClickListener);
		lockBgAdapter = new LockBgAdapter();
		gridView.setAdapter(lockBgAdapter);
	}

	private void initData() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// 先填到局部列表，交给主线程后再并入，免得格子在填的过程中读到它
				final ArrayList<ImageInfoByLockBg> infoByLockBgs = new ArrayList<>();
				String path = StorageUtil.getWritePathIgnoreError(
						LockApplication.getInstance(), "A.jpg");
				if (path != null && path.length() > 0) {
					// Keeps everything before the last slash, e.g. "/storage/x/A.jpg" gives
					// "/storage/x", which then becomes "/storage/x/LockBg".
					dir = path.substring(0, path.lastIndexOf("/"));
				}
				if (dir != null && dir.length() > 0) {
					dir += "/LockBg";
					File file = new File(dir);
					if (!file.exists()) {
						file.mkdirs();
					}
				}
				ImageInfoByLockBg imageInfoByLockBg = new ImageInfoByLockBg();
				imageInfoByLockBg.isAdd = false;
				imageInfoByLockBg.isCanDelete = false;
				imageInfoByLockBg.isSelect = false;
				// The built-ins always sit at index 0 and 1. The long-press handler relies on
				// exactly these indexes to keep them from being deleted.
				imageInfoByLockBg.url = "default0";
				infoByLockBgs.add(imageInfoByLockBg);

				imageInfoByLockBg = new ImageInfoByLockBg();
				imageInfoByLockBg.isAdd = false;
				imageInfoByLockBg.isCanDelete = false;
				imageInfoByLockBg.isSelect = false;
				imageInfoByLockBg.url = "default1";
				infoByLockBgs.add(imageInfoByLockBg);
				if (dir != null && dir.length() > 0) {
					List<String> images = BitmapUtil.getImagePathFromSD(dir);
					for (int i = 0; i < images.size(); i++) {
						ImageInfoByLockBg info = new ImageInfoByLockBg();
						info.isAdd = false;
						info.isCanDelete = false;
						info.isSelect = false;
						info.url = images.get(i);
						infoByLockBgs.add(info);
					}
				}

				// The add tile is appended after the scan so it stays last.
				imageInfoByLockBg = new ImageInfoByLockBg();
				imageInfoByLockBg.isAdd = true;
				imageInfoByLockBg.isCanDelete = false;
				imageInfoByLockBg.isSelect = false;
				imageInfoByLockBg.url = "defaultlast";
				infoByLockBgs.add(imageInfoByLockBg);
				String currentSlelct = SharePreferencesManger
						.getSelectorBg(getApplicationContext());
				boolean isHasSelect = false;
				for (ImageInfoByLockBg bg : infoByLockBgs) {
					// The first entry whose url equals the saved value is selected. If nothing was
					// saved, equals gets null and returns false, so the fallback below applies.
					if (bg.url.equals(currentSlelct)) {
						bg.isSelect = true;
						isHasSelect = true;
						break;
					}
				}
				// With no match, default0 is selected and also persisted and blurred on this
				// thread, so preferences and the lock screen agree with what the grid shows.
				if(!isHasSelect){
					infoByLockBgs.get(0).isSelect = true;
					blurBitmapAndSave("default0");
				}
				mhHandler.obtainMessage(INIT_DATA_MESSAGE, infoByLockBgs).sendToTarget();

			}
		});
		thread.start();
	}

	private void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_tittle_layout);
		commonTitleView.setTitleLeftDrwable(R.drawable.icon_return);
		commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.left_icon:
					finish();
					break;

				}
			}
		});
		commonTitleView.setTitleLeftText(R.string.slider_bg_setting);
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
	 * Tap handling depends on the entry's flags. A deletable entry removes its file and row. The
	 * add tile and normal entries first leave delete mode if it is on, and only act otherwise.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			ImageInfoByLockBg info = infoByLockBgs.get(position);
			if (info.isCanDelete) {
				File file = new File(info.url);
				if (file.exists()) {
					file.delete();
				}
				if (info.isSelect) {
					// Deleting the selected image moves the selection to default0. Passing true
					// keeps the other delete marks, so delete mode stays on.
					changeItem(0, true);
				}
				// Removal comes after changeItem, which only touches index 0, so position still
				// points at the deleted row.
				infoByLockBgs.remove(position);
				lockBgAdapter.notifyDataSetChanged();
			} else if (info.isAdd) {
				if(isDeleteMode){
					cancelDelete();
				}else{
					addPostion = position;
					getLocalImage(REQ_CODE_LOCALE_BG);
				}
			} else {
				if(isDeleteMode){
					cancelDelete();
				}else{
					changeItem(position, false);
				}				
			}
		}
	};
	boolean isDeleteMode = false;
	/**
	 * Only user images can start delete mode. It then marks every entry except index 0, index 1
	 * and the add tile.
	 */
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			ImageInfoByLockBg info = infoByLockBgs.get(position);

			if (position != 1 && position != 0 && !info.isAdd) {
				isDeleteMode = true;
				for (int i = 0; i < infoByLockBgs.size(); i++) {
					if (i != 0 && i != 1 && !infoByLockBgs.get(i).isAdd) {
						infoByLockBgs.get(i).isCanDelete = true;
					}
				}

				lockBgAdapter.notifyDataSetChanged();
				vibrator();

			}

			// Returns true even when nothing happened, which consumes the long press so no item
			// click follows it.
			return true;
		}
	};

	/**
	 * Clears every delete mark and the mode flag, leaving the selection as it is.
	 */
	private void cancelDelete() {
		for (int i = 0; i < infoByLockBgs.size(); i++) {
			ImageInfoByLockBg info = infoByLockBgs.get(i);
			info.isCanDelete = false;
		}
		isDeleteMode = false;
		lockBgAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears every selection, and every delete mark unless isCandelete is true. It then selects
	 * the given index and hands the blur and save to a new thread, so file work stays off the main
	 * thread.
	 */
	private void changeItem(int postion, boolean isCandelete) {

		boolean isChange = true;
		for (int i = 0; i < infoByLockBgs.size(); i++) {

			ImageInfoByLockBg info = infoByLockBgs.get(i);
			info.isSelect = false;
			if (!isCandelete) {
				info.isCanDelete = false;
			}
			if (i == postion && infoByLockBgs.get(i).isSelect) {
				isChange = false;
			}

		}
		if (isChange) {
			infoByLockBgs.get(postion).isSelect = true;
			lockBgAdapter.notifyDataSetChanged();
			final int pos = postion;
			// The worker reads the url through pos from the shared list. The handler only acts on
			// INIT_DATA_MESSAGE.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					blurBitmapAndSave(infoByLockBgs.get(pos).url);
					mhHandler.sendEmptyMessage(CHANGE_BG_MESSAGE);
				}
			});
			thread.start();
		}

	}

	/**
	 * Runs on worker threads only. The preference is written before blurring, so the choice is
	 * saved even if blurring fails. The broadcast is sent either way, and the blur result is
	 * returned.
	 */
	private boolean blurBitmapAndSave(String path) {
		SharePreferencesManger.setSelectorBg(getApplicationContext(), path);
		boolean isSucess = BitmapUtil.blurBitmap(getApplicationContext(), path);
		Intent intent = new Intent(LockActivity.ACTION_SETTING_CHANGE);
		intent.putExtra(LockActivity.ACTION_SETTING_CHANGE_VALUE, 0);
		sendBroadcast(intent);
		return isSucess;
	}

	/**
	 * Logs an analytics event, then opens the media store image picker.
	 */
	private void getLocalImage(int reqCode) {
		MobclickAgent.onEvent(LockBgSelectorActivity.this,
				Appconfig.USER_EVENT[12]);
		try {
			Intent intent = new Intent("android.intent.action.PICK", null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, reqCode);
		} catch (Exception e1) {
			try {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, reqCode);
			} catch (Exception e2) {

			}
		}

	}

	public static final String ACTION_CROP_IMAGE = "android.intent.action.CROP";

	public static final int REQ_CODE_PHOTO_CROP = 1013;

	/**
	 * Two steps chain here: a picked image goes on to cropping, and a crop result adds a new grid
	 * entry. Results that are not OK are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_CODE_LOCALE_BG) {
				readLocalImage(data);
			}
			if (requestCode == REQ_CODE_PHOTO_CROP) {
				if (data == null) {
					return;
				}
				String path = data.getStringExtra("crop_image_uri");
				if (path != null) {
					ImageInfoByLockBg info = new ImageInfoByLockBg();
					info.isAdd = false;
					info.isCanDelete = false;
					info.isSelect = false;
					info.url = path;
					// Inserts at the add tile's index, so the new image lands just before the add
					// tile.
					infoByLockBgs.add(addPostion, info);
				}
				// Reset after each crop result. A new tap on the add tile sets it again before the
				// next pick.
				addPostion = -1;
	    		lockBgAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void readLocalImage(Intent data) {
		if (data == null) {
			return;
		}
		Uri uri = data.getData();
		if (uri == null) {
			return;
		}
		startPhotoCrop(uri, null, REQ_CODE_PHOTO_CROP);

	}

	private void startPhotoCrop(Uri uri, String duplicatePath, int reqCode) {
		// The Uri that preCrop returns is not used here. The call matters for its side effect on
		// the original file's EXIF data.
		preCrop(uri, duplicatePath);
		Intent it = new Intent(ACTION_CROP_IMAGE);
		it.putExtra("iamge_uri", uri);
		startActivityForResult(it, reqCode);
	}

	private Uri preCrop(Uri uri, String duplicatePath) {
		return duplicatePath == null ? getDuplicateUri(uri)
				: getDuplicateUri(uri, duplicatePath);

	}

	private Uri getDuplicateUri(Uri uri) {
		String imagePath = getImagePath(uri);
		return imagePath == null ? uri : getDuplicateUri(uri, imagePath);
	}

	private Uri getDuplicateUri(Uri uri, String imagePath) {
		// Replaces every dot in the path. "/sdcard/a.jpg" gives "/sdcard/a_duplicate.jpg", and
		// "/sdcard/x.y/a.jpg" gives "/sdcard/x_duplicate.y/a_duplicate.jpg". No file is created at
		// this path here.
		String duplicatePath = imagePath.replace(".", "_duplicate.");
		rotateImage(imagePath);
		return Uri.fromFile(new File(duplicatePath));
	}

	/**
	 * Reads the EXIF orientation, which defaults to normal when the tag is missing. For 90, 180 or
	 * 270 it writes the same number back under "Orientation" and saves the file. Other values
	 * leave the file untouched, and I/O errors are only printed.
	 */
	private void rotateImage(String imagePath) {
		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
			case ExifInterface.ORIENTATION_ROTATE_180:
			case ExifInterface.ORIENTATION_ROTATE_270:
				String value = String.valueOf(orientation);
				exifInterface.setAttribute("Orientation", value);
				exifInterface.saveAttributes();
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取文件路径
	 */
	private String getImagePath(Uri uri) {
		String imgPath = null;
		if (uri != null) {
			String uriString = uri.toString();
              if(uriString.startsWith("file")){
            	  imgPath = uriString.substring(7, uriString.length());
              }else{
            	  // Other URIs are resolved through the media store's DATA column. The path stays
            	  // null when the query returns no cursor or no row.
            	  Cursor cur = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null,
  						null);
  				if (cur != null) {// 查不到路径时返回 null
  					if (cur.moveToFirst() && cur.getColumnCount() > 0) {
  						imgPath = cur.getString(0);
  					}
  					cur.close();
  				}
              }			
          }
		return imgPath;
	}

	/**
	 * Renders infoByLockBgs straight from the field, so notifyDataSetChanged must follow every
	 * change to the list or its flags.
	 */
	private class LockBgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infoByLockBgs.size();
		}

		@Override
		public Object getItem(int position) {
			return infoByLockBgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(LockBgSelectorActivity.this)
						.inflate(R.layout.lock_bg_selector_item, null);
				holder = new ViewHolder();
				holder.bgImg = (ImageView) convertView
						.findViewById(R.id.bg_img);
				holder.addImg = (ImageView) convertView
						.findViewById(R.id.add_img);
				holder.selectorImg = (ImageView) convertView
						.findViewById(R.id.selector_img);
				holder.deleteImg = (ImageView) convertView
						.findViewById(R.id.delete_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ImageInfoByLockBg info = (ImageInfoByLockBg) getItem(position);
			// Every overlay is reset on each bind, because recycled cells still carry the
			// visibility from their previous item.
			holder.addImg.setVisibility(View.INVISIBLE);
			if (info.isAdd) {
				holder.addImg.setVisibility(View.VISIBLE);
				holder.addImg.setImageResource(R.drawable.pref_icon_add_blue);
			}
			holder.deleteImg.setVisibility(View.INVISIBLE);
			if (info.isCanDelete) {
				holder.deleteImg.setVisibility(View.VISIBLE);
				holder.deleteImg.setImageResource(R.drawable.icon_delete);
			}

			if (info.isSelect) {
				holder.selectorImg.setVisibility(View.VISIBLE);
			} else {
				holder.selectorImg.setVisibility(View.INVISIBLE);
			}

			// The bitmap is cleared before loading so a recycled cell does not show its old image.
			// The tag and info.position are set to the current binding before the loader gets the
			// view.
			holder.bgImg.setTag(info.url);
			holder.bgImg.setImageBitmap(null);
			info.position = position;
			getImageByLockBgSelector.setSrcDrawalbe(holder.bgImg, info);
			return convertView;
		}

		class ViewHolder {
			ImageView bgImg, addImg, selectorImg, deleteImg;

		}
	}

	/**
	 * Back first leaves delete mode and only closes the screen when delete mode is off. It returns
	 * true so the key is consumed in both cases.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isDeleteMode) {
				cancelDelete();
			} else {
				finish();
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void vibrator() {

		if (SharePreferencesManger.isShake(getApplicationContext())) {
			long[] pattern = { 100, 100, 150 }; // 停止 开启 停止
			mVibrator.vibrate(pattern, -1); // 不重复
		}

	}

	/**
	 * Created with the activity, so it runs on the main thread. That makes the addAll below the
	 * only write from loading into the adapter's list.
	 */
	Handler mhHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_DATA_MESSAGE:
				infoByLockBgs.addAll((ArrayList<ImageInfoByLockBg>) msg.obj);
				lockBgAdapter.notifyDataSetChanged();
				break;

			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Starts and pauses the analytics session along with the activity's visible lifetime.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
