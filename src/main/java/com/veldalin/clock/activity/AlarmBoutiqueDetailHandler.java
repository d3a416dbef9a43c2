/*
 * Applies results and UI requests posted to the alarm boutique detail screen, chosen by the
 * message code. The codes cover follow, collect, praise, the praise animation, the emoji panel,
 * opening a user page and playback progress. Most branches change both the visible views and the
 * activity's displayBean, so later reads of the bean match the screen. Code 3 starts an
 * AlarmBoutiqueTask that reports to activity.handler, and it also posts code 4 to that handler to
 * end the animation.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.R;
import com.veldalin.clock.bean.AlarmBoutiqueComment;
import com.veldalin.clock.bean.AlarmBoutiqueReq;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.task.AlarmBoutiqueTask;
import com.veldalin.clock.utils.ClockHelper;

class AlarmBoutiqueDetailHandler extends Handler {

  final AlarmBoutiqueDetailActivity activity;

  AlarmBoutiqueDetailHandler(AlarmBoutiqueDetailActivity activity) {
    this.activity = activity;
  }

  @SuppressLint("NewApi")
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // Code 0 hides both follow labels and sets the relation of the shown user's cached
      // UserSimple to "1" in the app-wide userMap. A user who is not in the map is skipped.
      case 0:
        activity.followText.setVisibility(View.GONE);
        activity.followedText.setVisibility(View.GONE);
        if (activity.displayBean != null) {
          String userId = activity.displayBean.getUserId();
          UserSimple user = activity.app.userMap.get(userId);
          if (user != null) {
            user.setRela("1");
            activity.app.userMap.put(userId, user);
          }
        }
        break;
      // Code 1 shows the collected label and marks the bean as collected with "1".
      case 1:
        activity.collectText.setText(activity.activity.getResources().getString(R.string.collection2));
        if (activity.displayBean != null) {
          activity.displayBean.setIsCollector("1");
        }
        break;
      // Code 2 is a successful praise, and msg.obj holds the new praise id as a String. The count
      // goes up by one and is stored as text, so "7" becomes "8". The current user then goes in at
      // index 0 to appear first in the praise list.
      case 2:
        activity.praiseImage.setBackgroundDrawable(activity.activity.getResources()
                .getDrawable(R.drawable.oneday_praise_pressed));

        if (activity.displayBean != null) {
          String count = activity.displayBean.getPraiseCnt();
          int intCount = ClockHelper.parseIntSafe(count);
          intCount = intCount + 1;
          String newCount = String.valueOf(intCount);
          activity.praiseCountText.setText(newCount);
          activity.displayBean.setPraiseCnt(newCount);
          activity.displayBean.setIsPraise("1");

          AlarmBoutiqueComment newComment = new AlarmBoutiqueComment();
          String praiseId = (String) msg.obj;
          newComment.setPraiseId(praiseId);
          newComment.setUserId(activity.app.getUserId());
          newComment.setTime(activity.app.getCurrentTime() + "");
          newComment.setNickNm(activity.app.getNickName());
          newComment.setSphoto(activity.app.getPhotoUrl("small"));
          activity.praiseList.add(0, newComment);
          activity.praiseAdapter.notifyDataSetChanged();
        }
        break;
      // Code 3 refreshes the alarm through AlarmBoutiqueTask. On API 11 and later, where View.setX
      // and setY exist, it also plays the praise animation at the int[]{x, y} point in msg.obj.
      case 3:
        if (activity.bean != null) {
          AlarmBoutiqueReq req = new AlarmBoutiqueReq();
          req.setAlarmUserId(activity.bean.getUserId());
          req.setAlarmId(activity.bean.getAlarmId());
          req.setActivityId(activity.bean.getActivityId());
          new AlarmBoutiqueTask(req, activity.handler).execute();
        }
        int[] loc = (int[]) msg.obj;
        if (Build.VERSION.SDK_INT >= 11) {
          if (loc != null && activity.praiseAnimDrawable != null) {
            activity.praiseAnimImage.setVisibility(View.VISIBLE);
            activity.praiseAnimImage.setBackgroundDrawable(activity.praiseAnimDrawable);
            activity.praiseAnimDrawable.start();
            // Code 4 arrives 608 ms later and hides the animation image again.
            activity.handler.sendEmptyMessageDelayed(4, 608);

            int endX = loc[0];
            int endY = loc[1];

            int praiseImageWidth = activity.activity.getResources()
                    .getDimensionPixelSize(R.dimen.alarm_boutique_detail_praise_width);
            int praiseImageHeight = activity.activity.getResources()
                    .getDimensionPixelSize(R.dimen.alarm_boutique_detail_praise_height);

            // Offsetting by the image size puts the image's bottom-right corner on the point. For
            // example, loc {300, 500} with a 40x40 image places it at (260, 460).
            activity.praiseAnimImage.setX(endX - praiseImageWidth);
            activity.praiseAnimImage.setY(endY - praiseImageHeight);
          }
        }
        break;
      // Code 4 hides the animation and shows praiseLayout again.
      case 4:
        activity.praiseAnimImage.setVisibility(View.GONE);
        activity.praiseLayout.setVisibility(View.VISIBLE);
        break;
      // Code 5 only opens the emoji panel, and only when the panel is currently gone.
      case 5:
        if (activity.emojiLayout.getVisibility() == View.GONE) {
          activity.emojiLayout.setVisibility(View.VISIBLE);
        }
        break;
      // Code 6 receives a user id in msg.obj. The current user's own id opens PersonInfoActivity,
      // and any other id opens WakeUpPersonActivity with the id in the "taid" extra.
      case 6:
        String userId = (String) msg.obj;
        Intent intent;
        if (activity.app.getUserId().equals(userId)) {
          intent = new Intent(activity.activity, PersonInfoActivity.class);
        } else {
          intent = new Intent(activity.activity, WakeUpPersonActivity.class);
          intent.putExtra("taid", userId);
        }
        activity.startActivity(intent);

        activity.playImagePreviewAnimation();
        break;
      // Code 10 reports playback, with arg1 as progress and arg2 as max. For max 30000 and
      // progress 12000, the helper receives "18000" and the label gets "s" appended.
      case 10:
        if (activity.displayBean != null) {
          int progress = msg.arg1;
          int max = msg.arg2;
          if (activity.displayBean.getIsSharePlay() == 1 && progress != -1) {
            activity.playProgress.setProgress(progress);
            activity.playProgress.setMax(max);
            String time = ClockHelper.millisStrToSeconds(Math.abs(max - progress) + "") + "s";
            activity.timeText.setText(time);
          } else {
            activity.playProgress.setProgress(0);
            activity.playProgress.setMax(0);
            if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
              activity.mediaPlayer.stop();
            }
            activity.displayBean.setIsSharePlay(0);
            String time = ClockHelper.roundToSecondsStr(activity.displayBean.getDuration() + "") + "s";
            activity.timeText.setText(time);
            activity.playImage.setBackgroundDrawable(activity.activity.getResources().getDrawable(R.drawable.boutique_alarm_play));
          }
        }
        break;
      default:
        break;
    }
  }

}
