import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Follow/friends, blacklist, reports, contacts, remarks, impressions (tags), couples, collections. */
class SocialOps extends Store {
	/** userId -> (taId -> {taId, status "1" friend / "2" no longer, time}) */
	static final Map<String, Map<String, Map<String, Object>>> friendLog = new HashMap<>();
	static final List<Map<String, Object>> reports = new ArrayList<>();
	/** impressions given: from, to, alarmId, tag, tagId, tagType, time */
	static final List<Map<String, Object>> tags = new ArrayList<>();

	static void reg() {
		Map<String, Main.Op> o = Main.OPS;

		o.put("rela.getList4", r -> {
			User u = auth(r);
			String type = r.s("type");
			List<Map<String, Object>> l = new ArrayList<>();
			if ("2".equals(type)) {
				long start = r.l("startTime", 0);
				for (Map<String, Object> e : friendLog.getOrDefault(u.userId, new HashMap<>()).values()) {
					if (num(e.get("time")) <= start || (start == 0 && !"1".equals(e.get("status")))) continue;
					Map<String, Object> f = friend(user((String) e.get("taId")), u, e.get("time"));
					f.put("status", e.get("status"));
					l.add(f);
				}
			} else {
				for (User x : users.values()) {
					boolean in = "1".equals(type) ? x.follows.containsKey(u.userId) : u.follows.containsKey(x.userId);
					if (in) {
						Map<String, Object> f = friend(x, u, "1".equals(type) ? x.follows.get(u.userId) : u.follows.get(x.userId));
						f.put("status", "1");
						l.add(f);
					}
				}
			}
			l.sort(byNumDesc("time"));
			return list(page(l, r, 0));
		});
		o.put("rela.add", r -> {
			User u = auth(r);
			User ta = other(r, "taId");
			if (ta == u) throw new Main.Fail("1002", "cannot follow yourself");
			if (blocked(u, ta)) throw new Main.Fail("1001", "blacklisted");
			follow(u, ta, true);
			return data(m("type", "1", "encode", ""));
		});
		o.put("rela.cancel", r -> {
			User u = auth(r);
			follow(u, other(r, "taId"), false);
			return ok();
		});
		o.put("rela.get", r -> {
			User u = auth(r);
			User ta = other(r, "taId");
			// the app's type: "0" not following yet (its chat menu offers follow), "1" following
			return data(m("type", u.follows.containsKey(ta.userId) ? "1" : "0", "encode", ""));
		});
		o.put("rela.black", r -> {
			User u = auth(r);
			User ta = other(r, "taId");
			if (u.black.contains(ta.userId)) throw new Main.Fail("1001", "already blacklisted");
			block(u, ta);
			return ok();
		});
		o.put("rela.getBlackList", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			for (String id : u.black) {
				User x = user(id);
				if (x != null) l.add(m("taId", x.userId, "nickNm", x.nickNm, "sphoto", x.sphoto));
			}
			java.util.Collections.reverse(l); // newest first
			return list(page(l, r, 20));
		});
		o.put("rela.delBlack", r -> {
			User u = auth(r);
			if (!u.black.remove(r.s("taId"))) throw new Main.Fail("1002", "not in your blacklist");
			return ok();
		});
		o.put("rela.getFilterList1", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			// the app's blackFilter1 types: "0" I blocked them, "1" they blocked me
			for (String id : u.black) l.add(m("taId", id, "type", "0"));
			for (User x : users.values()) if (x.black.contains(u.userId)) l.add(m("taId", x.userId, "type", "1"));
			return list(l);
		});
		Main.Op report = r -> {
			User u = auth(r);
			User ta = other(r, "taId");
			reports.add(m("from", u.userId, "taId", ta.userId, "alarmId", r.s("alarmId"), "reportType", r.s("reportType"),
					"reportFrom", r.s("reportFrom"), "reportId", r.s("reportId"), "meth", r.meth, "time", System.currentTimeMillis()));
			// rela.report also blacklists the user (the app does the same on its side).
			if ("rela.report".equals(r.meth) && !u.black.contains(ta.userId) && ta != u) block(u, ta);
			return ok();
		};
		o.put("rela.report", report);
		o.put("rela.report1", report);

		o.put("contact.isUpload", r -> data(m("exist", auth(r).contactsUploaded ? 1 : 0)));
		o.put("contact.upload", r -> {
			User u = auth(r);
			int fail = 0;
			for (Map<String, Object> c : r.list("list")) {
				String mobile = Main.str(c.get("mobile")).replace(" ", "");
				if (mobile.length() < 11) {
					fail++;
					continue;
				}
				u.contacts.add(m("name", Main.str(c.get("name")), "mobile", mobile));
			}
			u.contactsUploaded = true;
			u.contactsTime = System.currentTimeMillis();
			return data(m("failCnt", fail, "time", Long.toString(u.contactsTime)));
		});
		o.put("user.getUserIdList1", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			Object ids = r.p.get("list");
			if (!(ids instanceof List) && "10".equals(r.s("bindType"))) {
				// no numbers sent (the contacts screen): every user bound by phone, matched against the contacts on the device
				for (User x : users.values()) if (!x.mobile.isEmpty() && x != u && !blocked(u, x)) l.add(m("userId", x.userId, "bindNo", x.mobile, "sphoto", x.sphoto));
			} else if (ids instanceof List) {
				for (Object id : (List<?>) ids) {
					String no = Main.str(id instanceof Map ? ((Map<?, ?>) id).get("bindNo") : id).replace(" ", "");
					User x = user(binds.get(r.s("bindType") + ":" + no));
					if (x != null && x != u) l.add(m("userId", x.userId, "bindNo", no, "sphoto", x.sphoto));
				}
			}
			return list(l);
		});
		o.put("contact.remark", r -> {
			User u = auth(r);
			User ta = other(r, "taId");
			if (r.s("name").isEmpty()) u.remarks.remove(ta.userId);
			else u.remarks.put(ta.userId, r.s("name"));
			return ok();
		});
		o.put("contact.getRemarkList", r -> {
			User u = auth(r);
			return list(usersOf(u.remarks.keySet(), u));
		});

		o.put("tag.getOfficial", r -> {
			auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> t : seedList("tags")) {
				String sex = Main.str(t.get("sex"));
				if (sex.isEmpty() || r.s("sex").isEmpty() || sex.equals(r.s("sex"))) l.add(t);
			}
			return list(l);
		});
		o.put("tag.addList", r -> {
			User u = auth(r);
			User ta = other(r, "alarmUser");
			for (Map<String, Object> t : r.list("tagList")) {
				String tagId = Main.str(t.get("tagId"));
				String text = Main.str(t.get("tag"));
				if (tagId.isEmpty() || "0".equals(tagId)) {
					tagId = "c" + newId();
				}
				tags.add(m("from", u.userId, "to", ta.userId, "alarmId", r.s("alarmId"), "tag", text, "tagId", tagId,
						"tagType", Main.str(t.get("tagType")).isEmpty() ? "2" : Main.str(t.get("tagType")), "time", System.currentTimeMillis()));
			}
			return ok();
		});
		o.put("tag.getAlarmHistory", r -> {
			auth(r);
			return list(aggregate(t -> r.s("alarmId").equals(t.get("alarmId")), 0));
		});
		o.put("tag.getWakeMe", r -> {
			User u = auth(r);
			return list(aggregate(t -> r.s("alarmId").equals(t.get("alarmId")) && u.userId.equals(t.get("from"))
					&& (r.s("alarmUser").isEmpty() || r.s("alarmUser").equals(t.get("to"))), 0));
		});
		o.put("tag.getUserSimple", r -> {
			User u = auth(r);
			String who = r.s("coreUser").isEmpty() ? u.userId : r.s("coreUser");
			return list(aggregate(t -> who.equals(t.get("to")), r.i("size", 6)));
		});
		o.put("tag.getUserAll", r -> {
			User u = auth(r);
			String who = r.s("coreUser").isEmpty() ? u.userId : r.s("coreUser");
			return list(aggregate(t -> who.equals(t.get("to")), 0));
		});
		o.put("tag.del", r -> {
			User u = auth(r);
			tags.removeIf(t -> u.userId.equals(t.get("to")) && (r.s("tagId").equals(t.get("tagId"))
					|| (r.s("tagId").isEmpty() || "0".equals(r.s("tagId"))) && r.s("tag").equals(t.get("tag"))));
			return ok();
		});

		o.put("cp.get", r -> {
			User u = auth(r);
			if (u.cpCode == null) u.cpCode = coupleCode();
			return data(couple(u));
		});
		o.put("cp.add", r -> {
			User u = auth(r);
			User ta = null;
			for (User x : users.values()) if (r.s("code").equals(x.cpCode)) ta = x;
			if (ta == null) throw new Main.Fail("1017", "couple code not found");
			if (ta == u) throw new Main.Fail("1021", "this is your own code");
			if (u.cpUser != null) throw new Main.Fail("1019", "you are already in a couple");
			if (ta.cpUser != null) throw new Main.Fail("1016", "that user is already in a couple");
			if (ta.userId.equals(u.cpPending)) throw new Main.Fail("1007", "request already sent, waiting for an answer");
			if (u.userId.equals(ta.cpPending)) {
				String now = Long.toString(System.currentTimeMillis());
				u.cpUser = ta.userId;
				ta.cpUser = u.userId;
				u.cpTime = ta.cpTime = now;
				u.cpPending = ta.cpPending = null;
			} else {
				u.cpPending = ta.userId;
				u.cpTime = Long.toString(System.currentTimeMillis()); // when asked: the partner's user.auth1 shows it
			}
			return data(couple(u));
		});
		o.put("cp.del", r -> {
			User u = auth(r);
			User ta = user(r.s("taId"));
			if (u.cpUser != null && (ta == null || u.cpUser.equals(ta.userId))) {
				User p = user(u.cpUser);
				p.cpUser = p.cpTime = null;
				u.cpUser = u.cpTime = null;
			} else if (u.cpPending != null) {
				u.cpPending = u.cpTime = null;
			} else {
				throw new Main.Fail("1002", "no couple to remove");
			}
			return ok();
		});

		// The partner's answer to a couple request (cp.add): taId is the one who asked.
		o.put("cp.agree", r -> {
			User u = auth(r);
			User ta = other(r, "taId");
			if (u.cpUser != null) throw new Main.Fail("1022", "you are already in a couple");
			if (ta.cpUser != null) throw new Main.Fail("1018", "that user is already in a couple");
			if (!u.userId.equals(ta.cpPending)) throw new Main.Fail("1017", "the request is no longer valid");
			String now = Long.toString(System.currentTimeMillis());
			u.cpUser = ta.userId;
			ta.cpUser = u.userId;
			u.cpTime = ta.cpTime = now;
			u.cpPending = ta.cpPending = null;
			return data(couple(u));
		});
		o.put("cp.disagree", r -> {
			User u = auth(r);
			User ta = other(r, "taId");
			if (!u.userId.equals(ta.cpPending)) throw new Main.Fail("1017", "the request is no longer valid");
			ta.cpPending = ta.cpTime = null;
			return ok();
		});

		o.put("user.cancelCollect", r -> {
			User u = auth(r);
			int n = 0;
			for (Map<String, Object> c : r.list("list")) {
				String alarmId = Main.str(c.get("alarmId"));
				if (u.collect.removeIf(x -> alarmId.equals(x.get("alarmId")))) n++;
			}
			if (n == 0) throw new Main.Fail("1002", "not in your collection");
			return ok();
		});
		o.put("user.collect", r -> {
			User u = auth(r);
			for (Map<String, Object> c : r.list("list")) {
				String alarmId = Main.str(c.get("alarmId"));
				u.collect.removeIf(x -> alarmId.equals(x.get("alarmId")));
				u.collect.add(m("userId", Main.str(c.get("taId")), "alarmId", alarmId, "alarmUrl", Main.str(c.get("alarmUrl")),
						"duration", Main.str(c.get("duration")), "time", Main.str(c.get("time")).isEmpty() ? Long.toString(System.currentTimeMillis()) : Main.str(c.get("time")),
						"name", Main.str(c.get("name"))));
			}
			return ok();
		});
		o.put("user.getCollect2", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			List<String> ids = new ArrayList<>();
			for (Map<String, Object> c : u.collect) {
				if (user((String) c.get("userId")) == null) continue;
				l.add(c);
				ids.add((String) c.get("userId"));
			}
			l.sort(byNumDesc("time"));
			l = page(l, r, 0);
			return data(m("collectList", l, "users", usersOf(ids, u)));
		});
	}

	static Map<String, Object> friend(User x, User viewer, Object time) {
		return m("taId", x.userId, "userId", x.userId, "nickNm", x.nickNm, "sphoto", x.sphoto, "sex", x.sex, "sign", x.sign,
				"place", x.place, "bindNo", friends(x, viewer) ? x.mobile : "", "remark", viewer.remarks.getOrDefault(x.userId, ""), "time", Main.str(time));
	}

	/** Follows or unfollows; records friendships (mutual follows) made or ended for both sides. */
	static void follow(User u, User ta, boolean on) {
		boolean wasFriends = friends(u, ta);
		if (on) u.follows.putIfAbsent(ta.userId, System.currentTimeMillis());
		else u.follows.remove(ta.userId);
		boolean isFriends = friends(u, ta);
		if (wasFriends != isFriends) {
			long now = System.currentTimeMillis();
			String status = isFriends ? "1" : "2";
			friendLog.computeIfAbsent(u.userId, k -> new LinkedHashMap<>()).put(ta.userId, m("taId", ta.userId, "status", status, "time", now));
			friendLog.computeIfAbsent(ta.userId, k -> new LinkedHashMap<>()).put(u.userId, m("taId", u.userId, "status", status, "time", now));
		}
	}

	static void block(User u, User ta) {
		u.black.add(ta.userId);
		follow(u, ta, false);
		follow(ta, u, false);
	}

	interface TagFilter {
		boolean test(Map<String, Object> t);
	}

	/** Impressions matching the filter, counted per tag, most given first. */
	static List<Map<String, Object>> aggregate(TagFilter f, int limit) {
		Map<String, Map<String, Object>> agg = new LinkedHashMap<>();
		for (Map<String, Object> t : tags) {
			if (!f.test(t)) continue;
			String key = t.get("tagId") + "|" + t.get("tag");
			Map<String, Object> a = agg.get(key);
			if (a == null) {
				Map<String, Object> official = null;
				for (Map<String, Object> s : seedList("tags")) if (Main.str(s.get("tagId")).equals(t.get("tagId"))) official = s;
				a = m("tag", t.get("tag"), "tagId", t.get("tagId"), "tagType", t.get("tagType"), "tagCnt", 0,
						"tagIco", official == null ? "" : official.get("tagIco"), "tagS_ico", official == null ? "" : official.get("tagS_ico"),
						"tagB_ico", official == null ? "" : official.get("tagB_ico"));
				agg.put(key, a);
			}
			a.put("tagCnt", (Integer) a.get("tagCnt") + 1);
		}
		List<Map<String, Object>> l = new ArrayList<>(agg.values());
		l.sort(byNumDesc("tagCnt"));
		return limit > 0 && l.size() > limit ? new ArrayList<>(l.subList(0, limit)) : l;
	}

	static int tagCount(String alarmId) {
		int n = 0;
		for (Map<String, Object> t : tags) if (alarmId.equals(t.get("alarmId"))) n++;
		return n;
	}

	static boolean tagged(String from, String alarmId) {
		for (Map<String, Object> t : tags) if (alarmId.equals(t.get("alarmId")) && from.equals(t.get("from"))) return true;
		return false;
	}

	static String coupleCode() {
		while (true) {
			String c = Integer.toString(100000 + RND.nextInt(900000));
			boolean used = false;
			for (User x : users.values()) used |= c.equals(x.cpCode);
			if (!used) return c;
		}
	}

	static Map<String, Object> couple(User u) {
		User p = user(u.cpUser != null ? u.cpUser : u.cpPending);
		Map<String, Object> d = m("code", u.cpCode, "exist", u.cpUser != null ? "1" : "0", "watting", u.cpPending != null ? "1" : "0");
		if (p != null) d.put("user", m("userId", p.userId, "nickNm", p.nickNm, "photo", p.photo, "mphoto", p.mphoto, "sphoto", p.sphoto));
		return d;
	}
}
