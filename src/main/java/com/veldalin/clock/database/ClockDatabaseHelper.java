/*
 * Creates and migrates the app's local SQLite schema through the SQLiteOpenHelper callbacks. A new
 * database gets every table from createAllTables, and each create statement already holds the
 * latest columns. An upgrade first runs that same creation and then applies the version-gated
 * alter blocks in ascending order. Several tables carry the current user id from MyApplication in
 * their names, so the tables touched depend on who is logged in when the helper runs. The private
 * helpers inspect sqlite_master or a zero-row query, so a migration can skip a column or table
 * that is already present.
 */
package com.veldalin.clock.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;

public class ClockDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Tag passed to AppLogger when createXmppMsgTable runs.
	 */
	private String logTag = "DBH";
	public static final Object lock = new Object();

	/**
	 * The version passed here is compared with the version stored in the database file; that
	 * comparison decides whether onCreate or onUpgrade runs, and the stored value becomes
	 * onUpgrade's old argument.
	 */
	public ClockDatabaseHelper(Context context,  String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No migration follows on a new database, because each create statement already lists the
		// columns that later upgrade blocks add.
		Log.i("onCreate","创建表");
		createAllTables(db);
	}



	@Override
	public void onUpgrade(SQLiteDatabase db, int old, int newd) {
		Log.i("onUpgrade","old:"+old+",new:"+newd);
		// Runs before any alter so that a table missing from an older database exists first. A
		// table created at this point already has the current columns, which is why the later
		// blocks check hasColumn before adding one.
		createAllTables(db);
		// Read once and used only to build the per-user table names in the old < 12 block.
		String uid = MyApplication.getInstance().getUserId();
		// The blocks are independent ifs, not else-ifs, so every step newer than the stored
		// version runs, in order. For example, old = 20 skips everything through the old < 20
		// block and then runs 21, 22, 23 and 25 through 32.
		if(old < 2){
			db.execSQL("alter table alarmInfo add column follow int default 0");
		}
		if(old < 3){
			db.execSQL("alter table alarmInfo add column place varchar(50)");
		}
		if(old < 4){
			db.execSQL("alter table alarmInfo add column sphoto varchar(80)");
		}
		if(old < 5){
			db.execSQL("alter table alarmInfo add column alarmtype int  default 0");
		}
		if(old < 7){
			db.execSQL("alter table alarmInfo add column dreamtype int  default 100");
			db.execSQL("alter table alarmInfo add column myBirthDay varchar(20)");
			db.execSQL("alter table alarmInfo add column distance varchar(20)");
			db.execSQL("alter table wakeme add column  wupMode int default 0 ");
		}
		if(old < 8){
			db.execSQL("alter table alarmInfo add column grade int default 1");
			db.execSQL("alter table alarmInfo add column nosex int default 0");
		}
		if(old < 9){
			db.execSQL("alter table wakeme add column sign varchar(100)");
			db.execSQL("alter table alarmInfo add column sign varchar(100) default ''");
		}
		if(old < 10){
			db.execSQL("alter table appoint  add column sex int ");
		}
		if(old < 11){
			db.execSQL("alter table alarmInfo add column activitytype int default 0");
		}
		if(old < 12){
			//闹钟表里增加相应字段
			db.execSQL("alter table alarmInfo add column size int default 0");

			// The per-user chat tables exist only after they were created for a logged-in user, so
			// existence is checked first. The column check then avoids a duplicate-column error
			// when createTables has just built the table with ack already in it.
			if(tableExists(db, "xmpprecord_"+uid) && !hasColumn(db, "xmpprecord_"+uid, "ack")){
				db.execSQL("alter table xmpprecord_"+uid+" add column ack varchar(5)");
			}
			if(tableExists(db, "xmppmsg_"+uid) && !hasColumn(db, "xmppmsg_"+uid, "localpath")){
				db.execSQL("alter table xmppmsg_"+uid+" add column localpath varchar(128)");
			}

			// Also created in createAllTables above; because of "if not exists" the second call
			// does nothing when the table is present.
			createUsersTable(db);
		}

		if(old < 13){
			createWxAlarmInfoTable(db);
		}

		if(old < 14){
			createUserFileTable(db);
		}

		if(old < 15){
			createCircleMessageTable(db);					//表白墙消息表
			createCircleCommentTable(db);				//表白墙评论表
			createCirclePraiseTable(db);					//表白墙赞表
		}

		if(old < 16){
			// circleComment may have been created just above in the old < 15 block with parentUser
			// already in it, so the column is added only when it is absent.
			if(!hasColumn(db, "circleComment", "parentUser")){
				db.execSQL("alter table circleComment add column parentUser varchar(30)");
			}
		}

		if(old < 17){
			if(!hasColumn(db, "circleMessage", "contentType")){
				db.execSQL("alter table circleMessage add column contentType varchar(5)");
			}
			if(!hasColumn(db, "circleMessage", "isTop")){
				db.execSQL("alter table circleMessage add column isTop varchar(5)");
			}
			if(!hasColumn(db, "circleMessage", "sourceUser")){
				db.execSQL("alter table circleMessage add column sourceUser varchar(50)");
			}
			if(!hasColumn(db, "circleMessage", "sourceId")){
				db.execSQL("alter table circleMessage add column sourceId varchar(50)");
			}
			if(!hasColumn(db, "circleMessage", "source")){
				db.execSQL("alter table circleMessage add column source TEXT");
			}
		}

		if(old < 18){
			if(!hasColumn(db, "wakeme", "openId")){
				db.execSQL("alter table wakeme add column openId varchar(64)");
			}
			if(!hasColumn(db, "appoint", "openId")){
				db.execSQL("alter table appoint add column openId varchar(64)");
			}


			// These variants use the server-side id (subjectId, commentId, praiseId) as primary
			// key instead of an autoincrement _id, so each item is stored once.
			createCircleMessage1Table(db);					//表白墙消息表
			createCircleComment1Table(db);				//表白墙评论表
			createCirclePraise2Table(db);					//表白墙赞表
		}

		if(old < 19){
			// For old = 18 this is the first creation of the table; for older versions the old <
			// 18 block already made it and this call is a no-op.
			createCirclePraise2Table(db);					//表白墙赞表
		}

		if(old < 20){
			createCircleSquareMessageTable(db);
			createCircleFriendMessageTable(db);
			createCircleTopicMessageTable(db);
			createCircleMeTaCommMessageTable(db);
			createCircleCommentMessageTable(db);

			createBlackFilter1Table(db);
			createDownloadAlarmTable(db);
		}

		if (old < 21) {
			// Repeats the old < 20 call so that databases at exactly version 20 also get the
			// table; elsewhere it does nothing because of "if not exists".
			createBlackFilter1Table(db);

			// Walks every xmpprecord_ table, not just the current user's, so accounts that used
			// this device before are migrated too. For example, "xmpprecord_101,xmpprecord_202,"
			// splits into two names, and the trailing comma yields no empty entry.
			String atables = getTableNamesContaining(db, "xmpprecord_");
			if (!ClockHelper.isBlank(atables)) {
				String[] tnames = atables.split(",");
				for (String tname : tnames) {
					if (!hasColumn(db, tname, "sphoto")) {
						db.execSQL("alter table "+tname+" add column sphoto varchar(128)");
					}
				}
			}

			// Same sweep over every xmppmsg_ table; a blank result means no such table exists and
			// the loop is skipped.
			String stables = getTableNamesContaining(db, "xmppmsg_");
			if (!ClockHelper.isBlank(stables)) {
				String[] tnames = stables.split(",");
				for (String tname : tnames) {
					if (!hasColumn(db, tname, "sayHiStatus")) {
						db.execSQL("alter table "+tname+" add column sayHiStatus varchar(2)");
					}
				}
			}
		}



		if(old < 22){
			createDraftChatTable(db); //会话草稿箱
			createDraftCircleCommentTable(db);
			createDraftCirclePublicTable(db);
			createConfigCommTable(db);
			createUserRecordTable(db);
			createCircleAtTable(db); //表白墙@消息表
			createDraftAtTable(db);//@草稿表


			if(!hasColumn(db, "wakeme", "sphoto")){
				db.execSQL("alter table wakeme add column sphoto varchar(80)");
			}
			if(!hasColumn(db, "wakeme", "duration")){
				db.execSQL("alter table wakeme add column duration varchar(10)");
			}

			//私信分享图片语音文本
			String stables = getTableNamesContaining(db, "xmppmsg_");
			// Adds the share column to each user's message table that lacks it; tables created by
			// createXmppMsgTable already include it.
			if (!ClockHelper.isBlank(stables)) {
				String[] tnames = stables.split(",");
				for (String tname : tnames) {
					if (!hasColumn(db, tname, "shareRingtoneJson")) {
						db.execSQL("alter table "+tname+" add column shareRingtoneJson TEXT");
					}
				}
			}
		}

		if(old < 23){
			createMessageTable(db);
			createSayHiTable(db); //一级列表
			createSayHiXmppTable(db);
		}

		// No block is gated on version 24, so a stored version of 23 or 24 both start here.
		if (old < 25) {
			//新增字段 是否热点topic 评分
			if(!hasColumn(db, "circleSquareMessage", "isHot")){
				db.execSQL("alter table circleSquareMessage add column isHot varchar(5)");
			}
			if(!hasColumn(db, "circleFriendMessage", "isHot")){
				db.execSQL("alter table circleFriendMessage add column isHot varchar(5)");
			}
			if(!hasColumn(db, "circleTopicMessage", "isHot")){
				db.execSQL("alter table circleTopicMessage add column isHot varchar(5)");
			}
			if(!hasColumn(db, "circleMeTaCommMessage", "isHot")){
				db.execSQL("alter table circleMeTaCommMessage add column isHot varchar(5)");
			}
			if(!hasColumn(db, "circleCommentMessage", "isHot")){
				db.execSQL("alter table circleCommentMessage add column isHot varchar(5)");
			}

			if(!hasColumn(db, "circleSquareMessage", "score")){
				db.execSQL("alter table circleSquareMessage add column score varchar(10)");
			}
			if(!hasColumn(db, "circleFriendMessage", "score")){
				db.execSQL("alter table circleFriendMessage add column score varchar(10)");
			}
			if(!hasColumn(db, "circleTopicMessage", "score")){
				db.execSQL("alter table circleTopicMessage add column score varchar(10)");
			}
			if(!hasColumn(db, "circleMeTaCommMessage", "score")){
				db.execSQL("alter table circleMeTaCommMessage add column score varchar(10)");
			}
			if(!hasColumn(db, "circleCommentMessage", "score")){
				db.execSQL("alter table circleCommentMessage add column score varchar(10)");
			}
		}

		if (old < 26) {
			if(!hasColumn(db, "userfile", "wallList")){
				db.execSQL("alter table userfile add column wallList TEXT");
			}
		}

		if (old < 27) {
			// Creates the topic list table; on a database where createAllTables already made it,
			// "if not exists" makes this a no-op.
			createCircleTopicListTable(db);
		}

		if (old < 28) {
			createAlarmCustomCollectInfoTable(db);

			if(!hasColumn(db, "wakeme", "dispraise")){
				db.execSQL("alter table wakeme add column dispraise varchar(10)");
			}
			if(!hasColumn(db, "wakeme", "praise")){
				db.execSQL("alter table wakeme add column praise varchar(10)");
			}
			if(!hasColumn(db, "wakeme", "isUpWup")){
				db.execSQL("alter table wakeme add column isUpWup varchar(10)");
			}
			if(!hasColumn(db, "wakeme", "isWup")){
				db.execSQL("alter table wakeme add column isWup varchar(10)");
			}
			if(!hasColumn(db, "wakeme", "alarmType")){
				db.execSQL("alter table wakeme add column alarmType varchar(10)");
			}

			if(!hasColumn(db, "userfile", "mphoto")){
				db.execSQL("alter table userfile add column mphoto varchar(128)");
			}
			if(!hasColumn(db, "alarmInfo", "mphoto")){
				db.execSQL("alter table alarmInfo add column mphoto varchar(128)");
			}
		}

		if (old < 29) {
			if(!hasColumn(db, "wakeme", "isAddTag")){
				db.execSQL("alter table wakeme add column isAddTag varchar(10)");
			}
		}

		if (old < 30) {
			// Each column step in the later blocks is guarded, so running this block against a
			// table that createAllTables already built with the column changes nothing.
			if(!hasColumn(db, "alarmInfo", "checktime")){
				db.execSQL("alter table alarmInfo add column checktime varchar(50)");
			}
			createRecoverUserTable(db);
		}

		if (old < 31) {
			createCoupleUserTable(db);

			if(!hasColumn(db, "wakeme", "isCollect")){
				db.execSQL("alter table wakeme add column isCollect varchar(10)");
			}
			if(!hasColumn(db, "wakeme", "isDelete")){
				db.execSQL("alter table wakeme add column isDelete varchar(10)");
			}

			if (!hasColumn(db, "alarmCustomCollectInfo", "isWake")) {
				db.execSQL("alter table alarmCustomCollectInfo add column isWake varchar(10)");
			}
			if(!hasColumn(db, "alarmCustomCollectInfo", "unread")){
				db.execSQL("alter table alarmCustomCollectInfo add column unread varchar(10)");
			}
		}

		if (old < 32) {
			// Creates the current user's wakeme_ table, whose name is built from the user id at
			// the moment of the call.
			createWakeMeTable(db);
		}
	}

	private void createAllTables(SQLiteDatabase db){
		// Creates the per-user chat, record and comment tables. The xmpp ones are created only
		// when a user is logged in.
		createTables(db); //会会列表
		createAlarmInfoTable(db);
		createDeletedRecordTable(db);
		createSharkInfoTable(db);


		createWakeMeTable(db);
		createAppointTable(db);
		createCacheDictTable(db);
		createWxAlarmInfoTable(db);
		// Tables here are all created with "if not exists", so calling this method on an existing
		// database only adds what is missing.
		createUsersTable(db);

		createUserFileTable(db);						//用户信息表

		createCircleComment1Table(db);					//表白墙评论表
		createCirclePraise2Table(db);					//表白墙赞表

		createCircleSquareMessageTable(db);
		createCircleFriendMessageTable(db);
		createCircleTopicMessageTable(db);
		createCircleMeTaCommMessageTable(db);
		createCircleCommentMessageTable(db);

		createBlackFilter1Table(db);
		createDownloadAlarmTable(db);

		createDraftChatTable(db); //会话草稿箱
		createDraftCircleCommentTable(db);
		createDraftCirclePublicTable(db);
		createConfigCommTable(db);
		createUserRecordTable(db);
		createCircleAtTable(db); //表白墙@消息表
		createDraftAtTable(db);//@草稿表


		createMessageTable(db); //二级列表
		createSayHiTable(db); //一级列表
		createSayHiXmppTable(db);

		createCircleTopicListTable(db);

		createAlarmCustomCollectInfoTable(db);

		createRecoverUserTable(db);
		createCoupleUserTable(db);
		createGiftTable(db);
	}

	public void createTables(SQLiteDatabase db){
		// Shared by onCreate and onUpgrade through createAllTables, and public so other code can
		// create the same set of per-user tables for the current id.
		createXmppRecordTable(db); //会会列表
		createXmppMsgTable(db); //具体会会内容
		// Also called from createAllTables; the repeated call is harmless because of "if not
		// exists".
		createUserRecordTable(db);
		createBoutiqueCommentTable(db);
	}



	private void createUsersTable(SQLiteDatabase db) {
		// userId is the primary key, so a second plain insert for the same user fails with a
		// constraint error unless the caller replaces or updates.
		String sql = "CREATE TABLE if not exists " + "users" + "(" + "userId BIGINT(20) PRIMARY KEY, "
		+ "nicknm varchar(64), remark varchar(64), "
        + "mobile varchar(24), sign varchar(128), sex INTEGER, place varchar(64), "
		+ "bday varchar(32)" + ")";
		db.execSQL(sql);
	}

	private  void createUserFileTable(SQLiteDatabase db) {
		// Holds one row per user, keyed by userId, with photo variants and wallList.
		String sql = "CREATE TABLE if not exists userfile(userId BIGINT(20) PRIMARY KEY, photo varchar(128), mphoto varchar(128), sphoto varchar(128), vsig varchar(128), wallList TEXT)";
		db.execSQL(sql);
	}

	public void createTaTable(SQLiteDatabase db, String ta) {
		// The table name is joined into the SQL unquoted, so callers must pass a plain identifier;
		// the table has no key, so repeated taId rows are allowed.
		String sql = "CREATE TABLE if not exists " + ta + "(taId BIGINT(20), time varchar(15)" + ")";
		db.execSQL(sql);
	}

	private void createCacheDictTable(SQLiteDatabase db) {
		// Rows not tied to a user keep userid at its default of -1.
		db.execSQL("create table  if not exists " + "cachedict"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "dictname varchar(50)," + "dictvalue varchar(200),"
				+ "userid int default -1)");
	}

	public void createWakeMeTable(SQLiteDatabase db) {
		String userId = MyApplication.getInstance().getUserId();
		// Each account gets its own table; the name changes with whichever user id MyApplication
		// returns at the time of the call.
		String tablename = "wakeme_" + userId;
		db.execSQL("create table if not exists " + tablename + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "alarmId INTEGER,"
				+ "alarmUrl varchar(100),taid INTEGER,nickNum varchar(50),photo varchar(80),sphoto varchar(80),sex varchar(1), place varchar(50),"
				+ "waketime varchar(15),wakesuccessflag INTEGER default 2,wupMode int default 0, sign varchar(100) default '',"+
				"openId varchar(64)," +  "duration varchar10, dispraise varchar(10), praise varchar(10), isUpWup varchar(10), isWup varchar(10), alarmType varchar(10), isAddTag varchar(10), isCollect varchar(10), isDelete varchar(10), recovered varchar(10))");
	}

	private void createAppointTable(SQLiteDatabase db) {
//		appoint进表 另开新的表（创建时间+source+alarmID+taid）
		db.execSQL("create table if not exists "
				+ "appoint"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "alarmId INTEGER,"
				+ "alarmUrl varchar(100),taid INTEGER,nickNum varchar(50),photo varchar(80),createtime varchar(15),path varchar(50),source int, checked int,place varchar(50),alarmType int,sex int,openId varchar(64))");
	}

	private synchronized void createSharkInfoTable(SQLiteDatabase db) {
		// synchronized locks this helper instance, so two threads calling create methods on the
		// same helper run them one after another.
		db.execSQL("CREATE TABLE if not exists sharkInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "taId INTEGER,alarmRecord varchar(100),"
				+ "sex INTEGER,success INTEGER,wakewho varchar(50),wakeimg varchar(100),wakeupday INTEHER,wakemetime varchar(50)" + ")");
	}

	private synchronized void createDeletedRecordTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists deleted_record(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "alarmId INTEGER)");
	}


	private void createWxAlarmInfoTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists wxalarmInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "alarmId INTEGER,openId varchar(64),alarmRecord varchar(128),enable INTEGER,sex INTEGER,"
				+ "duration INTEGER,nicknum varchar(50),photo varchar(256),createtime varchar(50),place varchar(50),size int default 0)");
	}
	private synchronized void createAlarmInfoTable(SQLiteDatabase db) {
		// Lists every column that the alarmInfo upgrade steps add, so a new install needs no alter
		// for this table.
		db.execSQL("CREATE TABLE if not exists alarmInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "alarmId INTEGER,taId INTEGER,alarmRecord varchar(128),enable INTEGER,sex INTEGER,"
				+ "duration INTEGER,nicknum varchar(50),praisecnt int,photo varchar(128),mphoto varchar(128),createtime varchar(50),follow int default 0,place varchar(50),"
				+ "sphoto varchar(128),alarmtype int default 0,dreamtype int  default 100,myBirthDay varchar(20),distance varchar(20),grade int default 1,nosex int default 0,sign varchar(128),activitytype int default 0,size int default 0,checktime varchar(50))");
	}


	private synchronized void createCircleMessageTable(SQLiteDatabase db) {
		// Superseded for newer data by the id-keyed circleMessage1; this autoincrement table is
		// still created by the old < 15 upgrade step.
		db.execSQL("CREATE TABLE if not exists circleMessage(_id INTEGER PRIMARY KEY AUTOINCREMENT, userId varchar(30),"
				+ "content TEXT, subjectId varchar(30), subjectType varchar(5),"
				+ "time varchar(20), expireTime varchar(20),  startTime varchar(20), praiseCnt varchar(5),"
                + "commentCnt varchar(5), source TEXT, fileList TEXT, commentList TEXT, praiseList TEXT,"
				+ "download INTEGER, contentType varchar(5), isTop varchar(5), sourceUser varchar(50), sourceId varchar(50)" + ")");
	}

	private synchronized void createCircleCommentTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists circleComment(_id INTEGER PRIMARY KEY AUTOINCREMENT, userId varchar(30),"
				+ "content TEXT, subjectId varchar(30), parentUser varchar(30), parentId varchar(30), commentId varchar(30),"
				+ "time varchar(20), maxId varchar(30), unread INTEGER" + ")");
	}

	private synchronized void createCirclePraiseTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists circlePraise(_id INTEGER PRIMARY KEY AUTOINCREMENT, userId varchar(30),"
				+ "subjectId varchar(30), unread INTEGER, time varchar(20)" + ")");
	}

	private synchronized void createCircleMessage1Table(SQLiteDatabase db) {
		// Keyed by subjectId, so one row per message; inserting a message that is already stored
		// conflicts unless the caller replaces it.
		db.execSQL("CREATE TABLE if not exists circleMessage1(subjectId varchar(30) PRIMARY KEY, userId varchar(30),"
				+ "content TEXT, subjectType varchar(5),"
				+ "time varchar(20), expireTime varchar(20),  startTime varchar(20), praiseCnt varchar(5),"
                + "commentCnt varchar(5), source TEXT, fileList TEXT, commentList TEXT, praiseList TEXT,"
				+ "download INTEGER, contentType varchar(5), isTop varchar(5), sourceUser varchar(50), sourceId varchar(50)" + ")");
	}

	private synchronized void createCircleComment1Table(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists circleComment1(commentId varchar(30) PRIMARY KEY, userId varchar(30),"
				+ "content TEXT, subjectId varchar(30), parentUser varchar(30), parentId varchar(30),"
				+ "time varchar(20), maxId varchar(30), unread INTEGER" + ")");
	}

	private synchronized void createCirclePraise2Table(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists circlePraise2(praiseId varchar(30) PRIMARY KEY, userId varchar(30),"
				+ "subjectId varchar(30), unread INTEGER, time varchar(20)" + ")");
	}

	//广场
	private synchronized void createCircleSquareMessageTable(SQLiteDatabase db) {
		// One of five feed tables with the same column layout, including isHot and score, which
		// the old < 25 block adds to databases created before those columns existed.
		db.execSQL("CREATE TABLE if not exists circleSquareMessage(subjectId varchar(30) PRIMARY KEY, userId varchar(30),"
				+ "content TEXT, subjectType varchar(5),"
				+ "time varchar(20), expireTime varchar(20),  startTime varchar(20), praiseCnt varchar(5),"
				+ "commentCnt varchar(5), source TEXT, fileList TEXT, commentList TEXT, praiseList TEXT,"
				+ "download INTEGER, contentType varchar(5), isTop varchar(5), isHot varchar(5), score varchar(10),"
				+ "sourceUser varchar(50), sourceId varchar(50), "
				+ "isPraise varchar(2),isComment varchar(2),isCollector varchar(2),topic TEXT" + ")");
	}

	//好友
	private synchronized void createCircleFriendMessageTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists circleFriendMessage(subjectId varchar(30) PRIMARY KEY, userId varchar(30),"
				+ "content TEXT, subjectType varchar(5),"
				+ "time varchar(20), expireTime varchar(20),  startTime varchar(20), praiseCnt varchar(5),"
				+ "commentCnt varchar(5), source TEXT, fileList TEXT, commentList TEXT, praiseList TEXT,"
				+ "download INTEGER, contentType varchar(5), isTop varchar(5), isHot varchar(5), score varchar(10),"
				+ "sourceUser varchar(50), sourceId varchar(50), "
				+ "isPraise varchar(2),isComment varchar(2),isCollector varchar(2),topic TEXT" + ")");
	}

	//话题
	private synchronized void createCircleTopicMessageTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists circleTopicMessage(subjectId varchar(30) PRIMARY KEY, userId varchar(30),"
				+ "content TEXT, subjectType varchar(5),"
				+ "time varchar(20), expireTime varchar(20),  startTime varchar(20), praiseCnt varchar(5),"
				+ "commentCnt varchar(5), source TEXT, fileList TEXT, commentList TEXT, praiseList TEXT,"
				+ "download INTEGER, contentType varchar(5), isTop varchar(5), isHot varchar(5), score varchar(10),"
				+ "sourceUser varchar(50), sourceId varchar(50), "
				+ "isPraise varchar(2),isComment varchar(2),isCollector varchar(2),topic TEXT" + ")");
	}

	//关于我的ta评论
	private synchronized void createCircleMeTaCommMessageTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists circleMeTaCommMessage(subjectId varchar(30) PRIMARY KEY, userId varchar(30),"
				+ "content TEXT, subjectType varchar(5),"
				+ "time varchar(20), expireTime varchar(20),  startTime varchar(20), praiseCnt varchar(5),"
				+ "commentCnt varchar(5), source TEXT, fileList TEXT, commentList TEXT, praiseList TEXT,"
				+ "download INTEGER, contentType varchar(5), isTop varchar(5), isHot varchar(5), score varchar(10),"
				+ "sourceUser varchar(50), sourceId varchar(50), "
				+ "isPraise varchar(2),isComment varchar(2),isCollector varchar(2),topic TEXT" + ")");
	}

	//评论表白墙的列表
	private synchronized void createCircleCommentMessageTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists circleCommentMessage(subjectId varchar(30) PRIMARY KEY, userId varchar(30),"
				+ "content TEXT, subjectType varchar(5),"
				+ "time varchar(20), expireTime varchar(20),  startTime varchar(20), praiseCnt varchar(5),"
				+ "commentCnt varchar(5), source TEXT, fileList TEXT, commentList TEXT, praiseList TEXT,"
				+ "download INTEGER, contentType varchar(5), isTop varchar(5), isHot varchar(5), score varchar(10),"
				+ "sourceUser varchar(50), sourceId varchar(50), "
				+ "isPraise varchar(2),isComment varchar(2),isCollector varchar(2),topic TEXT" + ")");
	}



	private synchronized void createBlackFilter1Table(SQLiteDatabase db) {
		// The composite key allows the same taId once for each type, not once overall.
		db.execSQL("CREATE TABLE if not exists blackFilter1(taId varchar(30), type varchar(2), PRIMARY KEY(taId, type)" + ")");
	}

	private synchronized void createDownloadAlarmTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists downloadAlarm (subjectId varchar(30) PRIMARY KEY" + ")");
	}

	private synchronized void createDraftChatTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists draftChat (taId varchar(30) PRIMARY KEY, content TEXT"
				+ ")");
	}

	private synchronized void createDraftCircleCommentTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists draftCircleComment (subjectId varchar(30) PRIMARY KEY, parentId varchar(30), parentUser varchar(30), content TEXT"
				+ ")");
	}

	private synchronized void createDraftCirclePublicTable(SQLiteDatabase db) {
		// No primary key, so several public drafts can be stored side by side.
		db.execSQL("CREATE TABLE if not exists draftCirclePublic (topic varchar(30), content TEXT, imageUrl varchar(100)"
				+ ")");
	}

	private synchronized void createConfigCommTable(SQLiteDatabase db) {
		// One value per cfgKey; keys are unique.
		db.execSQL("CREATE TABLE if not exists configComm (cfgKey varchar(30) PRIMARY KEY, cfgValue varchar(100)"
				+ ")");
	}

	private synchronized void createUserRecordTable(SQLiteDatabase db) {
		// The table name carries the current user id, so each account keeps its own records.
		String sql = "CREATE TABLE if not exists " + "userRecord_" + MyApplication.getInstance().getUserId() + " (" + "name varchar(100), path varchar(100), duration varchar(100), time varchar(100)" + ")";
		db.execSQL(sql);
	}

	private synchronized void createCircleAtTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists circleAt(subjectId varchar(30) PRIMARY KEY,"
				+ "unread INTEGER, time varchar(20)" + ")");
	}

	private synchronized void createDraftAtTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists draftAt (id varchar(20),  name varchar(100)" + ")");
	}

	public synchronized void createChatTable(SQLiteDatabase db, String tablename) {
		// The caller picks the table name, which is joined in unquoted; the layout matches the
		// per-user sayhi_xmpp_ table below.
		db.execSQL("CREATE TABLE if not exists " + tablename
				+ " (taid varchar(30),"
				+ "msg TEXT,time varchar(50),inout int,msgcategory int,sentStatus varchar(20),localpath varchar(128)" + ")");
	}

	// 声音分享图片文本独立表
	public synchronized void createMessageTable(SQLiteDatabase db) {
		// One summary row per conversation partner, keyed by taid, with an unread counter and the
		// last message.
		db.execSQL("CREATE TABLE if not exists "
				+ "message_" + MyApplication.getInstance().getUserId()
				+ " (taid varchar(30) PRIMARY KEY,"
				+ "nickName varchar(30),photo varchar(128),sphoto varchar(128),time varchar(50),type int,unread int,lastmsg TEXT,msgFlag int" + ")");
	}

	// 招打 一级列表
	public synchronized void createSayHiTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists "
				+ "sayhi_" + MyApplication.getInstance().getUserId()
				+ " (taid varchar(30) PRIMARY KEY,"
				+ "nickName varchar(30),photo varchar(128),sphoto varchar(128),time varchar(50),unread int,lastmsg TEXT" + ")");
	}

	//招打 二级列表
	public synchronized void createSayHiXmppTable(SQLiteDatabase db) {
		// Holds the individual messages of the greetings list, with the same columns as
		// createChatTable, and has no key, so one taid can have many rows.
		db.execSQL("CREATE TABLE if not exists "
				+ "sayhi_xmpp_" + MyApplication.getInstance().getUserId()
				+ " (taid varchar(30),"
				+ "msg TEXT,time varchar(50),inout int,msgcategory int,sentStatus varchar(20),localpath varchar(128)" + ")");
	}

	public synchronized void createCircleTopicListTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists "
				+ "circleTopicList" + " (topicId varchar(20) PRIMARY KEY,"
				+ "content varchar(20),userId varchar(20),wallList TEXT" + ")");
	}

	private synchronized void createAlarmCustomCollectInfoTable(SQLiteDatabase db) {
		// Keyed by alarmId itself rather than an autoincrement id, so each alarm can be collected
		// once.
		db.execSQL("CREATE TABLE if not exists "
				+ "alarmCustomCollectInfo"
				+ "(alarmId INTEGER PRIMARY KEY,taId INTEGER,alarmRecord varchar(128),enable INTEGER,sex INTEGER,"+
				"duration INTEGER," +
				"nicknum varchar(50),praisecnt int,photo varchar(128),mphoto varchar(128),createtime varchar(50),follow int default 0,place varchar(50),"+
				"sphoto varchar(128),alarmtype int default 0,distance varchar(20),grade int default 1,nosex int default 0,sign varchar(128),size int default 0,isWake varchar(10),unread varchar(10))");
	}

	private synchronized void createRecoverUserTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists RecoverUser (userId varchar(30) PRIMARY KEY)");
	}

	private synchronized void createCoupleUserTable(SQLiteDatabase db) {
		// Keyed by send, so each sender has at most one row.
		db.execSQL("CREATE TABLE if not exists coupleUser (send varchar(30) PRIMARY KEY, receive varchar(30), cptime varchar(50), state varchar(10))");
	}

	private synchronized void createGiftTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists gift (send varchar(30) PRIMARY KEY, receive varchar(30), time varchar(50),  giftId varchar(10), content varchar(50))");
	}

	private synchronized void createBoutiqueCommentTable(SQLiteDatabase db) {
		// Per-user table without a key; duplicate comment rows are possible.
		String sql = "CREATE TABLE if not exists " + "boutique_comment_" + MyApplication.getInstance().getUserId() + " (" + "alarmUserId varchar(30) , alarmId varchar(30), activityId varchar(10),  userId varchar(10), time varchar(30), content varchar(50), nickNm varchar(50), sex varchar(10), place varchar(50), sphoto varchar(50), id varchar(10)"+ ")";
		db.execSQL(sql);
	}

	private synchronized void createXmppRecordTable(SQLiteDatabase db) {
	// When no user is logged in, nothing is created, and upgrade code that inspects these tables
	// finds none.
	if (ClockHelper.isLoggedIn()){
		db.execSQL("CREATE TABLE if not exists xmpprecord_" + MyApplication.getInstance().getUserId()
					+ "(taid varchar(30)," + "NickNm varchar(30),Photo varchar(128),sphoto varchar(128),WupCnt varchar(30)," + "userId varchar(20), hasUnRead varchar(20), param3 varchar(50),param4 varchar(50),ack varchar(5)" + ")");
	}
	}

	private synchronized void createXmppMsgTable(SQLiteDatabase db) {
	if (ClockHelper.isLoggedIn()){
		String tablename = "xmppmsg_" + MyApplication.getInstance().getUserId();
		db.execSQL("CREATE TABLE if not exists "+ tablename +
					"( taid varchar(20), msg varchar(512), time varchar(50), type varchar(50), WupCnt varchar(30), userId varchar(20),"
					+ " readStatus varchar(20), sayHiStatus varchar(2), sentStatus varchar(20), msgcategory int, localpath varchar(128), shareRingtoneJson TEXT" + ")");
		AppLogger.logDebug(logTag, "createXMPPtable "+System.currentTimeMillis());
		// Index on taid, which speeds up looking up messages by conversation partner. The index
		// name is fixed rather than per table, so with "if not exists" it is created only while no
		// idx_taid exists yet in the database.
		db.execSQL("CREATE INDEX if not exists idx_taid on "+tablename+" (taid)");

		// Runs only for an xmppmsg_ table created before msgcategory was part of its definition,
		// and backfills existing rows with category 1 so none are left null.
		if(!hasColumn(db, tablename, "msgcategory")){
			db.execSQL("alter table "+ tablename + " add column msgcategory int" );
			db.execSQL("update  "+ tablename + " set msgcategory=1 where msgcategory is null " );
		}

	}
	}

	/**
	 * Returns true only when the table can be queried and its result has the named column; an
	 * error, for example from a missing table, yields false.
	 */
	private boolean hasColumn(SQLiteDatabase db, String table, String column) {
		boolean flag = false;
		Cursor c = null;
		try {
			// LIMIT 0 fetches no rows, yet the cursor still reports the table's column names,
			// which is all getColumnIndex needs.
			c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
			// getColumnIndex returns -1 for a name that is not among the cursor's columns.
			if (null != c && c.getColumnIndex(column) != -1) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (null != c && !c.isClosed()) {
				c.close();
			}
		}
		return flag;
	}

	// Tells whether a table with exactly this name exists.
	private boolean tableExists(SQLiteDatabase db, String table) {
		// Unlike the other two lookup helpers, this one has no catch, so a query error reaches the
		// caller.
		Cursor c = null;
		try {
			// The table name is bound as a parameter, not concatenated, so any string can be
			// checked.
			c = db.rawQuery("select name from sqlite_master where type='table' and name=?", new String[]{table});
			// moveToFirst returns true when sqlite_master has at least one row matching, that is,
			// when the table exists.
			return c.moveToFirst();
		} finally {
			if (null != c && !c.isClosed()) {
				c.close();
			}
		}
	}

	// 返回名称中包含指定字符串的表名，以逗号分隔
	private String getTableNamesContaining(SQLiteDatabase db, String contain) {
		// Returns an empty string when no table matches or when the query fails, which is what
		// callers test with isBlank.
		Cursor c = null;
		StringBuffer sb = new StringBuffer("");
		try {
			// Sorting by name makes the migration loops visit the tables in a fixed alphabetical
			// order.
			c = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
			while (c.moveToNext()) {
				String name = c.getString(c.getColumnIndex("name"));
				// Matches the text anywhere in the name, not only as a prefix.
				if (!ClockHelper.isBlank(name) && name.contains(contain)) {
					sb.append(name + ",");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c && !c.isClosed()) {
				c.close();
			}
		}
		// Each name is followed by a comma, including the last, for example
		// "xmppmsg_1,xmppmsg_2,"; String.split drops the trailing empty piece, so callers get just
		// the names.
		return sb.toString();
	}
}
