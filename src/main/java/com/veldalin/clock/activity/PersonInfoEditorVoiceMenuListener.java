/*
 * Handles the three items of the voice signature menu: item 0 plays the saved signature, item 1
 * stops any playback and opens RecordMainActivity to record a new one, and item 2 asks for delete
 * confirmation. It shares the activity's mediaPlayer, voiceHandler and voiceMenuDialog.
 */
package com.veldalin.clock.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;

import com.veldalin.clock.utils.AudioPlayer;
import com.veldalin.clock.view.ConfirmDialog;

/**
 * 分类：编辑语音的对话框监听器
 * 
 * 
 */
class PersonInfoEditorVoiceMenuListener implements DialogInterface.OnClickListener {

final PersonInfoEditorActivity activity;
	
	PersonInfoEditorVoiceMenuListener(PersonInfoEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				// 试听语音签名
				if(activity.mediaPlayer ==null) {
					activity.mediaPlayer = new MediaPlayer();
				} else {
					activity.mediaPlayer.reset();
				}
				
				// Message 1 resets the icon and message 0 then starts the animation; both are
				// queued and run in that order after this method returns.
				activity.voiceHandler.sendEmptyMessage(1);
				
				AudioPlayer player = new AudioPlayer(activity.activity, activity.mediaPlayer);
				player.playUrl(activity.app.getVoiceSignature(), activity.voiceHandler);
				activity.voiceHandler.sendEmptyMessage(0);
				
				activity.voiceMenuDialog.dismiss();
				break;
			case 1:
				// 重录语音签名
				
				if(activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
					activity.mediaPlayer.stop();
				}
				
				Intent intent = new Intent(activity.activity, RecordMainActivity.class);
				// The wakeMode extra tells the record screen to record a voice signature.
				intent.putExtra("wakeMode", "record_voice_sign");
				activity.startActivityForResult(intent, 101);
				
				activity.playStartAnimation();
				
				activity.voiceMenuDialog.dismiss();
				break;
			case 2:
				// 删除语音签名
				ConfirmDialog.show(activity, new PersonInfoEditorDeleteHandler(this),
								   activity.getText(R.string.album_delete_tips).toString());
				break;
			default:
				break;
		}
	}	
}
