/*
 * Loads thumbnails for the lock background picker. A cached bitmap is set at once; otherwise one
 * of two worker threads decodes the image at about a third of the screen size, caches it and posts
 * it to the main thread. The caller must put the url in the ImageView's tag, because the result is
 * applied only while the tag still equals that url, so a reused list cell does not show a stale
 * image.
 */
package com.brinonia.wujilock.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.utils.ScreenUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 锁屏背景选择页的缩略图加载：后台线程解码，ImageView的tag仍是该url时才设置
 */
public class GetImageByLockBgSelector {
	/**
	 * The prefix keeps these thumbnails apart from other entries cached in the shared cache under
	 * the same path.
	 */
	private static final String KEY_PREFIX = "lockbg:";
	private ImageMemoryCache memoryCache = ImageMemoryCache.getInstance();
	private ExecutorService executorService = Executors.newFixedThreadPool(2);
	private Handler handler = new Handler(Looper.getMainLooper());

	public void setSrcDrawalbe(final ImageView img, final ImageInfoByLockBg info) {
		// 添加按钮没有缩略图
		if (info.isAdd) {
			return;
		}
		final String url = info.url;
		Bitmap bitmap = memoryCache.get(KEY_PREFIX + url);
		if (bitmap != null) {
			img.setImageBitmap(bitmap);
			return;
		}
		final Resources res = img.getResources();
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				final Bitmap thumb = decodeThumb(res, url);
				if (thumb == null) {
					return;
				}
				// Cached before the tag check, so a thumbnail decoded for a view that has since
				// moved on still serves the next request for that url.
				memoryCache.put(KEY_PREFIX + url, thumb);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (url.equals(img.getTag())) {
							img.setImageBitmap(thumb);
						}
					}
				});
			}
		});
	}

	/**
	 * 按屏幕三分之一大小采样解码
	 */
	private Bitmap decodeThumb(Resources res, String url) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(res, url, opts);
		// The screen sizes stay 0 until LockApplication fills them; max(1, …) keeps the target
		// positive.
		int width = Math.max(1, ScreenUtil.screenWidth / 3);
		int height = Math.max(1, ScreenUtil.screenHeight / 3);
		int sampleSize = 1;
		// Doubles the sample size while half the image still covers the target in both dimensions;
		// for a 3000×4000 image and a 360×640 target, it goes 1→2→4 and stops because 4000/8 = 500
		// < 640, which gives 750×1000.
		while (opts.outWidth / (sampleSize * 2) >= width
				&& opts.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return decode(res, url, opts);
	}

	private Bitmap decode(Resources res, String url, BitmapFactory.Options opts) {
		// The two default background keys map to bundled drawables; any other url is decoded as a
		// file path.
		if (Appconfig.DEFAULT_BG_0.equals(url)) {
			return BitmapFactory.decodeResource(res, R.drawable.default_bg_0, opts);
		} else if (Appconfig.DEFAULT_BG_1.equals(url)) {
			return BitmapFactory.decodeResource(res, R.drawable.default_bg_1, opts);
		}
		return BitmapFactory.decodeFile(url, opts);
	}
}
