/*
 * Declares only the nested Entry; BaseNetwork reads its etag to send If-None-Match.
 */
package com.fennotix.volley.core.cache;

import java.util.List;
import java.util.Map;

/**
 * 响应缓存；Entry 是一条缓存的响应
 */
public interface Cache {

	class Entry {
		public byte[] data;
		public String etag;
		public Map<String, List<String>> responseHeaders;
	}
}
