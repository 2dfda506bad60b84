/*
 * Process-wide LRU bitmap cache sized at an eighth of the VM's maximum heap. Each entry counts by
 * its pixel bytes, so eviction follows memory use, not entry count.
 */
package com.brinonia.wujilock.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（单例），按图片字节数计算，最多占用可用内存的1/8
 */
public class ImageMemoryCache {
	private static ImageMemoryCache mInstance;
	private LruCache<String, Bitmap> mCache;

	private ImageMemoryCache() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Pixel buffer size in bytes; a 1080×1920 ARGB_8888 bitmap counts 4320 × 1920 ≈
				// 8.3 MB.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * Synchronized so that concurrent first calls from loader threads create only one instance.
	 */
	public static synchronized ImageMemoryCache getInstance() {
		if (mInstance == null) {
			mInstance = new ImageMemoryCache();
		}
		return mInstance;
	}

	public Bitmap get(String key) {
		return mCache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		// LoadImage 的圆形图分支会放入null，不缓存
		if (bitmap == null) {
			return;
		}
		mCache.put(key, bitmap);
	}

	public void clear() {
		mCache.evictAll();
	}
}
