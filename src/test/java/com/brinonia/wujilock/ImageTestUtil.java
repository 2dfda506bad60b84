package com.brinonia.wujilock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** 图片相关测试共用：写真 JPEG，等后台线程把结果送到主线程 */
public class ImageTestUtil {

	/** 写一张 w×h 的真 JPEG（左半红、右半蓝） */
	public static File jpeg(File file, int w, int h) throws Exception {
		file.getParentFile().mkdirs();
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				img.setRGB(x, y, x < w / 2 ? 0xff0000 : 0x0000ff);
			}
		}
		ImageIO.write(img, "jpg", file);
		return file;
	}

	/** 反复处理主线程消息，直到条件成立（最多 10 秒） */
	public static boolean waitFor(BooleanSupplier done) {
		long end = System.nanoTime() + 10000000000L;
		while (!done.getAsBoolean() && System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		return done.getAsBoolean();
	}
}
