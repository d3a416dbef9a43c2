import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Boutique alarms, gifts and score, wallet and pay orders, the lottery shop. */
class ShopOps extends Store {
	static final long ORDER_TTL = 15 * 60 * 1000L, COUNTDOWN = 3 * 60 * 1000L, START_CODE = 10000001L;
	static final int MAX_UNPAID = 5;

	/** boutique praise/comments: activityId|alarmId -> list */
	static final Map<String, List<Map<String, Object>>> bPraise = new HashMap<>(), bComments = new HashMap<>();
	/** gifts sent: from, to, giftId, time, score, coins */
	static final List<Map<String, Object>> gifts = new ArrayList<>();
	/** pay orders: orderNo, userId, payType, money, diamond, target (lottery items), created, paid, credited */
	static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
	/** lottery issues: goodsId|goodsIssueId -> issue */
	static final Map<String, Map<String, Object>> issues = new LinkedHashMap<>();
	/** userId -> (goodsId|goodsIssueId -> cart item) */
	static final Map<String, Map<String, Map<String, Object>>> carts = new HashMap<>();
	/** withdrawals of coins (gifts received): userId, money (cents), coins, state "0" waiting, time */
	static final List<Map<String, Object>> withdrawals = new ArrayList<>();
	/** share orders: goodsId|goodsIssueId -> record */
	static final Map<String, Map<String, Object>> records = new LinkedHashMap<>();

	static void reg() {
		Map<String, Main.Op> o = Main.OPS;

		// ---- boutique ----
		o.put("recommend.getCur", r -> data(current()));
		o.put("recommend.getAlarmList", r -> {
			User u = auth(r);
			Map<String, Object> act = activity(r.s("activityId"));
			List<Map<String, Object>> l = boutique(act, u);
			List<String> ids = new ArrayList<>();
			for (Map<String, Object> b : l) ids.add((String) b.get("userId"));
			return data(m("img", act.get("img"), "content", act.get("content"), "alarmList", l, "users", usersOf(ids, u)));
		});
		// Past issues (all but the current one, recorded in or not), newest first, one entry each with its name and content.
		o.put("recommend.getActivityList", r -> {
			auth(r);
			Map<String, Object> cur = current();
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> act : seedList("boutiques")) {
				if (act != cur) l.add(0, m("activityId", Main.str(act.get("activityId")), "officialNm", act.get("name"), "officialComment", act.get("content")));
			}
			return data(m("img", "", "content", "", "alarmList", page(l, r, 0)));
		});
		o.put("recommend.getAlarm", r -> {
			User u = auth(r);
			Map<String, Object> a = AlarmOps.alarms.get(r.s("alarmId"));
			if (a == null || (Boolean) a.get("deleted")) throw new Main.Fail("1002", "no such alarm");
			return data(boutiqueBean(a, activity(r.s("activityId")), u));
		});
		o.put("recommend.getPraiseList", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> p : bPraise.getOrDefault(bkey(r), new ArrayList<>())) {
				User w = user((String) p.get("userId"));
				l.add(m("praiseId", p.get("praiseId"), "userId", w.userId, "nickNm", w.nickNm, "sphoto", w.sphoto, "time", p.get("time")));
			}
			return data(m("praiseList", l));
		});
		o.put("recommend.getCommentList", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>(bComments.getOrDefault(bkey(r), new ArrayList<>()));
			l.sort(byNumDesc("time"));
			l = page(l, r, 20);
			List<String> ids = new ArrayList<>();
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : l) {
				User w = user((String) c.get("userId"));
				Map<String, Object> e = new LinkedHashMap<>(c);
				e.put("nickNm", w.nickNm);
				e.put("sphoto", w.sphoto);
				out.add(e);
				ids.add(w.userId);
			}
			return data(m("commentList", out, "users", usersOf(ids, u)));
		});
		o.put("recommend.comment", r -> {
			User u = auth(r);
			bAlarm(r);
			if (r.s("content").trim().isEmpty()) throw new Main.Fail("1002", "empty comment");
			String id = newId();
			bComments.computeIfAbsent(bkey(r), k -> new ArrayList<>()).add(m("commentId", id, "userId", u.userId, "content", r.s("content"),
					"time", Long.toString(System.currentTimeMillis()), "parentId", r.s("parentId"), "parentUserId", r.s("parentUserId")));
			return data(m("commentId", id));
		});
		o.put("recommend.getComment", r -> {
			auth(r);
			for (List<Map<String, Object>> l : bComments.values()) {
				for (Map<String, Object> c : l) {
					if (!r.s("commentId").equals(c.get("commentId"))) continue;
					User w = user((String) c.get("userId"));
					return data(m("id", c.get("commentId"), "nickNm", w.nickNm, "content", c.get("content")));
				}
			}
			throw new Main.Fail("1002", "comment deleted");
		});
		o.put("recommend.praise", r -> {
			User u = auth(r);
			bAlarm(r);
			List<Map<String, Object>> l = bPraise.computeIfAbsent(bkey(r), k -> new ArrayList<>());
			for (Map<String, Object> p : l) if (u.userId.equals(p.get("userId"))) return data(m("praiseId", p.get("praiseId")));
			String id = newId();
			l.add(m("praiseId", id, "userId", u.userId, "time", Long.toString(System.currentTimeMillis())));
			return data(m("praiseId", id));
		});
		o.put("recommend.delComment", r -> {
			User u = auth(r);
			Map<String, Object> a = bAlarm(r);
			boolean removed = bComments.getOrDefault(bkey(r), new ArrayList<>()).removeIf(c -> r.s("commentId").equals(c.get("commentId"))
					&& (u.userId.equals(c.get("userId")) || u.userId.equals(a.get("userId"))));
			if (!removed) throw new Main.Fail("1002", "no such comment of yours");
			return ok();
		});

		// ---- gifts, score, wallet ----
		o.put("pay.getGift", r -> {
			User u = auth(r);
			return data(m("score", Integer.toString(u.score), "diamond", Integer.toString(u.diamond), "list", seedList("gifts")));
		});
		o.put("pay.sendGift", r -> {
			User u = auth(r);
			User ta = other(r, "taId");
			if (ta == u) throw new Main.Fail("1020", "cannot send a gift to yourself");
			Map<String, Object> g = null;
			for (Map<String, Object> x : seedList("gifts")) if (r.s("giftId").equals(Main.str(x.get("giftId")))) g = x;
			if (g == null) throw new Main.Fail("1007", "no such gift");
			int score = (int) num(g.get("score")), diamond = (int) num(g.get("diamond"));
			int coins = 0, points = 0;
			if ("1".equals(r.s("consumeType"))) {
				if (score <= 0) throw new Main.Fail("1007", "this gift is not sold for score");
				if (u.score < score) throw new Main.Fail("1033", "not enough score");
				u.score -= score;
				ta.score += score;
				points = score;
			} else {
				if (diamond <= 0) throw new Main.Fail("1007", "this gift is not sold for diamonds");
				if (u.diamond < diamond) throw new Main.Fail("1027", "not enough diamonds");
				u.diamond -= diamond;
				ta.coins += diamond;
				coins = diamond;
			}
			gifts.add(m("from", u.userId, "to", ta.userId, "giftId", g.get("giftId"), "name", Main.str(g.get("name")), "url", g.get("url"),
					"time", Long.toString(System.currentTimeMillis()), "score", Integer.toString(points), "coins", Integer.toString(coins),
					"scene", r.s("scene"), "sceneId", r.s("sceneId")));
			return data(m("diamond", Integer.toString(u.diamond), "score", Integer.toString(u.score)));
		});
		o.put("pay.getUserGift", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			List<String> ids = new ArrayList<>();
			for (Map<String, Object> g : gifts) {
				if (!u.userId.equals(g.get("to"))) continue;
				l.add(m("userId", g.get("from"), "name", g.get("name"), "url", g.get("url"), "time", g.get("time"), "score", g.get("score"),
						"coins", g.get("coins")));
				ids.add((String) g.get("from"));
			}
			l.sort(byNumDesc("time"));
			l = page(l, r, 20);
			return data(m("coins", Integer.toString(u.coins), "score", Integer.toString(u.score), "giftList", l, "users", usersOf(ids, u)));
		});
		o.put("pay.addScore", r -> {
			User u = auth(r);
			String scene = r.s("scene");
			int points = "4".equals(scene) ? 5 : "5".equals(scene) ? 3 : 2;
			return data(score(u, "scene" + scene, points, true));
		});
		o.put("pay.showRecharge", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> x : orders.values()) {
				if (!u.userId.equals(x.get("userId")) || x.get("target") != null) continue;
				l.add(m("money", x.get("money"), "diamond", x.get("diamond"), "coins", "0", "state", (Boolean) x.get("paid") ? "1" : "0",
						"time", Main.str(x.get("created"))));
			}
			l.sort(byNumDesc("time"));
			return data(m("ratio", Main.str(seed.getOrDefault("ratio", "10")), "diamond", Integer.toString(u.diamond), "list", l));
		});
		o.put("pay.getScore", r -> data(m("score", Integer.toString(auth(r).score), "cnt", "0", "updScore", "0")));
		o.put("pay.showWallet", r -> {
			User u = auth(r);
			return data(m("diamond", Integer.toString(u.diamond), "coins", Integer.toString(u.coins), "ratio", ratio()));
		});
		// Withdrawal pages: "diamond" carries the coins one can withdraw (the screen shows it as coins);
		// money = coins / ratio, in cents. The payout itself is not made here: a withdrawal stays waiting (state "0").
		o.put("pay.showWithdraw", r -> data(m("diamond", Integer.toString(auth(r).coins), "ratio", ratio())));
		o.put("pay.preWithdraw", r -> {
			User u = auth(r);
			long coins = withdrawable(u, r);
			return data(m("diamond", Integer.toString(u.coins), "ratio", ratio(), "money", Long.toString(coins * 100 / num(ratio()))));
		});
		o.put("pay.withdraw", r -> {
			User u = auth(r);
			long coins = withdrawable(u, r);
			u.coins -= coins;
			withdrawals.add(m("userId", u.userId, "money", Long.toString(coins * 100 / num(ratio())), "diamond", "0", "coins", Long.toString(coins),
					"state", "0", "time", Long.toString(System.currentTimeMillis())));
			return data(m("diamond", Integer.toString(u.coins), "ratio", ratio()));
		});
		o.put("pay.getWithdrawList", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> x : withdrawals) if (u.userId.equals(x.get("userId"))) l.add(pick(x, "money", "diamond", "coins", "state", "time"));
			l.sort(byNumDesc("time"));
			return data(m("withdrawList", page(l, r, 20)));
		});
		// Exchange: coins (gifts received) into diamonds, one for one; "diamond" in the request is the coins to exchange.
		o.put("pay.showExchange", r -> {
			User u = auth(r);
			return data(m("diamond", Integer.toString(u.diamond), "coins", Integer.toString(u.coins), "ratio", "1"));
		});
		o.put("pay.exchange", r -> {
			User u = auth(r);
			long coins = r.l("diamond", 0);
			if (coins <= 0) throw new Main.Fail("1002", "amount must be positive");
			if (coins > u.coins) throw new Main.Fail("1027", "not enough coins");
			u.coins -= coins;
			u.diamond += coins;
			return data(m("diamond", Integer.toString(u.diamond), "coins", Integer.toString(u.coins), "ratio", "1"));
		});
		o.put("pay.getWx", r -> {
			Map<String, Object> x = order(r, "1038");
			String no = (String) x.get("orderNo");
			String nonce = token().substring(0, 16), ts = Long.toString(System.currentTimeMillis() / 1000);
			String prepay = "wx" + no;
			String sign = md5(("appid=local&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=local&prepayid=" + prepay + "&timestamp=" + ts)
					.getBytes()).toUpperCase();
			return data(m("orderNo", no, "appId", "local", "partnerId", "local", "prepayId", prepay, "nonceStr", nonce, "timestamp", ts,
					"packageStr", "Sign=WXPay", "sign", sign));
		});
		o.put("pay.getAli", r -> {
			Map<String, Object> x = order(r, "1035");
			String no = (String) x.get("orderNo");
			String info = "partner=\"local\"&out_trade_no=\"" + no + "\"&subject=\"order " + no + "\"&total_fee=\""
					+ String.format("%.2f", num(x.get("money")) / 100.0) + "\"&sign_type=\"RSA\"";
			return data(m("orderNo", no, "orderInfo", info));
		});
		o.put("pay.notify", r -> {
			User u = auth(r);
			Map<String, Object> x = orders.get(r.s("orderNo"));
			if (x == null || !u.userId.equals(x.get("userId"))) throw new Main.Fail("1025", "no such order");
			if (!(Boolean) x.get("paid")) throw new Main.Fail("1036", "order not paid");
			return data(m("diamond", Integer.toString(u.diamond), "orderNo", x.get("orderNo")));
		});

		// ---- lottery shop ----
		o.put("lottery.getGoodsClass", r -> data(m("goodsClassList", seedList("goodsClasses"))));
		o.put("lottery.getBanner", r -> data(m("bannerList", seedList("banners"))));
		o.put("lottery.getGoods", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> g : seedList("goods")) {
				if (!r.s("goodsClassId").isEmpty() && !r.s("goodsClassId").equals(Main.str(g.get("goodsClassId")))) continue;
				l.add(goodsBean(openIssue(g), u));
			}
			return data(m("goodsList", page(l, r, 30)));
		});
		o.put("lottery.getLucky", r -> {
			User u = auth(r);
			return data(m("goodsList", page(finished(u, i -> revealed(i)), r, 10)));
		});
		o.put("lottery.getRevealGoods", r -> {
			User u = auth(r);
			return data(m("goodsList", page(finished(u, i -> true), r, 30)));
		});
		o.put("lottery.getPastRevealGoods", r -> {
			User u = auth(r);
			return data(m("goodsList", page(finished(u, i -> r.s("goodsId").equals(i.get("goodsId")) && revealed(i)), r, 30)));
		});
		o.put("lottery.getCartGoodsCnt", r -> data(m("total", Integer.toString(cart(auth(r)).size()))));
		o.put("lottery.getCartGoods", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			long money = 0;
			for (Map<String, Object> c : cart(u).values()) {
				Map<String, Object> b = goodsBean(issues.get(c.get("key")), u);
				b.put("meAttendCnt", c.get("attendCnt"));
				money += num(c.get("attendCnt")) * price(issues.get(c.get("key")));
				l.add(b);
			}
			return data(m("goodsList", l, "money", Long.toString(money)));
		});
		o.put("lottery.addCartGoods", r -> {
			User u = auth(r);
			String key = r.s("goodsId") + "|" + r.s("goodsIssueId");
			Map<String, Object> i = issues.get(key);
			if (i == null || "1".equals(i.get("isFinish"))) throw new Main.Fail("1040", "this issue is no longer on sale");
			int n = Math.max(1, r.i("attendCnt", 1));
			Map<String, Object> c = cart(u).get(key);
			int total = Math.min((int) remaining(i), n + (c == null ? 0 : (int) num(c.get("attendCnt"))));
			cart(u).put(key, m("key", key, "goodsId", r.s("goodsId"), "goodsIssueId", r.s("goodsIssueId"), "attendCnt", Integer.toString(total)));
			return data(m("total", Integer.toString(cart(u).size())));
		});
		o.put("lottery.delCartGoods", r -> {
			User u = auth(r);
			for (String t : r.s("targetId").split(";")) cart(u).remove(t.replace(",", "|"));
			return ok();
		});
		o.put("lottery.settlement", r -> {
			User u = auth(r);
			List<Map<String, Object>> items = new ArrayList<>(), out = new ArrayList<>();
			long money = 0;
			for (Map<String, Object> g : r.list("goodsList")) {
				String key = Main.str(g.get("goodsId")) + "|" + Main.str(g.get("goodsIssueId"));
				Map<String, Object> i = issues.get(key);
				if (i == null || "1".equals(i.get("isFinish"))) continue;
				long n = Math.min(remaining(i), Math.max(1, num(g.get("attendCnt"))));
				items.add(m("key", key, "attendCnt", n));
				money += n * price(i);
				Map<String, Object> b = goodsBean(i, u);
				b.put("attendCnt", Long.toString(n));
				out.add(b);
			}
			Map<String, Object> d = m("money", Long.toString(money), "goodsList", out);
			if (!items.isEmpty()) {
				String no = "L" + newId() + token().substring(0, 6);
				orders.put(no, m("orderNo", no, "userId", u.userId, "money", Long.toString(money), "diamond", "0", "target", items,
						"created", System.currentTimeMillis(), "paid", false, "credited", false));
				d.put("orderNo", no);
			}
			return data(d);
		});
		o.put("lottery.getResult", r -> {
			User u = auth(r);
			Map<String, Object> x = orders.get(r.s("orderNo"));
			if (x == null || !u.userId.equals(x.get("userId")) || x.get("target") == null) throw new Main.Fail("1025", "no such order");
			if (!(Boolean) x.get("paid")) throw new Main.Fail("1036", "order not paid");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> it : items(x)) {
				Map<String, Object> i = issues.get(it.get("key"));
				List<Long> codes = new ArrayList<>();
				for (Map<String, Object> a : attends(i)) if (x.get("orderNo").equals(a.get("orderNo"))) codes.addAll(codes(a));
				l.add(m("attendCnt", Integer.toString(codes.size()), "delayAttendCnt", "0", "goodsIssueId", i.get("goodsIssueId"),
						"goodsNm", i.get("goodsNm"), "goodsId", i.get("goodsId"), "needCnt", i.get("needCnt"), "startCode", START_CODE,
						"attendList", codes, "allCount", Long.toString(num(it.get("attendCnt"))), "allAttend", Integer.toString(codes.size()),
						"fail", Long.toString(num(it.get("attendCnt")) - codes.size())));
			}
			return data(m("goodsList", l));
		});
		o.put("lottery.getMeCnt", r -> {
			User u = auth(r);
			long sr = r.l("startRevealTime", 0), sl = r.l("startLuckyTime", 0);
			int lucky = 0, reveal = 0, ongoing = 0, show = 0;
			for (Map<String, Object> i : issues.values()) {
				if (meCnt(i, u) == 0) continue;
				if (!"1".equals(i.get("isFinish"))) ongoing++;
				else if (revealed(i)) {
					if (num(i.get("revealTime")) > sr) reveal++;
					if (u.userId.equals(i.get("luckyUserId"))) {
						if (num(i.get("revealTime")) > sl) lucky++;
						if (!records.containsKey(i.get("key"))) show++;
					}
				}
			}
			return data(m("luckyCnt", Integer.toString(lucky), "revealCnt", Integer.toString(reveal), "ongoingCnt", Integer.toString(ongoing),
					"showRecordCnt", Integer.toString(show)));
		});
		o.put("lottery.getMeOngoingGoods", r -> {
			User u = auth(r);
			return data(m("goodsList", page(mine(u, u, i -> !"1".equals(i.get("isFinish"))), r, 30)));
		});
		o.put("lottery.getMeRevealGoods", r -> {
			User u = auth(r);
			return data(m("goodsList", page(mine(u, u, i -> "1".equals(i.get("isFinish"))), r, 30)));
		});
		o.put("lottery.getMeLuckyGoods", r -> {
			User u = auth(r);
			return data(m("goodsList", page(mine(u, u, i -> revealed(i) && u.userId.equals(i.get("luckyUserId"))), r, 30)));
		});
		o.put("lottery.getUserAttendList", r -> {
			User u = auth(r);
			return data(m("goodsList", page(mine(other(r, "coreUser"), u, i -> true), r, 30)));
		});
		o.put("lottery.getUserLuckyList", r -> {
			User u = auth(r);
			User c = other(r, "coreUser");
			return data(m("goodsList", page(mine(c, u, i -> revealed(i) && c.userId.equals(i.get("luckyUserId"))), r, 30)));
		});
		o.put("lottery.getUserRecordList", r -> {
			auth(r);
			User c = other(r, "coreUser");
			return data(m("recordList", page(recordList(x -> c.userId.equals(x.get("userId"))), r, 30)));
		});
		o.put("lottery.getRecordList", r -> {
			auth(r);
			return data(m("recordList", page(recordList(x -> r.s("goodsId").isEmpty() || r.s("goodsId").equals(x.get("goodsId"))), r, 30)));
		});
		// The user's prizes: shared ones under review ("1"), the others still to share ("0", the goods photo).
		o.put("lottery.getMeRecordList", r -> {
			User u = auth(r);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> i : issues.values()) {
				if (!revealed(i) || !u.userId.equals(i.get("luckyUserId"))) continue;
				Map<String, Object> x = records.getOrDefault(i.get("key"), m("content", "", "showTime", "", "fileList", Arrays.asList(m("url", i.get("img")))));
				l.add(m("goodsId", i.get("goodsId"), "goodsIssueId", i.get("goodsIssueId"), "goodsNm", i.get("goodsNm"),
						"luckyCode", i.get("luckyCode"), "attendCnt", Integer.toString(meCnt(i, u)), "content", x.get("content"),
						"showTime", x.get("showTime"), "isCheck", records.containsKey(i.get("key")) ? "1" : "0", "reason", "", "fileList", x.get("fileList")));
			}
			return data(m("recordList", page(l, r, 30)));
		});
		o.put("lottery.getRecordDetail", r -> {
			auth(r);
			Map<String, Object> x = records.get(r.s("goodsId") + "|" + r.s("goodsIssueId"));
			if (x == null) throw new Main.Fail("1002", "no such share order");
			Map<String, Object> i = issues.get(x.get("key"));
			User w = user((String) x.get("userId"));
			return data(m("attendCnt", Integer.toString(meCnt(i, w)), "content", x.get("content"), "fileList", x.get("fileList"),
					"goodsNm", i.get("goodsNm"), "revealTime", Main.str(i.get("revealTime")), "luckyCode", i.get("luckyCode"),
					"showTime", x.get("showTime"), "isCheck", "1", "sphoto", w.sphoto, "nickNm", w.nickNm));
		});
		o.put("lottery.updRecord", r -> {
			User u = auth(r);
			String key = r.s("goodsId") + "|" + r.s("goodsIssueId");
			Map<String, Object> i = issues.get(key);
			if (i == null || !revealed(i) || !u.userId.equals(i.get("luckyUserId"))) throw new Main.Fail("1002", "only the winner can share this prize");
			List<Map<String, Object>> files = new ArrayList<>();
			for (Map<String, Object> f : CircleOps.fileList(r)) files.add(m("url", f.get("url")));
			records.put(key, m("key", key, "userId", u.userId, "goodsId", i.get("goodsId"), "goodsIssueId", i.get("goodsIssueId"),
					"content", r.s("content"), "fileList", files, "showTime", Long.toString(System.currentTimeMillis())));
			return ok();
		});
		o.put("lottery.getDeliveryStatus", r -> {
			User u = auth(r);
			Map<String, Object> i = won(r, u);
			Map<String, Object> a = address(u, Main.str(i.get("addressId")));
			return data(m("deliveryStatus", Main.str(i.getOrDefault("deliveryStatus", "0")), "postCompany", "", "postOrderNo", "",
					"address", a == null ? "" : a.get("province") + " " + a.get("city") + " " + a.get("district") + " " + a.get("street"),
					"userNm", a == null ? "" : a.get("userNm"), "mobile", a == null ? "" : a.get("mobile"),
					"confirmTime", Main.str(i.getOrDefault("confirmTime", "")), "addressCnt", Integer.toString(u.addresses.size()),
					"addressId", a == null ? "" : a.get("addressId")));
		});
		o.put("lottery.updDeliveryStatus", r -> {
			User u = auth(r);
			Map<String, Object> i = won(r, u);
			String st = r.s("deliveryStatus"), cur = Main.str(i.getOrDefault("deliveryStatus", "0"));
			if ("10".equals(st)) {
				if (address(u, r.s("addressId")) == null) throw new Main.Fail("1002", "no such address");
				if (!"0".equals(cur) && !"10".equals(cur)) throw new Main.Fail("1002", "already shipped");
				i.put("addressId", r.s("addressId"));
			} else if ("30".equals(st)) {
				if ("0".equals(cur)) throw new Main.Fail("1002", "choose an address first");
				i.put("confirmTime", Long.toString(System.currentTimeMillis()));
			} else {
				throw new Main.Fail("1002", "unknown delivery status");
			}
			i.put("deliveryStatus", st);
			return ok();
		});
		o.put("user.getAddress", r -> data(m("addressList", auth(r).addresses)));
		o.put("user.updAddress", r -> {
			User u = auth(r);
			Map<String, Object> a = r.s("addressId").isEmpty() ? null : address(u, r.s("addressId"));
			if (a == null) {
				if (!r.s("addressId").isEmpty()) throw new Main.Fail("1002", "no such address");
				a = m("addressId", newId());
				u.addresses.add(a);
			}
			for (String k : Arrays.asList("userNm", "mobile", "province", "city", "district", "street")) if (r.p.containsKey(k)) a.put(k, r.s(k));
			boolean dft = "1".equals(r.s("dft")) || u.addresses.size() == 1;
			if (dft) for (Map<String, Object> x : u.addresses) x.put("dft", "0");
			a.put("dft", dft ? "1" : Main.str(a.getOrDefault("dft", "0")));
			return ok();
		});
		o.put("lottery.getGoodsDetail", r -> {
			User u = auth(r);
			Map<String, Object> i = issue(r);
			User w = user((String) i.get("luckyUserId"));
			boolean rev = revealed(i);
			List<Long> mine = new ArrayList<>();
			for (Map<String, Object> a : attends(i)) if (u.userId.equals(a.get("userId"))) mine.addAll(codes(a));
			List<Map<String, Object>> photos = new ArrayList<>();
			photos.add(m("url", i.get("img")));
			return data(m("goodsIssueId", i.get("goodsIssueId"), "goodsNm", i.get("goodsNm"), "startNum", "1", "isFinish", i.get("isFinish"),
					"finishTime", Main.str(i.get("finishTime")), "countDown", countDown(i), "isReveal", rev ? "1" : "0",
					"revealTime", Main.str(i.get("revealTime")), "needCnt", i.get("needCnt"), "attendCnt", Long.toString(attendCnt(i)),
					"luckyCode", rev ? Main.str(i.get("luckyCode")) : "", "luckyUserId", rev && w != null ? w.userId : "",
					"luckyUserNm", rev && w != null ? w.nickNm : "", "luckyUserPhoto", rev && w != null ? w.sphoto : "",
					"luckyUserPlace", rev && w != null ? w.place : "", "luckyAttendCnt", rev && w != null ? Integer.toString(meCnt(i, w)) : "",
					"detailUrl", "http://" + Main.host + ":" + Main.httpPort + "/share/?id=goods" + i.get("goodsId"),
					"historyUrl", "http://" + Main.host + ":" + Main.httpPort + "/share/?id=history" + i.get("goodsId"),
					"meAttendCnt", mine.isEmpty() ? "" : Integer.toString(mine.size()), "startCode", START_CODE, "photoList", photos, "attendList", mine));
		});
		o.put("lottery.getAttendUser", r -> {
			auth(r);
			Map<String, Object> i = issue(r);
			List<String> ids = new ArrayList<>();
			for (Map<String, Object> a : attends(i)) ids.add((String) a.get("userId"));
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> s : usersOf(ids, null)) l.add(pick(s, "userId", "nickNm", "sphoto"));
			return data(m("userList", page(l, r, 20)));
		});
		o.put("lottery.getAttendCode", r -> {
			User u = auth(r);
			Map<String, Object> i = issue(r);
			List<Long> mine = new ArrayList<>();
			for (Map<String, Object> a : attends(i)) if (u.userId.equals(a.get("userId"))) mine.addAll(codes(a));
			return data(m("attendList", mine, "startCode", START_CODE));
		});
		o.put("lottery.getCalculateDetail", r -> {
			auth(r);
			Map<String, Object> i = issue(r);
			boolean rev = revealed(i);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> a : calcAttends(i)) {
				User w = user((String) a.get("userId"));
				l.add(m("nickNm", w == null ? "" : w.nickNm, "attendTime", Main.str(a.get("time"))));
			}
			return data(m("luckyCode", rev ? Main.str(i.get("luckyCode")) : "", "needCnt", i.get("needCnt"), "startCode", Long.toString(START_CODE),
					"isFinish", i.get("isFinish"), "isReveal", rev ? "1" : "0", "countDown", countDown(i), "randomBIssue", "", "randomA",
					Main.str(i.getOrDefault("randomA", "")), "randomB", "0", "lotteryUrl", "", "userList", l));
		});
	}

	// ---- boutique helpers ----
	static Map<String, Object> current() {
		List<Map<String, Object>> l = seedList("boutiques");
		return l.isEmpty() ? m("activityId", "", "name", "", "img", "", "content", "", "startTime", "0", "endTime", "0") : l.get(l.size() - 1);
	}

	static Map<String, Object> activity(String id) throws Main.Fail {
		for (Map<String, Object> a : seedList("boutiques")) if (Main.str(a.get("activityId")).equals(id)) return a;
		throw new Main.Fail("1002", "no such activity");
	}

	static String bkey(Main.Req r) {
		return r.s("activityId") + "|" + r.s("alarmId");
	}

	static Map<String, Object> bAlarm(Main.Req r) throws Main.Fail {
		Map<String, Object> a = AlarmOps.alarms.get(r.s("alarmId"));
		if (a == null || (Boolean) a.get("deleted")) throw new Main.Fail("1002", "no such alarm");
		activity(r.s("activityId"));
		return a;
	}

	/** The activity's alarms: public alarms recorded during it, most praised first. */
	static List<Map<String, Object>> boutique(Map<String, Object> act, User u) {
		long start = num(act.get("startTime")), end = num(act.get("endTime"));
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> a : AlarmOps.alarms.values()) {
			long t = num(a.get("recordTime"));
			if ("0".equals(a.get("recordType")) && !(Boolean) a.get("deleted") && t >= start && (end <= 0 || t <= end)
					&& !blocked(u, user((String) a.get("userId")))) l.add(boutiqueBean(a, act, u));
		}
		l.sort(byNumDesc("praiseCnt"));
		return l;
	}

	static Map<String, Object> boutiqueBean(Map<String, Object> a, Map<String, Object> act, User u) {
		String key = Main.str(act.get("activityId")) + "|" + a.get("alarmId");
		List<Map<String, Object>> pr = bPraise.getOrDefault(key, new ArrayList<>()), cm = bComments.getOrDefault(key, new ArrayList<>());
		boolean praised = false, commented = false, collected = false;
		for (Map<String, Object> p : pr) praised |= u.userId.equals(p.get("userId"));
		for (Map<String, Object> c : cm) commented |= u.userId.equals(c.get("userId"));
		for (Map<String, Object> c : u.collect) collected |= Main.str(c.get("alarmId")).equals(a.get("alarmId"));
		User o = user((String) a.get("userId"));
		return m("activityId", Main.str(act.get("activityId")), "alarmId", a.get("alarmId"), "userId", o.userId, "nickNm", o.nickNm,
				"sphoto", o.sphoto, "sex", num(o.sex), "place", o.place, "url", a.get("alarmUrl"), "duration", num(a.get("duration")),
				"commentCnt", cm.size(), "praiseCnt", pr.size(), "isPraise", praised ? "1" : "0", "isComment", commented ? "1" : "0",
				"isCollector", collected ? "1" : "0", "rela", rela(u, o), "officialNm", "", "officialComment", "");
	}

	/** Users who sent this user gifts, newest first. */
	static List<Map<String, Object>> giftUsers(User u) {
		List<String> ids = new ArrayList<>();
		for (int k = gifts.size() - 1; k >= 0; k--) if (u.userId.equals(gifts.get(k).get("to"))) ids.add((String) gifts.get(k).get("from"));
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> s : usersOf(ids, null)) l.add(pick(s, "userId", "sphoto"));
		return l;
	}

	// ---- pay helpers ----
	static String ratio() {
		return Main.str(seed.getOrDefault("ratio", "10"));
	}

	/** The request's amount of coins to withdraw (field diamond), checked against the balance. */
	static long withdrawable(User u, Main.Req r) throws Main.Fail {
		long coins = r.l("diamond", 0);
		if (coins <= 0 || !r.s("diamond").matches("\\d+")) throw new Main.Fail("1002", "amount must be a positive whole number");
		if (coins > u.coins) throw new Main.Fail("1027", "not enough coins");
		return coins;
	}

	/** A new unpaid order: a diamond top-up (diamond, money), or a lottery order made by settlement (orderNo) or for targetId. */
	static Map<String, Object> order(Main.Req r, String timeoutCode) throws Main.Fail {
		User u = auth(r);
		int unpaid = 0;
		for (Map<String, Object> x : orders.values()) if (u.userId.equals(x.get("userId")) && !(Boolean) x.get("paid")) unpaid++;
		if (!r.s("orderNo").isEmpty() || !r.s("targetId").isEmpty()) {
			Map<String, Object> x = r.s("orderNo").isEmpty() ? lotteryOrder(u, r.s("targetId")) : orders.get(r.s("orderNo"));
			if (x == null || !u.userId.equals(x.get("userId"))) throw new Main.Fail("1025", "no such order");
			if ((Boolean) x.get("paid")) throw new Main.Fail("1039", "order already paid");
			if (System.currentTimeMillis() - num(x.get("created")) > ORDER_TTL) throw new Main.Fail(timeoutCode, "order timed out");
			x.put("payType", r.meth);
			return x;
		}
		long money = r.l("money", 0), diamond = r.l("diamond", 0);
		long ratio = num(seed.getOrDefault("ratio", "10"));
		if (money <= 0 || money % 100 != 0 || diamond != money / 100 * ratio) throw new Main.Fail("1024", "amount does not match the rate");
		if (unpaid >= MAX_UNPAID) throw new Main.Fail("1025", "too many unpaid orders");
		String no = "D" + newId() + token().substring(0, 6);
		Map<String, Object> x = m("orderNo", no, "userId", u.userId, "payType", r.meth, "money", Long.toString(money),
				"diamond", Long.toString(diamond), "created", System.currentTimeMillis(), "paid", false, "credited", false);
		orders.put(no, x);
		return x;
	}

	/** The user's unpaid, unexpired lottery order for targetId ("goodsId,issueId,count;..."), made like settlement's if none. */
	static Map<String, Object> lotteryOrder(User u, String targetId) {
		List<Map<String, Object>> items = new ArrayList<>();
		long money = 0;
		for (String t : targetId.split(";")) {
			String[] f = t.split(",");
			if (f.length < 3) continue;
			String key = f[0] + "|" + f[1];
			Map<String, Object> i = issues.get(key);
			if (i == null || "1".equals(i.get("isFinish"))) continue;
			long n = Math.min(remaining(i), Math.max(1, num(f[2])));
			items.add(m("key", key, "attendCnt", n));
			money += n * price(i);
		}
		if (items.isEmpty()) return null;
		for (Map<String, Object> x : orders.values()) {
			if (u.userId.equals(x.get("userId")) && !(Boolean) x.get("paid") && items.equals(x.get("target"))
					&& System.currentTimeMillis() - num(x.get("created")) <= ORDER_TTL) return x;
		}
		String no = "L" + newId() + token().substring(0, 6);
		Map<String, Object> x = m("orderNo", no, "userId", u.userId, "money", Long.toString(money), "diamond", "0", "target", items,
				"created", System.currentTimeMillis(), "paid", false, "credited", false);
		orders.put(no, x);
		return x;
	}

	/** Marks an order paid (a test's own call, never the app's): credits diamonds or takes part in the lottery. */
	static String markPaid(String orderNo) {
		synchronized (Store.class) {
			Map<String, Object> x = orders.get(orderNo);
			if (x == null) return "no such order";
			if ((Boolean) x.get("paid")) return "already paid";
			x.put("paid", true);
			User u = user((String) x.get("userId"));
			if (x.get("target") == null) {
				u.diamond += (int) num(x.get("diamond"));
			} else {
				for (Map<String, Object> it : items(x)) {
					Map<String, Object> i = issues.get(it.get("key"));
					long n = Math.min(remaining(i), num(it.get("attendCnt")));
					if (n > 0 && !"1".equals(i.get("isFinish"))) attend(i, u, n, orderNo);
					cart(u).remove(it.get("key"));
				}
			}
			return "paid";
		}
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> items(Map<String, Object> x) {
		return (List<Map<String, Object>>) x.get("target");
	}

	// ---- lottery helpers ----
	static Map<String, Map<String, Object>> cart(User u) {
		return carts.computeIfAbsent(u.userId, k -> new LinkedHashMap<>());
	}

	/** The goods' issue on sale now, opened when there is none. */
	static Map<String, Object> openIssue(Map<String, Object> g) {
		String gid = Main.str(g.get("goodsId"));
		int last = 0;
		for (Map<String, Object> i : issues.values()) {
			if (!gid.equals(i.get("goodsId"))) continue;
			if (!"1".equals(i.get("isFinish"))) return i;
			last = Math.max(last, (int) num(i.get("goodsIssueId")));
		}
		String iid = Integer.toString(last + 1);
		Map<String, Object> i = m("key", gid + "|" + iid, "goodsId", gid, "goodsIssueId", iid, "goodsNm", g.get("goodsNm"),
				"img", g.get("img"), "needCnt", Main.str(g.get("needCnt")), "price", num(g.getOrDefault("price", 100)), "isFinish", "0",
				"revealDelay", num(g.getOrDefault("revealDelay", COUNTDOWN)), "attends", new ArrayList<Map<String, Object>>());
		issues.put(gid + "|" + iid, i);
		return i;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> attends(Map<String, Object> i) {
		return (List<Map<String, Object>>) i.get("attends");
	}

	@SuppressWarnings("unchecked")
	static List<Long> codes(Map<String, Object> a) {
		return (List<Long>) a.get("codes");
	}

	static long attendCnt(Map<String, Object> i) {
		long n = 0;
		for (Map<String, Object> a : attends(i)) n += codes(a).size();
		return n;
	}

	static long remaining(Map<String, Object> i) {
		return num(i.get("needCnt")) - attendCnt(i);
	}

	static long price(Map<String, Object> i) {
		return num(i.get("price"));
	}

	static int meCnt(Map<String, Object> i, User u) {
		int n = 0;
		for (Map<String, Object> a : attends(i)) if (u.userId.equals(a.get("userId"))) n += codes(a).size();
		return n;
	}

	/** Takes n codes of the issue (kept as offsets from START_CODE); the last code sold draws the winner and opens the next issue. */
	static void attend(Map<String, Object> i, User u, long n, String orderNo) {
		long first = attendCnt(i);
		List<Long> c = new ArrayList<>();
		for (long k = 0; k < n; k++) c.add(first + k);
		attends(i).add(m("userId", u.userId, "codes", c, "time", System.currentTimeMillis(), "orderNo", orderNo));
		if (remaining(i) <= 0) {
			long now = System.currentTimeMillis();
			long sum = 0;
			for (Map<String, Object> a : calcAttends(i)) sum += num(a.get("time")) % 1000000L;
			long lucky = START_CODE + sum % num(i.get("needCnt"));
			i.put("randomA", Long.toString(sum));
			i.put("luckyCode", Long.toString(lucky));
			for (Map<String, Object> a : attends(i)) if (codes(a).contains(lucky - START_CODE)) i.put("luckyUserId", a.get("userId"));
			i.put("isFinish", "1");
			i.put("finishTime", Long.toString(now));
			i.put("revealTime", Long.toString(now + num(i.get("revealDelay"))));
			for (Map<String, Object> g : seedList("goods")) if (Main.str(g.get("goodsId")).equals(i.get("goodsId"))) openIssue(g);
		}
	}

	/** The last 50 attendances over all goods up to this issue's end (the draw's input). */
	static List<Map<String, Object>> calcAttends(Map<String, Object> i) {
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> x : issues.values()) all.addAll(attends(x));
		all.sort(byNumDesc("time"));
		long end = attends(i).isEmpty() ? 0 : num(attends(i).get(attends(i).size() - 1).get("time"));
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> a : all) if (num(a.get("time")) <= end && l.size() < 50) l.add(a);
		return l;
	}

	static boolean revealed(Map<String, Object> i) {
		return "1".equals(i.get("isFinish")) && System.currentTimeMillis() >= num(i.get("revealTime"));
	}

	static String countDown(Map<String, Object> i) {
		if (!"1".equals(i.get("isFinish"))) return "0";
		return Long.toString(Math.max(0, num(i.get("revealTime")) - System.currentTimeMillis()));
	}

	static Map<String, Object> goodsBean(Map<String, Object> i, User u) {
		boolean rev = revealed(i);
		User w = user((String) i.get("luckyUserId"));
		return m("goodsId", i.get("goodsId"), "goodsIssueId", i.get("goodsIssueId"), "goodsNm", i.get("goodsNm"), "photo", i.get("img"),
				"startNum", "1", "needCnt", i.get("needCnt"), "attendCnt", Long.toString(attendCnt(i)), "isFinish", i.get("isFinish"),
				"finishTime", Main.str(i.get("finishTime")), "isReveal", rev ? "1" : "0", "revealTime", Main.str(i.get("revealTime")),
				"countDown", countDown(i), "meAttendCnt", Integer.toString(meCnt(i, u)), "luckyCode", rev ? Main.str(i.get("luckyCode")) : "",
				"luckyUserId", rev && w != null ? w.userId : "", "luckyUserNm", rev && w != null ? w.nickNm : "",
				"luckyUserPhoto", rev && w != null ? w.sphoto : "", "luckyAttendCnt", rev && w != null ? Integer.toString(meCnt(i, w)) : "",
				"userId", rev && w != null ? w.userId : "", "nickNm", rev && w != null ? w.nickNm : "",
				"deliveryStatus", Main.str(i.getOrDefault("deliveryStatus", "0")));
	}

	interface IssueFilter {
		boolean test(Map<String, Object> i);
	}

	static List<Map<String, Object>> finished(User u, IssueFilter f) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> i : issues.values()) if ("1".equals(i.get("isFinish")) && f.test(i)) l.add(goodsBean(i, u));
		l.sort(byNumDesc("finishTime"));
		return l;
	}

	/** Issues the user took part in, as seen by viewer (meAttendCnt is the user's count). */
	static List<Map<String, Object>> mine(User who, User viewer, IssueFilter f) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> i : issues.values()) {
			if (meCnt(i, who) == 0 || !f.test(i)) continue;
			Map<String, Object> b = goodsBean(i, viewer);
			b.put("meAttendCnt", Integer.toString(meCnt(i, who)));
			l.add(b);
		}
		return l;
	}

	interface RecordFilter {
		boolean test(Map<String, Object> x);
	}

	static List<Map<String, Object>> recordList(RecordFilter f) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> x : records.values()) {
			if (!f.test(x)) continue;
			Map<String, Object> i = issues.get(x.get("key"));
			User w = user((String) x.get("userId"));
			l.add(m("userId", w.userId, "nickNm", w.nickNm, "sphoto", w.sphoto, "goodsId", i.get("goodsId"), "goodsIssueId", i.get("goodsIssueId"),
					"goodsNm", i.get("goodsNm"), "attendCnt", Integer.toString(meCnt(i, w)), "content", x.get("content"),
					"showTime", x.get("showTime"), "fileList", x.get("fileList")));
		}
		l.sort(byNumDesc("showTime"));
		return l;
	}

	/** The request's issue; without an issue id (banner, "next issue"), the goods' issue on sale. */
	static Map<String, Object> issue(Main.Req r) throws Main.Fail {
		if (r.s("goodsIssueId").isEmpty()) {
			for (Map<String, Object> g : seedList("goods")) if (Main.str(g.get("goodsId")).equals(r.s("goodsId"))) return openIssue(g);
		}
		Map<String, Object> i = issues.get(r.s("goodsId") + "|" + r.s("goodsIssueId"));
		if (i == null) throw new Main.Fail("1002", "no such issue");
		return i;
	}

	static Map<String, Object> won(Main.Req r, User u) throws Main.Fail {
		Map<String, Object> i = issue(r);
		if (!revealed(i) || !u.userId.equals(i.get("luckyUserId"))) throw new Main.Fail("1002", "you did not win this issue");
		return i;
	}

	static Map<String, Object> address(User u, String id) {
		for (Map<String, Object> a : u.addresses) if (Main.str(a.get("addressId")).equals(id)) return a;
		return null;
	}
}
