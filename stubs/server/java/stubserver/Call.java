// Part of the backend stand-in (stub server): stands in for the app's HTTP backend in tests and the start command.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 一次请求：参数来自查询串、表单或 multipart 的文本字段 */
public final class Call {
	private final String method;
	private final Store db;
	private final Map<String, String> params = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, String> fileNames = new HashMap<>();

	Call(String method, String query, String contentType, byte[] body, Store db) {
		this.method = method;
		this.db = db;
		form(query);
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			multipart(contentType, body);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8));
		}
	}

	private void form(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void multipart(String contentType, byte[] body) {
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			String fileName = attr(head, "filename");
			if (fileName != null) {
				files.put(name, content);
				fileNames.put(name, fileName);
			} else if (name != null) {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		for (String part : head.split(";|\r\n")) {
			part = part.trim();
			if (part.startsWith(key + "=")) {
				return part.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	public String p(String name) {
		return params.get(name);
	}

	public int i(String name, int def) {
		String v = p(name);
		return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
	}

	public Map<String, byte[]> files() {
		return files;
	}

	/** multipart 文件字段的原文件名 */
	String fileName(String field) {
		return fileNames.get(field);
	}

	public String method() {
		return method;
	}

	public Store db() {
		return db;
	}

	public Map<String, Object> user() {
		Map<String, Object> user = userOrNull();
		if (user == null) {
			throw new Reply.Expired();
		}
		return user;
	}

	public Map<String, Object> userOrNull() {
		return db.userOf(p("token"));
	}

	/** 按 currentPage（从 1 起）和 pageSize（默认 10）取一页 */
	public List<Map<String, Object>> page(List<Map<String, Object>> rows) {
		int size = i("pageSize", 10);
		int from = (Math.max(i("currentPage", 1), 1) - 1) * size;
		if (from >= rows.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}
}
