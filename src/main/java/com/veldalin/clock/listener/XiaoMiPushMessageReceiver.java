/*
 * Receives Xiaomi push callbacks. onCommandResult handles a successful register result by saving
 * the registration id and uploading it when it differs from the stored token. onReceiveMessage
 * hands the message's extras map to processCustomMessage, which dispatches on the integer "type"
 * key. Types 11 and 14 go to XmppMessageHandler tasks, 12 updates the black filter table, 13
 * stores an official notification in two message tables, 7 and 17 reload alarms and may open
 * MainActivity, and 19 goes to saveAndNotify.
 */
package com.veldalin.clock.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldalin.clock.activity.MainActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.BlackListRes;
import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.manager.AlarmSyncManager;
import com.veldalin.clock.task.DataHolder;
import com.veldalin.clock.task.PushTokenUploadTask;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.xmpp.XmppMessageHandler;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.c;
import com.xiaomi.mipush.sdk.d;
import com.xiaomi.mipush.sdk.e;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小米推送的接收器
 */
public class XiaoMiPushMessageReceiver extends PushMessageReceiver { 
	
	/**
	 * Set by onCommandResult and processCustomMessage. getNotificationIntent reads it, so it must
	 * be set before an intent is built.
	 */
	private Context mContext;
	private String TAG="XMPM";
	
	@Override
	public void onReceiveMessage(Context context, e message) {
		String messageType= message.b();
		String contentText="";
		if(!TextUtils.isEmpty(message.d())){
			contentText=message.d();
		}else if(!TextUtils.isEmpty(message.c())){
			contentText=message.c();
		}
		Map<String, String> extras=message.h();
		String extra=message.b();
		// processCustomMessage dispatches on the extras map alone, and does nothing when the map
		// is null.
		this.processCustomMessage(context, extras, extra);
	}

	@Override
	public void onCommandResult(Context context, d message) {
		mContext=context;
		String command=message.a();
		List<String> params=message.b();
		String regId = null;
		// The first parameter is the registration id; it stays null when the list is null or
		// empty.
		if(params!=null&&params.size()>0){
			regId=params.get(0);
		}
		String cmdArg1 = null;
		if(params!=null&&params.size()>1){
			cmdArg1=params.get(1);
		}
		if ("register".equals(command)) {
			if (message.c() == 0) {
				// Only the first 20 characters are logged. A 25-character id logs 20 characters,
				// while an id of 20 or fewer characters logs an empty string.
				String res=regId!=null&&regId.length()>=21?regId.substring(0, 20):"";
				AppLogger.logRemote("PUSH", TAG, "regId = "+res);
				/**
				 * 存储手机唯一标识 
				 * */ 
				String dtoken=PreferenceHelper.getXiaomiToken();
				// A null stored token or a different id triggers both saving and a
				// PushTokenUploadTask; an unchanged id is neither saved nor uploaded again.
				if(dtoken==null||!dtoken.equals(regId)){
					String t=dtoken!=null&&dtoken.length()>=21?dtoken.substring(0, 20):"";
					AppLogger.logRemote("PUSH", TAG, "regId update "+t);
					PreferenceHelper.saveXiaomiToken(regId);
					//上传token
					new PushTokenUploadTask().execute(new String[]{regId});
				}
			}
		} else if ("set-alias".equals(command)) {
			if (message.c() == 0) {
			}
		} else if ("unset-alias".equals(command)) {
			if (message.c() == 0) {
			}
		} else if (c.a_3.equals(command)) {
			if (message.c() == 0) {
			}
		} else if (c.b.equals(command)) {
			if (message.c() == 0) {

			}
		} else if ("accept-time".equals(command)) {
			if (message.c() == 0) {
			}
		}
	}
	
	private void processCustomMessage(Context context, Map<String, String> args,String extra){
		if(args!=null){
			mContext = context;
		    String infoType = args.get("type");
		    String pushType=args.get("pt");
		    // Both keys are parsed with parseIntSafe. The push type matters only as the test
		    // pt==1, which is passed as a flag to the handler tasks or, for types 7 and 17,
		    // suppresses opening the activity.
		    int it=ClockHelper.parseIntSafe(infoType);
		    int pt=ClockHelper.parseIntSafe(pushType);
		    if (it==11) {
		    	String send=args.get("send");
		    	String dataId=args.get("subjectId");
		    	String content=args.get("id");
		    	String circleType=args.get("circleType");
		    	new XmppMessageHandler(mContext).postMessageTask(context,pt==1,send,dataId,content,circleType);
		    }else if(it==12){//黑名单过滤消息
		    	String act=args.get("act");
				// The sender from "send" is stored with type "1". An act of "add" inserts it,
				// "del" deletes it, and any other act is ignored.
				BlackListRes black=new BlackListRes();
		    	black.setTaId(args.get("send"));
		    	black.setType("1");
		    	if("add".equals(act)){
		    		DbManager.getInstance(mContext).insertBlackFilter(black);
		    	}else if("del".equals(act)){
		    		DbManager.getInstance(mContext).deleteBlackFilter(black);
		    	}
		    }else if(it==13){//闹钟官方通知
                MyApplication app = MyApplication.getInstance();
		    	 DbManager db = DbManager.getInstance(mContext);
				 String send=args.get("send");
				 String content=args.get("content");
				 MessageBean msgBean = new MessageBean();
				 msgBean.setTaid(send);
				 msgBean.setNickName(app.getApplicationContext().getResources()
                                          .getString(R.string.office_notification_account_name));
				 msgBean.setTime(String.valueOf(app.getCurrentServerTime()));
				 msgBean.setUnread(1); // 默认1条未读
				 msgBean.setLastmsg(content);
				 msgBean.setType(1);
				 boolean insertCard = db.saveMessage(msgBean,true);
				 //插入xmpp消息表	
				 MessageXmppBean msg = new MessageXmppBean();
				 msg.setTaid(send);
				 msg.setMsg(content);
				 msg.setTime(String.valueOf(app.getCurrentServerTime()));
				 msg.setMsgcategory(1);
				 msg.setLocalpath("");
				 msg.setSentStatus("NOTNEED");
				 msg.setInout(0);
				 boolean insertMsg = db.saveMessageXmpp(msg);
				 // The register_notification flag is cleared only after the xmpp row is saved.
				 if(insertMsg) {  //官方通知信息存入
					 PreferenceHelper.putBoolean("register_notification", false);
				 }
				 String table="message_"+app.getUserId();
				 boolean isExist=db.isExistSphoto(send, table);
				 // A command with code 14, carrying userid and tablename, is queued only when the
				 // card was inserted and the sender has no stored photo in message_<userId>. For
				 // example, the table is message_42 for user 42.
				 if(insertCard==true&&!isExist){
					 DataHolder dh=new DataHolder(14);
					 Map<String,Object> params=new HashMap<String,Object>();
					 params.put("userid", send);
					 params.put("tablename", table);
					 dh.setData(params);
					 app.addCommand(dh);
				 }
		    }else if(it==14){
		    	String userId=args.get("send");//通知人id
		    	String ts=args.get("time");//通知时间
		    	String act=args.get("act");//通知类型
		    	new XmppMessageHandler(mContext).postNotifyTask(context, pt==1, userId, ts, act);
		    }else if(it==7){
				//请求闹钟列表
				AlarmSyncManager.getInstance().loadListAsync();
				// With pt equal to 1, only the alarm list is reloaded; otherwise MainActivity is
				// opened as well.
				if(pt!=1){
					Intent notifyIntent = getNotificationIntent(it);
		        	// A receiver context is not an Activity, so Android requires
		        	// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
		        	notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	// In this branch the type is 7, so push_notify_type is set to 7; the same
		        	// trace in the 17 branch yields 17.
		        	if(it == 0 || it == 1){
		        		notifyIntent.putExtra("push_notify_type",1);
		        	}else{
		        		notifyIntent.putExtra("push_notify_type",it);
		        	}
		        	context.startActivity(notifyIntent);
				}
			} else if(it == 17){
				AlarmSyncManager.getInstance().loadListAsync();
				if(pt!=1){
					Intent notifyIntent = getNotificationIntent(it);
		        	notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	if(it == 0 || it == 1){
		        		notifyIntent.putExtra("push_notify_type",1);
		        	}else{
		        		notifyIntent.putExtra("push_notify_type",it);
		        	}
		        	context.startActivity(notifyIntent);
				}
			}else if(it == 19){
		    	 String send=args.get("send");
		    	 String receive=args.get("receive");
		    	 String ts=args.get("time");//通知时间
		    	 String giftId=args.get("giftId");
		    	 // The keys map onto differently named arguments: content goes in as time, score
		    	 // as callDate, and coins as callFree.
		    	 String time=args.get("content");
		    	 String callDate=args.get("score");
		    	 String callFree=args.get("coins");
		    	 new XmppMessageHandler(mContext).saveAndNotify(send, receive, ts, time, giftId, callDate, callFree);
			}
		}
	}
	
	/**
	 * The type argument does not affect the result; every call builds an intent for MainActivity
	 * using mContext.
	 */
	private Intent getNotificationIntent(int type) {
		return new Intent(mContext,MainActivity.class);
	}
}
