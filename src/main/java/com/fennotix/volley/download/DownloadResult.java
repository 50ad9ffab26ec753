package com.fennotix.volley.download;

/**
 * 下载结果；失败时 path 为 null
 */
public class DownloadResult {

	public String path;
}
