// Part of the backend stand-in (stub server): the user's messages (pushes) and the notice detail.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ResourceApi.n;
import static stubserver.ResourceApi.s;

/**
 * personal/queryMyPush 与 personal/queryNoticeInfo。businessType：1 新作业、3 作业提醒（businessId 为作业 id，
 * isDone 看该用户是否已交），4 讨论（帖子 id），5 公告（公告 id），其他类型只是一条文字。
 */
final class MessageApi {
	private MessageApi() {
	}

	static void register() {
		StubServer.on("/personal/queryMyPush", MessageApi::queryMyPush);
		StubServer.on("/personal/queryNoticeInfo", MessageApi::queryNoticeInfo);
	}

	/** 用户的消息，新的在前，每页 pageSize 条，pushId 为上一页最后一条 */
	private static Object queryMyPush(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		List<Map<String, Object>> rows = db.where("pushes", "userId", user.get("id"));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> push : NoteApi.after(NoteApi.newestFirst(rows, "createDate"), c.p("pushId"), c.i("pageSize", 10))) {
			long type = n(push.get("businessType"));
			boolean done = false;
			if (type == 1 || type == 3) {
				Map<String, Object> hw = db.find("homework", "id", push.get("businessId"));
				done = hw != null && HomeworkApi.answer(db, user, hw) != null;
			}
			Map<String, Object> term = db.find("terms", "id", push.get("termId"));
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", s(push.get("id")));
			m.put("businessType", s(push.get("businessType")));
			m.put("isDone", done ? "1" : "0");
			m.put("businessId", s(push.get("businessId")));
			m.put("courseId", s(push.get("courseId")));
			m.put("termId", s(push.get("termId")));
			m.put("createDate", n(push.get("createDate")));
			m.put("pushContent", push.get("pushContent"));
			m.put("termName", term == null ? "" : s(term.get("termName")));
			list.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("pushCount", rows.size());
		data.put("list", list);
		return data;
	}

	/** 公告详情（businessId 为公告 id） */
	private static Object queryNoticeInfo(Call c) {
		Store db = c.db();
		Map<String, Object> notice = db.find("notices", "id", c.p("businessId"));
		if (notice == null) {
			return Reply.fail("300", "公告不存在");
		}
		Map<String, Object> term = db.find("terms", "id", notice.get("termId"));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("title", notice.get("title"));
		data.put("termName", term == null ? "" : s(term.get("termName")));
		data.put("content", notice.get("content"));
		data.put("createDate", n(notice.get("createDate")));
		return data;
	}
}
