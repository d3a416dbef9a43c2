import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One-day posts (circle), comments, praise, topics, the photo album, image and chat uploads. */
class CircleOps extends Store {
	static final long DAY = 24L * 3600 * 1000;
	/** subjectId -> post: subjectId, userId, content, contentType, topic, time, expireTime, files, sourceId, sourceUser, praises, comments */
	static final Map<String, Map<String, Object>> posts = new LinkedHashMap<>();

	static void reg() {
		Map<String, Main.Op> o = Main.OPS;

		o.put("file.batchImgUp", r -> {
			auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map.Entry<String, Main.Upload> e : r.files.entrySet()) {
				l.add(m("url", saveFile(e.getValue(), "jpg")));
			}
			if (l.isEmpty()) throw new Main.Fail("1002", "no image");
			return list(l);
		});
		// Chat files: voice (chat.sendvm, mp3) and image (chat.sendimg, jpg) messages.
		Main.Op chatFile = r -> {
			User u = user(r.s("userId"));
			if (u == null) throw new Main.Fail("1003", "unknown user");
			if (user(r.s("receiver")) == null) throw new Main.Fail("1002", "no such receiver");
			Main.Upload up = r.files.get("file");
			String url = saveFile(up, r.s("fmt").isEmpty() ? null : r.s("fmt"));
			if (url == null) throw new Main.Fail("1002", "no file");
			int w = 0, h = 0;
			if ("chat.sendimg".equals(r.meth)) {
				java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(up.bytes));
				if (img != null) {
					w = img.getWidth();
					h = img.getHeight();
				}
			}
			return data(m("url", url, "surl", url, "w", Integer.toString(w), "h", Integer.toString(h), "size", Integer.toString(up.bytes.length)));
		};
		o.put("chat.sendvm", chatFile);
		o.put("chat.sendimg", chatFile);

		o.put("circle.pub", r -> {
			User u = auth(r);
			List<Map<String, Object>> files = fileList(r);
			if (r.s("content").trim().isEmpty() && files.isEmpty() && r.s("sourceId").isEmpty()) throw new Main.Fail("1002", "empty post");
			long now = System.currentTimeMillis();
			String id = newId();
			long duration = r.l("duration", 0);
			for (Map<String, Object> f : files) f.put("duration", duration);
			posts.put(id, m("subjectId", id, "userId", u.userId, "content", r.s("content"),
					"contentType", r.s("contentType").isEmpty() ? "1" : r.s("contentType"), "topic", r.s("topicId"), "time", now,
					"expireTime", now + DAY, "files", files, "sourceId", r.s("sourceId"), "sourceUser", r.s("sourceUser"),
					"isTop", r.s("isTop"), "praises", new ArrayList<Map<String, Object>>(), "comments", new ArrayList<Map<String, Object>>(),
					"deleted", false));
			return data(m("subjectId", id, "time", Long.toString(now)));
		});
		o.put("circle.getList4", r -> {
			User u = auth(r);
			String core = r.s("coreUser");
			return data(m("list", feed(r, u, p -> core.isEmpty()
					? p.get("userId").equals(u.userId) || u.follows.containsKey((String) p.get("userId"))
					: p.get("userId").equals(core))));
		});
		o.put("circle.getAllList4", r -> {
			User u = auth(r);
			String topic = r.s("topicId");
			Map<String, Object> d = m("list", feed(r, u, p -> topic.isEmpty() || topic.equals(p.get("topic"))));
			if (topic.isEmpty()) d.put("topicList", topics());
			return data(d);
		});
		o.put("circle.getAllTopic", r -> {
			User u = auth(r);
			String topic = r.s("topicId");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> p : posts.values()) {
				if (visible(p, u) && (topic.isEmpty() ? !Main.str(p.get("topic")).isEmpty() : topic.equals(p.get("topic")))
						&& typeOk(r, p)) l.add(circle(p, u, false));
			}
			l.sort(byNumDesc("subjectId"));
			return data(m("list", page(l, r, 10), "topicList", topics()));
		});
		o.put("circle.getDetail2", r -> {
			User u = auth(r);
			Map<String, Object> p = posts.get(r.s("id"));
			if (p == null || (Boolean) p.get("deleted")) throw new Main.Fail("1002", "post deleted");
			return data(m("list", Arrays.asList(circle(p, u, true))));
		});
		o.put("circle.getTopic", r -> {
			auth(r);
			return list(topics());
		});
		o.put("circle.comment1", r -> {
			User u = auth(r);
			Map<String, Object> p = post(r.s("subjectId"));
			if (r.s("content").trim().isEmpty()) throw new Main.Fail("1002", "empty comment");
			if (blocked(u, user((String) p.get("userId")))) throw new Main.Fail("1001", "blacklisted");
			String id = newId();
			long now = System.currentTimeMillis();
			comments(p).add(m("commentId", id, "userId", u.userId, "content", r.s("content"), "parentId", r.s("parentId"),
					"parentUser", r.s("parentUser"), "subjectId", p.get("subjectId"), "time", Long.toString(now)));
			return data(m("commentId", id, "time", Long.toString(now)));
		});
		o.put("circle.praise1", r -> {
			User u = auth(r);
			Map<String, Object> p = post(r.s("subjectId"));
			for (Map<String, Object> x : praises(p)) {
				if (u.userId.equals(x.get("userId"))) return data(m("praiseId", x.get("praiseId"), "time", x.get("time")));
			}
			String id = newId();
			String now = Long.toString(System.currentTimeMillis());
			praises(p).add(m("praiseId", id, "userId", u.userId, "subjectId", p.get("subjectId"), "time", now));
			return data(m("praiseId", id, "time", now));
		});
		o.put("circle.delete", r -> {
			User u = auth(r);
			Map<String, Object> p = post(r.s("id"));
			if (!u.userId.equals(p.get("userId"))) throw new Main.Fail("1002", "not your post");
			p.put("deleted", true);
			return ok();
		});
		o.put("circle.delComment1", r -> {
			User u = auth(r);
			Map<String, Object> p = post(r.s("subjectId"));
			boolean removed = comments(p).removeIf(c -> r.s("id").equals(c.get("commentId"))
					&& (u.userId.equals(c.get("userId")) || u.userId.equals(p.get("userId"))));
			if (!removed) throw new Main.Fail("1002", "no such comment of yours");
			return ok();
		});
		o.put("circle.getCnt", r -> {
			User u = auth(r);
			long max = r.l("maxId", 0);
			int cnt = 0;
			Map<String, Object> latest = null;
			for (Map<String, Object> p : posts.values()) {
				if (!visible(p, u) || p.get("userId").equals(u.userId) || !u.follows.containsKey((String) p.get("userId"))
						|| num(p.get("subjectId")) <= max || !typeOk(r, p)) continue;
				cnt++;
				latest = p;
			}
			User lu = latest == null ? null : user((String) latest.get("userId"));
			return data(m("cnt", Integer.toString(cnt), "userId", lu == null ? "" : lu.userId, "photo", lu == null ? "" : lu.photo,
					"sphoto", lu == null ? "" : lu.sphoto, "recover", "0"));
		});

		o.put("user.updAlbum", r -> {
			User u = auth(r);
			List<Map<String, Object>> files = fileList(r);
			if (files.isEmpty()) throw new Main.Fail("1002", "no image");
			u.album.addAll(0, files);
			return list(files);
		});
		o.put("user.getAlbum", r -> {
			User me = auth(r);
			User u = r.s("coreUser").isEmpty() ? me : other(r, "coreUser");
			return list(new ArrayList<>(u.album)); // a copy: a delete may come while it is written
		});
		o.put("user.delAlbum", r -> {
			User u = auth(r);
			// the preview sends the photo's file name only
			String photo = r.s("photo");
			if (!u.album.removeIf(f -> Main.str(f.get("url")).endsWith("/" + photo) || Main.str(f.get("surl")).endsWith("/" + photo)
					|| photo.equals(f.get("url")))) {
				throw new Main.Fail("1002", "no such photo");
			}
			return ok();
		});
	}

	/** The request's fileList [{id}], resolved to stored uploads. */
	static List<Map<String, Object>> fileList(Main.Req r) throws Main.Fail {
		List<Map<String, Object>> files = new ArrayList<>();
		for (Map<String, Object> f : r.list("fileList")) {
			String id = Main.str(f.get("id"));
			String url = uploads.get(id.substring(id.lastIndexOf('/') + 1));
			if (url == null) throw new Main.Fail("1002", "unknown file " + id);
			files.add(m("url", url, "surl", url, "duration", 0));
		}
		return files;
	}

	static Map<String, Object> post(String id) throws Main.Fail {
		Map<String, Object> p = posts.get(id);
		if (p == null || (Boolean) p.get("deleted")) throw new Main.Fail("1002", "post deleted");
		return p;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> comments(Map<String, Object> p) {
		return (List<Map<String, Object>>) p.get("comments");
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> praises(Map<String, Object> p) {
		return (List<Map<String, Object>>) p.get("praises");
	}

	static boolean visible(Map<String, Object> p, User u) {
		User o = user((String) p.get("userId"));
		return !(Boolean) p.get("deleted") && num(p.get("expireTime")) > System.currentTimeMillis() && o != null && !blocked(u, o);
	}

	static boolean typeOk(Main.Req r, Map<String, Object> p) {
		String types = r.s("contentType");
		return types.isEmpty() || Arrays.asList(types.split(",")).contains(Main.str(p.get("contentType")));
	}

	interface PostFilter {
		boolean test(Map<String, Object> p);
	}

	/** Newest first: loadType "1" from the top; a minId (the list's last row) gives the page after it, a maxId the newer ones. */
	static List<Map<String, Object>> feed(Main.Req r, User u, PostFilter f) {
		long maxId = r.l("maxId", 0), minId = r.l("minId", 0);
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> p : posts.values()) {
			long id = num(p.get("subjectId"));
			if (!visible(p, u) || !f.test(p) || !typeOk(r, p)) continue;
			if (maxId > 0 && id <= maxId) continue;
			if (minId > 0 && id >= minId) continue;
			l.add(circle(p, u, false));
		}
		l.sort(byNumDesc("subjectId"));
		int size = r.i("size", 20);
		return l.size() > size ? new ArrayList<>(l.subList(0, size)) : l;
	}

	/** A post as the app's Circle reads it. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> circle(Map<String, Object> p, User viewer, boolean full) {
		User o = user((String) p.get("userId"));
		boolean praised = false, commented = false, collected = false;
		for (Map<String, Object> x : praises(p)) praised |= viewer.userId.equals(x.get("userId"));
		for (Map<String, Object> x : comments(p)) commented |= viewer.userId.equals(x.get("userId"));
		for (Map<String, Object> x : viewer.collect) collected |= Main.str(x.get("alarmId")).equals(Main.str(p.get("sourceId")));
		// the app's subjectType: "0" my own post, "1" I follow the author, "2" we are friends, "10" anyone else
		String subjectType = o == viewer ? "0" : friends(viewer, o) ? "2" : viewer.follows.containsKey(o.userId) ? "1" : "10";
		List<Map<String, Object>> files = new ArrayList<>();
		for (Map<String, Object> f : (List<Map<String, Object>>) p.get("files")) {
			Map<String, Object> c = new LinkedHashMap<>(f);
			c.put("rela", rela(viewer, o));
			c.put("wupCnt", Integer.toString(AlarmOps.wakeCount(o)));
			files.add(c);
		}
		Map<String, Object> c = m("subjectId", p.get("subjectId"), "subjectType", subjectType, "userId", o.userId, "nickNm", o.nickNm,
				"sphoto", o.sphoto, "photo", o.photo, "sex", num(o.sex), "place", o.place, "remark", viewer.remarks.getOrDefault(o.userId, ""),
				"content", p.get("content"), "contentType", p.get("contentType"), "topic", topicOf(p), "time", Main.str(p.get("time")),
				"expireTime", Main.str(p.get("expireTime")), "source", source(p, viewer), "sourceId", p.get("sourceId"), "sourceUser", p.get("sourceUser"),
				"commentCnt", comments(p).size(), "praiseCnt", praises(p).size(), "isPraise", praised ? "1" : "0",
				"isComment", commented ? "1" : "0", "isCollector", collected ? "1" : "0", "isHot", "0", "fileList", files, "wallList", o.wall);
		User src = user((String) p.get("sourceUser"));
		if (src != null) c.put("sourceUserSimple", simple(src, viewer));
		if (full) {
			List<Map<String, Object>> cl = new ArrayList<>(), pl = new ArrayList<>();
			for (Map<String, Object> x : comments(p)) {
				User w = user((String) x.get("userId")), to = user((String) x.get("parentUser"));
				Map<String, Object> e = new LinkedHashMap<>(x);
				e.put("nickNm", w.nickNm);
				e.put("photo", w.photo);
				e.put("sphoto", w.sphoto);
				e.put("remark", viewer.remarks.getOrDefault(w.userId, ""));
				e.put("toNicknm", to == null ? "" : to.nickNm);
				e.put("toRemark", to == null ? "" : viewer.remarks.getOrDefault(to.userId, ""));
				cl.add(e);
			}
			for (Map<String, Object> x : praises(p)) {
				User w = user((String) x.get("userId"));
				Map<String, Object> e = new LinkedHashMap<>(x);
				e.put("nickNm", w.nickNm);
				e.put("photo", w.photo);
				e.put("sphoto", w.sphoto);
				e.put("remark", viewer.remarks.getOrDefault(w.userId, ""));
				pl.add(e);
			}
			c.put("commentList", cl);
			c.put("praiseList", pl);
		}
		return c;
	}

	/** The post's topic as the app's Circle.topic reads it: [{topicId, content}], empty without one. */
	static List<Map<String, Object>> topicOf(Map<String, Object> p) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> t : seedList("topics")) {
			if (Main.str(t.get("topicId")).equals(p.get("topic"))) l.add(m("topicId", Main.str(t.get("topicId")), "content", t.get("content")));
		}
		return l;
	}

	/** The shared file (Circle.source): the alarm recording sourceId names, else the poster's voice sign; none without either. */
	static Map<String, Object> source(Map<String, Object> p, User viewer) {
		String id = Main.str(p.get("sourceId"));
		Map<String, Object> a = AlarmOps.alarms.get(id);
		User o = user(a != null ? (String) a.get("userId") : (String) p.get("userId"));
		if (o == null || a == null && o.vsign.isEmpty()) return null;
		String url = a != null ? (String) a.get("alarmUrl") : o.vsign;
		Object duration = a != null ? a.get("duration") : o.vsignDuration;
		return m("url", url, "surl", url, "duration", Main.str(duration), "openId", id, "rela", rela(viewer, o),
				"wupCnt", Integer.toString(AlarmOps.wakeCount(o)));
	}

	static List<Map<String, Object>> topics() {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> t : seedList("topics")) {
			List<Map<String, Object>> wall = new ArrayList<>();
			for (Map<String, Object> p : posts.values()) {
				if (!(Boolean) p.get("deleted") && Main.str(t.get("topicId")).equals(p.get("topic"))) {
					User o = user((String) p.get("userId"));
					if (o != null && !o.sphoto.isEmpty() && wall.size() < 6) wall.add(m("photo", o.sphoto));
				}
			}
			l.add(m("topicId", Main.str(t.get("topicId")), "content", t.get("content"), "wallList", wall));
		}
		return l;
	}
}
