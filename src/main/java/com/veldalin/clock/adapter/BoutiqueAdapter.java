/*
 * Backs a list of featured alarms. Each row shows the poster from the application's cached users,
 * follow, collect, praise and comment controls, and a play button with a progress bar.
 * selectedHolder and selectedBean, set through loadBoutiqueAlarmDate and setAlarmBoutiqueBean, are
 * the shared state that praise, followUser, markCollected, showPraiseLayout, joinActivity and
 * stopPlayback act on. One MediaPlayer per adapter is wrapped by an AudioPlayer. stopPlayback
 * stops it and resets the selected bean's play state, which getView reads to choose the play or
 * stop drawable.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmBoutiqueBean;
import com.veldalin.clock.bean.AlarmBoutiqueReq;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.task.AlarmBoutiqueTask;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.AudioPlayer;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.xmpp.ChatMessage;
import com.veldalin.clock.xmpp.ChatMessageFactory;
import com.veldalin.clock.xmpp.XmppManager;

import java.util.List;

public class BoutiqueAdapter extends BaseAdapter {
	
	Context context;
	Handler handler;

	List<AlarmBoutiqueBean> beans;
	/**
	 * Reassigned on every getView call, so outside getView this refers to the last row bound, not
	 * to the selection.
	 */
	ViewHolder holder;
	MyApplication app;
	/**
	 * The row and the bean the action methods act on. They are set separately, so either can be
	 * null while the other is not.
	 */
	private ViewHolder selectedHolder = null;
	private AlarmBoutiqueBean selectedBean = null;
	
	int selectedPosition = -1;
	AudioPlayer player;
	private MediaPlayer mediaPlayer;
	
	public void showPraiseLayout(){
		if(this.selectedHolder != null){
			selectedHolder.praiseLayout.setVisibility(View.VISIBLE);
		}
	}

	public void praise(){
		
		if(this.selectedHolder != null){
			selectedHolder.praiseIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_praise_pressed));
			if(selectedBean != null){
				// The count is incremented, so "4" becomes "5". It is written to both the label
				// and the bean, with isPraise "1", so a rebind in getView keeps the new state.
				int praise = ClockHelper.parseIntSafe(selectedBean.getPraiseCnt()) + 1;
				String praiseStr = String.valueOf(praise);
				selectedHolder.praiseCount.setText(praiseStr);
				selectedBean.setPraiseCnt(praiseStr);
				selectedBean.setIsPraise("1");
			}
		}
	}
	
	/**
	 * Marks the selected poster as followed in three places: the row, the cached UserSimple (rela
	 * "1", which getView draws as the followed label), and a text chat message to the poster. No
	 * message is sent when the bean is null or the poster is not in app.simpleUsers.
	 */
	public void followUser(String activityId) {
		if (this.selectedHolder != null) {
			selectedHolder.followButton.setVisibility(View.GONE);
			selectedHolder.followedLabel.setVisibility(View.VISIBLE);	
			
			if(selectedBean != null){
				String alarmUserId = selectedBean.getUserId();
				UserSimple simple = app.simpleUsers.get(alarmUserId) ;
				if(simple != null) {
					simple.setRela("1");
					app.simpleUsers.put(alarmUserId, simple);
					// A getScoreCount() of 1 selects the he string and anything else selects the
					// she string. The chat text is the user's name, the follow text and that
					// pronoun joined with no separators.
					String sex = app.getScoreCount() == 1 ? context.getString(R.string.wakemeperson_he) : context.getString(R.string.wakemeperson_she);
					String chatText = new StringBuilder().append(app.getUsername()).append(context.getString(R.string.wakemeperson_guanzhumsg)).append(sex).toString();
					
					String toId = ClockHelper.normalizeJid(selectedBean.getUserId());
					String photo = simple.getSphoto();
					// The small photo is preferred, and the full photo is used when it is blank.
					if(ClockHelper.isBlank(photo)) {
						photo = simple.getPhoto();
					}
					// 发送聊天消息:关注用户
					ChatMessage chatMsg = ChatMessageFactory.createTextMessage(toId, chatText, photo,simple.getNickNm(),0L,activityId); 
					XmppManager.getInstance().sendText(chatMsg, false);
				}
			}	
		}
	}	
	
	/**
	 * Sets the collected label and isCollector "1", so getView keeps that label when the row is
	 * rebound.
	 */
	public void markCollected(){
		if(this.selectedHolder != null){
			selectedHolder.collectButton.setText(context.getResources().getString(R.string.collection2));
			
			if(selectedBean != null){
				selectedBean.setIsCollector("1");
			}
		}
		
	}
	
	void loadBoutiqueAlarmDate(ViewHolder holder) {
		this.selectedHolder = holder;
	}
	
	void setAlarmBoutiqueBean(AlarmBoutiqueBean bean) {
		this.selectedBean = bean;
	}

	public BoutiqueAdapter(Context context, List<AlarmBoutiqueBean> beans, Handler handler) {
		this.context = context;
		this.beans = beans;
		this.handler = handler;
		app = MyApplication.getInstance();
		
		mediaPlayer = new MediaPlayer();
		player = new AudioPlayer(context, mediaPlayer);
	}
	
	/**
	 * Stops the shared player only if it is playing, then resets the selected bean's play flag and
	 * progress. On the next bind getView draws the play icon and the duration for that bean.
	 */
	public void stopPlayback() {
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        
        if(selectedBean != null) {
        	selectedBean.setIsSharePlay(0);
    		selectedBean.setProgress(0);
        }
    }
	
	/**
	 * Starts an AlarmBoutiqueTask with the selected bean's poster and alarm ids and the
	 * constructor's handler. Nothing happens without a selected bean or with a blank activity id.
	 */
	public void joinActivity(String activityId) {
		
		if (this.selectedBean != null && !ClockHelper.isBlank(activityId)) {
			AlarmBoutiqueReq req = new AlarmBoutiqueReq();
			req.setAlarmUserId(selectedBean.getUserId());
			req.setAlarmId(selectedBean.getAlarmId());
			req.setActivityId(activityId);
			new AlarmBoutiqueTask(req, handler).execute();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return beans != null ?  beans.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		AlarmBoutiqueBean bean = null;
		// Negative positions and an empty list give null. A position past the end returns the last
		// bean, so position 9 of 5 beans gives beans[4].
		if (position < 0) {
			bean = null;
		} else {
			if (beans == null || beans.size() == 0) {
				bean = null;
			} else {
				if (position >= beans.size()) {
					bean = beans.get(beans.size()-1);
				} else {
					bean = beans.get(position);
				}
			}

		}
		return bean;
	}

	@Override
	public long getItemId(int position) {
		return position < 0 ? 0 : position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled. A new row inflates the layout and stores its views in a ViewHolder
		// tag, while a recycled row reuses them, so every view below must be reset for the new
		// bean.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.alarm_boutique_adapter, parent, false);

			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.alarm_boutique_adapter_layout);
			holder.avatar = (CircularImage) convertView.findViewById(R.id.alarm_boutique_photo);
			holder.nickname = (TextView) convertView.findViewById(R.id.alarm_boutique_nickname);
			holder.sexIcon = (ImageView)convertView.findViewById(R.id.alarm_boutique_sex);
			holder.place = (TextView) convertView.findViewById(R.id.alarm_boutique_place);
			holder.followButton = (TextView) convertView.findViewById(R.id.alarm_boutique_follow);
			holder.followedLabel = (TextView)convertView.findViewById(R.id.alarm_boutique_followed);
			holder.officialName = (TextView) convertView.findViewById(R.id.alarm_boutique_official_name);
			holder.officialComment = (TextView) convertView.findViewById(R.id.alarm_boutique_official_comment);
			holder.collectButton = (TextView) convertView.findViewById(R.id.alarm_boutique_collect);
			holder.timeText = (TextView) convertView.findViewById(R.id.alarm_boutique_time);
			holder.playButton = (ImageView)convertView.findViewById(R.id.alarm_boutique_play);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.alarm_boutique_progress);
			holder.praiseLayout = (RelativeLayout) convertView.findViewById(R.id.alarm_boutique_praise_layout);
			holder.commentsLayout = (RelativeLayout) convertView.findViewById(R.id.alarm_boutique_comments_layout);
			holder.commentIcon = (ImageView) convertView.findViewById(R.id.alarm_boutique_comments);
			holder.praiseIcon = (ImageView) convertView.findViewById(R.id.alarm_boutique_praise);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.alarm_boutique_praise_txt);
			holder.commentCount = (TextView) convertView.findViewById(R.id.alarm_boutique_comments_txt);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Unlike getItem, this index is not clamped, so position must lie within beans.
		AlarmBoutiqueBean bean = beans.get(position);	
		String alarmUserId = bean.getUserId();
		String sex = "0";
		String rela = "0";
		UserSimple simple = app.simpleUsers.get(alarmUserId);
		// When the user is not cached, the poster's avatar, nickname and place are cleared, and
		// sex and rela stay "0", which gives the female icon and a visible follow
		// button.
		if(simple != null) {
			CustomImageLoader.getInstance().displayImage2(alarmUserId, simple.getSphoto(),holder.avatar);
			holder.nickname.setText(simple.getNickNm());
			holder.place.setText(simple.getPlace());
			
			holder.officialName.setText(bean.getOfficialNm());
			holder.officialComment.setText(bean.getOfficialComment());
			sex = simple.getSex();
			rela = simple.getRela();
		} else {
			holder.avatar.setImageDrawable(null);
			holder.nickname.setText("");
			holder.place.setText("");
			holder.officialName.setText(bean.getOfficialNm());
			holder.officialComment.setText(bean.getOfficialComment());
		}
		
		// The user's own posts hide both follow controls. For other posters, rela "0" or "2" shows
		// the follow button and "1" or "3" shows the followed label; any other value leaves both
		// as the recycled row had them.
		if(app.getUserId().equals(alarmUserId)) {
			holder.followButton.setVisibility(View.GONE);
			holder.followedLabel.setVisibility(View.GONE);
		} else {
			if("0".equals(rela) || "2".equals(rela)) {
				holder.followButton.setVisibility(View.VISIBLE);
				holder.followedLabel.setVisibility(View.GONE);
			}else if("1".equals(rela) || "3".equals(rela)) {
				holder.followButton.setVisibility(View.GONE);
				holder.followedLabel.setVisibility(View.VISIBLE);		
			}
		}
		
		// Listeners are recreated on each bind so that they capture the current bean rather than
		// the one from the row's previous use.
		holder.followButton.setOnClickListener(new AttentionClickListener(this, bean));//加关注事件
		
		holder.avatar.setOnClickListener(new FollowClickListener(this, bean));
		
		holder.nickname.setOnClickListener(new BoutiqueClickListener(this, bean));
		
		//是否收藏
		String isCollector = bean.getIsCollector();
		if("1".equals(isCollector)) {
			holder.collectButton.setText(context.getResources().getString(R.string.collection2));
		} else {
			holder.collectButton.setText(context.getResources().getString(R.string.collection));
		}
		
		// The collected flag read at bind time is passed to the listener.
		holder.collectButton.setOnClickListener(new AppointClickListener2(this, bean, isCollector));
		
		//性别
		if("1".equals(sex)) {
			holder.sexIcon.setImageResource(R.drawable.male);
		} else {
			holder.sexIcon.setImageResource(R.drawable.female);
		}
		
		//评论数量
		String countStr =  bean.getCommentCnt();
		// Counts that parse to zero or less show a single space instead of a number.
		if (ClockHelper.parseIntSafe(countStr) > 0) {
			holder.commentCount.setText(countStr);
		} else {
			holder.commentCount.setText(" ");
		}
		
		//是否评论
		if("1".equals(bean.getIsComment())) {
			holder.commentIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_comments_pressed));
		} else {
			holder.commentIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_comments_normal));
		}
		
		String praiseStr =  bean.getPraiseCnt();
		if (ClockHelper.parseIntSafe(praiseStr) > 0) {
			holder.praiseCount.setText(praiseStr);
		} else {
			holder.praiseCount.setText(" ");
		}
		
		//是否点赞
		if("1".equals(bean.getIsPraise())) {
			holder.praiseIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_praise_pressed));
		} else {
			holder.praiseIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_praise_normal));
		}
		holder.praiseLayout.setOnClickListener(new PraiseClickListener2(this, bean));
		 
		//点击评论
		holder.commentsLayout.setOnClickListener(new BoutiqueMessageClickListener(this, bean));

		holder.playButton.setOnClickListener(new SharePlayClickListener2(this, bean, position, position));
		
		// A progress of -1 resets the bean to not playing with progress 0 before it is drawn.
		if(bean.getProgress() == -1) {
    		bean.setIsSharePlay(0);
    		bean.setProgress(0);
    	}
		AppLogger.logDebug("test_log1", "AlarmBoutique : 00 : position = " + position + ", maxProgress = " + bean.getMaxProgress() + ", progress = " + bean.getProgress() + ", isSharePlay = " + bean.getIsSharePlay());
		
		if(bean.getIsSharePlay() == 0) {
			holder.playButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.boutique_alarm_play));
			// While idle, the label shows the clip duration rounded by roundToSecondsStr with an s
			// suffix, and the progress bar is emptied.
			holder.timeText.setText(new StringBuilder().append(ClockHelper.roundToSecondsStr(bean.getDuration())).append("s").toString());
			holder.progressBar.setProgress(0);
			holder.progressBar.setMax(0);
		} else {
			holder.playButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.boutique_alarm_stop));
			
			// While playing, the label shows the absolute gap between maxProgress and progress,
			// passed through millisStrToSeconds. For example, 15000 and 4000 give "11000" as the
			// input; abs keeps the gap non-negative if progress passes the maximum.
			String diff = String.valueOf(Math.abs(bean.getMaxProgress() - bean.getProgress()));
			String newDiff = ClockHelper.millisStrToSeconds(diff);
			holder.timeText.setText(new StringBuilder().append(newDiff).append("s").toString());
			holder.progressBar.setProgress(bean.getProgress());
			holder.progressBar.setMax(bean.getMaxProgress());
		}
		
		
		holder.rootLayout.setOnClickListener(new BoutiqueCommentClickListener(this, bean));
		return convertView;
	}
	
	/**
	 * Caches a row's child views so that recycled rows skip findViewById. Each field is filled
	 * from its id in getView.
	 */
	static class ViewHolder {
		RelativeLayout rootLayout;
		RelativeLayout praiseLayout;
		RelativeLayout commentsLayout;
		
		CircularImage avatar;
		TextView nickname;
		ImageView sexIcon;
		TextView place;
		TextView followButton;
		TextView followedLabel;
		TextView officialName;
		TextView officialComment;
		TextView collectButton;		
		TextView timeText;
		ProgressBar progressBar;
		ImageView playButton;
		ImageView praiseIcon;
		ImageView commentIcon;
		TextView praiseCount;
		TextView commentCount;
	}

}
