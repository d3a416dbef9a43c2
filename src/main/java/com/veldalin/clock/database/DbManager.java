/*
 * Keeps one SQLite store per application and moves data between it and the app's beans: users,
 * friends, blacklists, chats, say-hi lists, drafts, records, couples, gifts, wake-ups, alarm
 * sounds and circles. Public methods build SQL and pass it to a few private helpers. query and
 * queryString read, values turns a bean into ContentValues, and replace, update and delete write.
 * These helpers log and return an empty list, null, 0 or false on failure instead of throwing.
 * Table names built from uid() are worked out on each call, so they follow the current login. Many
 * public methods just forward to another.
 */
package com.veldalin.clock.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.superdeskclock.Alarm;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.bean.AtBean;
import com.veldalin.clock.bean.BlackListRes;
import com.veldalin.clock.bean.CfgBean;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleComment;
import com.veldalin.clock.bean.CircleFile;
import com.veldalin.clock.bean.CircleListBean;
import com.veldalin.clock.bean.CircleMessage;
import com.veldalin.clock.bean.CoupleStateBean;
import com.veldalin.clock.bean.DraftBean;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.bean.GetBoutiqueCommentRes;
import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.bean.SayhiBean;
import com.veldalin.clock.bean.TopicBean;
import com.veldalin.clock.bean.UserDetailBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The app's local store on the tables of ClockDatabaseHelper. Rows are turned into beans and back
 * through gson: a column fills the bean field of the same name (case ignored, or the name the
 * query gives it with "as"), and a column behind a list or object field holds its gson text,
 * read back with the type token of jsonTypes. Per-user tables carry the logged-in user's id in their names.
 */
public class DbManager {

	private static final String logTag = "DBM";
	private static final String DB_NAME = "clock.db";
	private static final int DB_VERSION = 32;
	/**
	 * The five feed tables share one layout. Every method that changes a circle everywhere
	 * (saveCircle, clearCircleMessages, addToCircles, deleteCircleComment, updateCircleCommentAll,
	 * deleteCircleMessagesByUser) loops over this list, so a table added here joins all of them.
	 */
	private static final String[] CIRCLE_TABLES = { "circleSquareMessage", "circleFriendMessage",
			"circleTopicMessage", "circleMeTaCommMessage", "circleCommentMessage" };
	/**
	 * These are the columns values() writes for a Circle. fileList, commentList, praiseList,
	 * source and topic hold gson text, which readRow decodes because those field names are
	 * registered in jsonTypes.
	 */
	private static final String[] CIRCLE_COLUMNS = { "subjectId", "userId", "content", "subjectType",
			"time", "expireTime", "startTime", "praiseCnt", "commentCnt", "source", "fileList",
			"commentList", "praiseList", "download", "contentType", "isTop", "isHot", "score",
			"sourceUser", "sourceId", "isPraise", "isComment", "isCollector", "topic" };
	/**
	 * Written as column:field, so "taId:userId" stores AlarmRes.userId in column taId.
	 * ALARM_SELECT undoes the same renames with "as", so a change to one needs the same change to
	 * the other.
	 */
	private static final String[] ALARM_COLUMNS = { "alarmId", "taId:userId", "alarmRecord:alarmUrl",
			"sex", "duration", "nicknum:nickNm", "praisecnt:praiseCnt", "photo", "mphoto",
			"createtime:downTime", "follow", "place", "sphoto", "alarmtype:alarmType", "distance",
			"grade", "nosex:noSex", "sign", "size:fileSize" };
	/**
	 * Stops before "from": callers append the table and their where clause.
	 */
	private static final String ALARM_SELECT = "select alarmId, taId as userId, alarmRecord as alarmUrl, sex,"
			+ " duration, nicknum as nickNm, praisecnt as praiseCnt, photo, mphoto, createtime as downTime,"
			+ " follow, place, sphoto, alarmtype as alarmType, distance, grade, nosex as noSex, sign,"
			+ " size as fileSize";
	/**
	 * Renames wake-up columns back to WakeUpBean fields (waketime as wupTime and so on) and takes
	 * remark from users. queryWakeUps appends the table, alias w and the join on users u.
	 */
	private static final String WAKE_SELECT = "select w.alarmId, w.alarmUrl, w.taid as userId,"
			+ " w.nickNum as nickNm, w.photo, w.sphoto, w.sex, w.place, w.waketime as wupTime,"
			+ " w.wakesuccessflag as wakeupFlag, w.wupMode, w.sign, w.openId, w.duration, w.dispraise,"
			+ " w.praise as isPraise, w.isUpWup, w.isWup, w.alarmType, w.isAddTag, w.isCollect,"
			+ " w.isDelete, w.recovered, u.remark from ";
	/**
	 * A left join, so a user with no userfile row still comes back, with photo, wallList and the
	 * other file columns unset.
	 */
	private static final String USER_SELECT = "select u.userId, u.nicknm as nickNm, u.remark, u.mobile,"
			+ " u.sign, u.sex, u.place, u.bday as birthDay, f.photo, f.mphoto, f.sphoto, f.vsig as vsign,"
			+ " f.wallList from users u left join userfile f on u.userId = f.userId where u.userId = ?";

	/**
	 * Replaced by getInstance when it is asked for with a different application.
	 */
	private static DbManager instance;

	private final Context appContext;
	private final ClockDatabaseHelper helper;
	private final Gson gson = new Gson();
	/**
	 * Keyed by bean field name, not column name, because readRow looks it up with Field.getName().
	 * commentList and praiseList both decode as lists of CircleComment.
	 */
	private final Map<String, Type> jsonTypes = new HashMap<String, Type>();
	/**
	 * The user whose per-user tables were made last; it stays null until a call to getInstance
	 * while someone is logged in.
	 */
	private String tablesUserId;

	private DbManager(Context context) {
		// getInstance compares against this application context to decide whether to build a new
		// store.
		appContext = context.getApplicationContext();
		helper = new ClockDatabaseHelper(appContext, DB_NAME, null, DB_VERSION);
		jsonTypes.put("fileList", new CircleFileListToken(this).getType());
		jsonTypes.put("source", new CircleFileToken(this).getType());
		jsonTypes.put("topic", new TopicBeanListToken(this).getType());
		jsonTypes.put("wallList", new WallBeanListToken(this).getType());
		jsonTypes.put("commentList", new CircleCommentListToken(this).getType());
		jsonTypes.put("praiseList", new CircleCommentListToken(this).getType());
	}

	/**
	 * One store per application (a test's new application gets a new one). Fragments ask before
	 * they are attached, with no context, and activities from field initializers, before theirs is
	 * attached: they get the application's store.
	 */
	public static synchronized DbManager getInstance(Context context) {
		// && binds tighter than ||, so a null context, or a wrapper whose base context is not
		// attached yet, falls back to the application.
		if (context == null || context instanceof android.content.ContextWrapper && ((android.content.ContextWrapper) context).getBaseContext() == null) {
			context = MyApplication.getInstance();
		}
		// A different application, as in tests, gets a new store and a new helper.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new DbManager(context);
		}
		// Runs on every call, so the first getInstance after a login creates that user's tables;
		// for the same user it returns at once.
		instance.ensureUserTables();
		return instance;
	}

	/**
	 * The per-user tables are named when they are created, so they are made again for each user
	 * that logs in.
	 */
	private void ensureUserTables() {
		String uid = uid();
		// When nobody is logged in, nothing is made and tablesUserId stays as it was, so the next
		// call tries again.
		if (uid == null || uid.equals(tablesUserId)) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// tablesUserId is set only after every creator has run, so an exception from one leaves it
		// unset and the next call retries them all.
		helper.createTables(db);
		helper.createWakeMeTable(db);
		helper.createMessageTable(db);
		helper.createSayHiTable(db);
		helper.createSayHiXmppTable(db);
		tablesUserId = uid;
	}

	/**
	 * Read fresh on every call, so each table name built from it follows the current login.
	 */
	private static String uid() {
		return MyApplication.getInstance().getUserId();
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	/**
	 * Binds everything as text: null becomes the empty string and other values go through
	 * String.valueOf, so args(30, null) gives {"30", ""}.
	 */
	private static String[] args(Object... values) {
		String[] a = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			a[i] = values[i] == null ? "" : String.valueOf(values[i]);
		}
		return a;
	}

	// ---------------------------------------------------------------- row and bean mapping

	private static Map<String, Field> fields(Class<?> cls) {
		// Walks from the class up through its superclasses, keyed by lowercased name. When two
		// fields share that key, the first one met is kept, so a subclass field hides a superclass
		// field of the same name.
		Map<String, Field> map = new HashMap<String, Field>();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				String key = f.getName().toLowerCase(Locale.US);
				if (!map.containsKey(key)) {
					map.put(key, f);
				}
			}
		}
		return map;
	}

	private static boolean isPlain(Class<?> t) {
		// Only these types are filled straight from a column's text; any other field type needs an
		// entry in jsonTypes or it stays unset.
		return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class;
	}

	private static boolean fits(Field f, String value) {
		Class<?> t = f.getType();
		// Stops a column's text from reaching a numeric field that can't parse it. For example,
		// "12.5" or "abc" fails for an int field, which then keeps its default instead of gson
		// rejecting the row. Fields of other types always pass.
		try {
			if (t == int.class || t == Integer.class || t == long.class || t == Long.class
					|| t == short.class || t == Short.class) {
				Long.parseLong(value.trim());
			} else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
				Double.parseDouble(value.trim());
			}
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private <T> T readRow(Cursor c, Class<T> cls, Map<String, Field> fields) {
		// Builds a JsonObject under the bean's exact field names and lets gson convert it, so "5"
		// reaches an int field as 5, and a column whose name differs only in case still matches.
		JsonObject jo = new JsonObject();
		for (int i = 0; i < c.getColumnCount(); i++) {
			Field f = fields.get(c.getColumnName(i).toLowerCase(Locale.US));
			String value = c.getString(i);
			// Null and empty values leave the field at gson's default. jo.has keeps the first
			// column mapped to a field, so when a join yields two columns for one field, the one
			// earlier in the select list wins.
			if (f == null || value == null || value.length() == 0 || jo.has(f.getName())) {
				continue;
			}
			Type type = jsonTypes.get(f.getName());
			if (type != null) {
				try {
					// Parsing with the registered type and turning the result back into a tree
					// puts a real JSON array or object under the field instead of the stored text.
					// Text that doesn't parse is logged and the field is left unset.
					jo.add(f.getName(), gson.toJsonTree(gson.fromJson(value, type), type));
				} catch (Exception e) {
					AppLogger.logDebug(logTag, "bad json in " + f.getName());
				}
			} else if (isPlain(f.getType()) && fits(f, value)) {
				jo.addProperty(f.getName(), value);
			}
		}
		return gson.fromJson(jo, cls);
	}

	private <T> List<T> query(Class<T> cls, String sql, String... selectionArgs) {
		// Never returns null. An empty result gives an empty list, and any exception (bad SQL, a
		// missing table, a row gson rejects) is logged and ends the read, returning the rows read
		// so far.
		List<T> list = new ArrayList<T>();
		Cursor c = null;
		try {
			c = db().rawQuery(sql, selectionArgs);
			// The field map is built once per query and shared by all of its rows.
			Map<String, Field> fields = fields(cls);
			while (c.moveToNext()) {
				list.add(readRow(c, cls, fields));
			}
		} catch (Exception e) {
			AppLogger.logDebug(logTag, "query " + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	private <T> T queryOne(Class<T> cls, String sql, String... selectionArgs) {
		List<T> list = query(cls, sql, selectionArgs);
		// Gives null both when no row matched and when the query failed.
		return list.isEmpty() ? null : list.get(0);
	}

	private List<String> queryStrings(String sql, String... selectionArgs) {
		List<String> list = new ArrayList<String>();
		Cursor c = null;
		try {
			c = db().rawQuery(sql, selectionArgs);
			while (c.moveToNext()) {
				// Reads only the first column, as text. An SQL NULL is added as null, so an
				// aggregate such as max() on an empty table yields one null element.
				list.add(c.getString(0));
			}
		} catch (Exception e) {
			AppLogger.logDebug(logTag, "query " + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	private String queryString(String sql, String... selectionArgs) {
		List<String> list = queryStrings(sql, selectionArgs);
		return list.isEmpty() ? null : list.get(0);
	}

	private int queryInt(String sql, String... selectionArgs) {
		// ClockHelper.parseIntSafe gets null when there was no row or the query failed.
		return ClockHelper.parseIntSafe(queryString(sql, selectionArgs));
	}

	private boolean exists(String sql, String... selectionArgs) {
		// True whenever any row comes back, so the SQL must return no row when nothing matches.
		// The callers use "select 1 ... where", never an aggregate, which would always return one
		// row.
		return !queryStrings(sql, selectionArgs).isEmpty();
	}

	/**
	 * Column values from a bean. A column is named as "column" or "column:field"; fields the bean
	 * leaves null are not put.
	 */
	private ContentValues values(Object bean, String... columns) {
		ContentValues cv = new ContentValues();
		if (bean == null) {
			return cv;
		}
		// gson leaves out the bean's null fields, and the keys are lowercased so a spec's field
		// part matches whatever its case. A JsonObject passed as the bean serializes to itself,
		// which insertGift relies on.
		JsonObject tree = gson.toJsonTree(bean).getAsJsonObject();
		Map<String, JsonElement> byName = new HashMap<String, JsonElement>();
		for (Map.Entry<String, JsonElement> e : tree.entrySet()) {
			byName.put(e.getKey().toLowerCase(Locale.US), e.getValue());
		}
		for (String col : columns) {
			int sep = col.indexOf(':');
			String column = sep < 0 ? col : col.substring(0, sep);
			String field = sep < 0 ? col : col.substring(sep + 1);
			JsonElement e = byName.get(field.toLowerCase(Locale.US));
			if (e == null || e.isJsonNull()) {
				continue;
			}
			// Numbers and booleans are stored as their text, lists and objects as JSON text. An
			// update built from these values only writes what the bean has and never clears a
			// column.
			cv.put(column, e.isJsonPrimitive() ? e.getAsString() : e.toString());
		}
		return cv;
	}

	private boolean replace(String table, ContentValues cv) {
		try {
			// SQLite's REPLACE deletes a row that clashes on a unique key before inserting.
			// Columns not in cv therefore go back to their defaults rather than keeping their old
			// values.
			return db().replace(table, null, cv) != -1;
		} catch (Exception e) {
			AppLogger.logDebug(logTag, "replace " + e.getMessage());
			return false;
		}
	}

	private int update(String table, ContentValues cv, String where, String... whereArgs) {
		// An all-null bean gives empty values. This skips the call and reports 0 rows, since
		// SQLiteDatabase.update rejects empty values.
		if (cv.size() == 0) {
			return 0;
		}
		try {
			return db().update(table, cv, where, whereArgs);
		} catch (Exception e) {
			AppLogger.logDebug(logTag, "update " + e.getMessage());
			return 0;
		}
	}

	private int delete(String table, String where, String... whereArgs) {
		try {
			// A null where removes every row. The number of rows removed is returned, and 0 on
			// error.
			return db().delete(table, where, whereArgs);
		} catch (Exception e) {
			AppLogger.logDebug(logTag, "delete " + e.getMessage());
			return 0;
		}
	}

	// ---------------------------------------------------------------- tables and config

	public void dropTable(String table) {
		try {
			// The table name is put into the SQL as given.
			db().execSQL("drop table if exists " + table);
		} catch (Exception e) {
			AppLogger.logDebug(logTag, "drop " + e.getMessage());
		}
	}

	public void clearTable(String table) {
		// A null where removes every row but keeps the table.
		delete(table, null);
	}

	public int getCount(String table) {
		// count(*) yields one row even for an empty table.
		return queryInt("select count(*) from " + table);
	}

	public boolean existsInTable(String table, String taId) {
		// The table needs a taId column; SQLite matches column names regardless of case, so a taid
		// column also works.
		return exists("select 1 from " + table + " where taId = ?", taId);
	}

	public String getConfigValue(String key) {
		// Returns null when the key has no row.
		return queryString("select cfgValue from configComm where cfgKey = ?", key);
	}

	/** Stores every field the server's config carries, one row per key. */
	public void insertConfigComm(CfgBean cfg) {
		if (cfg == null) {
			return;
		}
		// Only top-level primitive fields become rows, each under its serialized name, and nested
		// objects and arrays are skipped. A null field is not serialized, so the value already
		// stored for that key stays.
		for (Map.Entry<String, JsonElement> e : gson.toJsonTree(cfg).getAsJsonObject().entrySet()) {
			if (e.getValue().isJsonPrimitive()) {
				ContentValues cv = new ContentValues();
				cv.put("cfgKey", e.getKey());
				cv.put("cfgValue", e.getValue().getAsString());
				replace("configComm", cv);
			}
		}
	}

	// ---------------------------------------------------------------- users

	private void saveUser(Object bean, String userId) {
		if (bean == null || ClockHelper.isBlank(userId)) {
			return;
		}
		ContentValues key = new ContentValues();
		key.put("userId", userId);
		// The two bare inserts make sure both rows exist without touching rows already there
		// (CONFLICT_IGNORE), so the updates below always have a row to change.
		db().insertWithOnConflict("users", null, key, SQLiteDatabase.CONFLICT_IGNORE);
		db().insertWithOnConflict("userfile", null, key, SQLiteDatabase.CONFLICT_IGNORE);
		// The profile is split: names and personal details go to users, pictures and the wall list
		// to userfile. Only non-null fields are written, so a bean with just nickNm changes nicknm
		// and nothing else.
		update("users", values(bean, "nicknm:nickNm", "remark", "mobile", "sign", "sex", "place",
				"bday:birthDay"), "userId = ?", userId);
		update("userfile", values(bean, "photo", "mphoto", "sphoto", "vsig:vsign", "wallList"),
				"userId = ?", userId);
	}

	private String idOf(Object bean, String field) {
		// Reads the serialized field of exactly that name; returns null when the bean lacks the
		// field or leaves it null.
		JsonElement e = gson.toJsonTree(bean).getAsJsonObject().get(field);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	public void saveUserSimple(UserSimple user) {
		if (user != null) {
			// saveUser skips a user whose id is blank.
			saveUser(user, user.getUserId());
		}
	}

	/**
	 * updateUser, updateUserInfo, saveCoupleNotice and saveFriendNotice all forward unchanged to
	 * saveUserSimple.
	 */
	public void updateUser(UserSimple user) {
		saveUserSimple(user);
	}

	public void updateUserInfo(UserSimple user) {
		saveUserSimple(user);
	}

	public void saveCoupleNotice(UserSimple user) {
		saveUserSimple(user);
	}

	public void saveFriendNotice(UserSimple user) {
		saveUserSimple(user);
	}

	/** Saves remarks (and whatever else the server sent) of each user. */
	public void updateUserInfoList(List<UserSimple> users) {
		// A null list is ignored, and saveUserSimple skips null entries.
		if (users == null) {
			return;
		}
		for (UserSimple user : users) {
			saveUserSimple(user);
		}
	}

	/**
	 * Same as updateUserInfoList.
	 */
	public void updateRemarks(List<UserSimple> users) {
		updateUserInfoList(users);
	}

	/** Saves a user's details and refreshes the user's name and photo in the given list table. */
	public void saveUserDetail(UserDetailBean user, String table) {
		if (user == null) {
			return;
		}
		// The id comes from the bean's serialized userId field.
		String userId = idOf(user, "userId");
		saveUser(user, userId);
		if (!ClockHelper.isBlank(table) && userId != null) {
			// List tables call the name column nickName and key rows on taid, so the bean's nickNm
			// is written there as nickName.
			update(table, values(user, "nickName:nickNm", "photo", "sphoto"), "taid = ?", userId);
		}
	}

	public UserSimple getUserSimple(String userId) {
		// args turns a null id into the empty string before binding.
		return queryOne(UserSimple.class, USER_SELECT, args(userId));
	}

	public String getUserRemark(String userId) {
		return queryString("select remark from users where userId = ?", userId);
	}

	/**
	 * The same query as getUserRemark.
	 */
	public String getRemark(String userId) {
		return getUserRemark(userId);
	}

	public String getSavedNickName(String userId) {
		// Returns null when the user has no row.
		return queryString("select nicknm from users where userId = ?", userId);
	}

	/** Ids of one page (30 rows) of the contacts in a message or say-hi table. */
	public List<String> getUserIds(String table, int page) {
		// Pages count from 1, and anything below 1 is treated as 1, so page 3 skips 60 rows. The
		// cast sorts times by number even when they are stored as text, where "9" would rank above
		// "10".
		int offset = (Math.max(page, 1) - 1) * 30;
		return queryStrings("select taid from " + table + " order by cast(time as integer) desc limit 30 offset ?",
				args(offset));
	}

	public void updateChatUser(UserSimple user, String table) {
		if (user != null) {
			// Message-list tables call the nickname column nickName and key rows on taid.
			update(table, values(user, "nickName:nickNm", "photo", "sphoto"), "taid = ?", user.getUserId());
		}
	}

	public void updateAlarmUser(UserSimple user, String table) {
		if (user != null) {
			// Alarm tables call it nicknum and key rows on taId; only the profile fields the user
			// carries are written.
			update(table, values(user, "nicknum:nickNm", "photo", "mphoto", "sphoto", "sex", "place", "sign"),
					"taId = ?", user.getUserId());
		}
	}

	/**
	 * Forwards to updateAlarmUser.
	 */
	public void putObject(UserSimple user, String table) {
		updateAlarmUser(user, table);
	}

	// Users whose own photo is shown again (see CustomLoveImageLoader).
	public void insertRecoverUser(String userId) {
		ContentValues cv = new ContentValues();
		// isExistRecoverUser only asks whether a row with this id exists.
		cv.put("userId", userId);
		replace("RecoverUser", cv);
	}

	public void insertRecoverUsers(Set<String> userIds) {
		// A null set is ignored.
		if (userIds != null) {
			for (String userId : userIds) {
				insertRecoverUser(userId);
			}
		}
	}

	/**
	 * recoverUser, markPhotoChanged and clearPhotoCache all do exactly what insertRecoverUser
	 * does.
	 */
	public void recoverUser(String userId) {
		insertRecoverUser(userId);
	}

	public void markPhotoChanged(String userId) {
		insertRecoverUser(userId);
	}

	public void clearPhotoCache(String userId) {
		insertRecoverUser(userId);
	}

	public boolean isExistRecoverUser(String userId) {
		return exists("select 1 from RecoverUser where userId = ?", userId);
	}

	// ---------------------------------------------------------------- friends (0 follow, 1 fans, 2 friends)

	private String friendTable(int type) {
		// Names look like friend0_<uid> for type 0. createTaTable is called on every use, before
		// the name is returned, so each friend method can work before the first save for that
		// type.
		String table = "friend" + type + "_" + uid();
		helper.createTaTable(db(), table);
		return table;
	}

	public void insertFriend(long taId, int type, String time) {
		String table = friendTable(type);
		// Delete then insert keeps one row per taId with the new time. They run outside a
		// transaction unless the caller opens one, as saveFriends does.
		delete(table, "taId = ?", args(taId));
		ContentValues cv = new ContentValues();
		cv.put("taId", taId);
		cv.put("time", time);
		db().insert(table, null, cv);
	}

	/** type -1 (a profile not opened from a list) takes them off whichever list holds them. */
	public void deleteFriend(int type, String taId) {
		if (type == -1) {
			for (int t = 0; t <= 2; t++) {
				deleteFriend(t, taId);
			}
			return;
		}
		delete(friendTable(type), "taId = ?", taId);
	}

	public boolean hasFriend(long taId, int type) {
		return exists("select 1 from " + friendTable(type) + " where taId = ?", args(taId));
	}

	public void saveFriend(FriendsBean friend, int type) {
		if (friend == null) {
			return;
		}
		// The time stored is the current server time, not anything from the bean, so
		// getFriendsByLimit, which orders by time, lists the latest saved first.
		insertFriend(friend.getTaId(), type, String.valueOf(MyApplication.getInstance().getCurrentServerTime()));
		saveUser(friend, String.valueOf(friend.getTaId()));
	}

	public void saveFriends(List<FriendsBean> friends, int type) {
		if (friends == null) {
			return;
		}
		SQLiteDatabase db = db();
		// The whole batch is one transaction. If anything throws out of the loop,
		// setTransactionSuccessful is skipped and endTransaction rolls back every row; errors the
		// helpers catch themselves do not stop it.
		db.beginTransaction();
		try {
			for (FriendsBean friend : friends) {
				saveFriend(friend, type);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void clearUserRelations(int type) {
		// Empties that list's table; the users and userfile rows stay.
		clearTable(friendTable(type));
	}

	public String getFriendMaxTime(int type) {
		// Returns null when the table is empty.
		return queryString("select max(time) from " + friendTable(type));
	}

	public List<FriendsBean> getFriendsByLimit(int type, int limit) {
		// In SQLite a negative limit means no limit, which getFriends uses with -1. Name, sign and
		// photos come from users and userfile, so a friend saved without a profile has them unset.
		return query(FriendsBean.class, "select t.taId, t.time, u.nicknm as nickNm, u.remark, u.sign, u.sex,"
				+ " u.place, f.photo, f.sphoto from " + friendTable(type) + " t left join users u on t.taId = u.userId"
				+ " left join userfile f on t.taId = f.userId order by t.time desc limit ?", args(limit));
	}

	public List<FriendsBean> getFriends(int type) {
		return getFriendsByLimit(type, -1);
	}

	/** The users followed, listed after the friends where a screen shows both. */
	public List<FriendsBean> getFriendList() {
		return getFriends(0);
	}

	// ---------------------------------------------------------------- blacklist ("0" blocked by me, "1" blocked me)

	public void insertBlackFilter(BlackListRes black) {
		replace("blackFilter1", values(black, "taId", "type"));
	}

	public void insertBlackFilter(List<BlackListRes> blacks) {
		if (blacks != null) {
			for (BlackListRes black : blacks) {
				insertBlackFilter(black);
			}
		}
	}

	public void deleteBlackFilter(BlackListRes black) {
		ContentValues cv = values(black, "taId", "type");
		// Both taId and type must match, so the row for the other direction with the same user
		// stays.
		delete("blackFilter1", "taId = ? and type = ?", cv.getAsString("taId"), cv.getAsString("type"));
	}

	public String getBlackFilter(String taId) {
		// order by type puts "0" first, so when both rows exist the answer is "0"; with neither it
		// is null.
		return queryString("select type from blackFilter1 where taId = ? order by type", taId);
	}

	/**
	 * getBlackFilterState, getBlackState, getPrivacyState and getUserState all return
	 * getBlackFilter.
	 */
	public String getBlackFilterState(String taId) {
		return getBlackFilter(taId);
	}

	public String getBlackState(String taId) {
		return getBlackFilter(taId);
	}

	public String getPrivacyState(String taId) {
		return getBlackFilter(taId);
	}

	public String getUserState(String taId) {
		return getBlackFilter(taId);
	}

	// ---------------------------------------------------------------- message list (message_<uid>)

	private String messageTable() {
		return "message_" + uid();
	}

	/**
	 * taid is written too, but insertMessage overwrites it with its own argument.
	 */
	private static final String[] MESSAGE_COLUMNS = { "taid", "nickName", "photo", "sphoto", "time",
			"type", "unread", "lastmsg", "msgFlag" };

	/** Writes the row of the list entry taid (a contact, or one of the fixed entries "10".."15"). */
	public boolean insertMessage(MessageBean bean, String taid) {
		ContentValues cv = values(bean, MESSAGE_COLUMNS);
		// The argument decides the row's key even when the bean's taid differs. replace then swaps
		// out an earlier row of that entry, including its unread count.
		cv.put("taid", taid);
		return replace(messageTable(), cv);
	}

	/**
	 * Forwards to insertMessage.
	 */
	public boolean saveMessage(MessageBean bean, String taid) {
		return insertMessage(bean, taid);
	}

	/**
	 * A contact already listed gets the new last message and time, its unread count growing by the
	 * bean's; a new one gets its own row.
	 */
	public boolean saveMessage(MessageBean bean, boolean listed) {
		// When listed is false, a fresh row is always written. Otherwise, with 2 unread stored and
		// the bean carrying 3, the row ends with 5; ifnull lets a NULL count start from 0.
		if (!listed || !isExistMessage(bean.getTaid(), messageTable())) {
			return insertMessage(bean, bean.getTaid());
		}
		ContentValues cv = values(bean, "nickName", "sphoto", "time", "lastmsg", "type", "msgFlag");
		update(messageTable(), cv, "taid = ?", bean.getTaid());
		db().execSQL("update " + messageTable() + " set unread = ifnull(unread, 0) + ? where taid = ?",
				args(bean.getUnread(), bean.getTaid()));
		return true;
	}

	public boolean insertOrUpdateMessage(MessageBean bean, String taid) {
		if (containsMessage(taid, messageTable())) {
			// Returns true only when a row changed. Unlike insertMessage, columns the bean leaves
			// null keep their old values.
			return update(messageTable(), values(bean, MESSAGE_COLUMNS), "taid = ?", taid) > 0;
		}
		return insertMessage(bean, taid);
	}

	public boolean containsMessage(String taid, String table) {
		return exists("select 1 from " + table + " where taid = ?", taid);
	}

	/**
	 * Same as containsMessage.
	 */
	public boolean isExistMessage(String taid, String table) {
		return containsMessage(taid, table);
	}

	public boolean hasUserName(String taid, String table) {
		// A NULL or empty nickName counts as missing.
		return exists("select 1 from " + table + " where taid = ? and ifnull(nickName, '') <> ''", taid);
	}

	public boolean isExistSphoto(String taid, String table) {
		// A NULL or empty sphoto counts as missing.
		return exists("select 1 from " + table + " where taid = ? and ifnull(sphoto, '') <> ''", taid);
	}

	public int getMessageCount(String taid, String table) {
		return queryInt("select count(*) from " + table + " where taid = ?", taid);
	}

	public List<MessageBean> getMessageList(int offset, int number) {
		// args go limit first, then offset, so getMessageList(20, 10) returns rows 21 to 30. The
		// remark comes from users.
		return query(MessageBean.class, "select m.*, u.remark from " + messageTable()
				+ " m left join users u on m.taid = u.userId order by cast(m.time as integer) desc limit ? offset ?",
				args(number, offset));
	}

	public MessageBean getMessageBean(String taid, String table) {
		return queryOne(MessageBean.class, "select * from " + table + " where taid = ?", taid);
	}

	public int getMsgUnread(String taid, String table) {
		return queryInt("select unread from " + table + " where taid = ?", taid);
	}

	public void markMsgRead(String taid, String table) {
		ContentValues cv = new ContentValues();
		// The row stays; only its count goes to 0.
		cv.put("unread", 0);
		update(table, cv, "taid = ?", taid);
	}

	/**
	 * markRead and updateRecord both forward to markMsgRead.
	 */
	public void markRead(String taid, String table) {
		markMsgRead(taid, table);
	}

	public void updateRecord(String taid, String table) {
		markMsgRead(taid, table);
	}

	public void deleteMsgByTaid(String taid, String table) {
		delete(table, "taid = ?", taid);
	}

	/**
	 * Same as deleteMsgByTaid.
	 */
	public void remove(String taid, String table) {
		deleteMsgByTaid(taid, table);
	}

	public int getCoupleUnreadCount(String taid) {
		// Reads from the current user's message list.
		return getMsgUnread(taid, messageTable());
	}

	/** Drops the list rows dated in the future, left by a wrong device clock. */
	public void handleTimeError() {
		// The cast gives the expression integer affinity, so the millisecond clock, bound as text,
		// is compared as a number. A row dated ten minutes ahead of the device clock is removed.
		delete(messageTable(), "cast(time as integer) > ?", args(System.currentTimeMillis()));
	}

	// ---------------------------------------------------------------- chats (message_xmpp_<uid>_<taid>)

	private static final String[] CHAT_COLUMNS = { "taid", "msg", "time", "inout", "msgcategory",
			"sentStatus", "localpath" };

	/**
	 * One table per contact, message_xmpp_<uid>_<taid>, created through the helper before each
	 * use. Readers such as getMessageXmppPage take the table name from the caller instead.
	 */
	private String chatTable(String taid) {
		String table = "message_xmpp_" + uid() + "_" + taid;
		helper.createChatTable(db(), table);
		return table;
	}

	public boolean saveMessageXmpp(MessageXmppBean bean) {
		try {
			// A plain insert: saving the same message twice gives two rows, so callers that must
			// avoid that call isExistMessageXmpp first.
			return db().insert(chatTable(bean.getTaid()), null, values(bean, CHAT_COLUMNS)) != -1;
		} catch (Exception e) {
			AppLogger.logDebug(logTag, "chat " + e.getMessage());
			return false;
		}
	}

	/**
	 * Same as saveMessageXmpp.
	 */
	public boolean saveXmppMessage(MessageXmppBean bean) {
		return saveMessageXmpp(bean);
	}

	public boolean saveMessageXmppList(List<MessageXmppBean> list) {
		if (list == null) {
			return false;
		}
		// Keeps going after a failure and returns false if any insert failed; an empty list gives
		// true and a null list false.
		boolean result = true;
		for (MessageXmppBean bean : list) {
			result &= saveMessageXmpp(bean);
		}
		return result;
	}

	public boolean isExistMessageXmpp(String taid, String msg, int inout, String time) {
		// Text, direction and time together identify a message here.
		return exists("select 1 from " + chatTable(taid) + " where msg = ? and inout = ? and time = ?",
				args(msg, inout, time));
	}

	/** One page of a chat, newest first. */
	public List<MessageXmppBean> getMessageXmppPage(String taid, String table, int offset, int limit) {
		// Newest first; args go limit before offset.
		return query(MessageXmppBean.class, "select * from " + table
				+ " where taid = ? order by cast(time as integer) desc limit ? offset ?", args(taid, limit, offset));
	}

	/**
	 * Same as getCount.
	 */
	public int getMsgXmppCount(String table) {
		return getCount(table);
	}

	/** The messages of one category (3: pictures) of a chat, oldest first. */
	public List<MessageXmppBean> queryMessages(String taid, String table, int msgcategory) {
		return query(MessageXmppBean.class, "select * from " + table
				+ " where taid = ? and msgcategory = ? order by cast(time as integer)", args(taid, msgcategory));
	}

	public boolean updateMsgXmppSentStatus(MessageXmppBean bean) {
		// The time of an outgoing message (inout 1) serves as its key. sentStatus and msg are
		// written only where the bean has them.
		return update(chatTable(bean.getTaid()), values(bean, "sentStatus", "msg"),
				"time = ? and inout = 1", bean.getTime()) > 0;
	}

	/** Saves a chat message's rewritten text (its alarm marked downloaded). */
	public boolean updateMessage(MessageXmppBean bean, String fileId) {
		// Matches on time alone, in either direction.
		return update(chatTable(bean.getTaid()), values(bean, "msg"), "time = ?", bean.getTime()) > 0;
	}

	public boolean updateXmppMsgShareInfo(MessageXmppBean bean, String table) {
		return update(table, values(bean, "msg"), "taid = ? and time = ?", bean.getTaid(), bean.getTime()) > 0;
	}

	public boolean deleteMessage(MessageXmppBean bean, String table) {
		// True when at least one row went; contact, time and direction must all match.
		return delete(table, "taid = ? and time = ? and inout = ?",
				args(bean.getTaid(), bean.getTime(), bean.getInout())) > 0;
	}

	public void deleteChatByUser(String taid) {
		// This clears xmppmsg_<uid>, not the per-contact message_xmpp tables used above.
		delete("xmppmsg_" + uid(), "taid = ?", taid);
	}

	// ---------------------------------------------------------------- say hi (sayhi_<uid>, sayhi_xmpp_<uid>)

	public boolean insertMessageBean(MessageBean bean) {
		// Writes through replace, with the same columns as the message list except type and
		// msgFlag.
		return replace("sayhi_" + uid(), values(bean, "taid", "nickName", "photo", "sphoto", "time", "unread", "lastmsg"));
	}

	public boolean saveSayhiXmpp(MessageXmppBean bean) {
		try {
			// A failure returns false without being logged.
			return db().insert("sayhi_xmpp_" + uid(), null, values(bean, CHAT_COLUMNS)) != -1;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isExistSayhiXmpp(String taid, String msg, String time) {
		return exists("select 1 from sayhi_xmpp_" + uid() + " where taid = ? and msg = ? and time = ?", taid, msg, time);
	}

	public MessageBean getSayhiInfo(String taid) {
		return queryOne(MessageBean.class, "select * from sayhi_" + uid() + " where taid = ?", taid);
	}

	public List<MessageXmppBean> getSayhiXmpps(String taid) {
		// Oldest first, in the order a conversation reads.
		return query(MessageXmppBean.class, "select * from sayhi_xmpp_" + uid()
				+ " where taid = ? order by cast(time as integer)", taid);
	}

	public int getSayhiCount() {
		return getCount("sayhi_" + uid());
	}

	public List<SayhiBean> querySayHiList(int offset, int rows) {
		// Limit then offset, as in getMessageList; the remark comes from users.
		return query(SayhiBean.class, "select s.*, u.remark from sayhi_" + uid()
				+ " s left join users u on s.taid = u.userId order by cast(s.time as integer) desc limit ? offset ?",
				args(rows, offset));
	}

	/** After a stranger's entry moved to the chat list, entry "11" shows the next one or goes. */
	public void deleteLastSayhi() {
		MessageBean last = queryOne(MessageBean.class, "select * from sayhi_" + uid()
				+ " order by cast(time as integer) desc limit 1");
		// The newest remaining stranger's name, photo, time and last message are copied into entry
		// MessageBean.msgSayhiId; when none are left, that entry is deleted.
		if (last == null) {
			deleteMsgByTaid(MessageBean.msgSayhiId, messageTable());
		} else {
			update(messageTable(), values(last, "nickName", "sphoto", "time", "lastmsg"), "taid = ?",
					MessageBean.msgSayhiId);
		}
	}

	public void deleteStrangerList() {
		// Each stranger's entry leaves the message list before the say-hi table is emptied,
		// because the ids are read from that table.
		for (String taid : queryStrings("select taid from sayhi_" + uid())) {
			deleteMsgByTaid(taid, messageTable());
		}
		clearTable("sayhi_" + uid());
	}

	// ---------------------------------------------------------------- drafts and @

	public DraftBean getDraftChat(String taId) {
		return queryOne(DraftBean.class, "select * from draftChat where taId = ?", taId);
	}

	public void insertDraftChat(DraftBean draft) {
		replace("draftChat", values(draft, "taId", "content"));
	}

	public void deleteDraftChat(String taId) {
		delete("draftChat", "taId = ?", taId);
	}

	public DraftBean getDraftCircleComment(String subjectId) {
		return queryOne(DraftBean.class, "select * from draftCircleComment where subjectId = ?", subjectId);
	}

	public void insertDraftCircleComment(DraftBean draft) {
		replace("draftCircleComment", values(draft, "subjectId", "parentId", "parentUser", "content"));
	}

	public void deleteDraftCircleComment(String subjectId) {
		delete("draftCircleComment", "subjectId = ?", subjectId);
	}

	public DraftBean getDraft() {
		return queryOne(DraftBean.class, "select * from draftCirclePublic limit 1");
	}

	public void saveDraft(DraftBean draft) {
		// Clearing first keeps at most one public draft, which getDraft reads with limit 1.
		clearDraft();
		replace("draftCirclePublic", values(draft, "topic", "content", "imageUrl"));
	}

	public void clearDraft() {
		clearTable("draftCirclePublic");
	}

	public void saveAtBean(AtBean at) {
		// Stored as columns id and name; getAtBeans renames them back.
		replace("draftAt", values(at, "id:userId", "name:userName"));
	}

	public List<AtBean> getAtBeans() {
		return query(AtBean.class, "select id as userId, name as userName from draftAt");
	}

	public void clearAtBeans() {
		clearTable("draftAt");
	}

	// ---------------------------------------------------------------- local records (userRecord_<uid>)

	public void addRecord(String name, String path, String duration, String time) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("path", path);
		cv.put("duration", duration);
		cv.put("time", time);
		// A plain insert. time is the only key later calls use, so records with the same time are
		// renamed or deleted together.
		db().insert("userRecord_" + uid(), null, cv);
	}

	public List<RecordListBean> getLocalRecords() {
		// Every local record comes back with alarmId "-1" and its path as localpath.
		return query(RecordListBean.class, "select '-1' as alarmId, name, path as localpath, duration, time from userRecord_"
				+ uid() + " order by cast(time as integer) desc");
	}

	public void deleteLocalRecord(String time) {
		delete("userRecord_" + uid(), "time = ?", time);
	}

	/**
	 * Same as deleteLocalRecord.
	 */
	public void removeLocalRecord(String time) {
		deleteLocalRecord(time);
	}

	public void renameLocalRecord(String name, String time) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		update("userRecord_" + uid(), cv, "time = ?", time);
	}

	/** A failed check of a ringing alarm (sharkInfo). */
	public void saveCheckRecord(String taId, String alarmRecord, int sex, int success, String wakewho,
			String wakeimg, int wakeupday, String wakemetime) {
		ContentValues cv = new ContentValues();
		cv.put("taId", taId);
		cv.put("alarmRecord", alarmRecord);
		cv.put("sex", sex);
		cv.put("success", success);
		cv.put("wakewho", wakewho);
		cv.put("wakeimg", wakeimg);
		cv.put("wakeupday", wakeupday);
		cv.put("wakemetime", wakemetime);
		// Each call adds a new row; nothing is replaced.
		db().insert("sharkInfo", null, cv);
	}

	// ---------------------------------------------------------------- couple and gifts

	public CoupleStateBean getCoupleState(String state) {
		// Only the first row SQLite returns for that state is read.
		return queryOne(CoupleStateBean.class, "select * from coupleUser where state = ?", state);
	}

	/**
	 * Same as getCoupleState.
	 */
	public CoupleStateBean getCoupleUser(String state) {
		return getCoupleState(state);
	}

	public void insertCoupleUser(CoupleStateBean bean) {
		replace("coupleUser", values(bean, "send", "receive", "cptime", "state"));
	}

	/**
	 * Same as insertCoupleUser.
	 */
	public void saveCoupleState(CoupleStateBean bean) {
		insertCoupleUser(bean);
	}

	public void removeCoupleUser(String send) {
		delete("coupleUser", "send = ?", send);
	}

	public void clearCoupleStates() {
		clearTable("coupleUser");
	}

	public String getCoupleUserTime(String send, String state) {
		return queryString("select cptime from coupleUser where send = ? and state = ?", send, state);
	}

	/**
	 * Same as getCoupleUserTime.
	 */
	public String getLastCoupleTime(String send, String state) {
		return getCoupleUserTime(send, state);
	}

	private String listenKey(String send) {
		// A per-sender key in cachedict, e.g. send "42" gives "listen_42"; rows are also scoped by
		// the current user id.
		return "listen_" + send;
	}

	public int getListenCount(String send) {
		// A missing row reaches parseIntSafe as null.
		return queryInt("select dictvalue from cachedict where dictname = ? and userid = ?", listenKey(send), uid());
	}

	public void clearListenCount(String send) {
		delete("cachedict", "dictname = ? and userid = ?", listenKey(send), uid());
	}

	public void insertGift(String send, String nickName, String sphoto, String content, String time) {
		ContentValues cv = new ContentValues();
		cv.put("send", send);
		// The gift is always recorded as received by the current user.
		cv.put("receive", uid());
		cv.put("time", time);
		cv.put("content", content);
		replace("gift", cv);
		// The sender's name and photo go through saveUser as a JsonObject whose keys match the
		// users and userfile specs. A blank send skips this part, but the gift row is still
		// written.
		JsonObject user = new JsonObject();
		user.addProperty("nickNm", nickName);
		user.addProperty("sphoto", sphoto);
		saveUser(user, send);
	}

	/** A starred comment on one of the user's boutique alarms. */
	public boolean saveBoutiqueComment(GetBoutiqueCommentRes comment) {
		// Written through replace into the current user's boutique_comment table.
		return replace("boutique_comment_" + uid(), values(comment, "id", "alarmUserId", "alarmId", "activityId",
				"userId", "time", "content", "nickNm", "sex", "place", "sphoto"));
	}

	/** The starred comments, newest first, one page of rows starting at offset. */
	public List<GetBoutiqueCommentRes> queryBoutiqueComments(int offset, int rows) {
		// Limit then offset in args; times are sorted as numbers.
		return query(GetBoutiqueCommentRes.class, "select * from boutique_comment_" + uid()
				+ " order by cast(time as integer) desc limit ? offset ?", args(rows, offset));
	}

	// ---------------------------------------------------------------- wake-ups (wakeme_<uid>)

	private static final String[] WAKE_COLUMNS = { "alarmId", "alarmUrl", "taid:userId", "nickNum:nickNm",
			"photo", "sphoto", "sex", "place", "waketime:wupTime", "wakesuccessflag:wakeupFlag", "wupMode",
			"sign", "openId", "duration", "dispraise", "praise:isPraise", "isUpWup", "isWup", "alarmType",
			"isAddTag", "isCollect", "isDelete", "recovered" };

	private String wakeTable() {
		return "wakeme_" + uid();
	}

	public boolean saveWakeUp(WakeUpBean bean) {
		ContentValues cv = values(bean, WAKE_COLUMNS);
		// The values carry column names, so the key is read as waketime (filled from the bean's
		// wupTime). Delete then insert keeps one row per alarm and wake time.
		delete(wakeTable(), "alarmId = ? and waketime = ?", cv.getAsString("alarmId"), cv.getAsString("waketime"));
		try {
			return db().insert(wakeTable(), null, cv) != -1;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean batchSaveWakeUp(List<WakeUpBean> list, int mode) {
		SQLiteDatabase db = db();
		// All rows go in one transaction. The first failed save returns false before
		// setTransactionSuccessful, so endTransaction rolls back every row saved before it.
		db.beginTransaction();
		try {
			for (WakeUpBean bean : list) {
				if (!saveWakeUp(bean)) {
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} finally {
			db.endTransaction();
		}
	}

	private List<WakeUpBean> queryWakeUps(String where, String... selectionArgs) {
		// where may also be just an order or limit clause, appended after the join.
		return query(WakeUpBean.class, WAKE_SELECT + wakeTable() + " w left join users u on w.taid = u.userId "
				+ where, selectionArgs);
	}

	public List<WakeUpBean> getLastWakeUp() {
		// A list of at most one wake-up, the latest by wake time.
		return queryWakeUps("order by cast(w.waketime as integer) desc limit 1");
	}

	/** The wake-ups recorded here ("0") and not yet sent to the server. */
	/**
	 * One page of the wake-ups with the given isWup ("1" woke me, "0" did not), newest first,
	 * leaving out the deleted ones.
	 */
	public List<WakeUpBean> getWakeUps(String isWup, int start, int size) {
		// SQLite's "limit ?, ?" takes the offset first, so start 20 and size 10 return rows 21 to
		// 30. A NULL isDelete counts as not deleted.
		return queryWakeUps("where w.isWup = ? and (w.isDelete is null or w.isDelete <> '1')"
				+ " order by cast(w.waketime as integer) desc limit ?, ?", isWup, start + "", size + "");
	}

	public List<WakeUpBean> getWakeupForSubmit() {
		// Only rows whose isUpWup is exactly '0'; a NULL value is not included.
		return queryWakeUps("where w.isUpWup = '0'");
	}

	public void updateWakeUp(List<WakeUpBean> list) {
		for (WakeUpBean bean : list) {
			if (bean != null) {
				// values() puts wupTime under the column name waketime, which is the key read back
				// here; null entries are skipped.
				ContentValues key = values(bean, "alarmId", "waketime:wupTime");
				updateWakeWup(key.getAsString("alarmId"), key.getAsString("waketime"), "1");
			}
		}
	}

	public void updateWakeWup(String alarmId, String wupTime, String isUpWup) {
		ContentValues cv = new ContentValues();
		cv.put("isUpWup", isUpWup);
		update(wakeTable(), cv, "alarmId = ? and waketime = ?", alarmId, wupTime);
	}

	public void setWakeUpStatus(String alarmId, String isDelete) {
		ContentValues cv = new ContentValues();
		cv.put("isDelete", isDelete);
		// Marks every wake-up of that alarm, whatever its time.
		update(wakeTable(), cv, "alarmId = ?", alarmId);
	}

	public void updateWakeRecovered(String alarmId, String wupTime) {
		ContentValues cv = new ContentValues();
		cv.put("recovered", "1");
		update(wakeTable(), cv, "alarmId = ? and waketime = ?", alarmId, wupTime);
	}

	public void updateCollectState(String alarmId, String isCollect) {
		ContentValues cv = new ContentValues();
		cv.put("isCollect", isCollect);
		// Changes every row of the alarm, whatever its wake time.
		update(wakeTable(), cv, "alarmId = ?", alarmId);
	}

	public void markImpressed(String alarmId, String wupTime) {
		ContentValues cv = new ContentValues();
		cv.put("isAddTag", "1");
		update(wakeTable(), cv, "alarmId = ? and waketime = ?", alarmId, wupTime);
	}

	/** The times the user was woken, newest first. */
	public List<String> getWorkMeTimeList() {
		return queryStrings("select waketime from " + wakeTable() + " order by cast(waketime as integer) desc");
	}

	/** The newest wake-up time stored, from which the next pull starts. */
	public String getLastSayhi() {
		// A numeric max; null when the table is empty.
		return queryString("select max(cast(waketime as integer)) from " + wakeTable());
	}

	public List<AppointInfo> getAppointList() {
		// Renames appoint's columns to AppointInfo's fields, e.g. taid as taId and createtime as
		// time.
		return query(AppointInfo.class, "select alarmId, alarmUrl, taid as taId, nickNum as nickNm, photo,"
				+ " createtime as time, path, checked, place, sex, openId from appoint");
	}

	// ---------------------------------------------------------------- alarm sounds

	/** A downloaded alarm, of any type the download doesn't file among the collected ones: the alarms play from here. */
	public void insertAlarm(AlarmRes alarm) {
		// Delete then insert keeps one row per alarmId, written with the renames of ALARM_COLUMNS.
		delete("alarmInfo", "alarmId = ?", alarm.getAlarmId());
		db().insert("alarmInfo", null, values(alarm, ALARM_COLUMNS));
	}

	public void insertAlarmCustomCollect(AlarmRes alarm) {
		replace("alarmCustomCollectInfo", values(alarm, ALARM_COLUMNS));
	}

	public boolean isExistAlarmCustomCollect(String alarmId) {
		return exists("select 1 from alarmCustomCollectInfo where alarmId = ?", alarmId);
	}

	public boolean isSoundExist(String alarmId) {
		return exists("select 1 from alarmInfo where alarmId = ?", alarmId);
	}

	public AlarmRes getAlarmByAlarmId(String alarmId) {
		// Returns null when the id is not stored.
		return queryOne(AlarmRes.class, ALARM_SELECT + " from alarmInfo where alarmId = ?", alarmId);
	}

	public List<AlarmRes> getAlarmResList(int alarmType) {
		return query(AlarmRes.class, ALARM_SELECT + " from alarmInfo where alarmtype = ?", args(alarmType));
	}

	public List<AlarmRes> getWeAlarmResList(int alarmType) {
		return query(AlarmRes.class, "select alarmId, openId, alarmRecord as alarmUrl, sex, duration,"
				+ " nicknum as nickNm, photo, createtime as downTime, place, size as fileSize from wxalarmInfo");
	}

	public List<String> getExpiredSoundIds(String before) {
		// The cast gives integer affinity, so before, bound as text, compares as a number, as in
		// handleTimeError.
		return queryStrings("select alarmId from alarmInfo where cast(createtime as integer) < ?", before);
	}

	public boolean deleteExpiredAlarms(String before) {
		return delete("alarmInfo", "cast(createtime as integer) < ?", before) > 0;
	}

	public List<String> getExpiredWeChatAlarms(String before) {
		// Returns the alarmRecord column of the rows older than before.
		return queryStrings("select alarmRecord from wxalarmInfo where cast(createtime as integer) < ?", before);
	}

	public boolean deleteWeChatAlarms(String before) {
		return delete("wxalarmInfo", "cast(createtime as integer) < ?", before) > 0;
	}

	public boolean deleteAlarmsByUser(String taId) {
		// True when either table lost a row.
		int n = delete("alarmInfo", "taId = ?", taId);
		n += delete("alarmCustomCollectInfo", "taId = ?", taId);
		return n > 0;
	}

	/**
	 * The sound an alarm plays: its own collected alarm when it names one, else a random stored
	 * alarm of the wanted sex (0 for any).
	 */
	public AlarmRes getPlaySound(Alarm alarm) {
		// A collected id that is not found gives null; it does not fall back to a random alarm.
		if (alarm.customAlarmId > 0) {
			return queryOne(AlarmRes.class, ALARM_SELECT + " from alarmCustomCollectInfo where alarmId = ?",
					args(alarm.customAlarmId));
		}
		// For example, sex 2 picks one random alarmInfo row with sex 2. random() makes each call
		// pick anew, and an empty table gives null.
		if (alarm.sex > 0) {
			return queryOne(AlarmRes.class, ALARM_SELECT + " from alarmInfo where sex = ? order by random() limit 1",
					args(alarm.sex));
		}
		return queryOne(AlarmRes.class, ALARM_SELECT + " from alarmInfo order by random() limit 1");
	}

	// ---------------------------------------------------------------- circles (one day)

	private static final String CIRCLE_SELECT = "select c.*, u.nicknm as nickNm, u.remark, u.sex, u.place,"
			+ " f.photo, f.sphoto, f.wallList from ";

	private List<Circle> queryCircles(String table, String where, String... selectionArgs) {
		// CIRCLE_SELECT lists c.* first, so a circle column wins over a joined column that maps to
		// the same field.
		List<Circle> list = query(Circle.class, CIRCLE_SELECT + table + " c left join users u on c.userId = u.userId"
				+ " left join userfile f on c.userId = f.userId " + where, selectionArgs);
		// a shared recording (types 4, 5) shows the profile of its source author
		for (Circle circle : list) {
			// This costs one extra user query per circle that has a source author.
			if (!ClockHelper.isBlank(circle.getSourceUser())) {
				circle.setSourceUserSimple(getUserSimple(circle.getSourceUser()));
			}
		}
		return list;
	}

	/**
	 * Saves the circles of a page and their senders, with the comments and praises a notice marked
	 * unread (unRead 1) or, for a detail (mode 2), all of them; a mention (mode 1) keeps an unread circleAt row.
	 */
	public void updateCircleAndUser(CircleListBean list, String table, int mode) {
		// A null page or null list is ignored.
		if (list == null || list.getList() == null) {
			return;
		}
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (Circle circle : list.getList()) {
				// replace rewrites the circle's whole row, so columns the page leaves null lose
				// their stored values.
				replace(table, values(circle, CIRCLE_COLUMNS));
				saveUser(circle, circle.getUserId());
				// saveUser skips a null source profile or a blank source id.
				saveUser(circle.getSourceUserSimple(), circle.getSourceUser());
				for (CircleComment comment : circle.getCommentList() == null ? Collections.<CircleComment>emptyList() : circle.getCommentList()) {
					// For example, in mode 0 a comment whose unRead is 0 is stored neither with
					// its author nor alone.
					if (mode == 2 || comment.getUnRead() == 1) {
						saveCircleComment(comment);
						saveUser(comment, comment.getUserId());
					}
				}
				for (CircleComment praise : circle.getPraiseList() == null ? Collections.<CircleComment>emptyList() : circle.getPraiseList()) {
					if (mode == 2 || praise.getUnRead() == 1) {
						saveCirclePraise(praise);
						saveUser(praise, praise.getUserId());
					}
				}
				if (mode == 1) {
					ContentValues cv = new ContentValues();
					cv.put("subjectId", circle.getSubjectId());
					cv.put("unread", 1);
					cv.put("time", circle.getTime());
					replace("circleAt", cv);
				}
			}
			// The whole page commits together; an exception out of the loop rolls it all back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Same as updateCircleAndUser.
	 */
	public void saveCircleList(CircleListBean list, String table, int mode) {
		updateCircleAndUser(list, table, mode);
	}

	/** Writes the fields a circle carries (e.g. isCollector, download) into every feed table. */
	public void saveCircle(Circle circle) {
		ContentValues cv = values(circle, CIRCLE_COLUMNS);
		// The key is dropped from the values, so only the other non-null fields are written; a
		// circle with nothing but its id changes no row.
		cv.remove("subjectId");
		for (String table : CIRCLE_TABLES) {
			update(table, cv, "subjectId = ?", circle.getSubjectId());
		}
	}

	/**
	 * Forwards to insertDownloadAlarm, which records only the subjectId in downloadAlarm.
	 */
	public void updateCircle(Circle circle) {
		insertDownloadAlarm(circle);
	}

	public void insertDownloadAlarm(Circle circle) {
		ContentValues cv = new ContentValues();
		cv.put("subjectId", circle.getSubjectId());
		replace("downloadAlarm", cv);
	}

	/**
	 * Forwards to saveCircle: rows are updated with the circle's fields, and none is deleted.
	 */
	public void deleteCircleFromAll(Circle circle) {
		saveCircle(circle);
	}

	/** A deleted circle goes with its comments, praises and mentions. */
	public void clearCircleMessages(String subjectId) {
		for (String table : CIRCLE_TABLES) {
			delete(table, "subjectId = ?", subjectId);
		}
		// Comments are removed from circleComment1 and praises from circlePraise2.
		deleteCircleCommentsBySubject(subjectId);
		deleteCirclePraisesBySubject(subjectId);
		delete("circleAt", "subjectId = ?", subjectId);
	}

	public Circle getCircleMessageDetail(String table, String subjectId) {
		List<Circle> list = queryCircles(table, "where c.subjectId = ?", subjectId);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<Circle> getCirclesFromTable(String table) {
		// Pinned circles first (isTop desc), then by subjectId as a number.
		return queryCircles(table, "order by c.isTop desc, cast(c.subjectId as integer) desc");
	}

	/** older: the next 20 circles below lastSubjectId; else all from lastSubjectId up. */
	public List<Circle> queryCircles(String table, boolean older, String lastSubjectId) {
		// With lastSubjectId "500", older gives at most 20 rows from 499 down; otherwise it gives
		// every circle from 500 up, pinned ones first. Both sides are cast, so ids compare as
		// numbers.
		if (older) {
			return queryCircles(table, "where cast(c.subjectId as integer) < cast(? as integer)"
					+ " order by cast(c.subjectId as integer) desc limit 20", lastSubjectId);
		}
		return queryCircles(table, "where cast(c.subjectId as integer) >= cast(? as integer)"
				+ " order by c.isTop desc, cast(c.subjectId as integer) desc", lastSubjectId);
	}

	/** One user's circles in a feed table, newest first. */
	public List<Circle> readCircleList(String table, String userId) {
		return queryCircles(table, "where c.userId = ? order by cast(c.subjectId as integer) desc", userId);
	}

	/**
	 * getCircleMessages(table, userId), getObjectList and getCircleList all forward to
	 * readCircleList.
	 */
	public List<Circle> getCircleMessages(String table, String userId) {
		return readCircleList(table, userId);
	}

	public List<Circle> getObjectList(String table, String userId) {
		return readCircleList(table, userId);
	}

	public List<Circle> getCircleList(String table, String userId) {
		return readCircleList(table, userId);
	}

	/** One page of a feed table as the feed shows it. */
	public List<Circle> loadCirclePage(String table, int offset, int count) {
		// count rows starting at offset, so the second page of 20 starts at offset 20.
		return queryCircles(table, "order by c.isTop desc, cast(c.subjectId as integer) desc limit ? offset ?",
				args(count, offset));
	}

	public int getCircleCount(String table) {
		return getCount(table);
	}

	/** A blocked user's circles leave every feed table. */
	public void deleteCircleMessagesByUser(String userId) {
		// Only circles the user wrote are removed; comments and praises in the notice tables stay.
		for (String table : CIRCLE_TABLES) {
			delete(table, "userId = ?", userId);
		}
	}

	public void clearCircleSquareMessage() {
		clearTable("circleSquareMessage");
	}

	public void clearCircleFriendMessage() {
		clearTable("circleFriendMessage");
	}

	public void clearCircleTopicMessage() {
		clearTable("circleTopicMessage");
	}

	public void clearCircleMeTaCommMessage() {
		clearTable("circleMeTaCommMessage");
	}

	/** The hot square circles, as the comma list a load request sends. */
	public String getTopHotSubjectIds() {
		// TextUtils.join gives "12,15" for two hot rows and an empty string for none.
		return android.text.TextUtils.join(",", queryStrings("select subjectId from circleSquareMessage where isHot = '1'"));
	}

	public String getCircleFriendMaxId(boolean friends) {
		// Returns null when that feed is empty.
		return queryString("select max(cast(subjectId as integer)) from "
				+ (friends ? "circleFriendMessage" : "circleSquareMessage"));
	}

	public List<TopicBean> getCircleTopicList() {
		return query(TopicBean.class, "select * from circleTopicList");
	}

	public void saveCircleTopicList(List<TopicBean> topics) {
		// Each topic goes in through replace; the list must not be null.
		for (TopicBean topic : topics) {
			replace("circleTopicList", values(topic, "topicId", "content", "userId", "wallList"));
		}
	}

	public void clearCircleTopicList() {
		clearTable("circleTopicList");
	}

	// ---------------------------------------------------------------- comments, praises and mentions on circles

	private void saveCircleComment(CircleComment comment) {
		// The bean's unRead field is stored in column unread.
		replace("circleComment1", values(comment, "commentId", "userId", "content", "subjectId", "parentUser",
				"parentId", "time", "maxId", "unread:unRead"));
	}

	private void saveCirclePraise(CircleComment praise) {
		replace("circlePraise2", values(praise, "praiseId", "userId", "subjectId", "unread:unRead", "time"));
	}

	/** A comment the user sends also joins its circle's comment list and count in every feed table. */
	public void insertCircleCommentInfo(CircleComment comment) {
		// The row is stored before the names below are set, so the names only reach the copies in
		// the feed tables' comment lists.
		saveCircleComment(comment);
		// The reply target's name and remark come from the local users table; a target not stored
		// there leaves them as they were.
		UserSimple to = getUserSimple(comment.getParentUser());
		if (to != null) {
			comment.setToNicknm(to.getNickNm());
			comment.setToRemark(to.getRemark());
		}
		addToCircles(comment, "commentList", "commentCnt");
	}

	/** A praise the user gives also joins its circle's praise list and count in every feed table. */
	public void insertCirclePraiseInfo(CircleComment praise) {
		saveCirclePraise(praise);
		addToCircles(praise, "praiseList", "praiseCnt");
	}

	/**
	 * For each feed table holding the circle, it decodes the stored list (a NULL column starts
	 * empty), appends the item, writes the list back and raises the count by one, e.g. commentCnt
	 * 4 becomes 5. A failure in one table is logged and the next table is still tried.
	 */
	private void addToCircles(CircleComment item, String listColumn, String countColumn) {
		for (String table : CIRCLE_TABLES) {
			Cursor c = null;
			try {
				c = db().rawQuery("select " + listColumn + ", " + countColumn + " from " + table + " where subjectId = ?",
						args(item.getSubjectId()));
				if (c.moveToNext()) {
					List<CircleComment> items = c.isNull(0) ? new ArrayList<CircleComment>()
							: gson.<List<CircleComment>>fromJson(c.getString(0), new CircleCommentListToken(this).getType());
					items.add(item);
					ContentValues cv = new ContentValues();
					cv.put(listColumn, gson.toJson(items));
					cv.put(countColumn, ClockHelper.parseIntSafe(c.getString(1)) + 1);
					update(table, cv, "subjectId = ?", item.getSubjectId());
				}
			} catch (Exception e) {
				AppLogger.logDebug(logTag, "circle list " + e.getMessage());
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	public void deleteCircleCommentsBySubject(String subjectId) {
		delete("circleComment1", "subjectId = ?", subjectId);
	}

	public void deleteCirclePraisesBySubject(String subjectId) {
		delete("circlePraise2", "subjectId = ?", subjectId);
	}

	/** Removes a comment, also from the comment lists the feed tables keep with each circle. */
	public void deleteCircleComment(String commentId) {
		// LIKE only narrows the rows: commentId 12 also matches a list holding 123, but the exact
		// id check removes only 12, and the count is reset to the list's new size.
		delete("circleComment1", "commentId = ?", commentId);
		for (String table : CIRCLE_TABLES) {
			Cursor c = null;
			try {
				c = db().rawQuery("select subjectId, commentList from " + table + " where commentList like ?",
						args("%" + commentId + "%"));
				while (c.moveToNext()) {
					List<CircleComment> comments = gson.fromJson(c.getString(1),
							new CircleCommentListToken(this).getType());
					for (Iterator<CircleComment> it = comments.iterator(); it.hasNext();) {
						if (commentId.equals(it.next().getCommentId())) {
							it.remove();
						}
					}
					ContentValues cv = new ContentValues();
					cv.put("commentList", gson.toJson(comments));
					cv.put("commentCnt", comments.size());
					update(table, cv, "subjectId = ?", c.getString(0));
				}
			} catch (Exception e) {
				AppLogger.logDebug(logTag, "comment " + e.getMessage());
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/** Marks in every feed table whether the user still has a comment on the circle. */
	public void updateCircleCommentAll(Circle circle) {
		// Decided from the current user's rows in circleComment1, so removing the user's last
		// comment there first makes this store "0".
		boolean mine = exists("select 1 from circleComment1 where subjectId = ? and userId = ?",
				circle.getSubjectId(), uid());
		ContentValues cv = new ContentValues();
		cv.put("isComment", mine ? "1" : "0");
		for (String table : CIRCLE_TABLES) {
			update(table, cv, "subjectId = ?", circle.getSubjectId());
		}
	}

	/**
	 * The notices of comments ("1"), praises ("2") and mentions ("3") others made, newest first,
	 * each with the text and first picture of its circle.
	 */
	public List<CircleMessage> getCircleMessages(int type, boolean all) {
		// Only type 1 limits the rows to unread ones; other types return read ones too. Every "?"
		// below is the current user id, bound by readNotices.
		String unread = type == 1 ? " and x.unread = 1" : "";
		String user = " left join users u on x.userId = u.userId left join userfile f on x.userId = f.userId";
		// Circle text, type and pictures come from circleCommentMessage; a circle not kept there
		// leaves them unset.
		String circle = " left join circleCommentMessage c on x.subjectId = c.subjectId";
		String cols = ", u.nicknm as nickNm, u.remark, f.photo, f.sphoto, c.content as sourceText,"
				+ " c.contentType, c.fileList";
		List<CircleMessage> list = new ArrayList<CircleMessage>();
		list.addAll(readNotices("select x.commentId, '1' as commentType, x.userId, x.content, x.subjectId,"
				+ " x.time" + cols + " from circleComment1 x" + user + circle + " where x.userId <> ?" + unread));
		list.addAll(readNotices("select x.praiseId as commentId, '2' as commentType, x.userId, x.subjectId,"
				+ " x.time" + cols + " from circlePraise2 x" + user + circle + " where x.userId <> ?" + unread));
		// A mention's author is taken as the circle's author, and ifnull still lets a mention
		// through when its circle is not kept.
		list.addAll(readNotices("select '3' as commentType, c.userId, x.subjectId, x.time" + cols
				+ " from circleAt x left join circleCommentMessage c on x.subjectId = c.subjectId"
				+ " left join users u on c.userId = u.userId left join userfile f on c.userId = f.userId"
				+ " where ifnull(c.userId, '') <> ?" + unread));
		Collections.sort(list, new CircleMessageTimeComparator(this));
		return list;
	}

	private List<CircleMessage> readNotices(String sql) {
		List<CircleMessage> list = new ArrayList<CircleMessage>();
		Cursor c = null;
		try {
			// Binds exactly one argument, so every statement passed here must have one "?".
			c = db().rawQuery(sql, args(uid()));
			Map<String, Field> fields = fields(CircleMessage.class);
			// The statement must select fileList, or the read fails and only the notices read so
			// far are returned.
			int files = c.getColumnIndex("fileList");
			while (c.moveToNext()) {
				// readRow fills the declared fields, and going through a tree again lets url be
				// set from the first file without a setter.
				JsonObject jo = gson.toJsonTree(readRow(c, CircleMessage.class, fields)).getAsJsonObject();
				String fileList = c.getString(files);
				if (!ClockHelper.isBlank(fileList)) {
					List<CircleFile> circleFiles = gson.fromJson(fileList, new CircleFileListToken(this).getType());
					if (circleFiles != null && !circleFiles.isEmpty()) {
						jo.addProperty("url", circleFiles.get(0).getUrl());
					}
				}
				list.add(gson.fromJson(jo, CircleMessage.class));
			}
		} catch (Exception e) {
			AppLogger.logDebug(logTag, "notices " + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	public List<CircleMessage> getUnreadComments() {
		// Unread comments only.
		return getCircleMessages(1, true);
	}

	public int getUnreadCommentCount() {
		// Unread comments, praises and mentions by others, whether their circle is kept or not.
		return countComments(false, true) + countMessages(false);
	}

	/** Unread praises and mentions by others; withCircle counts only those whose circle is kept. */
	public int countMessages(boolean withCircle) {
		String kept = withCircle ? " and x.subjectId in (select subjectId from circleCommentMessage)" : "";
		return queryInt("select count(*) from circlePraise2 x where x.unread = 1 and x.userId <> ?" + kept, uid())
				+ queryInt("select count(*) from circleAt x where x.unread = 1" + kept);
	}

	/** Comments by others (unread ones only if unreadOnly); withCircle as in countMessages. */
	public int countComments(boolean withCircle, boolean unreadOnly) {
		String kept = withCircle ? " and x.subjectId in (select subjectId from circleCommentMessage)" : "";
		String unread = unreadOnly ? " and x.unread = 1" : "";
		return queryInt("select count(*) from circleComment1 x where x.userId <> ?" + unread + kept, uid());
	}

	private void markNoticesRead(String table, String where, String... whereArgs) {
		// A null where marks every row read.
		ContentValues cv = new ContentValues();
		cv.put("unread", 0);
		update(table, cv, where, whereArgs);
	}

	/** Comments on the user's own circles. */
	public void clearCommentUnread() {
		// A NULL, empty or "0" parentUser marks a top-level comment.
		markNoticesRead("circleComment1", "ifnull(parentUser, '') in ('', '0')");
	}

	/** Replies to the user's comments. */
	public void clearReplyUnread() {
		// The complement: any other parentUser.
		markNoticesRead("circleComment1", "ifnull(parentUser, '') not in ('', '0')");
	}

	/** Praises and mentions. */
	public void clearOnedayUnread() {
		markNoticesRead("circlePraise2", null);
		markNoticesRead("circleAt", null);
	}

	/** Drops the notices already read. */
	public void clearReadCircleNotices() {
		// Mentions stay; clearCircleAt(true) drops the read ones.
		delete("circleComment1", "unread = 0");
		delete("circlePraise2", "unread = 0");
	}

	public void clearCircleAt(boolean readOnly) {
		// readOnly false empties the table, unread rows included.
		delete("circleAt", readOnly ? "unread = 0" : null);
	}
}
