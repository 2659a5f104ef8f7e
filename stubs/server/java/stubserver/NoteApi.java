// Part of the backend stand-in (stub server): notes on a video section and the users' note stars.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ResourceApi.n;
import static stubserver.ResourceApi.s;

/** note/*：用户看得到自己的笔记和别人公开（isOpen=1）的笔记，只能改、删自己的 */
final class NoteApi {
	private NoteApi() {
	}

	static void register() {
		StubServer.on("/note/selectNoteList", NoteApi::selectNoteList);
		StubServer.on("/note/insertNote", NoteApi::insertNote);
		StubServer.on("/note/selectNote", NoteApi::selectNote);
		StubServer.on("/note/updateNote", NoteApi::updateNote);
		StubServer.on("/note/deleteNote", NoteApi::deleteNote);
		StubServer.on("/note/insertNoteCollection", NoteApi::insertNoteCollection);
		StubServer.on("/note/cancelNoteCollection", NoteApi::cancelNoteCollection);
	}

	/** 小节的笔记，新的在前，每页 pageSize 条，noteId 为上一页最后一条 */
	private static Object selectNoteList(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		List<Map<String, Object>> visible = new ArrayList<>();
		for (Map<String, Object> note : db.where("notes", "subsectionId", c.p("subsectionId"))) {
			if (mayRead(user, note)) {
				visible.add(note);
			}
		}
		List<Map<String, Object>> noteList = new ArrayList<>();
		for (Map<String, Object> note : after(newestFirst(visible, "createTime"), c.p("noteId"), c.i("pageSize", 10))) {
			noteList.add(view(db, user, note));
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("count", visible.size());
		data.put("noteList", noteList);
		return data;
	}

	private static Object insertNote(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		String content = c.p("content") == null ? "" : c.p("content").trim();
		if (content.isEmpty()) {
			return Reply.fail("300", "内容不能为空");
		}
		if (db.find("sections", "id", c.p("subsectionId")) == null) {
			return Reply.fail("300", "小节不存在");
		}
		Map<String, Object> note = new LinkedHashMap<>();
		note.put("id", db.nextId("notes"));
		note.put("userId", user.get("id"));
		note.put("courseId", n(c.p("courseId")));
		note.put("termId", n(c.p("termId")));
		note.put("subsectionId", n(c.p("subsectionId")));
		note.put("content", content);
		note.put("createTime", System.currentTimeMillis());
		note.put("isOpen", (long) c.i("isOpen", 1));
		note.put("showTime", (long) c.i("showTime", 1));
		db.table("notes").add(note);
		return view(db, user, note);
	}

	private static Object selectNote(Call c) {
		Map<String, Object> user = c.user();
		Map<String, Object> note = c.db().find("notes", "id", c.p("noteId"));
		if (note == null || !mayRead(user, note)) {
			return Reply.fail("300", "笔记不存在");
		}
		return view(c.db(), user, note);
	}

	private static Object updateNote(Call c) {
		Map<String, Object> user = c.user();
		Map<String, Object> note = c.db().find("notes", "id", c.p("noteId"));
		if (note == null || !mayRead(user, note)) {
			return Reply.fail("300", "笔记不存在");
		}
		if (!own(user, note)) {
			return Reply.fail("300", "只能修改自己的笔记");
		}
		String content = c.p("content") == null ? "" : c.p("content").trim();
		if (content.isEmpty()) {
			return Reply.fail("300", "内容不能为空");
		}
		note.put("content", content);
		if (c.p("isOpen") != null) {
			note.put("isOpen", (long) c.i("isOpen", 1));
		}
		return view(c.db(), user, note);
	}

	private static Object deleteNote(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		Map<String, Object> note = db.find("notes", "id", c.p("noteId"));
		if (note == null || !mayRead(user, note)) {
			return Reply.fail("300", "笔记不存在");
		}
		if (!own(user, note)) {
			return Reply.fail("300", "只能删除自己的笔记");
		}
		db.table("notes").remove(note);
		db.table("noteStars").removeAll(db.where("noteStars", "noteId", note.get("id")));
		return null;
	}

	private static Object insertNoteCollection(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		Map<String, Object> note = db.find("notes", "id", c.p("noteId"));
		if (note == null || !mayRead(user, note)) {
			return Reply.fail("300", "笔记不存在");
		}
		if (star(db, user, note) == null) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("id", db.nextId("noteStars"));
			row.put("userId", user.get("id"));
			row.put("noteId", note.get("id"));
			db.table("noteStars").add(row);
		}
		return null;
	}

	private static Object cancelNoteCollection(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		Map<String, Object> note = db.find("notes", "id", c.p("noteId"));
		if (note == null || !mayRead(user, note)) {
			return Reply.fail("300", "笔记不存在");
		}
		db.table("noteStars").remove(star(db, user, note));
		return null;
	}

	/** app 读的笔记字段（全部是字符串） */
	private static Map<String, Object> view(Store db, Map<String, Object> user, Map<String, Object> note) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("content", note.get("content"));
		m.put("createTime", s(note.get("createTime")));
		m.put("id", s(note.get("id")));
		m.put("isOpen", s(note.get("isOpen")));
		m.put("isZan", star(db, user, note) == null ? "0" : "1");
		m.put("isOneself", own(user, note) ? "1" : "0");
		return m;
	}

	private static boolean own(Map<String, Object> user, Map<String, Object> note) {
		return n(note.get("userId")) == n(user.get("id"));
	}

	private static boolean mayRead(Map<String, Object> user, Map<String, Object> note) {
		return own(user, note) || n(note.get("isOpen")) == 1;
	}

	private static Map<String, Object> star(Store db, Map<String, Object> user, Map<String, Object> note) {
		for (Map<String, Object> row : db.where("noteStars", "noteId", note.get("id"))) {
			if (n(row.get("userId")) == n(user.get("id"))) {
				return row;
			}
		}
		return null;
	}

	/** 按时间（再按 id）从新到旧 */
	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String timeKey) {
		rows.sort(Comparator.<Map<String, Object>>comparingLong(r -> n(r.get(timeKey)))
				.thenComparingLong(r -> n(r.get("id"))).reversed());
		return rows;
	}

	/** 接着 id 为 lastId 的那一行往后取 size 行；lastId 为空取第一页，找不到则没有更多 */
	static List<Map<String, Object>> after(List<Map<String, Object>> rows, String lastId, int size) {
		int from = 0;
		if (lastId != null && !lastId.isEmpty()) {
			from = rows.size();
			for (int k = 0; k < rows.size(); k++) {
				if (s(rows.get(k).get("id")).equals(lastId)) {
					from = k + 1;
				}
			}
		}
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}
}
