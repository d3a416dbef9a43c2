/*
 * Sends a finished voice recording to one user as a chat sound message. onRecordFinish checks the
 * user's black-filter state in DbManager. sendVoiceMessage then moves the recorded file into the
 * chat sound directory, wraps the duration in a JSON body, and hands the message and file to
 * XmppManager with the constructor's mode and callback. Start, cancel and error events do nothing.
 */
package com.veldalin.clock.listener;

import android.content.Context;
import android.widget.Toast;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.manager.MessageCallback;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.xmpp.ChatMessageFactory;
import com.veldalin.clock.xmpp.XmppManager;

import java.io.File;

import org.json.JSONObject;

/**
 * 录音完成后向对方发送语音消息
 */
public class VoiceSendListener implements RecordCallback {
	private UserSimple user = null;
	private String logTag = "MPL";
	private MessageCallback callback = null;
	private int mode = -1;
	private String sourceTag = "";
	private Context context;
	
	/**
	 * The mode and tag are passed unchanged to sendSound and createSoundMessage; the context is
	 * taken from the application, not from the caller.
	 */
	public VoiceSendListener(UserSimple user,MessageCallback callback,int mode,String tag){
		this.user = user;
		this.context = MyApplication.getInstance().getApplicationContext();
		this.callback = callback;
		this.mode = mode;
		this.sourceTag = tag;
	}
	
	
	@Override
	public void onRecordStart() {
		
	}

	@Override
	public void onRecordFinish(long lenth, String path) {
		// A blank user id ends the callback without sending anything or showing a toast.
		if(!ClockHelper.isBlank(user.getUserId())){
			//黑名单过滤
			DbManager dbManager=DbManager.getInstance(context);
			String blackState=dbManager.getBlackFilter(user.getUserId());
			// State "0" or "1" only shows a toast; any other value, null included, lets the
			// message go out.
			if("0".equals(blackState)){
				Toast.makeText(context, R.string.black_filter_drag, Toast.LENGTH_LONG).show();
			}else if("1".equals(blackState)){
				Toast.makeText(context, R.string.black_filter_was_pulled, Toast.LENGTH_LONG).show();
			}else{
				 // The small photo is preferred, and a blank one falls back to the full photo.
				 String photo=user.getSphoto();
					if(ClockHelper.isBlank(photo)){
						photo=user.getPhoto();
					}
					sendVoiceMessage(path,user.getUserId(),photo,user.getNickNm(),lenth);
			}
		}
	}
	
	/**
	 * 发送语音消息
	 */
	private void sendVoiceMessage(String path,String taId,String photo,String nickNm,long duration) {
		File voiceFile = new File(path);
		// A missing recording is dropped silently, and sendSound is never reached.
		if (!voiceFile.exists()) {
			return;
		}
		// The target name is the current time as a decimal string, inside the chat sound
		// directory.
		File file=new File(FileUtils.chatSoundDir(), String.valueOf(ClockHelper.getCurrentTime()));
		voiceFile.renameTo(file);
		
		//发送语音文件
		XmppManager xmppManager = XmppManager.getInstance();
		ResChatBean resBean = new ResChatBean();
		resBean.setDuration(duration);
		JSONObject tempJson = ClockHelper.toJsonObject(resBean);
		if(tempJson == null) {
			AppLogger.logRemote("X", logTag, "tempJsonisnull");
			return;
		}
		xmppManager.sendSound(ChatMessageFactory.createSoundMessage(ClockHelper.normalizeJid(taId), tempJson.toString(), photo,nickNm,0L, sourceTag),file,true,mode,callback);
	}


	@Override
	public void onRecordCancel() {
		
	}


	@Override
	public void onRecordError() {
		
	}

}
