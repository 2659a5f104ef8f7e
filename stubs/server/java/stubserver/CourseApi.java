// Part of the backend stand-in (stub server): stands in for the course endpoints (course/*: home modules, categories, search, course info, enrolment, my courses).
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 课程接口：首页模块、分类、搜索、课程信息、报名、我的课程 */
final class CourseApi {
	private static final List<String> ALL = Arrays.asList("", "0", "null");

	static void register() {
		StubServer.on("/course/getIndexV3.do", CourseApi::getIndex);
		StubServer.on("/course/getCourseType", CourseApi::getCourseType);
		StubServer.on("/course/searchCourseByCourseName", CourseApi::search);
		StubServer.on("/course/getCourseInfo", CourseApi::getCourseInfo);
		StubServer.on("/course/signCourse", CourseApi::signCourse);
		StubServer.on("/course/getMyCourseList", CourseApi::getMyCourseList);
		StubServer.on("/course/cancelApply", CourseApi::cancelApply);
	}

	// 首页：平台的模块，每个模块 name + courseList（IndexCourseModel 的字段）
	private static Object getIndex(Call c) {
		List<Map<String, Object>> modules = new ArrayList<>();
		for (Map<String, Object> m : c.db().where("homeModules", "platformId", c.p("platformId"))) {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Object courseId : (List<?>) m.get("courseIds")) {
				Map<String, Object> course = c.db().find("courses", "id", courseId);
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("id", course.get("id"));
				item.put("itemId", m.get("id"));
				item.put("index", list.size());
				item.put("target", "course");
				item.put("courseName", course.get("courseName"));
				item.put("img", course.get("courseImg"));
				item.put("author", course.get("chineseName"));
				item.put("named", course.get("jobTitleName"));
				item.put("school", course.get("schoolName"));
				item.put("seat", course.get("courseSeat"));
				item.put("progress", course.get("courseSchedule"));
				item.put("isCredit", course.get("isCredit"));
				item.put("isCertificate", course.get("isCertificate"));
				list.add(item);
			}
			Map<String, Object> module = new LinkedHashMap<>();
			module.put("name", m.get("name"));
			module.put("courseList", list);
			modules.add(module);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("moduleList", modules);
		return data;
	}

	// 分类：平台的全部分类（客户端只留 level "1"）
	private static Object getCourseType(Call c) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("courseTypeList", c.db().where("courseTypes", "platformId", c.p("platformId")));
		return data;
	}

	// 搜索：课程名包含 courseName，可按 courseTypeId（含其子分类）筛选，分页；data.count 为总数
	private static Object search(Call c) {
		String word = c.p("courseName") == null ? "" : c.p("courseName");
		String typeId = c.p("courseTypeId");
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> course : c.db().where("courses", "platformId", c.p("platformId"))) {
			if (!String.valueOf(course.get("courseName")).contains(word)) {
				continue;
			}
			if (typeId != null && !ALL.contains(typeId) && !inType(c.db(), course.get("courseTypeId"), typeId)) {
				continue;
			}
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("courseId", course.get("id"));
			item.put("courseName", course.get("courseName"));
			item.put("courseImg", course.get("courseImg"));
			item.put("courseSchedule", course.get("courseSchedule"));
			item.put("courseSeat", course.get("courseSeat"));
			item.put("isCertificate", course.get("isCertificate"));
			item.put("isCredit", course.get("isCredit"));
			item.put("chineseName", course.get("chineseName"));
			item.put("jobTitleName", course.get("jobTitleName"));
			item.put("teacherPicPath", course.get("teacherPicPath"));
			found.add(item);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("count", found.size());
		data.put("courseList", c.page(found));
		return data;
	}

	/** 分类 typeId 是 courseTypeId 本身或它的上级 */
	private static boolean inType(Store db, Object courseTypeId, String typeId) {
		Map<String, Object> type = db.find("courseTypes", "id", courseTypeId);
		while (type != null) {
			if (String.valueOf(type.get("id")).equals(typeId)) {
				return true;
			}
			type = db.find("courseTypes", "id", type.get("parentId"));
		}
		return false;
	}

	// 课程信息：data.courseInfo + data.termList（operateType 1 = 已报名）
	private static Object getCourseInfo(Call c) {
		Map<String, Object> user = c.user();
		Map<String, Object> course = c.db().find("courses", "id", c.p("courseId"));
		if (course == null) {
			return Reply.fail("300", "课程不存在");
		}
		Map<String, Object> info = new LinkedHashMap<>(course);
		info.put("courseId", course.get("id"));
		List<Map<String, Object>> terms = new ArrayList<>();
		for (Map<String, Object> t : c.db().where("terms", "courseId", course.get("id"))) {
			Map<String, Object> term = new LinkedHashMap<>(t);
			term.put("operateType", enrolment(c.db(), user, t.get("id")) == null ? 0 : 1);
			terms.add(term);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("courseInfo", info);
		data.put("termList", terms);
		return data;
	}

	private static Map<String, Object> enrolment(Store db, Map<String, Object> user, Object termId) {
		for (Map<String, Object> e : db.where("enrolments", "userId", user.get("id"))) {
			if (String.valueOf(e.get("termId")).equals(String.valueOf(termId))) {
				return e;
			}
		}
		return null;
	}

	// 报名：courseId, termId；记一条报名，重复报名拒绝
	private static Object signCourse(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		Map<String, Object> term = db.find("terms", "id", c.p("termId"));
		if (term == null || !String.valueOf(term.get("courseId")).equals(c.p("courseId"))) {
			return Reply.fail("300", "学期不存在");
		}
		if (enrolment(db, user, term.get("id")) != null) {
			return Reply.fail("300", "您已报名该学期，请勿重复报名");
		}
		if ("3".equals(term.get("termStatus"))) {
			return Reply.fail("300", "该学期已结课");
		}
		if (!"0".equals(String.valueOf(term.get("isPrice")))) {
			return Reply.fail("300", "该学期需要购买，请购买后学习！");
		}
		Map<String, Object> e = new LinkedHashMap<>();
		e.put("id", db.nextId("enrolments"));
		e.put("userId", user.get("id"));
		e.put("termId", term.get("id"));
		e.put("courseId", term.get("courseId"));
		e.put("learnedNum", 0L);
		db.table("enrolments").add(e);
		Map<String, Object> course = db.find("courses", "id", term.get("courseId"));
		course.put("courseSeat", ((Number) course.get("courseSeat")).longValue() + 1);
		return Reply.ok(null, "报名成功");
	}

	// 我的课程：termStatus 2 进行中 / 3 已结束，新报名在前，分页
	private static Object getMyCourseList(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> e : db.where("enrolments", "userId", user.get("id"))) {
			Map<String, Object> term = db.find("terms", "id", e.get("termId"));
			if (!String.valueOf(term.get("termStatus")).equals(c.p("termStatus"))) {
				continue;
			}
			Map<String, Object> course = db.find("courses", "id", term.get("courseId"));
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("termId", term.get("id"));
			item.put("termName", term.get("termName"));
			item.put("courseId", course.get("id"));
			item.put("courseName", course.get("courseName"));
			item.put("courseImg", course.get("courseImg"));
			item.put("courseSchedule", course.get("courseSchedule"));
			item.put("courseSeat", course.get("courseSeat"));
			item.put("isCredit", course.get("isCredit"));
			item.put("isCertificate", course.get("isCertificate"));
			item.put("chineseName", course.get("chineseName"));
			item.put("jobTitleName", course.get("jobTitleName"));
			item.put("teacherPicPath", course.get("teacherPicPath"));
			item.put("studySchedule", "已学" + e.get("learnedNum") + "/" + term.get("lessonNum") + "课时");
			list.add(0, item);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("courseList", c.page(list));
		return data;
	}

	// 取消报名：termId 逗号分隔
	private static Object cancelApply(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		int removed = 0;
		for (String termId : c.p("termId").split(",")) {
			Map<String, Object> e = enrolment(db, user, termId.trim());
			if (e != null) {
				db.table("enrolments").remove(e);
				Map<String, Object> course = db.find("courses", "id", e.get("courseId"));
				course.put("courseSeat", ((Number) course.get("courseSeat")).longValue() - 1);
				removed++;
			}
		}
		if (removed == 0) {
			return Reply.fail("300", "没有找到要删除的课程");
		}
		return Reply.ok(null, "删除成功");
	}
}
