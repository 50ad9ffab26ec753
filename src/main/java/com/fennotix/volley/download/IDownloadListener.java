package com.fennotix.volley.download;

/**
 * 下载回调，都在主线程
 */
public interface IDownloadListener {

	void onDownloadStarted();

	/**
	 * @param progress progress[0] 已下载字节数，progress[1] 总字节数
	 */
	void onProgressUpdate(Float... progress);

	void onDownloadFinished(DownloadResult result);
}
