/*
 * Loads a bitmap for an ImageView in three tiers. It first checks a 40-entry memory cache on the
 * calling thread, then a file named after the URL's hash in the cache directory, then downloads
 * the picture and writes it to that file. File and network work runs on a pool of three threads.
 * The result is posted back to the main thread through a Handler and applied only if the view's
 * tag still equals the URL. Each instance owns its own caches, so views served by different
 * instances share only the files.
 */
package com.weltazo.joke.util.lazyload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.weltazo.joke.util.DownloadImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片：内存缓存、文件缓存（FileManager.getSaveFilePath()），最后从网络下载
 */
public class ImageLoader {

	/**
	 * LruCache counts each entry as 1 unless sizeOf is overridden, so this holds 40 bitmaps
	 * regardless of their byte size.
	 */
	private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(40);
	private File cacheDir;
	private ExecutorService executorService = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(FileManager.getSaveFilePath());
		// mkdirs returns false when the directory already exists, which is the normal case after
		// the first run.
		cacheDir.mkdirs();
	}

	/**
	 * 图片设置到imageView上时，它的tag仍须是这个url
	 * 
	 * @param isLoadOnlyFromCache
	 *            true时只从缓存取，不下载
	 */
	public void DisplayImage(final String url, final ImageView imageView,
			final boolean isLoadOnlyFromCache) {
		// A memory hit is applied right away on the caller's thread and skips the tag check.
		// ImageView setters belong on the main thread, so calls are expected from there.
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				// The cache file name is the decimal string of url.hashCode(); a negative hash,
				// for example, gives a name starting with "-".
				File file = new File(cacheDir, String.valueOf(url.hashCode()));
				Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file
						.getPath()) : null;
				// With isLoadOnlyFromCache true, a missing or undecodable file ends the task with
				// nothing shown.
				if (bitmap == null && !isLoadOnlyFromCache) {
					try {
						byte[] data = DownloadImageUtil.readInputStream(new URL(url)
								.openStream());
						FileOutputStream outputStream = new FileOutputStream(file);
						outputStream.write(data);
						outputStream.close();
						// Decoding the downloaded bytes directly avoids reading back the file just
						// written. Any exception during download or write leaves bitmap null, and
						// the task then ends without showing anything.
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					} catch (Exception e) {
					}
				}
				if (bitmap == null) {
					return;
				}
				memoryCache.put(url, bitmap);
				final Bitmap loaded = bitmap;
				handler.post(new Runnable() {

					@Override
					public void run() {
						// The view may have been rebound to another URL while the task ran, as
						// happens with recycled list rows. Comparing the tag drops the stale
						// bitmap, though it stays in the memory cache for later.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}
}
