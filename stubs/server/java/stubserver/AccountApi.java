// Part of the backend stand-in (stub server): stands in for the account endpoints (user/*, personal/* profile, platfrom/*, certificate/*).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/** 账号、个人信息、平台与版本接口 */
final class AccountApi {
	/** updatePersonalInfo 可改的字段 */
	private static final String[] FIELDS = {"chineseName", "englishName", "email", "mobilePhone", "introduceInfo",
			"studyNo", "className", "sex"};
	private static final Random random = new Random();

	static void register() {
		StubServer.on("/user/login", AccountApi::login);
		StubServer.on("/user/addDevice", AccountApi::addDevice);
		StubServer.on("/user/validationEmail", AccountApi::validationEmail);
		StubServer.on("/user/validationCode", AccountApi::validationCode);
		StubServer.on("/user/register", AccountApi::register);
		StubServer.on("/user/resetPassword", AccountApi::resetPassword);
		StubServer.on("/personal/queryPersonalInfo", AccountApi::queryPersonalInfo);
		StubServer.on("/personal/updatePersonalInfo", AccountApi::updatePersonalInfo);
		StubServer.on("/personal/uploadPic", AccountApi::uploadPic);
		StubServer.on("/personal/selectProvinces", AccountApi::selectProvinces);
		StubServer.on("/personal/selectSchool", AccountApi::selectSchool);
		StubServer.on("/personal/selectMajor", AccountApi::selectMajor);
		StubServer.on("/personal/selectGrade", AccountApi::selectGrade);
		StubServer.on("/platfrom/selectPlatfromAll", AccountApi::selectPlatfromAll);
		StubServer.on("/certificate/androidVersion", AccountApi::androidVersion);
	}

	// 登录：userName, passWord → userId, userRole, token
	private static Object login(Call c) {
		Map<String, Object> user = c.db().find("users", "userName", c.p("userName"));
		if (user == null || !String.valueOf(user.get("passWord")).equals(c.p("passWord"))) {
			return Reply.fail("300", "用户名或密码错误");
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("userId", user.get("id"));
		data.put("userRole", user.get("userRole"));
		data.put("token", c.db().issueToken(user));
		return Reply.ok(data, "登录成功");
	}

	// 保存设备号：userId, type, device_token
	private static Object addDevice(Call c) {
		Store db = c.db();
		Map<String, Object> device = db.find("devices", "device_token", c.p("device_token"));
		if (device == null) {
			device = new LinkedHashMap<>();
			device.put("id", db.nextId("devices"));
			device.put("device_token", c.p("device_token"));
			db.table("devices").add(device);
		}
		device.put("userId", Long.parseLong(c.p("userId")));
		device.put("type", c.p("type"));
		return Reply.ok(null, "成功");
	}

	// 发验证码：email, type（1 注册，2 找回密码）；“邮件”进 outbox
	private static Object validationEmail(Call c) {
		String email = c.p("email");
		Map<String, Object> user = c.db().find("users", "email", email);
		if ("1".equals(c.p("type")) && user != null) {
			return Reply.fail("300", "该邮箱已被注册");
		}
		if (!"1".equals(c.p("type")) && user == null) {
			return Reply.fail("300", "该邮箱未注册");
		}
		Map<String, Object> mail = new LinkedHashMap<>();
		mail.put("email", email);
		mail.put("type", c.p("type"));
		mail.put("code", String.format("%06d", random.nextInt(1000000)));
		synchronized (c.db()) {
			c.db().outbox.add(mail);
		}
		return Reply.ok(null, "邮件已发送");
	}

	// 校验验证码：email, type, code；找回密码时回 userId
	private static Object validationCode(Call c) {
		Map<String, Object> mail = null;
		synchronized (c.db()) {
			for (Map<String, Object> m : c.db().outbox) {
				if (m.get("email").equals(c.p("email")) && String.valueOf(m.get("type")).equals(c.p("type"))) {
					mail = m;
				}
			}
		}
		if (mail == null || !mail.get("code").equals(c.p("code"))) {
			return Reply.fail("300", "验证码错误");
		}
		Map<String, Object> data = new LinkedHashMap<>();
		if (!"1".equals(c.p("type"))) {
			data.put("userId", c.db().find("users", "email", c.p("email")).get("id"));
		}
		return Reply.ok(data, "验证成功");
	}

	// 注册：userName, passWord, email, platformId
	private static Object register(Call c) {
		Store db = c.db();
		if (db.find("users", "userName", c.p("userName")) != null) {
			return Reply.fail("300", "用户名已存在");
		}
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("id", db.nextId("users"));
		user.put("userName", c.p("userName"));
		user.put("passWord", c.p("passWord"));
		user.put("email", c.p("email"));
		user.put("platformId", c.p("platformId"));
		user.put("userRole", "1");
		user.put("chineseName", null);
		user.put("picturePath", null);
		db.table("users").add(user);
		return Reply.ok(null, "注册成功");
	}

	// 重置密码：POST 表单 userId, password（新密码不放进 URL）
	private static Object resetPassword(Call c) {
		if (!"POST".equals(c.method())) {
			return Reply.fail("300", "请用 POST 提交");
		}
		Map<String, Object> user = c.db().find("users", "id", c.p("userId"));
		if (user == null) {
			return Reply.fail("300", "用户不存在");
		}
		user.put("passWord", c.p("password"));
		return Reply.ok(null, "密码修改成功");
	}

	// 个人信息：用户行去掉密码
	private static Object queryPersonalInfo(Call c) {
		Map<String, Object> info = new LinkedHashMap<>(c.user());
		info.remove("passWord");
		info.put("userId", info.get("id"));
		return info;
	}

	// 修改个人信息：token + 任一字段；schoolId / professionId / gradeId 同时写名称
	private static Object updatePersonalInfo(Call c) {
		Map<String, Object> user = c.user();
		for (String key : FIELDS) {
			if (c.p(key) != null) {
				user.put(key, c.p(key));
			}
		}
		ref(c, user, "schoolId", "schools", "schoolName", "schoolName");
		ref(c, user, "professionId", "majors", "majorName", "professionName");
		ref(c, user, "gradeId", "grades", "gradeName", "gradeName");
		return Reply.ok(null, "修改成功");
	}

	private static void ref(Call c, Map<String, Object> user, String key, String table, String column, String nameKey) {
		if (c.p(key) != null) {
			Map<String, Object> row = c.db().find(table, "id", c.p(key));
			user.put(key, Long.parseLong(c.p(key)));
			user.put(nameKey, row == null ? "" : row.get(column));
		}
	}

	// 上传头像（multipart）：存文件，回 URL
	private static Object uploadPic(Call c) throws Exception {
		Map<String, Object> user = c.user();
		if (c.files().isEmpty()) {
			return Reply.fail("300", "请选择图片");
		}
		String field = c.files().keySet().iterator().next();
		String original = c.fileName(field);
		String ext = original != null && original.lastIndexOf('.') >= 0 ? original.substring(original.lastIndexOf('.')) : ".png";
		String name = "avatar_" + user.get("id") + "_" + System.currentTimeMillis() + ext;
		String url = StubServer.saveFile(name, c.files().get(field));
		user.put("picturePath", url);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("picturePath", url);
		return Reply.ok(data, "上传成功");
	}

	// 省份，按字母分组：data.items[{alphabet, area[{areaname, areaid}]}]
	private static Object selectProvinces(Call c) {
		c.user();
		Map<String, List<Map<String, Object>>> groups = new TreeMap<>();
		for (Map<String, Object> p : c.db().table("provinces")) {
			Map<String, Object> area = new LinkedHashMap<>();
			area.put("areaname", p.get("name"));
			area.put("areaid", p.get("id"));
			groups.computeIfAbsent(String.valueOf(p.get("alphabet")), k -> new ArrayList<>()).add(area);
		}
		return items(groups);
	}

	// 某省的学校：provincesId → data.items[{alphabet, area[{schoolName, id}]}]
	private static Object selectSchool(Call c) {
		c.user();
		Map<String, List<Map<String, Object>>> groups = new TreeMap<>();
		for (Map<String, Object> s : c.db().where("schools", "provinceId", c.p("provincesId"))) {
			Map<String, Object> area = new LinkedHashMap<>();
			area.put("schoolName", s.get("schoolName"));
			area.put("id", s.get("id"));
			groups.computeIfAbsent(String.valueOf(s.get("alphabet")), k -> new ArrayList<>()).add(area);
		}
		return items(groups);
	}

	private static Map<String, Object> items(Map<String, List<Map<String, Object>>> groups) {
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map.Entry<String, List<Map<String, Object>>> e : groups.entrySet()) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("alphabet", e.getKey());
			item.put("area", e.getValue());
			items.add(item);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("items", items);
		return data;
	}

	// 某校的专业：schoolId → data.majorList[{id, majorName, majorNo}]
	private static Object selectMajor(Call c) {
		c.user();
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> m : c.db().where("majors", "schoolId", c.p("schoolId"))) {
			Map<String, Object> major = new LinkedHashMap<>();
			major.put("id", m.get("id"));
			major.put("majorName", m.get("majorName"));
			major.put("majorNo", m.get("majorNo"));
			list.add(major);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("majorList", list);
		return data;
	}

	// 年级：data.gradeList[{id, gradeName}]
	private static Object selectGrade(Call c) {
		c.user();
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("gradeList", new ArrayList<>(c.db().table("grades")));
		return data;
	}

	// 平台列表：data[{id, intro, name, name_en, icon}]
	private static Object selectPlatfromAll(Call c) {
		return new ArrayList<>(c.db().table("platforms"));
	}

	// 版本信息：整个顶层对象被读成 UpdateModel，所以版本字段也放在顶层
	private static Object androidVersion(Call c) {
		Map<String, Object> version = c.db().table("androidVersion").get(0);
		Reply reply = Reply.ok(version);
		reply.json.putAll(version);
		return reply;
	}
}
