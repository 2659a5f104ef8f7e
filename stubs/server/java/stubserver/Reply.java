// Part of the backend stand-in (stub server): stands in for the app's HTTP backend in tests and the start command.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** 服务端应答：JSON 信封 {status, message, data} 或 HTML 页面 */
public final class Reply {
	final Map<String, Object> json;
	final String html;

	private Reply(Map<String, Object> json, String html) {
		this.json = json;
		this.html = html;
	}

	public static Reply ok(Object data) {
		return ok(data, "成功");
	}

	public static Reply ok(Object data, String message) {
		return envelope("200", message, data);
	}

	public static Reply fail(String status, String message) {
		return envelope(status, message, null);
	}

	public static Reply html(String page) {
		return new Reply(null, page);
	}

	static Reply envelope(String status, String message, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", status);
		m.put("message", message);
		m.put("data", data);
		return new Reply(m, null);
	}

	/** token 未知或已过期 → {"status":"8001","message":"登录已过期","data":null} */
	public static final class Expired extends RuntimeException {
		public Expired() {
			super("登录已过期");
		}
	}
}
