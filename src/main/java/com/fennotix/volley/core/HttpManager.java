/*
 * Serialises HttpParams into a multipart/form-data body. The order is text parts, then untouched
 * text parts, then files, then bitmaps, each group in insertion order, and a final closing
 * boundary ends the body. writePart frames each part with the boundary line, a Content-Disposition
 * header and an optional Content-Type.
 */
package com.fennotix.volley.core;

import android.graphics.Bitmap;

import com.fennotix.volley.bean.HttpParams;
import com.fennotix.volley.log.HttpLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Map;

/**
 * 生成 multipart/form-data 请求体，分隔符与 HttpMultipartRequest 的 Content-Type 一致
 */
public class HttpManager {

	private static final String BOUNDARY = "kmdleuhfpsidnl";
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * @return 请求体；读取文件失败时返回 null
	 */
	public static byte[] buildPostParams(HttpParams params) {
		// A null params object gives a null body, not an empty multipart body.
		if (params == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> e : params.getTextParams().entrySet()) {
				writePart(out, e.getKey(), null, null, e.getValue().getBytes(UTF_8));
			}
			for (Map.Entry<String, String> e : params.getNoReplaceTextParams().entrySet()) {
				writePart(out, e.getKey(), null, null, e.getValue().getBytes(UTF_8));
			}
			for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
				File file = e.getValue();
				// The whole file is read into memory, and the part takes the file's own name as
				// its filename.
				writePart(out, e.getKey(), file.getName(), "application/octet-stream",
						Files.readAllBytes(file.toPath()));
			}
			for (Map.Entry<String, Bitmap> e : params.getBitmapParams().entrySet()) {
				Bitmap bitmap = e.getValue();
				if (bitmap == null) {
					continue;
				}
				// 带透明通道的图片（如签名）用 PNG，其余用 JPEG
				boolean png = bitmap.hasAlpha();
				ByteArrayOutputStream image = new ByteArrayOutputStream();
				// Quality 100 is the maximum; PNG is lossless and ignores this value.
				bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, image);
				// The field name doubles as the file name, so the key avatar with an alpha bitmap
				// becomes avatar.png.
				writePart(out, e.getKey(), e.getKey() + (png ? ".png" : ".jpg"),
						png ? "image/png" : "image/jpeg", image.toByteArray());
			}
			// The closing delimiter is the boundary with two trailing dashes; with no parts at
			// all, the body is only this line.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes(UTF_8));
		} catch (IOException e) {
			HttpLogger.e(e);
			return null;
		}
		return out.toByteArray();
	}

	private static void writePart(ByteArrayOutputStream out, String name, String fileName,
			String contentType, byte[] data) throws IOException {
		StringBuilder head = new StringBuilder("--").append(BOUNDARY)
				.append("\r\nContent-Disposition: form-data; name=\"").append(name).append('"');
		if (fileName != null) {
			head.append("; filename=\"").append(fileName).append('"');
		}
		head.append("\r\n");
		if (contentType != null) {
			head.append("Content-Type: ").append(contentType).append("\r\n");
		}
		// A blank line separates the part headers from the data.
		head.append("\r\n");
		out.write(head.toString().getBytes(UTF_8));
		out.write(data);
		// The CRLF after the data ends the part before the next boundary line.
		out.write("\r\n".getBytes(UTF_8));
	}
}
