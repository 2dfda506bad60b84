package com.brinonia.wujilock.imageloader;

import static com.brinonia.wujilock.ImageTestUtil.jpeg;
import static com.brinonia.wujilock.ImageTestUtil.waitFor;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LoadImageTest {

	private static Bitmap shown(ImageView img) {
		// The cast assumes the loader always sets a BitmapDrawable; null means nothing has been
		// shown yet.
		return img.getDrawable() == null ? null : ((BitmapDrawable) img.getDrawable()).getBitmap();
	}

	/** 同一地址：先从网络下载并存入文件缓存，清空内存后从文件读，再次直接从内存取 */
	@Test
	public void loadsFromUrlThenFileCacheThenMemory() throws Exception {
		// 存储有空位，文件缓存才会写
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		final byte[] picture = Files.readAllBytes(jpeg(
				new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg"), 120, 80).toPath());
		final AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system pick a free port, read back when building the url.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The hit count is the number of network fetches; later asserts keep it at 1 to
				// prove the other loads came from a cache.
				hits.incrementAndGet();
				// A fixed-length response: the body must be exactly picture.length bytes.
				exchange.sendResponseHeaders(200, picture.length);
				exchange.getResponseBody().write(picture);
				exchange.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.jpg";
			LoadImage loadImage = new LoadImage();
			ImageView[] imgs = new ImageView[3];
			for (int i = 0; i < 3; i++) {
				imgs[i] = new ImageView(RuntimeEnvironment.getApplication());
				// Every view is tagged with the same url that is passed to setSrcDrawalbe.
				imgs[i].setTag(url);
			}
			final ImageView fromUrl = imgs[0], fromFile = imgs[1], fromMemory = imgs[2];

			loadImage.setSrcDrawalbe(fromUrl, url, "normal_image", null);
			assertTrue(waitFor(() -> shown(fromUrl) != null));
			assertEquals(120, shown(fromUrl).getWidth());
			assertEquals(1, hits.get());

			// Emptying the memory cache leaves only the file cache for the next load.
			ImageMemoryCache.getInstance().clear();
			loadImage.setSrcDrawalbe(fromFile, url, "normal_image", null);
			assertTrue(waitFor(() -> shown(fromFile) != null));
			assertEquals(80, shown(fromFile).getHeight());
			assertEquals(1, hits.get());

			loadImage.setSrcDrawalbe(fromMemory, url, "normal_image", null);
			// No waitFor here: a memory hit must show at once, and as the very same Bitmap
			// instance.
			assertSame(shown(fromFile), shown(fromMemory));
			assertEquals(1, hits.get());

			// 同一个 ImageView 再设同一地址（内存里已没有）：重新加载
			ImageMemoryCache.getInstance().clear();
			// The old bitmap is cleared so waitFor cannot pass on what is already shown.
			fromUrl.setImageDrawable(null);
			loadImage.setSrcDrawalbe(fromUrl, url, "normal_image", null);
			assertTrue(waitFor(() -> shown(fromUrl) != null));

			// 圆形图片：取中间 80×80 裁成圆
			final ImageView round = new ImageView(RuntimeEnvironment.getApplication());
			round.setTag(url);
			ImageInfo info = new ImageInfo();
			info.setUrl(url);
			info.setImageType("normal_image");
			info.setCasheType("round_bmp");
			loadImage.setSrcDrawalbe(round, info);
			assertTrue(waitFor(() -> shown(round) != null));
			// A 120×80 source gives a centre square of side min(120, 80) = 80.
			assertEquals(80, shown(round).getWidth());
			// The round variant is also built without a new network fetch.
			assertEquals(1, hits.get());
		} finally {
			server.stop(0);
		}
	}
}
