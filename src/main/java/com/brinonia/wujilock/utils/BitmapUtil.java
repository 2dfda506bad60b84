package com.brinonia.wujilock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Background bitmaps returned here are always exactly ScreenUtil.screenWidth x screenHeight.
 */
public class BitmapUtil {
	private static final String TAG = "BitmapUtil>>>>>>>>>>>>>>>>>>>>>>>";
	/** 模糊前缩小的倍数 */
	private static final int BLUR_SCALE = 8;
	/** 缩小后图上的模糊半径 */
	private static final int BLUR_RADIUS = 3;

	/**
	 * 当前选中的锁屏背景，大小与屏幕一致；blur为true时取保存的模糊图，没有时先生成
	 */
	public static Bitmap getBitmapBy(Context context, boolean blur) {
		String selectBg = SharePreferencesManger.getSelectorBg(context);
		if (blur) {
			String blurPath = StorageUtil.getWritePathIgnoreError(context,
					Appconfig.BLUR_BITMAP);
			// The blurred copy is regenerated only when its file is missing. After the background
			// changes, blurBitmap must be called again, or the old blur keeps being returned.
			if (!new File(blurPath).exists()) {
				blurBitmap(context, selectBg);
			}
			// If the blurred file cannot be decoded, the unblurred background is returned instead.
			Bitmap bitmap = getScreenBitmap(context, blurPath);
			if (bitmap != null) {
				return bitmap;
			}
		}
		Bitmap bitmap = getScreenBitmap(context, selectBg);
		if (bitmap == null) {
			// 选中的图片已不存在，用默认背景
			bitmap = getScreenBitmap(context, Appconfig.DEFAULT_BG_0);
		}
		return bitmap;
	}

	/**
	 * 把该背景（默认背景名或图片路径）模糊后保存为Appconfig.BLUR_BITMAP
	 */
	public static boolean blurBitmap(Context context, String path) {
		Bitmap src = getScreenBitmap(context, path);
		if (src == null) {
			src = getScreenBitmap(context, Appconfig.DEFAULT_BG_0);
			if (src == null) {
				return false;
			}
		}
		// 先缩小再做均值模糊，最后放大回屏幕大小
		int w = Math.max(1, src.getWidth() / BLUR_SCALE);
		int h = Math.max(1, src.getHeight() / BLUR_SCALE);
		Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		// createScaledBitmap can return the source itself when the size is unchanged. Recycling it
		// here would break the src reads below.
		if (small != src) {
			small.recycle();
		}
		// Two passes of the 7-sample box (radius 3) soften the blocky look a single box leaves.
		boxBlur(pixels, w, h);
		boxBlur(pixels, w, h);
		Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		Bitmap result = Bitmap.createScaledBitmap(blurred, src.getWidth(),
				src.getHeight(), true);
		src.recycle();
		if (blurred != result) {
			blurred.recycle();
		}
		String blurPath = StorageUtil.getWritePathIgnoreError(context,
				Appconfig.BLUR_BITMAP);
		try {
			FileOutputStream out = new FileOutputStream(blurPath);
			// The blur file is always JPEG at quality 90, whatever the source format.
			boolean isSuccess = result.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return isSuccess;
		} catch (IOException e) {
			LogUtil.zrbw(TAG + "blurBitmap异常", e);
			return false;
		} finally {
			// Recycled even on success; callers get only the boolean and must read the file back.
			result.recycle();
		}
	}

	public static Bitmap getBitmapBy(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static Bitmap getBitmapBy(Context context, int resId, int width,
			int height) {
		return zoomAndRecycle(getBitmapBy(context, resId), width, height);
	}

	public static Bitmap getBitmapBy(byte[] data) {
		if (data == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static Bitmap getBitmapBy(byte[] data, int width, int height) {
		return zoomAndRecycle(getBitmapBy(data), width, height);
	}

	/**
	 * format为"png"时存为PNG，否则JPEG
	 */
	public static byte[] bitmapToByte(Bitmap bitmap, String format) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 matters only for JPEG; PNG is lossless and ignores it.
		bitmap.compress("png".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/**
	 * 缩放到指定宽高
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		// Width and height scale independently, so the aspect ratio is not kept. Example: 200x100
		// to 100x100 uses 0.5 horizontally and 1.0 vertically.
		matrix.postScale((float) width / bitmap.getWidth(),
				(float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * 取中间的正方形裁成圆形
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps bitmap pixels only where the circle was already drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The offsets are zero or negative and centre the longer side. Example: 300x200 gives size
		// 200 and an x offset of -50.
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f,
				(size - bitmap.getHeight()) / 2f, paint);
		return output;
	}

	/**
	 * 把四个角裁成半径 radius 的圆角
	 */
	public static Bitmap getRoundCornerBitmap(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	public static Bitmap createBitmapClip(Bitmap bitmap, int x, int y,
			int width, int height) {
		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}

	/**
	 * 目录下的图片文件路径（jpg、png、bmp），按文件名排序
	 */
	public static List<String> getImagePathFromSD(String dir) {
		List<String> paths = new ArrayList<String>();
		// listFiles returns null when the directory is missing or unreadable; the result is then
		// an empty list.
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName().toLowerCase();
				if (file.isFile()
						&& (name.endsWith(Appconfig.FileSuffix.JPG)
								|| name.endsWith(Appconfig.FileSuffix.PNG) || name
									.endsWith(Appconfig.FileSuffix.BMP))) {
					paths.add(file.getAbsolutePath());
				}
			}
		}
		// Sorted as path strings. For names that are millisecond timestamps of equal length, as
		// CropImageActivity writes them, this puts the oldest first.
		Collections.sort(paths);
		return paths;
	}

	/**
	 * 从网络下载图片，失败返回null
	 */
	public static Bitmap loadImageFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			LogUtil.zrbw(TAG + "loadImageFromUrl异常", e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static Bitmap zoomAndRecycle(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		Bitmap result = zoomBitmap(bitmap, width, height);
		// zoomBitmap can return the same instance when no scaling is needed; recycling it then
		// would hand back a recycled bitmap.
		if (result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * 解码背景（default0/default1为内置图片，其它为文件路径），居中裁剪缩放到屏幕大小
	 */
	private static Bitmap getScreenBitmap(Context context, String bg) {
		int width = ScreenUtil.screenWidth;
		int height = ScreenUtil.screenHeight;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decodeBg(context, bg, opts);
		// A non-positive size means the bounds decode could not read the resource or file.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		// 按2的倍数采样，保证解码后不小于屏幕
		int sampleSize = 1;
		while (opts.outWidth / (sampleSize * 2) >= width
				&& opts.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		Bitmap src = decodeBg(context, bg, opts);
		if (src == null) {
			return null;
		}
		Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The larger factor makes the image cover the whole screen, and the overflow is cropped
		// equally on both sides. Example: 1200x1000 on 1080x1920 scales by 1.92 to 2304x1920 and
		// shifts left by 612.
		float scale = Math.max((float) width / src.getWidth(), (float) height
				/ src.getHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postTranslate((width - src.getWidth() * scale) / 2,
				(height - src.getHeight() * scale) / 2);
		new Canvas(dst).drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		src.recycle();
		return dst;
	}

	private static Bitmap decodeBg(Context context, String bg,
			BitmapFactory.Options opts) {
		// The names are checked first, so a file whose path equals DEFAULT_BG_0 or DEFAULT_BG_1 is
		// never read from disk.
		if (Appconfig.DEFAULT_BG_0.equals(bg)) {
			return BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_bg_0, opts);
		} else if (Appconfig.DEFAULT_BG_1.equals(bg)) {
			return BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_bg_1, opts);
		}
		return BitmapFactory.decodeFile(bg, opts);
	}

	/**
	 * 横竖两次一维均值模糊
	 */
	private static void boxBlur(int[] pixels, int width, int height) {
		int[] temp = new int[pixels.length];
		// blurRows writes its output transposed. The second call, with width and height swapped,
		// blurs the columns and restores the original orientation.
		blurRows(pixels, temp, width, height);
		blurRows(temp, pixels, height, width);
	}

	/**
	 * 对每一行做滑动窗口均值，结果转置写入out
	 */
	private static void blurRows(int[] in, int[] out, int width, int height) {
		int div = BLUR_RADIUS * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			// Primes the window for x = 0. Indices left of the row clamp to the first pixel,
			// repeating the edge.
			for (int i = -BLUR_RADIUS; i <= BLUR_RADIUS; i++) {
				int c = in[row + Math.min(Math.max(i, 0), width - 1)];
				// The unsigned shift keeps alpha at 0–255; a signed shift would make opaque pixels
				// negative.
				a += c >>> 24;
				r += (c >> 16) & 0xff;
				g += (c >> 8) & 0xff;
				b += c & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = ((a / div) << 24) | ((r / div) << 16)
						| ((g / div) << 8) | (b / div);
				// Slides the window one step. It adds the pixel entering at x+4 and drops the one
				// leaving at x-3, both clamped to the row, so the sum always covers 7 samples,
				// matching div.
				int cIn = in[row + Math.min(x + BLUR_RADIUS + 1, width - 1)];
				int cOut = in[row + Math.max(x - BLUR_RADIUS, 0)];
				a += (cIn >>> 24) - (cOut >>> 24);
				r += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
				g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
				b += (cIn & 0xff) - (cOut & 0xff);
			}
		}
	}
}
