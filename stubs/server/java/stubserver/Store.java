// Part of the backend stand-in (stub server): stands in for the app's HTTP backend in tests and the start command.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** 内存数据库：data.json 的每个顶层数组是一张表，每行一个 Map */
public final class Store {
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> tokens = new HashMap<>();
	/** “已发出的邮件”：{email, code}（validationEmail） */
	public final List<Map<String, Object>> outbox = new ArrayList<>();

	@SuppressWarnings("unchecked")
	Store(Reader seed) {
		JsonObject root = JsonParser.parseReader(seed).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			if (e.getValue().isJsonArray()) {
				tables.put(e.getKey(), (List<Map<String, Object>>) value(e.getValue()));
			}
		}
	}

	/** JSON → Java：对象 LinkedHashMap，数组 ArrayList，整数 Long，其余数字 Double */
	private static Object value(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return null;
		}
		if (e.isJsonObject()) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> f : ((JsonObject) e).entrySet()) {
				m.put(f.getKey(), value(f.getValue()));
			}
			return m;
		}
		if (e.isJsonArray()) {
			List<Object> l = new ArrayList<>();
			for (JsonElement f : (JsonArray) e) {
				l.add(value(f));
			}
			return l;
		}
		JsonPrimitive p = (JsonPrimitive) e;
		if (p.isBoolean()) {
			return p.getAsBoolean();
		}
		if (p.isNumber()) {
			double d = p.getAsDouble();
			return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
		}
		return p.getAsString();
	}

	public synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public synchronized long nextId(String table) {
		long max = 0;
		for (Map<String, Object> row : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(String.valueOf(row.get("id"))));
			} catch (NumberFormatException e) {
				// 非数字 id 不计
			}
		}
		return max + 1;
	}

	public synchronized Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	public synchronized List<Map<String, Object>> where(String table, String key, Object value) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
				rows.add(row);
			}
		}
		return rows;
	}

	public synchronized String issueToken(Map<String, Object> user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user);
		return token;
	}

	/** 测试用：所有已发的 token 作废（→ 8001） */
	public synchronized void expireTokens() {
		tokens.clear();
	}

	synchronized Map<String, Object> userOf(String token) {
		return token == null ? null : tokens.get(token);
	}
}
