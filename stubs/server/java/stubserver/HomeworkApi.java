// Part of the backend stand-in (stub server): homework lists, the do/see homework pages and their submit.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static stubserver.ResourceApi.n;
import static stubserver.ResourceApi.s;

/**
 * homework/* 与作业页。作业对某用户的状态：未交为 1（做作业），提交后为 5（查看）；
 * 种子里的 homeworkAnswers 另有 0/4（评分中）与 3（互评、自评或教师批改阶段）。
 */
final class HomeworkApi {
	private HomeworkApi() {
	}

	static void register() {
		StubServer.on("/homework/queryHomeworkList", HomeworkApi::queryHomeworkList);
		StubServer.on("/homework/queryTermHomeworkList", HomeworkApi::queryTermHomeworkList);
		StubServer.on("/mobile/doHomework/doHomework.html", HomeworkApi::doHomework);
		StubServer.on("/mobile/doHomework/seeHomework.html", HomeworkApi::seeHomework);
		StubServer.on("/homework/submitHomework", HomeworkApi::submitHomework);
	}

	/** 恰好挂在该章（不带 subsectionId）或该小节上的作业 */
	private static Object queryHomeworkList(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		Map<String, Object> chapter = db.find("chapters", "id", c.p("chapterId"));
		if (chapter == null) {
			return Reply.fail("300", "章节不存在");
		}
		long subsectionId = n(c.p("subsectionId"));
		List<Map<String, Object>> homeList = new ArrayList<>();
		for (Map<String, Object> hw : sorted(db.where("homework", "chapterId", chapter.get("id")))) {
			if (n(hw.get("subsectionId")) == subsectionId) {
				homeList.add(row(db, user, hw));
			}
		}
		Map<String, Object> course = db.find("courses", "id", chapter.get("courseId"));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("courseName", course.get("courseName"));
		data.put("courseinfoId", (int) n(course.get("id")));
		data.put("homeList", homeList);
		return data;
	}

	/** 学期的全部作业；没有时 message 为“没有作业” */
	private static Object queryTermHomeworkList(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		List<Map<String, Object>> homeList = new ArrayList<>();
		for (Map<String, Object> hw : sorted(db.where("homework", "termId", c.p("termId")))) {
			homeList.add(row(db, user, hw));
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("homeList", homeList);
		return homeList.isEmpty() ? Reply.ok(data, "没有作业") : data;
	}

	/** 做作业页：表单提交到 /homework/submitHomework */
	private static Object doHomework(Call c) {
		Store db = c.db();
		Map<String, Object> hw = db.find("homework", "id", c.p("homeworkid"));
		if (hw == null) {
			return Reply.html(page("作业", "<p id=\"message\">作业不存在。</p>" + BACK));
		}
		Map<String, Object> answer = db.find("homeworkAnswers", "id", c.p("userAnswerId"));
		StringBuilder b = new StringBuilder();
		b.append(head(hw));
		b.append("<form id=\"form\" method=\"post\" action=\"/homework/submitHomework\" onsubmit=\"fillToken()\">");
		b.append(hidden("homeworkid", s(hw.get("id"))));
		b.append(hidden("courseId", s(c.p("courseId"))));
		b.append(hidden("termId", s(c.p("termId"))));
		b.append("<input type=\"hidden\" id=\"token\" name=\"token\" value=\"").append(esc(s(c.p("token")))).append("\"/>");
		b.append("<p>我的答案：</p><textarea id=\"answer\" name=\"answer\" rows=\"8\" style=\"width:100%\">");
		b.append(answer == null ? "" : esc(s(answer.get("answer"))));
		b.append("</textarea>");
		b.append("<p><button id=\"submit\" type=\"submit\">提交作业</button></p></form>");
		b.append(BACK);
		b.append("<script>function fillToken(){var t=document.getElementById('token');"
				+ "if(!t.value&&window.moocAndroid){t.value=window.moocAndroid.getToken();}}</script>");
		return Reply.html(page(s(hw.get("name")), b.toString()));
	}

	/** 查看作业页：userAnswerId 指定的答案，没有时用 token 用户对该作业的答案 */
	private static Object seeHomework(Call c) {
		Store db = c.db();
		Map<String, Object> hw = db.find("homework", "id", c.p("homeworkid"));
		if (hw == null) {
			return Reply.html(page("作业", "<p id=\"message\">作业不存在。</p>" + BACK));
		}
		Map<String, Object> answer = db.find("homeworkAnswers", "id", c.p("userAnswerId"));
		if (answer == null || n(answer.get("homeworkId")) != n(hw.get("id"))) {
			Map<String, Object> user = c.userOrNull();
			answer = user == null ? null : answer(db, user, hw);
		}
		StringBuilder b = new StringBuilder();
		b.append(head(hw));
		if (answer == null) {
			b.append("<p id=\"message\">尚未提交。</p>");
		} else {
			b.append("<p>我的答案：</p><pre id=\"answer\">").append(esc(s(answer.get("answer")))).append("</pre>");
			b.append("<p>提交时间：").append(time(answer.get("commitTime"))).append("</p>");
		}
		b.append(BACK);
		return Reply.html(page(s(hw.get("name")), b.toString()));
	}

	/** 做作业页的提交：记下答案，该用户此作业的状态变为 5（查看） */
	private static Object submitHomework(Call c) {
		Store db = c.db();
		Map<String, Object> user = c.userOrNull();
		if (user == null) {
			return Reply.html(page("提交作业", "<p id=\"message\">登录已过期，请重新登录。</p>"
					+ "<p><button onclick=\"window.moocAndroid.toLogin()\">去登录</button></p>"));
		}
		Map<String, Object> hw = db.find("homework", "id", c.p("homeworkid"));
		if (hw == null) {
			return Reply.html(page("提交作业", "<p id=\"message\">作业不存在。</p>" + BACK));
		}
		String text = c.p("answer") == null ? "" : c.p("answer").trim();
		if (text.isEmpty()) {
			return Reply.html(page("提交作业", "<p id=\"message\">答案不能为空。</p>"
					+ "<p><button onclick=\"history.back()\">重新填写</button></p>"));
		}
		Map<String, Object> answer = answer(db, user, hw);
		if (answer != null && n(answer.get("commitCount")) >= n(hw.get("commitnum"))) {
			return Reply.html(page("提交作业", "<p id=\"message\">提交次数已用完。</p>" + BACK));
		}
		if (answer == null) {
			answer = new LinkedHashMap<>();
			answer.put("id", db.nextId("homeworkAnswers"));
			answer.put("homeworkId", hw.get("id"));
			answer.put("userId", user.get("id"));
			answer.put("commitCount", 0L);
			db.table("homeworkAnswers").add(answer);
		}
		answer.put("status", 5L);
		answer.put("answer", text);
		answer.put("commitCount", n(answer.get("commitCount")) + 1);
		answer.put("commitTime", System.currentTimeMillis());
		return Reply.html(page("提交作业", "<p id=\"message\">提交成功。</p>" + BACK));
	}

	/** 列表里的一行（字段即 app 读的 homeList 项） */
	private static Map<String, Object> row(Store db, Map<String, Object> user, Map<String, Object> hw) {
		Map<String, Object> answer = answer(db, user, hw);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("commitnum", (int) n(hw.get("commitnum")));
		m.put("courseid", (int) n(hw.get("courseId")));
		m.put("effectiveCommitNum", answer == null ? 0 : (int) n(answer.get("commitCount")));
		m.put("endtime", n(hw.get("endtime")));
		m.put("homeworkid", (int) n(hw.get("id")));
		m.put("name", hw.get("name"));
		m.put("quesNum", (int) n(hw.get("quesNum")));
		m.put("relate_homework_chapterId", (int) n(hw.get("chapterId")));
		m.put("status", answer == null ? 1 : (int) n(answer.get("status")));
		m.put("termid", (int) n(hw.get("termId")));
		m.put("evalType", (int) n(hw.get("evalType")));
		m.put("userAnswerId", answer == null ? null : s(answer.get("id")));
		return m;
	}

	/** 用户对该作业的答案行，未交为 null */
	static Map<String, Object> answer(Store db, Map<String, Object> user, Map<String, Object> hw) {
		for (Map<String, Object> a : db.where("homeworkAnswers", "homeworkId", hw.get("id"))) {
			if (n(a.get("userId")) == n(user.get("id"))) {
				return a;
			}
		}
		return null;
	}

	private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
		rows.sort(Comparator.comparingLong(r -> n(r.get("id"))));
		return rows;
	}

	private static String head(Map<String, Object> hw) {
		return "<h3 id=\"name\">" + esc(s(hw.get("name"))) + "</h3>"
				+ "<p>截止时间：" + time(hw.get("endtime")) + "　题目数：" + n(hw.get("quesNum")) + "</p>"
				+ "<pre id=\"content\">" + esc(s(hw.get("content"))) + "</pre>";
	}

	private static String hidden(String name, String value) {
		return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\"/>";
	}

	private static final String BACK = "<p><button id=\"back\" onclick=\"window.moocAndroid.toBack()\">返回</button></p>";

	/** 毫秒时间 → yyyy-MM-dd HH:mm（北京时间） */
	static String time(Object ms) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date(n(ms)));
	}

	/** HTML 转义 */
	static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** 移动端页面外壳 */
	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
				+ "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
	}
}
