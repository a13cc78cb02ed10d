/*
 * Loads remote images into ImageViews. load records which URL each view wants, a two-thread pool
 * downloads and decodes the bitmap, and a main-thread handler sets it only if the view still wants
 * that URL. The pending map is the state both steps share, so load is meant to be called on the
 * main thread. The round variants turn the bitmap into a circle before it is shown.
 */
package com.torveren.billcore.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：后台下载，主线程显示
 */
public class ImageLogic {

	/**
	 * At most two downloads run at once; further loads wait in the pool's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	// The last url asked for per view (main thread only), so a recycled list row shows its own image.
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public static void loadImage(String url, ImageView view) {
		load(url, view, false);
	}

	/**
	 * Loads the image cut to a circle.
	 */
	public static void loadRundImage(String url, ImageView view) {
		load(url, view, true);
	}

	public static void setRoundbitmap(ImageView view, Bitmap bitmap) {
		view.setImageBitmap(toRound(bitmap));
	}

	private static void load(final String url, final ImageView view, final boolean round) {
		// Recorded before the empty check, so an empty URL still cancels any earlier download for
		// this view: when that download ends, its URL no longer matches.
		pending.put(view, url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed or undecodable download leaves whatever the view already shows.
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Compares against the newest request for this view, so an older download
						// that ends after a newer one is dropped.
						if (url.equals(pending.get(view))) {
							view.setImageBitmap(round ? toRound(bitmap) : bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any status outside 200 to 299 gives null, the same as a network error.
				if (connection.getResponseCode() / 100 != 2) {
					return null;
				}
				InputStream in = connection.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static Bitmap toRound(Bitmap bitmap) {
		// The output is a square the size of the short side; with CLAMP the shader starts at the
		// source's top-left, so a 200x100 bitmap gives a 100 px circle cut from its left half.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}

}
