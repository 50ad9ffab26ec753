/*
 * Streams a URL into a file on an AsyncTask worker thread and relays start, progress and finish to
 * the listener. doInBackground sets DownloadResult.path only after the whole copy succeeds. An
 * IOException is logged and reaches onPostExecute as a result without a path.
 */
package com.fennotix.volley.download;

import android.content.Context;
import android.os.AsyncTask;

import com.fennotix.volley.log.HttpLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程把 url 下载到 path，进度与结果回到主线程
 */
public class DownloadTask extends AsyncTask<Void, Float, DownloadResult> {

	private final String mUrl;
	private final String mPath;
	private final IDownloadListener mListener;

	public DownloadTask(Context context, String url, String path, IDownloadListener listener) {
		mUrl = url;
		mPath = path;
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		mListener.onDownloadStarted();
	}

	@Override
	protected DownloadResult doInBackground(Void... params) {
		DownloadResult result = new DownloadResult();
		File file = new File(mPath);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(mUrl).openConnection();
			// getContentLength is -1 when the server sends no length, and no progress is published
			// then.
			float total = connection.getContentLength();
			File dir = file.getParentFile();
			// Creates missing parent folders first so FileOutputStream can open the file.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			// try-with-resources closes both streams even when a read or write fails.
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				float done = 0;
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					done += count;
					// The values are cumulative bytes and the total, for example 8192 of 16384
					// after the first full buffer.
					if (total > 0) {
						publishProgress(done, total);
					}
				}
			}
			result.path = file.getAbsolutePath();
		} catch (IOException e) {
			HttpLogger.e(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		mListener.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(DownloadResult result) {
		mListener.onDownloadFinished(result);
	}
}
