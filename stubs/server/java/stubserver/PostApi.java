// Part of the backend stand-in (stub server): discussion boards, posts, the users' starred posts and the post page.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.HomeworkApi.esc;
import static stubserver.HomeworkApi.page;
import static stubserver.HomeworkApi.time;
import static stubserver.ResourceApi.n;
import static stubserver.ResourceApi.s;

/** post/* 与帖子页 mobile/discuss/postDetail.html */
final class PostApi {
	private PostApi() {
	}

	static void register() {
		StubServer.on("/post/selectPlateList", PostApi::selectPlateList);
		StubServer.on("/post/selectPostList", PostApi::selectPostList);
		StubServer.on("/post/insertPost", PostApi::insertPost);
		StubServer.on("/mobile/discuss/postDetail.html", PostApi::postDetail);
	}

	/** 学期的讨论板块 */
	private static Object selectPlateList(Call c) {
		List<Map<String, Object>> rows = c.db().where("plates", "termId", c.p("termId"));
		rows.sort(Comparator.comparingLong(r -> n(r.get("id"))));
		List<Map<String, Object>> plateList = new ArrayList<>();
		for (Map<String, Object> r : rows) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("createTime", n(r.get("createTime")));
			m.put("description", s(r.get("description")));
			m.put("discussType", r.get("discussType"));
			m.put("id", (int) n(r.get("id")));
			m.put("termId", (int) n(r.get("termId")));
			plateList.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("plateList", plateList);
		return data;
	}

	/**
	 * 板块（plateId）在该小节的帖子；没有 plateId 时是 token 用户收藏的帖子（“我的收藏”）。
	 * 新的在前，每页 pageSize 条，postId 为上一页最后一条。
	 */
	private static Object selectPostList(Call c) {
		Store db = c.db();
		List<Map<String, Object>> rows = new ArrayList<>();
		if (c.p("plateId") != null) {
			rows.addAll(db.where("posts", "plateId", c.p("plateId")));
		} else {
			Map<String, Object> user = c.user();
			for (Map<String, Object> star : db.where("postStars", "userId", user.get("id"))) {
				Map<String, Object> post = db.find("posts", "id", star.get("postId"));
				if (post != null) {
					rows.add(post);
				}
			}
		}
		if (c.p("subsectionId") != null) {
			rows.removeIf(r -> n(r.get("subsectionId")) != n(c.p("subsectionId")));
		}
		List<Map<String, Object>> postList = new ArrayList<>();
		for (Map<String, Object> post : NoteApi.after(NoteApi.newestFirst(rows, "createTime"), c.p("postId"), c.i("pageSize", 10))) {
			boolean anonymous = n(post.get("isAnonymous")) == 1;
			Map<String, Object> author = db.find("users", "id", post.get("userId"));
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("isAnonymous", anonymous ? "1" : "0");
			m.put("chineseName", anonymous ? "匿名用户" : name(author));
			m.put("createTime", s(post.get("createTime")));
			m.put("picturePath", anonymous || author == null ? "" : s(author.get("picturePath")));
			m.put("postId", s(post.get("id")));
			m.put("showNum", s(post.get("showNum")));
			m.put("threadNum", String.valueOf(db.where("postReplies", "postId", post.get("id")).size()));
			m.put("title", post.get("title"));
			postList.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("count", rows.size());
		data.put("postList", postList);
		return data;
	}

	/** 发帖：板块、主题、内容必填 */
	private static Object insertPost(Call c) {
		Map<String, Object> user = c.user();
		Store db = c.db();
		Map<String, Object> plate = db.find("plates", "id", c.p("plateId"));
		String title = c.p("title") == null ? "" : c.p("title").trim();
		String content = c.p("content") == null ? "" : c.p("content").trim();
		if (plate == null) {
			return Reply.fail("300", "请选择板块！");
		}
		if (title.isEmpty()) {
			return Reply.fail("300", "主题不能为空！");
		}
		if (content.isEmpty()) {
			return Reply.fail("300", "内容不能为空！");
		}
		Map<String, Object> term = db.find("terms", "id", plate.get("termId"));
		Map<String, Object> post = new LinkedHashMap<>();
		post.put("id", db.nextId("posts"));
		post.put("plateId", plate.get("id"));
		post.put("termId", plate.get("termId"));
		post.put("courseId", term == null ? 0L : term.get("courseId"));
		post.put("subsectionId", n(c.p("subsectionId")));
		post.put("userId", user.get("id"));
		post.put("title", title);
		post.put("content", content);
		post.put("isAnonymous", "1".equals(c.p("isAnonymous")) ? 1L : 0L);
		post.put("createTime", System.currentTimeMillis());
		post.put("showNum", 0L);
		post.put("showTime", (long) c.i("showTime", 0));
		db.table("posts").add(post);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("postId", s(post.get("id")));
		return data;
	}

	/** 帖子页：标题、作者、时间、内容与回复；每打开一次浏览数加一 */
	private static Object postDetail(Call c) {
		Store db = c.db();
		Map<String, Object> post = db.find("posts", "id", c.p("id"));
		String back = "<p><button id=\"back\" onclick=\"window.moocAndroid.toBack()\">返回</button></p>";
		if (post == null) {
			return Reply.html(page("帖子", "<p id=\"message\">帖子不存在。</p>" + back));
		}
		post.put("showNum", n(post.get("showNum")) + 1);
		List<Map<String, Object>> replies = db.where("postReplies", "postId", post.get("id"));
		replies.sort(Comparator.comparingLong(r -> n(r.get("createTime"))));
		Map<String, Object> plate = db.find("plates", "id", post.get("plateId"));
		StringBuilder b = new StringBuilder();
		b.append("<h3 id=\"title\">").append(esc(s(post.get("title")))).append("</h3>");
		b.append("<p><span id=\"author\">").append(esc(n(post.get("isAnonymous")) == 1 ? "匿名用户"
				: name(db.find("users", "id", post.get("userId"))))).append("</span>　");
		b.append(time(post.get("createTime"))).append("　").append(plate == null ? "" : esc(s(plate.get("discussType"))))
				.append("</p>");
		b.append("<div id=\"content\">").append(esc(s(post.get("content")))).append("</div>");
		b.append("<p>浏览 <span id=\"showNum\">").append(n(post.get("showNum"))).append("</span>　回复 <span id=\"threadNum\">")
				.append(replies.size()).append("</span></p>");
		b.append("<ul id=\"replies\">");
		for (Map<String, Object> r : replies) {
			b.append("<li>").append(esc(name(db.find("users", "id", r.get("userId"))))).append("（")
					.append(time(r.get("createTime"))).append("）：").append(esc(s(r.get("content")))).append("</li>");
		}
		b.append("</ul>").append(back);
		return Reply.html(page(s(post.get("title")), b.toString()));
	}

	/** 用户显示名：中文名，没有时用用户名 */
	private static String name(Map<String, Object> user) {
		if (user == null) {
			return "";
		}
		return user.get("chineseName") == null || s(user.get("chineseName")).isEmpty() ? s(user.get("userName"))
				: s(user.get("chineseName"));
	}
}
