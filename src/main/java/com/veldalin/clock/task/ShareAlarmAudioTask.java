/*
 * Collects a shared alarm audio into the user's own list, starting from either a circle post or a
 * chat message depending on the constructor used. shareAudio first makes sure the audio file
 * exists in the directory from FileUtils.startmDir, downloading it when absent. It then builds an
 * AppointInfo from the post's source user or from the AlarmRes JSON in the message and submits it
 * through ApiClient.collect. For a message, a successful collect also marks the AlarmRes as
 * collected, writes the re-serialized JSON back into the message and updates it in the local
 * database under chatKey. handleResult reports success only, as message 16 with the circle or
 * message 8 with arg1 set to 1.
 */
package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleFile;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.HttpUtils;
import com.veldalin.clock.utils.ImageFileUtils;
import com.veldalin.clock.utils.ClockHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Each constructor sets either circle or message. shareAudio checks circle first and handles
 * message only when circle is null.
 */
public class ShareAlarmAudioTask extends AsyncTask<Void, Integer, Boolean> {
	private Context context;
	private Handler handler;
	private Circle circle = null;
	private MessageXmppBean message = null;
	/**
	 * Used only on the message path, as the key for updating the stored chat message.
	 */
	private String chatKey = "";

	public ShareAlarmAudioTask(Context context, Handler handler, Circle circle) {
		this.context = context;
		this.handler = handler;
		this.circle = circle;
	}

	public ShareAlarmAudioTask(Context context, Handler handler,
			MessageXmppBean message, String chatKey) {
		this.context = context;
		this.handler = handler;
		this.message = message;
		this.chatKey = chatKey;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return shareAudio(params);
	}

	/**
	 * 下载分享的音频并提交收藏
	 * 
	 * @param params
	 *            无
	 * @return 是否收藏成功
	 */
	protected Boolean shareAudio(Void... params) {
		boolean result = false;
		// When storage is unavailable nothing is downloaded or submitted and the task returns
		// false.
		if (ImageFileUtils.isStorageAvailable()) {
			DbManager db = DbManager.getInstance(context);
			AppointInfo appoint = new AppointInfo();
			String filePath = FileUtils.startmDir();
			File file = new File(filePath);
			if (circle != null) {
				UserSimple user = circle.getSourceUserSimple();
				CircleFile medial = circle.getSource();
				String url = medial.getUrl();
				// The file name is the URL's last path segment without its extension, so
				// ".../ab.mp3" gives "ab"; a segment without extension is used whole.
				String fileName = ClockHelper.getFileNameWithoutExt(url);
				File audioFile = new File(file, fileName);
				boolean hasFile = false;
				// An existing file with the same name is reused without checking its content;
				// otherwise the return value of downloadFile decides whether the collect goes
				// ahead.
				if (!audioFile.exists()) {
					hasFile = HttpUtils.downloadFile(filePath, url, fileName,
							0);
				} else {
					hasFile = true;
				}
				if (hasFile) {
					appoint.setAlarmId(circle.getSourceId());
					appoint.setTime(MyApplication.getInstance()
							.getCurrentServerTime() + "");
					appoint.setAlarmUrl(url);
					appoint.setNickNm(user.getNickNm());
					appoint.setSphoto(user.getSphoto());
					appoint.setPlace(user.getPlace());
					appoint.setTaId(user.getUserId());
					appoint.setSex(user.getSex());
					// Content type "5" maps to type "1"; every other content type maps to "0".
					appoint.setType("5".equals(circle.getContentType()) ? "1"
							: "0");

					// The stored path points at the local copy, while alarmUrl keeps the remote
					// address.
					appoint.setPath(audioFile.getAbsolutePath());
					appoint.setOpenId(medial.getOpenId());
					appoint.setDuration(medial.getDuration());

					StateBean stateBean = new StateBean();
					List<AppointInfo> appoints = new ArrayList<AppointInfo>();
					appoints.add(appoint);
					result = ApiClient.getInstance().collect(appoints,
							stateBean);
				}
			} else if (message != null) {
				String msg = message.getMsg();
				// A blank body, or one that Gson parses to null, returns false before any
				// download, so no message is sent.
				if (ClockHelper.isBlank(msg)) {
					return false;
				}
				AlarmRes audio = new Gson().fromJson(msg,
						AlarmRes.class);
				if (audio == null) {
					return false;
				}
				String url1 = audio.getAlarmUrl();
				String fileName1 = ClockHelper.getFileNameWithoutExt(url1);
				File audioFile = new File(file, fileName1);
				boolean hasFile = false;
				if (!audioFile.exists()) {
					hasFile = HttpUtils.downloadFile(filePath, url1, fileName1,
							0);
				} else {
					hasFile = true;
				}
				if (hasFile) {
					appoint.setAlarmId(audio.getAlarmId());
					appoint.setTime(MyApplication.getInstance()
							.getCurrentServerTime() + "");
					appoint.setAlarmUrl(url1);
					appoint.setNickNm(audio.getNickNm());
					appoint.setSphoto(audio.getSphoto());
					appoint.setPlace(audio.getPlace());
					appoint.setTaId(audio.getUserId());
					// Sex and duration are turned into strings by concatenation with an empty
					// string.
					appoint.setSex(audio.getSex() + "");
					appoint.setType(audio.getAlarmType());
					appoint.setOpenId(audio.getOpenId());
					appoint.setPath(audioFile.getAbsolutePath());
					appoint.setDuration(audio.getDuration() + "");
				}
				if (!hasFile) {
					return false;
				}

				// In this branch collect is called only after the audio file is available locally.
				StateBean stateBean = new StateBean();
				List<AppointInfo> appoints = new ArrayList<AppointInfo>();
				appoints.add(appoint);
				result = ApiClient.getInstance().collect(appoints,
						stateBean);
				if(result){
				  audio.setIsCollector("1");
				  // The TypeToken supplies the AlarmRes Type for toJson. The resulting JSON, now
				  // with isCollector "1", replaces the message body before the database update.
				  Type type = new AlarmResTypeToken(this).getType();
                  
				  //更新音频收藏状态msg
                  String resJson = new Gson().toJson(audio, type);
                  message.setMsg(resJson);
                  //更新分享的音频的收藏状态(xmpp消息 DB)
                  db.updateXmppMsgShareInfo(message, chatKey);
				}
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	/**
	 * 处理后续事务
	 * 
	 * @param result
	 *            任务执行结果
	 */
	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		// Failures are not passed to the Handler.
		if (result) {
			Message msg = handler.obtainMessage();
			if (circle != null) {
				msg.what = 16;
				msg.obj = circle;
			} else if (message != null) {
				msg.what = 8;
				msg.arg1 = 1;
			}
			handler.sendMessage(msg);
		}
	}
}
