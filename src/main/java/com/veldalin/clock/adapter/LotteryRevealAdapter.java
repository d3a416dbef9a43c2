/*
 * Adapter for lottery reveal rows. Each row runs a LotteryChronometer counting down to the reveal.
 * Once the item is revealed and its time has run out, the row switches to a finished layout
 * showing the winner's name, attend count, lucky code and reveal time. Remaining time is the
 * bean's countdown minus the time elapsed since startTime, so rows bound later count from the same
 * reference; resetStartTime moves that reference to now. A RevealFinishListener on each timer
 * flips the layout and notifies the handler.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.LotteryChronometer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 期揭晓适配器
 */
public class LotteryRevealAdapter extends BaseAdapter {

	private Context context;
	private List<LotteryGoodsBean> goods ;     

	private DisplayImageOptions options = ClockHelper.buildDisplayOptions(true, true, 1);

	Handler handler;
	RevealViewHolder holder;

	/**
	 * Wall-clock reference shared by all rows' countdowns; set at construction and by
	 * resetStartTime.
	 */
	private long startTime;

	public LotteryRevealAdapter(Context context, List<LotteryGoodsBean> goods,Handler handler){
		this.context = context;
		this.goods  = goods;
		this.handler = handler;
		startTime = System.currentTimeMillis();
	}

	@Override
	public int getCount() {
		return goods!=null ? goods.size() : 0;
	}

	@Override
	public Object getItem(int position){
		// Negative positions or an empty list give null, and a position past the end gives the
		// last item.
		if(position<0 || goods==null || goods.size()==0){
			return null;
		}
		return (position>=goods.size()) ? goods.get(goods.size() -1) : goods.get(position);
	}

	@Override
	public long getItemId(int position){
		return (position<0) ? 0 : position;
	}

	public void resetStartTime(){
		startTime = System.currentTimeMillis();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){   
			holder = new RevealViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lottery_reveal_adapter, parent, false);
			holder.image = (ImageView)convertView.findViewById(R.id.reveal_image);
			holder.nameView = (TextView)convertView.findViewById(R.id.reveal_name);
			holder.issueIdView = (TextView)convertView.findViewById(R.id.lottery_issue_id);
			holder.timer = (LotteryChronometer)convertView.findViewById(R.id.reveal_count_down_time);
			holder.luckyUserView = (TextView)convertView.findViewById(R.id.reveal_lucky_username);
			holder.attendCntView = (TextView)convertView.findViewById(R.id.reveal_attend_cnt);
			holder.luckyCodeView = (TextView)convertView.findViewById(R.id.reveal_lucky_code);
			holder.revealTimeView = (TextView)convertView.findViewById(R.id.reveal_time);
			holder.countdownLayout = (RelativeLayout)convertView.findViewById(R.id.reveal_count_down_layout);
			holder.finishLayout = (RelativeLayout)convertView.findViewById(R.id.reveal_time_finish_layout);
			convertView.setTag(holder);  
                 
		}else{  
			holder = (RevealViewHolder)convertView.getTag();         
			}  

		LotteryGoodsBean bean = goods.get(position);
		AppLogger.log("test_log1", "Lottery : reveal : sssssssssssssssssssssssss : 22 ");

		// Example: with countdown 60000 and 15000 elapsed since startTime, remain is 45000; once
		// more than 60000 has passed, remain goes negative.
		long countdown = ClockHelper.parseLongSafe(bean.getCountDown());
		long elapse = System.currentTimeMillis() - startTime;
		long remain = countdown - elapse;

		holder.timer.setRemainingTime(remain);
		
		// A new finish listener is made per bind; it captures the holder field, which at this
		// point refers to this row.
		holder.timer.setCountdownListener(new RevealFinishListener(this));

		// Only a row flagged "1" as revealed with no time left shows the finished layout. Every
		// other case, including a revealed flag with time still left, shows the countdown and
		// starts the timer.
		if("1".equals(bean.getIsReveal()) && remain<=0 ){
			holder.countdownLayout.setVisibility(View.GONE);
			holder.finishLayout.setVisibility(View.VISIBLE);
			holder.timer.stopCountdown();
			AppLogger.log("test_log1", "Lottery : reveal : sssssssssssssssssssssssss : 11 ");
		}else {
			holder.countdownLayout.setVisibility(View.VISIBLE);
			holder.finishLayout.setVisibility(View.GONE);
			holder.timer.startCountdown() ;
		}

		ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.image, options);



		holder.nameView.setText(bean.getGoodsNm());
		// These string resources are format patterns, filled with the bean's issue id, lucky
		// attend count, lucky code and formatted reveal time.
		holder.issueIdView.setText(String.format(context.getResources().getString(R.string.lottery_issue_id), bean.getGoodsIssueId()));

		holder.luckyUserView.setText(bean.getLuckyUserNm());
		holder.attendCntView.setText(String.format(context.getResources().getString(R.string.reveal_attend_cnt), bean.getLuckyAttendCnt()));
		holder.luckyCodeView.setText(String.format(context.getResources().getString(R.string.reveal_lucky_code), bean.getLuckyCode()));
        holder.revealTimeView.setText(String.format(context.getResources().getString(R.string.reveal_time), TimeUtils.formatDateTime(bean.getRevealTime())));

		return convertView;
	}

	static class RevealViewHolder{
		ImageView image;
		TextView nameView;
		TextView issueIdView;
		LotteryChronometer timer;

		TextView luckyUserView;
		TextView attendCntView;
		TextView luckyCodeView;
		TextView revealTimeView;

		RelativeLayout countdownLayout;
		RelativeLayout finishLayout;
	}

}
