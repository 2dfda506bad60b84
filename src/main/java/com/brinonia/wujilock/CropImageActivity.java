package com.brinonia.wujilock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.app.BaseActivity;
import com.brinonia.wujilock.utils.ScreenUtil;
import com.brinonia.wujilock.utils.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪锁屏背景：按屏幕比例截取图片中间部分，存成 JPEG 放到 LockBg 目录，返回保存路径
 */
public class CropImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs without a layout. It crops, sets the result and finishes in the same call. A null
		// path gives RESULT_CANCELED; otherwise the saved file's absolute path is returned under
		// CROP_IMAGE_URI.
		String path = cropImage((Uri) getIntent().getParcelableExtra(Appconfig.IMAGE_URI));
		if (path == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra(Appconfig.CROP_IMAGE_URI, path);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	/**
	 * 读不到图片或存不了时返回 null
	 */
	private String cropImage(Uri uri) {
		// Only the directory part of this path is used. The LockBg folder is made beside it, and
		// "A.jpg" itself is never written.
		String path = StorageUtil.getWritePathIgnoreError(getApplicationContext(), "A.jpg");
		if (uri == null || path == null || path.length() == 0) {
			return null;
		}
		try {
			// 先只读尺寸，按屏幕大小取采样率，避免大图占满内存
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// Doubles the sample size while the image would still cover the screen in both
			// dimensions, so the decode is never smaller than the screen. Example: 4320x7680 on a
			// 1080x1920 screen gives 4, which decodes to 1080x1920.
			while (options.outWidth / (options.inSampleSize * 2) >= ScreenUtil.screenWidth
					&& options.outHeight / (options.inSampleSize * 2) >= ScreenUtil.screenHeight) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				return null;
			}
			// 截取中间与屏幕同比例的部分
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Compares aspect ratios by cross-multiplying, which keeps the math in integers.
			// Example: 1200x1000 on 1080x1920 keeps height 1000, cuts width to 562 and starts at x
			// 319.
			if (width * ScreenUtil.screenHeight > height * ScreenUtil.screenWidth) {
				width = height * ScreenUtil.screenWidth / ScreenUtil.screenHeight;
			} else {
				height = width * ScreenUtil.screenHeight / ScreenUtil.screenWidth;
			}
			Bitmap cropBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
					(bitmap.getHeight() - height) / 2, width, height);
			File dir = new File(path.substring(0, path.lastIndexOf("/")) + Appconfig.LOCK_BG_DIR);
			dir.mkdirs();
			// A millisecond timestamp name gives each crop its own file, so the previous
			// background is not overwritten.
			File file = new File(dir, System.currentTimeMillis() + Appconfig.FileSuffix.JPG);
			FileOutputStream out = new FileOutputStream(file);
			boolean saved = cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			if (!saved) {// 没写成功（如存储已满）时不留下残缺的文件
				file.delete();
				return null;
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}
}
