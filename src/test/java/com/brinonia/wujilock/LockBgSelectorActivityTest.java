package com.brinonia.wujilock;

import static com.brinonia.wujilock.ImageTestUtil.jpeg;
import static com.brinonia.wujilock.ImageTestUtil.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.lockeractivity.LockActivity;
import com.brinonia.wujilock.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockBgSelectorActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	private GridView openGrid(ActivityController<LockBgSelectorActivity> c) {
		final GridView grid = (GridView) c.setup().get().findViewById(R.id.gridview);
		assertTrue(waitFor(() -> grid.getChildCount() == 3 && tile(grid, 0, R.id.selector_img).isShown()));
		return grid;
	}

	private static View tile(GridView grid, int pos, int id) {
		return grid.getChildAt(pos).findViewById(id);
	}

	/** 选第二张默认背景：保存选择、写模糊图、广播后锁屏换背景 */
	@Test
	public void chooseDefault1ReloadsLockScreen() {
		final ImageView lockBg = (ImageView) Robolectric.buildActivity(LockActivity.class).setup().get()
				.findViewById(R.id.lock_bg);
		final Object before = ((BitmapDrawable) lockBg.getDrawable()).getBitmap();
		GridView grid = openGrid(Robolectric.buildActivity(LockBgSelectorActivity.class));
		assertEquals("default0", tile(grid, 0, R.id.bg_img).getTag());
		assertEquals("default1", tile(grid, 1, R.id.bg_img).getTag());
		assertTrue(tile(grid, 2, R.id.add_img).isShown());
		File blur = new File(StorageUtil.getWritePathIgnoreError(app, Appconfig.BLUR_BITMAP));
		assertFalse(blur.exists());

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(waitFor(() -> ((BitmapDrawable) lockBg.getDrawable()).getBitmap() != before));
		assertEquals("default1", SharePreferencesManger.getSelectorBg(app));
		assertTrue(blur.length() > 0);
		Intent sent = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (LockActivity.ACTION_SETTING_CHANGE.equals(i.getAction())) {
				sent = i;
			}
		}
		assertEquals(0, sent.getIntExtra(LockActivity.ACTION_SETTING_CHANGE_VALUE, -1));
		assertTrue(tile(grid, 1, R.id.selector_img).isShown());
	}

	/** 加图：相册 -> 裁剪 -> 格子里出现 LockBg 目录的文件；长按后点它删除 */
	@Test
	public void addCropAndDeletePicture() throws Exception {
		ActivityController<LockBgSelectorActivity> c = Robolectric.buildActivity(LockBgSelectorActivity.class);
		final GridView grid = openGrid(c);
		LockBgSelectorActivity activity = c.get();
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		// 相册交回 content 地址，媒体库里查不到它的文件路径（空结果）
		final byte[] photo = Files.readAllBytes(jpeg(new File(app.getCacheDir(), "photo.jpg"), 300, 200).toPath());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(app.getContentResolver()).setCursor(picked, new RoboCursor());
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.intent.action.CROP", crop.getAction());
		Activity cropper = Robolectric.buildActivity(CropImageActivity.class, new Intent(crop)).setup().get();
		assertTrue(cropper.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Intent result = shadowOf(cropper).getResultIntent();
		final File saved = new File(result.getStringExtra(Appconfig.CROP_IMAGE_URI));
		File dir = new File(StorageUtil.getWritePathIgnoreError(app, "A.jpg")).getParentFile();
		assertEquals(new File(dir, "LockBg"), saved.getParentFile());
		assertTrue(saved.length() > 0);

		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, result);
		assertTrue(waitFor(() -> grid.getChildCount() == 4));
		assertEquals(saved.getPath(), tile(grid, 2, R.id.bg_img).getTag());
		assertTrue(tile(grid, 3, R.id.add_img).isShown());

		// 长按自加的图出现删除标记，再点它删除
		View item = grid.getChildAt(2);
		float x = item.getLeft() + 10, y = item.getTop() + 10;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(waitFor(() -> tile(grid, 2, R.id.delete_img).isShown()));
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertTrue(waitFor(() -> grid.getChildCount() == 3));
		assertFalse(saved.exists());
		assertEquals("defaultlast", tile(grid, 2, R.id.bg_img).getTag());
	}

	/** 读不到的图片：裁剪页返回 RESULT_CANCELED */
	@Test
	public void cropUnreadablePictureCancels() {
		Intent crop = new Intent("android.intent.action.CROP")
				.putExtra(Appconfig.IMAGE_URI, Uri.fromFile(new File(app.getCacheDir(), "none.jpg")));
		Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
	}
}
