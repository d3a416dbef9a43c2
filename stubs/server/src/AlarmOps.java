import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Recorded voice alarms, their delivery, wake-ups, praise and the send limit. */
class AlarmOps extends Store {
	/** alarmId -> alarm: alarmId, userId, alarmUrl, duration, fileSize, recordTime, recordType, forUser, name, deleted */
	static final Map<String, Map<String, Object>> alarms = new LinkedHashMap<>();
	/** userId -> ids of public alarms already handed out by alarm.get5 */
	static final Map<String, Set<String>> delivered = new HashMap<>();
	/** alarms recorded for a user: receiver, alarmId, fromId, pushId, acked */
	static final List<Map<String, Object>> pushes = new ArrayList<>();
	/** wake-ups: waker, owner, alarmId, wupTime, isWup, alarmType, praise, dispraise */
	static final List<Map<String, Object>> wakes = new ArrayList<>();
	/** day:from:to -> number of alarms sent through chat */
	static final Map<String, Integer> sends = new HashMap<>();
	static final int SEND_LIMIT = 10;

	static void reg() {
		Map<String, Main.Op> o = Main.OPS;

		o.put("alarm.record", r -> {
			User u = auth(r);
			Main.Upload up = r.files.get("file");
			String url = saveFile(up, null);
			if (url == null) throw new Main.Fail("1002", "no audio");
			String type = r.s("recordType").isEmpty() ? "0" : r.s("recordType");
			String forUser = r.s("forUser");
			if (!"0".equals(type) && user(forUser) == null) throw new Main.Fail("1002", "no such user: " + forUser);
			String id = newId();
			Map<String, Object> a = m("alarmId", id, "userId", u.userId, "alarmUrl", url, "duration", r.l("duration", 0),
					"fileSize", up.bytes.length, "recordTime", System.currentTimeMillis(), "recordType", type, "forUser", forUser,
					"name", r.s("name"), "lang", r.s("lang"), "praiseCnt", 0, "deleted", false);
			alarms.put(id, a);
			if (!"0".equals(type)) {
				pushes.add(m("receiver", forUser, "alarmId", id, "fromId", u.userId, "pushId", newId(), "acked", false));
			}
			Map<String, Object> d = score(u, "record", 5, true);
			d.put("alarmId", id);
			return data(d);
		});
		o.put("alarm.get5", r -> {
			User u = auth(r);
			int total = r.i("total", 5);
			Set<String> got = delivered.computeIfAbsent(u.userId, k -> new HashSet<>());
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> a : alarms.values()) {
				if (l.size() >= total) break;
				User owner = user((String) a.get("userId"));
				if (!"0".equals(a.get("recordType")) || (Boolean) a.get("deleted") || owner == u || got.contains(a.get("alarmId"))
						|| blocked(u, owner)) continue;
				got.add((String) a.get("alarmId"));
				l.add(alarmRes(a, u));
			}
			return list(l);
		});
		o.put("alarm.getDetail2", r -> {
			User u = auth(r);
			Map<String, Object> a = alarms.get(r.s("alarmId"));
			if (a == null || (Boolean) a.get("deleted")) throw new Main.Fail("1002", "no such alarm");
			Map<String, Object> d = alarmRes(a, u);
			d.put("openId", r.s("openId"));
			return data(d);
		});
		o.put("alarm.getFriendAlarm4", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			List<String> ids = new ArrayList<>();
			for (Map<String, Object> p : pushes) {
				Map<String, Object> a = alarms.get(p.get("alarmId"));
				if (!u.userId.equals(p.get("receiver")) || (Boolean) p.get("acked") || (Boolean) a.get("deleted")) continue;
				Map<String, Object> x = pick(alarmRes(a, u), "userId", "alarmId", "alarmUrl", "duration", "recordTime", "alarmType",
						"grade", "noSex", "fileSize", "distance");
				x.put("isWake", "0");
				x.put("pushId", p.get("pushId"));
				x.put("downAck", "1");
				l.add(x);
				ids.add((String) a.get("userId"));
			}
			return data(m("alarmList", l, "users", usersOf(ids, u)));
		});
		o.put("alarm.downAck", r -> {
			User u = auth(r);
			// Every list of maps in the request carries {alarmId, fromId, pushId}.
			for (Object v : r.p.values()) {
				if (!(v instanceof List)) continue;
				for (Object e : (List<?>) v) {
					if (!(e instanceof Map)) continue;
					String pushId = Main.str(((Map<?, ?>) e).get("pushId")), alarmId = Main.str(((Map<?, ?>) e).get("alarmId"));
					for (Map<String, Object> p : pushes) {
						if (u.userId.equals(p.get("receiver")) && (pushId.equals(p.get("pushId")) || pushId.isEmpty() && alarmId.equals(p.get("alarmId")))) {
							p.put("acked", true);
						}
					}
				}
			}
			return ok();
		});
		o.put("alarm.canSend", r -> {
			User u = auth(r);
			User ta = user(r.s("receive").isEmpty() ? r.s("coreUser") : r.s("receive"));
			if (ta == null) throw new Main.Fail("1002", "no such user");
			if (blocked(u, ta)) throw new Main.Fail("1001", "blacklisted");
			String key = day(System.currentTimeMillis()) + ":" + u.userId + ":" + ta.userId;
			int n = sends.getOrDefault(key, 0);
			if (n >= SEND_LIMIT) throw new Main.Fail("1013", "send limit reached for today");
			sends.put(key, n + 1);
			User owner = user(r.s("coreUser"));
			return data(m("encode", "", "wupCnt", Integer.toString(wakeCount(owner == null ? u : owner))));
		});
		o.put("alarm.getList", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> a : alarms.values()) {
				if (!u.userId.equals(a.get("userId")) || (Boolean) a.get("deleted")) continue;
				int total = 0;
				for (Map<String, Object> w : wakes) if (a.get("alarmId").equals(w.get("alarmId")) && "1".equals(w.get("isWup"))) total++;
				l.add(m("alarmId", a.get("alarmId"), "alarmUrl", a.get("alarmUrl"), "duration", a.get("duration"), "name", a.get("name"),
						"time", a.get("recordTime"), "tagCnt", SocialOps.tagCount((String) a.get("alarmId")), "totalCnt", total));
			}
			l.sort(byNumDesc("time"));
			return list(page(l, r, 12));
		});
		o.put("alarm.del", r -> {
			own(auth(r), r.s("alarmId")).put("deleted", true);
			return ok();
		});
		o.put("alarm.updNm", r -> {
			own(auth(r), r.s("alarmId")).put("name", r.s("name"));
			return ok();
		});

		Main.Op addWakes = r -> {
			User u = auth(r);
			boolean woke = false;
			for (Map<String, Object> w : r.list("wakeList")) {
				Map<String, Object> e = m("waker", u.userId, "owner", Main.str(w.get("userId")), "alarmId", Main.str(w.get("alarmId")),
						"wupTime", num(w.get("wupTime")), "isWup", Main.str(w.get("isWup")), "alarmType", Main.str(w.get("alarmType")),
						"praise", "0", "dispraise", "0", "recovered", "0");
				wakes.add(e);
				woke |= "1".equals(e.get("isWup"));
			}
			return data(woke ? score(u, "wakeup", 2, true) : m("score", Integer.toString(u.score), "cnt", "0", "updScore", "0"));
		};
		o.put("wake.add", addWakes);
		o.put("wake.addList", addWakes);
		o.put("wake.getList2", r -> {
			User u = auth(r);
			long start = r.l("startTime", 0);
			// type "1": the wake-ups my voice gave (userId = the one woken); else the ones that woke me (userId = the voice's owner)
			boolean mine = "1".equals(r.s("type"));
			String me = mine ? "owner" : "waker", ta = mine ? "waker" : "owner";
			List<Map<String, Object>> l = new ArrayList<>();
			List<String> ids = new ArrayList<>();
			for (Map<String, Object> w : wakes) {
				if (!u.userId.equals(w.get(me)) || num(w.get("wupTime")) <= start || user((String) w.get(ta)) == null) continue;
				Map<String, Object> a = alarms.get(w.get("alarmId"));
				boolean collected = false;
				for (Map<String, Object> c : u.collect) collected |= Main.str(c.get("alarmId")).equals(w.get("alarmId"));
				l.add(m("userId", w.get(ta), "alarmId", w.get("alarmId"), "wupTime", w.get("wupTime"),
						"alarmUrl", a == null ? "" : a.get("alarmUrl"), "duration", a == null ? 0 : a.get("duration"),
						"isPraise", w.get("praise"), "isAddTag", SocialOps.tagged((String) w.get("waker"), (String) w.get("alarmId")) ? "1" : "0",
						"isCollector", collected ? "1" : "0", "alarmType", w.get("alarmType"), "isWup", w.get("isWup"), "recovered", w.get("recovered")));
				ids.add((String) w.get(ta));
			}
			l.sort(byNumDesc("wupTime"));
			l = page(l, r, 100);
			List<String> used = new ArrayList<>();
			for (Map<String, Object> x : l) used.add((String) x.get("userId"));
			return data(m("wakeList", l, "users", usersOf(used, u)));
		});
		// Recovers a wake-up that did not wake me (WakeUpMeRecoverActivity): points once per wake-up.
		o.put("wake.recover", r -> {
			User u = auth(r);
			Map<String, Object> w = null;
			for (Map<String, Object> e : wakes) {
				if (u.userId.equals(e.get("waker")) && r.s("alarmId").equals(e.get("alarmId")) && num(e.get("wupTime")) == r.l("wupTime", -1)) w = e;
			}
			if (w == null) throw new Main.Fail("1002", "no such wake-up");
			if ("1".equals(w.get("isWup"))) throw new Main.Fail("1002", "this alarm woke you up");
			w.put("recovered", "1");
			return data(score(u, "recover:" + w.get("alarmId") + ":" + w.get("wupTime"), 2, false));
		});
		o.put("wake.getCnt", r -> {
			User u = auth(r);
			long start = r.l("startTime", 0), last = 0;
			int total = 0, cnt = 0;
			for (Map<String, Object> w : wakes) {
				if (!u.userId.equals(w.get("owner"))) continue;
				long t = num(w.get("wupTime"));
				total++;
				if (t > start) cnt++;
				last = Math.max(last, t);
			}
			return data(m("lastTime", last, "total", total, "cnt", cnt));
		});
		o.put("wake.addPraise", r -> markWake(r, "praise"));
		o.put("wake.addDisPraise", r -> markWake(r, "dispraise"));
	}

	static Map<String, Object> markWake(Main.Req r, String key) throws Main.Fail {
		User u = auth(r);
		for (Map<String, Object> w : r.list("wakeList")) {
			String alarmId = Main.str(w.get("alarmId"));
			for (Map<String, Object> e : wakes) {
				if (u.userId.equals(e.get("waker")) && alarmId.equals(e.get("alarmId"))) e.put(key, "1");
			}
			Map<String, Object> a = alarms.get(alarmId);
			if (a != null && "praise".equals(key)) a.put("praiseCnt", num(a.get("praiseCnt")) + 1);
		}
		return ok();
	}

	static Map<String, Object> own(User u, String alarmId) throws Main.Fail {
		Map<String, Object> a = alarms.get(alarmId);
		if (a == null || (Boolean) a.get("deleted") || !u.userId.equals(a.get("userId"))) throw new Main.Fail("1002", "no such alarm of yours");
		return a;
	}

	/** Number of times others woke up to this user's alarms. */
	static int wakeCount(User u) {
		int n = 0;
		for (Map<String, Object> w : wakes) if (u.userId.equals(w.get("owner")) && "1".equals(w.get("isWup"))) n++;
		return n;
	}

	/** An alarm as the app's AlarmRes reads it. */
	static Map<String, Object> alarmRes(Map<String, Object> a, User viewer) {
		User o = user((String) a.get("userId"));
		return m("id", a.get("alarmId"), "userId", o.userId, "loginId", o.userId, "nickNm", o.nickNm, "photo", o.photo, "mphoto", o.mphoto,
				"sphoto", o.sphoto, "sex", num(o.sex), "remark", viewer.remarks.getOrDefault(o.userId, ""), "alarmId", a.get("alarmId"),
				"alarmUrl", a.get("alarmUrl"), "duration", a.get("duration"), "recordTime", a.get("recordTime"), "place", o.place,
				"distance", "", "sign", o.sign, "praiseCnt", num(a.get("praiseCnt")), "follow", viewer.follows.containsKey(o.userId) ? 1 : 0,
				"grade", 0, "wupCnt", Integer.toString(wakeCount(o)), "fromId", o.userId, "isWake", "0", "alarmType", a.get("recordType"),
				"noSex", 0, "encode", "", "fileSize", a.get("fileSize"), "name", a.get("name"));
	}
}
