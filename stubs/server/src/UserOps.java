import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Config, sign-up, log-in, session and profile operations. */
class UserOps extends Store {
	static final String[] MSG_SET = { "msg_is_receive", "msg_voice", "msg_vibrate", "mute", "circle_is_receive" };

	static void reg() {
		Map<String, Main.Op> o = Main.OPS;

		o.put("cfg.common1", r -> {
			String http = Main.host + ":" + Main.httpPort;
			return data(m("servetTime", Long.toString(System.currentTimeMillis()), "log", "0", "maxAlarm", "20",
					"officialUser", Main.str(seed.getOrDefault("officialUser", "")),
					"appUrl", http, "fileUrl", http, "shareUrl", http, "payUrl", Main.host + ":" + Main.httpsPort,
					"xmppHost", Main.host, "xmppPort", Integer.toString(Main.xmppPort), "xmppServerNm", Main.xmppDomain,
					"xmppResNm", "mobile_client_android", "defaultVoice", "", "size", "", "start", "", "wording", "",
					"showLottery", "1", "giftNo", Main.str(seed.get("giftNo")), "activityNo", Main.str(seed.get("activityNo"))));
		});
		o.put("cfg.activitie", r -> list(seedList("activities")));

		o.put("user.auth1", r -> {
			User u = auth(r);
			boolean cp = u.cpUser != null;
			// Not in a couple: a request waiting for my answer (cp.add) shows as its asker and time.
			User p = cp ? u : null;
			for (User x : users.values()) if (!cp && u.userId.equals(x.cpPending)) p = x;
			return data(m("state", 0, "loginId", u.userId, "upLog", "0", "existCp", cp ? "1" : "0",
					"cpUser", cp ? u.cpUser : p != null ? p.userId : "", "cpTime", p != null ? p.cpTime : ""));
		});
		o.put("user.setTimezone", r -> {
			auth(r).timezone = r.s("timezone");
			return ok();
		});
		o.put("user.logout", r -> {
			User u = auth(r);
			sessions.remove(u.session);
			u.session = null;
			u.pushToken = "";
			return ok();
		});
		o.put("user.addLocation", r -> {
			User u = auth(r);
			u.location = r.s("location");
			if (!r.s("city").isEmpty()) u.place = r.s("province").equals(r.s("city")) ? r.s("city") : r.s("province") + " " + r.s("city");
			return ok();
		});
		o.put("user.updLang", r -> {
			auth(r).lang = r.s("lang");
			return ok();
		});
		o.put("user.getUsersPhoto", r -> {
			User me = auth(r);
			List<String> ids = new ArrayList<>();
			Object l = r.p.get("idList");
			if (l instanceof List) for (Object id : (List<?>) l) ids.add(Main.str(id));
			return list(usersOf(ids, me));
		});
		o.put("user.updPushToken", r -> {
			auth(r).pushToken = r.s("pushToken");
			return ok();
		});

		// Sign-up through the file host (multipart, optional head image in part "file").
		o.put("user.register", r -> {
			String bindType = r.s("bindType"), bindNo = r.s("bindNo");
			if (bindNo.isEmpty() || bindType.isEmpty() || r.s("nickNm").trim().isEmpty()) {
				throw new Main.Fail("1002", "account, account type and nickname are required");
			}
			if (binds.containsKey(bindType + ":" + bindNo)) throw new Main.Fail("1002", "account already registered");
			if (r.s("pwd").length() < 6) throw new Main.Fail("1011", "password too short");
			User u = newUser();
			u.nickNm = r.s("nickNm").trim();
			u.sex = r.s("sex").isEmpty() ? "0" : r.s("sex");
			u.place = r.s("place");
			u.pwd = r.s("pwd");
			u.lang = r.s("lang");
			u.timezone = r.s("timezone");
			u.pushToken = r.s("pushToken");
			u.bindings.put(bindType, bindNo);
			binds.put(bindType + ":" + bindNo, u.userId);
			if ("10".equals(bindType)) u.mobile = bindNo;
			String url = saveFile(r.files.get("file"), "jpg");
			if (url != null) u.photo = u.mphoto = u.sphoto = url;
			else if (!r.s("headurl").isEmpty()) u.photo = u.mphoto = u.sphoto = r.s("headurl");
			newSession(u);
			String id = u.userId, pw = u.xpwd;
			r.thenRun = () -> Main.xmppAccount(id, pw);
			return data(m("userId", u.userId, "session", u.session, "pwd", u.xpwd));
		});
		o.put("user.bindLogin2", r -> {
			if ("10".equals(r.s("type"))) throw new Main.Fail("1002", "log in to a phone account with its password");
			User u = user(binds.get(r.s("type") + ":" + r.s("bindNo")));
			if (u == null || r.s("bindNo").isEmpty()) return data(m("userId", "", "session", "", "pwd", ""));
			return login(r, u);
		});
		o.put("user.mobileLogin", r -> {
			User u = user(binds.get("10:" + r.s("bindNo")));
			if (u == null) throw new Main.Fail("1002", "account does not exist");
			if (!r.s("pwd").equals(u.pwd)) throw new Main.Fail("1011", "wrong password");
			return login(r, u);
		});
		o.put("user.getInfo1", r -> {
			// the user named by coreUser (ClockHelper.loadUserSimple), else the caller
			User me = auth(r), u = r.s("coreUser").isEmpty() ? me : user(r.s("coreUser"));
			if (u == null) throw new Main.Fail("1002", "user does not exist");
			return data(pick(simple(u, null), "photo", "mphoto", "sphoto", "nickNm", "place", "sex", "mobile"));
		});
		o.put("user.getPwd", r -> {
			User u = auth(r);
			String id = u.userId, pw = u.xpwd;
			r.thenRun = () -> Main.xmppAccount(id, pw);
			return data(m("pwd", u.xpwd));
		});
		o.put("user.bindMobile", r -> {
			String mobile = r.s("mobile");
			String owner = binds.get("10:" + mobile);
			// Without a session (setting a number's password at login) the number names the user.
			User u = r.s("session").isEmpty() ? user(owner) : auth(r);
			if (u == null) throw new Main.Fail("1002", "account does not exist");
			if (mobile.isEmpty() || (owner != null && !owner.equals(u.userId))) throw new Main.Fail("1002", "mobile number already bound");
			if (r.s("pwd").length() < 6) throw new Main.Fail("1011", "password too short");
			String old = u.bindings.put("10", mobile);
			if (old != null) binds.remove("10:" + old);
			binds.put("10:" + mobile, u.userId);
			u.mobile = mobile;
			u.pwd = r.s("pwd");
			Map<String, Object> d = score(u, "bind", 10, false);
			d.put("pwd", u.xpwd);
			return data(d);
		});
		o.put("user.getBindList", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map.Entry<String, String> e : auth(r).bindings.entrySet()) l.add(m("bindType", e.getKey(), "bindNo", e.getValue()));
			return list(l);
		});

		o.put("user.setBirthDay", r -> {
			auth(r).birthDay = r.s("birthday");
			return ok();
		});
		o.put("user.setSign", r -> {
			auth(r).sign = r.s("sign");
			return ok();
		});
		o.put("user.updNickNm", r -> {
			User u = auth(r);
			if (r.s("nickNm").trim().isEmpty()) throw new Main.Fail("1002", "nickname is required");
			u.nickNm = r.s("nickNm").trim();
			return ok();
		});
		o.put("user.updPlace", r -> {
			auth(r).place = r.s("place");
			return ok();
		});
		o.put("user.updSex", r -> {
			User u = auth(r);
			if (!r.s("sex").matches("[012]")) throw new Main.Fail("1002", "sex must be 0, 1 or 2");
			u.sex = r.s("sex");
			return ok();
		});
		// Message alerts (MsgAlertRes): msg_is_receive and circle_is_receive "0" receive; msg_voice,
		// msg_vibrate and mute "1" on.
		o.put("user.getMsgSet", r -> {
			Map<String, Object> d = m("msg_is_receive", "0", "msg_voice", "1", "msg_vibrate", "1", "mute", "0", "circle_is_receive", "0");
			d.putAll(auth(r).msgSet);
			return data(d);
		});
		o.put("user.setMsgSet", r -> {
			User u = auth(r);
			for (String k : MSG_SET) if (r.p.containsKey(k)) u.msgSet.put(k, r.s(k));
			return ok();
		});
		// Third-party accounts: AccountBindBean (bindType, bindNo) or LoginBean (type, bindNo).
		o.put("user.bind", r -> {
			User u = auth(r);
			String type = r.s("bindType").isEmpty() ? r.s("type") : r.s("bindType"), no = r.s("bindNo");
			if (type.isEmpty() || no.isEmpty()) throw new Main.Fail("1002", "account type and account are required");
			if ("10".equals(type)) throw new Main.Fail("1002", "bind a mobile number with its password");
			String owner = binds.get(type + ":" + no);
			if (owner != null && !owner.equals(u.userId)) throw new Main.Fail("1002", "account already bound to another user");
			String old = u.bindings.put(type, no);
			if (old != null) binds.remove(type + ":" + old);
			binds.put(type + ":" + no, u.userId);
			return data(score(u, "bind", 10, false));
		});
		o.put("user.unbind", r -> {
			User u = auth(r);
			String type = r.s("bindType");
			if (!u.bindings.containsKey(type) || (!r.s("bindNo").isEmpty() && !r.s("bindNo").equals(u.bindings.get(type)))) {
				throw new Main.Fail("1002", "account not bound");
			}
			if (u.bindings.size() == 1) throw new Main.Fail("1002", "the only account to log in with cannot be unbound");
			binds.remove(type + ":" + u.bindings.remove(type));
			if ("10".equals(type)) u.mobile = "";
			return ok();
		});
		o.put("user.account", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map.Entry<String, String> e : auth(r).bindings.entrySet()) l.add(m("bindType", e.getKey(), "bindNo", e.getValue()));
			return data(m("bindList", l));
		});
		// By user id, mobile number (exact) or nickname (part).
		o.put("user.search1", r -> {
			User me = auth(r);
			String key = r.s("key").trim();
			List<Map<String, Object>> l = new ArrayList<>();
			if (key.isEmpty()) return list(l);
			for (User x : users.values()) {
				if (x == me || blocked(me, x)) continue;
				if (x.userId.equals(key) || x.mobile.equals(key) || x.nickNm.toLowerCase().contains(key.toLowerCase())) {
					Map<String, Object> d = simple(x, me);
					d.put("sex", num(x.sex));
					d.put("mobile", "");
					d.put("birthDay", x.birthDay);
					d.put("wupCnt", AlarmOps.wakeCount(x));
					l.add(d);
				}
			}
			return list(page(l, r, 20));
		});

		o.put("user.home1", r -> {
			User me = auth(r);
			User u = r.s("coreUser").isEmpty() ? me : other(r, "coreUser");
			Map<String, Object> d = simple(u, me);
			d.put("sex", num(u.sex));
			d.put("lockSex", 0);
			d.put("birthDay", u.birthDay);
			d.put("vsign", u.vsign);
			d.put("duration", u.vsignDuration);
			if (u != me) d.put("mobile", "");
			d.put("wupCnt", AlarmOps.wakeCount(u));
			int fans = 0;
			for (User x : users.values()) if (x.follows.containsKey(u.userId)) fans++;
			d.put("fansCnt", fans);
			d.put("isAtten", me.follows.containsKey(u.userId) ? 1 : 0);
			d.put("isFans", u.follows.containsKey(me.userId) ? 1 : 0);
			d.put("disableWup", blocked(me, u) ? 1 : 0);
			d.put("giftUsers", ShopOps.giftUsers(u));
			return data(d);
		});
		o.put("user.getWall", r -> {
			User me = auth(r);
			User u = r.s("coreUser").isEmpty() ? me : other(r, "coreUser");
			return list(u.wall);
		});
		o.put("user.updWall", r -> {
			User u = auth(r);
			String url = saveFile(r.files.get("file"), "jpg");
			if (url == null) throw new Main.Fail("1002", "no image");
			u.wall.add(0, m("photo", url, "photoIndex", Integer.toString(u.wall.size())));
			return data(m("photo", url));
		});
		o.put("user.updHead", r -> {
			User u = auth(r);
			String url = saveFile(r.files.get("file"), "jpg");
			if (url == null) throw new Main.Fail("1002", "no image");
			u.photo = u.mphoto = u.sphoto = url;
			return data(m("photo", url, "mphoto", url, "sphoto", url));
		});
		o.put("user.updVsign", r -> {
			User u = auth(r);
			String url = saveFile(r.files.get("file"), null);
			if (url == null) {
				// without a file (ApiClient.deleteVoiceSign): the voice signature is deleted
				u.vsign = "";
				u.vsignDuration = 0;
				return ok();
			}
			u.vsign = url;
			u.vsignDuration = r.l("duration", 0) * 1000;
			return data(m("vsign", url));
		});
	}

	static Map<String, Object> login(Main.Req r, User u) {
		newSession(u);
		if (!r.s("pushToken").isEmpty()) u.pushToken = r.s("pushToken");
		String id = u.userId, pw = u.xpwd;
		r.thenRun = () -> Main.xmppAccount(id, pw);
		return data(m("userId", u.userId, "session", u.session, "pwd", u.xpwd));
	}
}
