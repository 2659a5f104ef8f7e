/*
 * A Volley POST request that uploads one file plus plain string fields as a multipart/form-data
 * body, and delivers the server's reply as a String. getBodyContentType and getBody use the same
 * BOUNDARY, so the header matches the separators in the body. parseNetworkResponse decodes the
 * reply bytes, and deliverResponse hands the text to the listener given to the constructor.
 */
package com.telvatra.ymdsz.managers;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 文件上传请求：multipart/form-data，文件放在字段 fileName 中，其余参数为普通字段
 */
public class MultipartRequest extends Request<String> {

	/**
	 * Fixed once when the class loads, so every request in the process uses the same boundary; it
	 * must not appear inside any field value or the file content.
	 */
	private static final String BOUNDARY = "----ymdszFormBoundary" + System.currentTimeMillis();
	/**
	 * Multipart bodies need CRLF line endings between the boundary lines, the part headers and the
	 * content.
	 */
	private static final String LINE_END = "\r\n";

	private final Response.Listener<String> mListener;
	private final String fileName;
	private final File file;
	private final Map<String, String> params;

	public MultipartRequest(String url, String fileName, File file, Map<String, String> params,
			Response.ErrorListener errorListener, Response.Listener<String> listener) {
		super(Method.POST, url, errorListener);
		this.mListener = listener;
		this.fileName = fileName;
		this.file = file;
		this.params = params;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// 普通参数
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Each field becomes its own part: a boundary line, a Content-Disposition header,
				// a blank line, then the value. params must not be null, and an empty map leaves
				// only the file part.
				StringBuilder sb = new StringBuilder();
				sb.append("--").append(BOUNDARY).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
				sb.append(LINE_END);
				sb.append(entry.getValue()).append(LINE_END);
				bos.write(sb.toString().getBytes("UTF-8"));
			}
			// 文件
			StringBuilder sb = new StringBuilder();
			// The part name comes from the fileName argument, but the filename sent in the header
			// is the File's own name.
			sb.append("--").append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(fileName)
					.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: application/octet-stream").append(LINE_END);
			sb.append(LINE_END);
			bos.write(sb.toString().getBytes("UTF-8"));
			// The whole file is copied into memory in 8 KB chunks, so the body is the size of the
			// file plus the headers.
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			// The CRLF ends the file content, and the closing boundary carries two trailing dashes
			// to end the body.
			bos.write(LINE_END.getBytes("UTF-8"));
			bos.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
		} catch (IOException e) {
			// A read failure is rethrown as AuthFailureError, the checked exception getBody may
			// throw, and keeps the IOException as its cause.
			throw new AuthFailureError("读取上传文件失败", e);
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decodes with the charset named in the response headers, or UTF-8 when none is given;
			// an unsupported charset falls back to the platform default.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
