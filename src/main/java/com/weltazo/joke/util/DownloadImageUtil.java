/*
 * Downloads a URL on a new background thread and saves the body as a .jpg named by a timestamp
 * under PhotoSaveConfig.rootFile, then reports to the caller's Handler. readInputStream holds the
 * whole response in memory before the file is written. PhotoSaveConfig.init should run first,
 * because a null rootFile makes the name resolve against the working directory.
 */
package com.weltazo.joke.util;

import android.os.Handler;
import android.os.Message;

import com.weltazo.joke.config.PhotoSaveConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImageUtil {


	public static void downloadText(final String urlStr, final Handler messageHandler) {
		new Thread() {
			public void run() {
				// The message is obtained before the try, so the catch path still has a message to
				// send.
				Message msg = messageHandler.obtainMessage();
				try {
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					File file2 = new File("D:\\aa");
					if (!file2.exists()) {
						System.out.println("iiiiiiiiii");
						file2.mkdir();
					}
					// The name is the current time in milliseconds, for example 1700000000000.jpg.
					File file = new File(PhotoSaveConfig.rootFile, System.currentTimeMillis() + ".jpg");
					// Read before the file is opened, so a failed download leaves no file or open stream.
					InputStream in = conn.getInputStream();
					byte[] data = readInputStream(in);
					FileOutputStream outputStream = new FileOutputStream(file);
					outputStream.write(data);
					outputStream.flush();
					outputStream.close();
					msg.what = 1;
				} catch (Exception e) {
					System.err.println(e.getMessage() + e.toString());
				}
				// Sent after both success and failure; what is 1 only when the file was saved.
				messageHandler.sendMessage(msg);
			};
		}.start();
	}

	// 读取输入流数据
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// read returns -1 at the end of the stream. Each pass copies only the len bytes actually
		// read, at most 1024.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// The stream is closed here, so callers must not use it afterwards.
		inStream.close();
		return outStream.toByteArray();
	}
}
