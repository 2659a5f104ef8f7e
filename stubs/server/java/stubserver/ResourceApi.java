// Part of the backend stand-in (stub server): chapters, sections and their videos, watching progress, course files, in-video quiz.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** courseResource/*、train/selectTime 与随堂练习页 */
final class ResourceApi {
	private ResourceApi() {
	}

	static void register() {
		StubServer.on("/courseResource/queryVideoList", ResourceApi::queryVideoList);
		StubServer.on("/courseResource/querySubsectionList", ResourceApi::querySubsectionList);
		StubServer.on("/courseResource/manageRelateVideoUser", ResourceApi::manageRelateVideoUser);
		StubServer.on("/courseResource/getResourceList", ResourceApi::getResourceList);
		StubServer.on("/courseResource/addDownloadNum", ResourceApi::addDownloadNum);
		StubServer.on("/train/selectTime", ResourceApi::selectTime);
		StubServer.on("/mobile/doHomework/doExercise.html", ResourceApi::doExercise);
	}

	/** 行里的数字（种子数据里是 Long，请求里是字符串） */
	static long n(Object o) {
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		return o == null || String.valueOf(o).isEmpty() ? 0 : Long.parseLong(String.valueOf(o).trim());
	}

	static String s(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/** 课程、学期与章列表；sortLock 按当前用户回答：顺序章已全部看完即为 0 */
	private static Object queryVideoList(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		Map<String, Object> term = db.find("terms", "id", c.p("termId"));
		if (term == null) {
			return Reply.fail("300", "学期不存在");
		}
		Map<String, Object> course = db.find("courses", "id", term.get("courseId"));
		Map<String, Object> end = db.find("termEndDates", "termId", term.get("id"));
		List<Map<String, Object>> chapterList = new ArrayList<>();
		for (Map<String, Object> ch : chapters(db, term.get("id"))) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("chapterId", (int) n(ch.get("id")));
			m.put("chapterName", ch.get("chapterName"));
			m.put("sortLock", n(ch.get("sortLock")) == 1 && !finished(db, user, ch) ? 1 : 0);
			m.put("isRes", has(db, "resources", "chapterId", ch.get("id"), 0, true) ? 1 : 0);
			m.put("isHomework", has(db, "homework", "chapterId", ch.get("id"), 0, false) ? 1 : 0);
			m.put("isKj", has(db, "resources", "chapterId", ch.get("id"), 0, false) ? 1 : 0);
			chapterList.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("courseName", course.get("courseName"));
		data.put("termId", s(term.get("id")));
		data.put("courseId", (int) n(course.get("id")));
		data.put("termName", term.get("termName"));
		data.put("schoolName", course.get("schoolName"));
		data.put("endDate", end == null ? "" : s(end.get("endDate")));
		data.put("chapterList", chapterList);
		return data;
	}

	/** 一章的小节：各清晰度地址、当前用户的续播位置 startTime 与是否看完 allowAdjust */
	private static Object querySubsectionList(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		List<Map<String, Object>> dataList = new ArrayList<>();
		for (Map<String, Object> sec : sections(db, c.p("chapterId"))) {
			Map<String, Object> progress = progress(db, user, sec.get("resourceId"));
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("subsectionId", (int) n(sec.get("id")));
			m.put("resourceId", (int) n(sec.get("resourceId")));
			m.put("resourcePath", s(sec.get("resourcePath")));
			m.put("subsectionName", sec.get("subsectionName"));
			m.put("resourceLow", s(sec.get("resourceLow")));
			m.put("resourceMedium", s(sec.get("resourceMedium")));
			m.put("resourceHigh", s(sec.get("resourceHigh")));
			m.put("resourceHd", s(sec.get("resourceHd")));
			m.put("startTime", progress == null ? 0 : (int) n(progress.get("startTime")));
			m.put("allowAdjust", progress == null ? 0 : (int) n(progress.get("allowAdjust")));
			m.put("isRes", has(db, "resources", "subsectionId", sec.get("id"), -1, true) ? 1 : 0);
			m.put("isHomework", has(db, "homework", "subsectionId", sec.get("id"), -1, false) ? 1 : 0);
			m.put("isVideo", n(sec.get("resourceId")) != 0 && !s(sec.get("resourcePath")).isEmpty() ? 1 : 0);
			m.put("isKj", has(db, "resources", "subsectionId", sec.get("id"), -1, false) ? 1 : 0);
			dataList.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("dataList", dataList);
		return data;
	}

	/** 记下当前用户在该视频的位置（秒）；allowAdjust=1 表示已看完，之后一直为 1 */
	private static Object manageRelateVideoUser(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		String resourceId = c.p("resourceId");
		if (n(resourceId) == 0 || db.find("sections", "resourceId", resourceId) == null) {
			return Reply.fail("300", "视频不存在");
		}
		Map<String, Object> row = progress(db, user, resourceId);
		if (row == null) {
			row = new LinkedHashMap<>();
			row.put("id", db.nextId("videoProgress"));
			row.put("userId", user.get("id"));
			row.put("resourceId", n(resourceId));
			row.put("allowAdjust", 0L);
			row.put("timeLength", 0L);
			db.table("videoProgress").add(row);
		}
		row.put("startTime", (long) c.i("startTime", 0));
		if (c.i("allowAdjust", 0) == 1) {
			row.put("allowAdjust", 1L);
		}
		if (c.p("timeLength") != null) {
			row.put("timeLength", (long) c.i("timeLength", 0));
		}
		return null;
	}

	/** 恰好属于该小节、该章或该学期的某类资料（1 课件 2 教材 3 文档 5 课件包） */
	private static Object getResourceList(Call c) {
		Store db = c.db();
		String type = c.p("resourceTypeId");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> r : db.where("resources", "resourceTypeId", type)) {
			boolean in;
			if (c.p("subsectionId") != null) {
				in = n(r.get("subsectionId")) == n(c.p("subsectionId"));
			} else if (c.p("chapterId") != null) {
				in = n(r.get("chapterId")) == n(c.p("chapterId")) && n(r.get("subsectionId")) == 0;
			} else if (c.p("termId") != null) {
				in = n(r.get("termId")) == n(c.p("termId")) && n(r.get("chapterId")) == 0 && n(r.get("subsectionId")) == 0;
			} else {
				in = false;
			}
			if (in) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", (int) n(r.get("id")));
				m.put("resourceTypeId", (int) n(r.get("resourceTypeId")));
				m.put("resourceName", r.get("resourceName"));
				m.put("resourcePath", s(r.get("resourcePath")));
				m.put("resourceSize", s(r.get("resourceSize")));
				m.put("resourcePublishing", s(r.get("resourcePublishing")));
				m.put("resourceAuthor", s(r.get("resourceAuthor")));
				m.put("content", s(r.get("content")));
				m.put("downloadNum", (int) n(r.get("downloadNum")));
				list.add(m);
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("list", list);
		return data;
	}

	/** 资料下载完成后计数 */
	private static Object addDownloadNum(Call c) {
		c.user();
		Map<String, Object> r = c.db().find("resources", "id", c.p("resourceId"));
		if (r == null) {
			return Reply.fail("300", "资源不存在");
		}
		r.put("downloadNum", n(r.get("downloadNum")) + 1);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("downloadNum", r.get("downloadNum"));
		return data;
	}

	/** 视频中弹出随堂练习的秒数 */
	private static Object selectTime(Call c) {
		List<Map<String, Object>> rows = c.db().where("quizTimes", "resourceId", c.p("resourceId"));
		rows.sort(Comparator.comparingLong(r -> n(r.get("time"))));
		List<Integer> timeList = new ArrayList<>();
		for (Map<String, Object> r : rows) {
			timeList.add((int) n(r.get("time")));
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("timeList", timeList);
		return data;
	}

	/** 随堂练习页：该视频该秒的题目，按钮回到视频（moocAndroid.toBack） */
	private static Object doExercise(Call c) {
		Map<String, Object> quiz = null;
		for (Map<String, Object> r : c.db().where("quizTimes", "resourceId", c.p("resourceId"))) {
			if (n(r.get("time")) == n(c.p("time"))) {
				quiz = r;
			}
		}
		StringBuilder b = new StringBuilder();
		b.append("<h3>随堂练习</h3>");
		if (quiz == null) {
			b.append("<p id=\"question\">本时间点没有练习题。</p>");
		} else {
			b.append("<p>视频第 ").append(n(quiz.get("time"))).append(" 秒</p>");
			b.append("<p id=\"question\">").append(HomeworkApi.esc(s(quiz.get("question")))).append("</p>");
			b.append("<textarea id=\"answer\" rows=\"3\"></textarea>");
		}
		b.append("<p><button id=\"back\" onclick=\"window.moocAndroid.toBack()\">继续学习</button></p>");
		return Reply.html(HomeworkApi.page("随堂练习", b.toString()));
	}

	/** 学期的章，按 sort 排 */
	static List<Map<String, Object>> chapters(Store db, Object termId) {
		List<Map<String, Object>> rows = db.where("chapters", "termId", termId);
		rows.sort(Comparator.comparingLong(r -> n(r.get("sort"))));
		return rows;
	}

	/** 章的小节，按 sort 排 */
	static List<Map<String, Object>> sections(Store db, Object chapterId) {
		List<Map<String, Object>> rows = db.where("sections", "chapterId", chapterId);
		rows.sort(Comparator.comparingLong(r -> n(r.get("sort"))));
		return rows;
	}

	private static Map<String, Object> progress(Store db, Map<String, Object> user, Object resourceId) {
		for (Map<String, Object> r : db.where("videoProgress", "userId", user.get("id"))) {
			if (n(r.get("resourceId")) == n(resourceId)) {
				return r;
			}
		}
		return null;
	}

	/** 该用户看完了这一章的全部视频 */
	private static boolean finished(Store db, Map<String, Object> user, Map<String, Object> chapter) {
		for (Map<String, Object> sec : sections(db, chapter.get("id"))) {
			if (n(sec.get("resourceId")) == 0) {
				continue;
			}
			Map<String, Object> p = progress(db, user, sec.get("resourceId"));
			if (p == null || n(p.get("allowAdjust")) != 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 某范围恰好挂着的资料或作业：key 为 chapterId 时要求 subsectionId 为 0（章本身）。
	 * 资料表里 files=true 查 1/2/3 类，false 查 5 类课件包；作业表忽略 files。
	 */
	private static boolean has(Store db, String table, String key, Object id, int subsection, boolean files) {
		for (Map<String, Object> r : db.where(table, key, id)) {
			if (subsection == 0 && n(r.get("subsectionId")) != 0) {
				continue;
			}
			if (table.equals("resources")) {
				long type = n(r.get("resourceTypeId"));
				if (files != (type == 1 || type == 2 || type == 3)) {
					continue;
				}
				if (!files && type != 5) {
					continue;
				}
			}
			return true;
		}
		return false;
	}
}
