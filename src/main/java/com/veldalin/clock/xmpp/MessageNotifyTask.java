/*
 * Turns a circle or friend notice into stored data, a notification and an in-app message, choosing
 * the work by a type code. Praise ("3"), comment ("1"/"2") and mention ("10") notices fetch the
 * circle detail from ClockApi and save it under "circleCommentMessage". Each of those then builds
 * text from the sender's name plus a string resource, stores it with saveOnedayMessage and
 * requests a private-letter refresh. Types "4" to "9" store a friend notice and queue command 12.
 * Type "102" fetches a starred comment and notifies only after the DAO insert succeeds. Any other
 * type does nothing.
 */
package com.veldalin.clock.xmpp;

import android.content.Context;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleComment;
import com.veldalin.clock.bean.CircleListBean;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.GetBoutiqueCommentReq;
import com.veldalin.clock.bean.GetBoutiqueCommentRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.task.DataHolder;
import com.veldalin.clock.utils.ClockHelper;

import java.util.List;

class MessageNotifyTask implements Runnable {
	final XmppMessageHandler handler;
	private final String type;
	private final String circleId;
	private final String targetId;
	private final Context context;
	private final String userId;
	private final boolean notify;

	MessageNotifyTask(XmppMessageHandler handler, String type,
			String circleId, String targetId, Context context, String userId,
			boolean notify) {
		super();
		this.handler = handler;
		this.type = type;
		this.circleId = circleId;
		this.targetId = targetId;
		this.context = context;
		this.userId = userId;
		this.notify = notify;
	}

	@Override
	public void run() {
		// One StateBean is passed as the state argument to whichever API call the chosen branch
		// makes; it is not read again here.
		StateBean oldState = new StateBean();
		if ("3".equals(type)) {// 点赞
			CircleListBean circleListBean = null;
			String time = "";
			CircleReq circleReq = new CircleReq();
			circleReq.setId(circleId);
			// For praise, the target id goes in as the praise id of the request.
			circleReq.setPraiseId(targetId);
			circleListBean = ClockApi.getInstance().fetchCircleDetail(
					circleReq, oldState);
			if (circleListBean != null) {
				List<Circle> list = circleListBean.getList();
				if (list != null && list.size() > 0) {
					Circle circle = list.get(0);
					if (circle != null) {
						List<CircleComment> commentList = circle.getPraiseList();
						// Each praise entry is marked unread, and time ends up holding the last
						// entry's time. For example, entries at t1 then t2 leave time = t2; an
						// empty list leaves it "".
						for (CircleComment commentTemp : commentList) {
							commentTemp.setUnRead(1);
							time = commentTemp.getTime();
						}
					}
				}
			}

			handler.chatDao.saveCircleList(circleListBean, "circleCommentMessage",
					0);

			String name = "";
			UserSimple userSimple = ClockHelper.loadUserSimple(context, userId);
			if (userSimple != null) {
				name = userSimple.getRemark();
				if (ClockHelper.isBlank(name)) {
					name = userSimple.getNickNm();
				}

			}

			// The notification needs a non-self sender and notify set, but the message save and
			// refresh below run in either case.
			if (!handler.application.getCurrentUserId().equals(userId)) {
				if (notify) {
					handler.showOnedayNotification(type, name, "", false);
				}
			}

			// Stored text is the name followed by the praise string; with no profile the name is
			// "", so only the resource text remains.
			String content = name
					+ context
							.getResources()
							.getString(R.string.oneday_notification_praise);

			handler.saveOnedayMessage(context, userId, name, time, content);

			// 刷新私信列表
			ClockHelper.sendPrivateLetterRefresh();

		} else if ("1".equals(type) || "2".equals(type)) {// 评论
			// 获取圈子评论
			CircleListBean circleListBean = null;
			CircleReq circleReq = new CircleReq();
			circleReq.setId(circleId);
			// Unlike praise, the target id goes in as the comment id.
			circleReq.setCommentId(targetId);
			circleListBean = ClockApi.getInstance().fetchCircleDetail(
					circleReq, oldState);

			String content = "";
			String time = "";
			if (circleListBean != null) {

				List<Circle> list = circleListBean.getList();
				if (list != null && list.size() > 0) {
					Circle circle = list.get(0);
					if (circle != null) {
						List<CircleComment> commentList = circle
								.getCommentList();
						// Every comment is marked unread, and content and time keep the values of
						// the last comment in the list.
						for (CircleComment commentTemp : commentList) {
							commentTemp.setUnRead(1);
							content = commentTemp.getContent();
							time = commentTemp.getTime();
						}
					}
				}
			}
			handler.chatDao.saveCircleList(circleListBean, "circleCommentMessage",
					0);

			String name = "";
			UserSimple userSimple = ClockHelper.loadUserSimple(context, userId);
			if (userSimple != null) {
				name = userSimple.getRemark();
				if (ClockHelper.isBlank(name)) {
					name = userSimple.getNickNm();
				}

			}

			if (!handler.application.getCurrentUserId().equals(userId)) {
				if (notify) {
					// Unlike praise, the notification carries the comment text.
					handler.showOnedayNotification(type, name, content, false);
				}
			}

			String temp = name
					+ context
							.getResources()
							.getString(R.string.oneday_notification_reply);

			// Stored text becomes name, then the reply string, then the comment text.
			content = temp + content;
			handler.saveOnedayMessage(context, userId, name, time, content);

			// 刷新私信列表
			ClockHelper.sendPrivateLetterRefresh();

		} else if ("10".equals(type)) {// @我的

			// 获取圈子评论
			CircleListBean circleListBean = null;
			CircleReq circleReq = new CircleReq();
			circleReq.setId(circleId);
			// The mention branch sends the target id as a praise id, as praise does, but takes its
			// time from the circle itself rather than from its entries.
			circleReq.setPraiseId(targetId);
			circleListBean = ClockApi.getInstance().fetchCircleDetail(
					circleReq, oldState);

			String time = "";

			if (circleListBean != null) {
				List<Circle> circles = circleListBean.getList();
				if (circles != null && circles.size() > 0) {
					Circle circle = circles.get(0);
					if (circle != null) {
						time = circle.getTime();
					}
				}
			}

			// Saved with 1 as the last argument, where the praise and comment branches pass 0.
			handler.chatDao.saveCircleList(circleListBean, "circleCommentMessage",
					1);

			String name = "";
			UserSimple userSimple = ClockHelper.loadUserSimple(context, userId);
			if (userSimple != null) {
				name = userSimple.getRemark();
				if (ClockHelper.isBlank(name)) {
					name = userSimple.getNickNm();
				}

			}

			if (!handler.application.getCurrentUserId().equals(userId)) {
				if (notify) {
					handler.showOnedayNotification(type, name, "", false);
				}
			}

			String content = name
					+ context
							.getResources()
							.getString(R.string.oneday_notification_at);
			handler.saveOnedayMessage(context, userId, name, time, content);

			// 刷新私信列表
			ClockHelper.sendPrivateLetterRefresh();

		} else if ("4".equals(type) || "5".equals(type) || "6".equals(type)
				|| "7".equals(type) || "8".equals(type) || "9".equals(type)) {// 好友相关通知，保存后刷新好友列表

			// The friend notice is stored only when a profile loads.
			UserSimple userSimple = ClockHelper.loadUserSimple(context, userId);
			if (userSimple != null) {
				handler.chatDao.saveFriendNotice(userSimple);
			}

			if (!handler.application.getCurrentUserId().equals(userId)) {
				if (notify) {
					if (userSimple != null) {
						String name = userSimple.getRemark();
						if (ClockHelper.isBlank(name)) {
							name = userSimple.getNickNm();
						}
						// A notification also needs a loaded profile; this branch passes true as
						// the last argument, where the other branches pass false.
						handler.showOnedayNotification(type, name, "", true);
					}
				}
			}

			// Command 12 is queued whether or not a profile loaded or a notice was saved.
			DataHolder dataHolder = new DataHolder(12);
			handler.application.addCommand(dataHolder);

		} else if ("102".equals(type)) {// 星标评论

			GetBoutiqueCommentReq getBoutiqueCommentReq = new GetBoutiqueCommentReq();

			getBoutiqueCommentReq.setUserId(userId);
			getBoutiqueCommentReq.setCommentId(targetId);

			GetBoutiqueCommentRes comment = ApiClient
					.getInstance().getBoutiqueComment(getBoutiqueCommentReq,
							oldState);

			if (comment != null) {
				// The response is given the requested comment id before it is saved.
				comment.setId(targetId);
				// 插入数据库成功后才显示通知
				boolean temp = handler.chatDao
						.saveBoutiqueComment(comment);
				// This notification depends only on the insert result; the notify flag and the
				// current-user check used by the other branches are not consulted.
				if (temp) {
					String operContent = comment.getContent();
					String remind = comment.getNickNm();
					String content = comment.getNickNm()
							+ context
									.getResources()
									.getString(
											R.string.oneday_notification_reply)
							+ operContent;
					// The name comes from the comment's nickname rather than a loaded profile, and
					// the time is passed as "".
					handler.saveBoutiqueMessage(context, userId,
							comment.getNickNm(), "", content);
					handler.showOnedayNotification(type, remind, content, false);
					// 刷新私信列表
					ClockHelper.sendPrivateLetterRefresh();

				}
			}
		}

	}
}
