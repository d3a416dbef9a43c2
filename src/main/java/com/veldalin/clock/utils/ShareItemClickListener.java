/*
 * Turns a tap on one row of a share popup into a share action, then closes the popup. Nearly every
 * input comes from the given ShareHelper: context, the source tag in from, photo, music address,
 * local file, alarm ids, share mode and callback handler. The listener writes back only the
 * helper's type and, on the Weibo, Twitter and Facebook rows, its photo.
 * ShareConfig.defaultPlatform chooses between a WeChat/Sina Weibo menu and a Twitter/Facebook
 * menu, and ShareHelper.shareType chooses the row layout, so one position means a different target
 * in each mode. Most WeChat rows build ShareSDK params and share directly; the other rows start
 * EditPageActivity or MyShareDialogActivity, send a Handler message or send a broadcast.
 */
package com.veldalin.clock.utils;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.veldalin.clock.activity.EditPageActivity;
import com.veldalin.clock.activity.MyShareDialogActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.AlarmShareFriend;
import com.veldalin.clock.bean.CommonActivityBean;
import com.veldalin.clock.manager.ShareConfig;

/**
 * Each click reads the helper's fields as they are at that moment. Values written here (type, and
 * photo on the edit-page rows) stay on the helper, so a later click on the same popup starts from
 * them.
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {
   /**
    * Package-private and final. Every field read or written below lives on this helper, so its
    * owner sees the changes to type and photo after a click.
    */
   final ShareHelper shareHelper;
   /**
    * Must be non-null, because every click ends by dismissing it.
    */
   private final PopupWindow popup;
   /**
    * Read only when from is "web". Each platform path then takes its content from its own entry:
    * WxCircle, WxFriend or SinaWeibo.
    */
   private final CommonActivityBean shareBean;


   /**
    * Stores the three references as given. Nothing is validated here; shareBean matters only for
    * "web" shares in share mode 1.
    */
   ShareItemClickListener(ShareHelper shareHelper, PopupWindow popup, CommonActivityBean shareBean) {

      this.shareHelper = shareHelper;
      this.popup = popup;
      this.shareBean = shareBean;
   }

   /**
    * Only the row position is used; parent, view and id are ignored.
    */
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position,
                           long id) {

      // Dispatch runs first and the popup is dismissed afterwards. If dispatch throws, the dismiss
      // below is skipped, because nothing catches the exception.
      dispatchShare(position);
      // Also runs when dispatch matched no row or mode, so an unhandled position still closes the
      // popup.
      popup.dismiss();

   }

   /**
    * Resolves the link key first, then picks the target from defaultPlatform, shareType and
    * position. A position outside the current layout falls to default and does nothing. The same
    * happens for a defaultPlatform other than 1 or 2, or for a shareType outside 1 to 4 under
    * platform 1.
    */
   private void dispatchShare(int position) {
      // type is the key later passed to ClockHelper.buildShareUrl: the alarm id for
      // WeChat-originated alarms, otherwise the music file name. Example: musicUri "rings/a01.amr"
      // has its last slash at index 5, so type becomes "a01.amr". If wechatShare is false and
      // musicUri is null or has no slash, type keeps whatever value the helper already held.
      if (shareHelper.wechatShare) {
         shareHelper.type = shareHelper.alarmId;
      } else if (shareHelper.musicUri != null && shareHelper.musicUri.indexOf("/") != -1) {
         // the file name at the end of the music address
         shareHelper.type = shareHelper.musicUri.substring(shareHelper.musicUri.lastIndexOf("/") + 1);
      }
      // Mode 1 is the WeChat / Sina Weibo menu; the four shareType layouts below differ in which
      // rows they offer and which source tags they know.
      if (ShareConfig.defaultPlatform == 1) {
         // Layout 1 rows: position 0 Moments, 1 WeChat friend, 2 Weibo. This layout knows the
         // widest set of tags, including the bean-driven "web" source.
         if (shareHelper.shareType == 1) {
            switch (position) {
               case 0:
                  // 微信朋友圈
                  ShareSDK.initSDK(shareHelper.context);
                  // The image is chosen first. A non-null photo wins for every tag except
                  // "official", which always gets the bundled app icon decoded as a bitmap. The
                  // tag-specific fixed images below are reached only when photo is null. Example:
                  // from "future" with photo set shares the photo, not the future image.
                  WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                  if (shareHelper.photo != null && !"official".equals(shareHelper.from)) {
                     sp.imageUrl = shareHelper.photo;
                  } else if ("official".equals(shareHelper.from)) {
                     sp.imageData = BitmapFactory.decodeResource(
                           shareHelper.context.getResources(), R.drawable.clock_icon);
                  }else if("banner_lucky".equals(shareHelper.from)){
                     sp.imageUrl = "http://share.alarmapp.example/cjshare/cj.jpg";
                  }else if("future".equals(shareHelper.from)){
                     sp.imageUrl = "http://share.alarmapp.example/cjshare/future_weixin.png";
                  }else if("couple".equals(shareHelper.from)){
                     sp.imageUrl = "http://share.alarmapp.example/cp/couple_weixin.jpg";
                  }else if("web".equals(shareHelper.from)){
                     sp.imageUrl = shareBean.getWxCircle().getImg();
                  }
                  else {
                     // Catch-all used when photo is null and the tag matches none of the branches
                     // above, including a null from.
                     sp.imageUrl = "http://www.alarmapp.example/images/snsshare.png";

                  }
                  // Title and text are chosen independently of the image. An unknown or null tag
                  // falls through to the generic wake-up title and text at the end.
                  if (shareHelper.from != null && "record".equals(shareHelper.from)) {
                     sp.title = "谁叫我起床";
                     sp.text = "我做了个好玩的闹铃，听！";
                  } else if ("official".equals(shareHelper.from)) {
                     sp.title = "被哪个神秘的Ta奇葩销魂地叫醒呢？";
                     sp.text = "被哪个神秘的Ta奇葩销魂地叫醒呢？";
                  } else if ("wakemap".equals(shareHelper.from)) {
                     sp.title = "谁叫我起床";
                     sp.text = "我叫醒的人的地图：";
                  } else if ("beauty".equals(shareHelper.from)) {
                     // Resource-backed tags read their wording from string resources at click
                     // time, so it follows the app's current resources.
                     sp.title = shareHelper.context.getResources().getString(
                           R.string.share_beauty_title);
                     sp.text = shareHelper.context.getResources().getString(
                           R.string.share_beauty_content);
                  } else if("banner_lucky".equals(shareHelper.from)){
                     sp.title = shareHelper.context.getResources().getString(
                           R.string.banner_lucky_share_title);
                     sp.text = shareHelper.context.getResources().getString(
                           R.string.banner_lucky_share_content);
                  }else if("future".equals(shareHelper.from)){
                     sp.title = shareHelper.context.getResources().getString(
                           R.string.future_weixin_title);
                     sp.text = shareHelper.context.getResources().getString(
                           R.string.future_share_content);
                  }else if("couple".equals(shareHelper.from)){
                     sp.title = shareHelper.context.getResources().getString(
                           R.string.couple_weixin_title);
                     sp.text = shareHelper.context.getResources().getString(
                           R.string.couple_share_content);
                  }
                  else if("web".equals(shareHelper.from)){
                     // For "web", Moments uses the WxCircle title as both title and text, while
                     // the friend path below takes its text from getContent.
                     sp.title = shareBean.getWxCircle().getTitle();
                     sp.text = shareBean.getWxCircle().getTitle();
                  }
                  else {
                     sp.title = "谁叫我起床";
                     sp.text = "今天我被一美妙的声音叫醒了";
                  }
                  // A local file, when present, is added next to the image fields. A null
                  // localPath leaves filePath unset.
                  if (shareHelper.localPath != null) {
                     sp.filePath = shareHelper.localPath;
                  }

                  // shareType is assigned in up to three passes, and the last one that applies
                  // wins: 2 by default, 5 when a music address exists, 4 for the campaign tags
                  // below. Example: from "couple" with musicUri set ends as 4 with the couple page
                  // link, replacing the music link; musicUrl stays set.
                  sp.shareType = 2;
                  if (shareHelper.musicUri != null) {
                     // Music shares carry a link page. "beauty" uses buildXhShareUrl(loginId,
                     // alarmId); every other tag uses buildShareUrl(wechatShare, type), with the
                     // type resolved at the top of this method.
                     if ("beauty".equals(shareHelper.from)) {
                        sp.url = ClockHelper.buildXhShareUrl(shareHelper.loginId,
                              shareHelper.alarmId);
                        // The debug log builds the same URL a second time instead of reading
                        // sp.url. It does not affect what is shared.
                        AppLogger
                              .logDebug(
                                    "test_log1",
                                    "Share : 校花朋友圈分享 ： url = "
                                          + ClockHelper.buildXhShareUrl(
                                          shareHelper.loginId, shareHelper.alarmId));
                     } else {
                        sp.url = ClockHelper.buildShareUrl(shareHelper.wechatShare,
                              shareHelper.type);
                     }
                     sp.musicUrl = shareHelper.musicUri;
                     sp.shareType = 5;
                  }
                  // Fixed landing links for the campaign tags and the bean link for "web". They
                  // run after the music step, so they override any url it set.
                  if (shareHelper.from != null) {
                     if ("official".equals(shareHelper.from)) {
                        sp.url = "http://campaign.app.qq.com/dom/npsb/jump.jsp?pkgName=com.veldalin.clock.activity&g_f=992533";
                        sp.shareType = 4;
                     }else if("banner_lucky".equals(shareHelper.from)){
                        sp.url = "http://share.alarmapp.example/cjshare/index.php";
                        sp.shareType = 4;
                     }else if("future".equals(shareHelper.from)){
                        sp.url = "http://share.alarmapp.example/future/index.php";
                        sp.shareType = 4;
                     }else if("couple".equals(shareHelper.from)){
                        sp.url = "http://share.alarmapp.example/cp/index.php";
                        sp.shareType = 4;
                     }
                     else if("web".equals(shareHelper.from)){
                        sp.url = shareBean.getWxCircle().getUrl();
                        sp.shareType = 4;
                     }
                  }
                  // initSDK runs before getPlatform on every click. The platform gets a fresh
                  // ShareHelper.ShareActionListener, an inner instance bound to this helper,
                  // before share is called, so the result callbacks reach that listener.
                  Platform weChatMoments = ShareSDK
                        .getPlatform(shareHelper.context, WechatMoments.NAME);
                  weChatMoments
                        .setPlatformActionListener(shareHelper.new ShareActionListener());
                  weChatMoments.share(sp);


                  break;
               case 1:
                  /**
                   * 微信好友
                   **/

                  ShareSDK.initSDK(shareHelper.context);
                  // Friend shares preset the generic title. Only the resource-based tags and "web"
                  // replace it below; "record", "official", "wakemap" and the fallback change the
                  // text only.
                  Wechat.ShareParams sp1 = new Wechat.ShareParams();
                  sp1.title = "谁叫我起床";
                  if (shareHelper.photo != null && !"official".equals(shareHelper.from)) {
                     sp1.imageUrl = shareHelper.photo;
                  } else if ("official".equals(shareHelper.from)) {
                     sp1.imageData = BitmapFactory.decodeResource(
                           shareHelper.context.getResources(), R.drawable.clock_icon);
                  } else if("banner_lucky".equals(shareHelper.from)){
                     sp1.imageUrl = "http://share.alarmapp.example/cjshare/cj.jpg";
                  }else if("future".equals(shareHelper.from)){
                     sp1.imageUrl = "http://share.alarmapp.example/cjshare/future_weixin.png";
                  }else if("couple".equals(shareHelper.from)){
                     sp1.imageUrl = "http://share.alarmapp.example/cp/couple_weixin.jpg";
                  }else if("web".equals(shareHelper.from)){
                     sp1.imageUrl = shareBean.getWxFriend().getImg();
                  }

                  else {
                     sp1.imageUrl = "http://www.alarmapp.example/images/snsshare.png";

                  }

                  // Same pass order as Moments: 2 now, 5 if music exists, 4 for the campaign tags
                  // and "web".
                  sp1.shareType = 2;
                  if (shareHelper.from != null && "record".equals(shareHelper.from)) {
                     sp1.text = "我做了个好玩的闹铃，听！";
                  } else if ("official".equals(shareHelper.from)) {
                     sp1.text = "被哪个神秘的Ta奇葩销魂地叫醒呢？";
                  } else if ("wakemap".equals(shareHelper.from)) {
                     sp1.text = "我叫醒的人的地图：";
                  } else if ("beauty".equals(shareHelper.from)) {
                     sp1.title = shareHelper.context.getResources().getString(
                           R.string.share_beauty_title);
                     sp1.text = shareHelper.context.getResources().getString(
                           R.string.share_beauty_content);
                  } else if("banner_lucky".equals(shareHelper.from)){
                     sp1.title = shareHelper.context.getResources().getString(
                           R.string.banner_lucky_share_title);
                     sp1.text = shareHelper.context.getResources().getString(
                           R.string.banner_lucky_share_content);
                  }else if("future".equals(shareHelper.from)){
                     sp1.title = shareHelper.context.getResources().getString(
                           R.string.future_share_title);
                     sp1.text = shareHelper.context.getResources().getString(
                           R.string.future_share_content);
                  }else if("couple".equals(shareHelper.from)){
                     sp1.title = shareHelper.context.getResources().getString(
                           R.string.couple_share_title);
                     sp1.text = shareHelper.context.getResources().getString(
                           R.string.couple_share_content);
                  }
                  else if("web".equals(shareHelper.from)){
                     sp1.title = shareBean.getWxFriend().getTitle();
                     sp1.text = shareBean.getWxFriend().getContent();
                  }
                  else {
                     sp1.text = "今天我被一美妙的声音叫醒了";
                  }
                  if (shareHelper.localPath != null) {
                     sp1.filePath = shareHelper.localPath;
                  }

                  // url starts empty and changes only when the music step or a campaign or "web"
                  // tag sets it. Example: from "wakemap" with no musicUri shares with url still
                  // empty and shareType 2.
                  sp1.url = "";
                  if (shareHelper.musicUri != null) {
                     if ("beauty".equals(shareHelper.from)) {
                        sp1.url = ClockHelper.buildXhShareUrl(shareHelper.loginId,
                              shareHelper.alarmId);
                        AppLogger
                              .logDebug(
                                    "test_log1",
                                    "Share : 校花好友分享 ： url = "
                                          + ClockHelper.buildXhShareUrl(
                                          shareHelper.loginId, shareHelper.alarmId));
                     } else {
                        sp1.url = ClockHelper.buildShareUrl(shareHelper.wechatShare,
                              shareHelper.type);
                     }
                     sp1.musicUrl = shareHelper.musicUri;
                     sp1.shareType = 5;
                  }
                  if (shareHelper.from != null) {
                     if ("official".equals(shareHelper.from)) {
                        sp1.url = "http://campaign.app.qq.com/dom/npsb/jump.jsp?pkgName=com.veldalin.clock.activity&g_f=992533";
                        sp1.shareType = 4;
                     }else if("banner_lucky".equals(shareHelper.from)){
                        sp1.url = "http://share.alarmapp.example/cjshare/index.php";
                        sp1.shareType = 4;
                     }else if("future".equals(shareHelper.from)){
                        sp1.url = "http://share.alarmapp.example/future/index.php";
                        sp1.shareType = 4;
                     }else if("couple".equals(shareHelper.from)){
                        sp1.url = "http://share.alarmapp.example/cp/index.php";
                        sp1.shareType = 4;
                     }else if("web".equals(shareHelper.from)){
                        // The WxFriend entry supplies the link just as it supplied the image,
                        // title and text above.
                        sp1.url = shareBean.getWxFriend().getUrl();
                        sp1.shareType = 4;
                     }
                  }

                  // The listener is attached before share, as on the Moments row, so results for
                  // this share reach the helper.
                  Platform weChat = ShareSDK.getPlatform(shareHelper.context,
                        Wechat.NAME);
                  weChat.setPlatformActionListener(shareHelper.new ShareActionListener());
                  weChat.share(sp1);


                  break;
               case 2:
                  // 新浪微博分享
                  Intent intent = new Intent(shareHelper.context, EditPageActivity.class);
                  // The Weibo row does not share directly: it starts EditPageActivity and passes
                  // the text, photo, optional local path, platform name and source tag as extras.
                  // offshare is a format string that the "official" branch fills with a fixed
                  // account handle.
                  String offHttpShare = shareHelper.context.getString(R.string.offshare);
                  // "official" also overwrites helper.photo with the fixed promo image. That write
                  // stays on the helper, so a later click still carries it.
                  if ("official".equals(shareHelper.from)) {
                     intent.putExtra("text",
                           String.format(offHttpShare, "示例账号"));
                     shareHelper.photo = "http://www.alarmapp.example/images/snsshare.png";
                  } else if ("record".equals(shareHelper.from)) {
                     // The link in the text comes from buildShareUrl with the type resolved at the
                     // top, so the music file name or alarm id chosen there ends up in the
                     // message.
                     intent.putExtra("text",
                           "我录制了一条美妙的起床闹钟[哈哈][哈哈]，快来听听吧[话筒]：" + ClockHelper
                                 .buildShareUrl(shareHelper.wechatShare, shareHelper.type)
                                 + "  [音乐][音乐]（来自 @示例账号）");
                  } else if ("wakemap".equals(shareHelper.from)) {
                     intent.putExtra("text", "我叫醒的人的地图：");
                  }// 校花
                  else if ("beauty".equals(shareHelper.from)) {
                     // "beauty" appends the buildXhShareUrl link to the resource text, matching
                     // the link used on the WeChat rows for that tag.
                     intent.putExtra(
                           "text",
                           shareHelper.context.getResources().getString(
                                 R.string.share_beauty_content)
                                 + ClockHelper.buildXhShareUrl(shareHelper.loginId,
                                 shareHelper.alarmId));
                  } else if("banner_lucky".equals(shareHelper.from)){
                     intent.putExtra(
                           "text",
                           shareHelper.context.getResources().getString(
                                 R.string.banner_lucky_share_sina));
                  }else if("future".equals(shareHelper.from)){
                     intent.putExtra(
                           "text",
                           shareHelper.context.getResources().getString(
                                 R.string.future_share_sina));
                  }else if("couple".equals(shareHelper.from)){
                     intent.putExtra(
                           "text",
                           shareHelper.context.getResources().getString(
                                 R.string.couple_share_sina));
                  }
                  else if("web".equals(shareHelper.from)){
                     // For "web", an extra "img" key carries the SinaWeibo entry's image, in
                     // addition to the photo extra sent below.
                     intent.putExtra(
                           "text",
                           shareBean.getSinaWeibo().getContent());
                     intent.putExtra("img",shareBean.getSinaWeibo().getImg());
                  }
                  else {
                     intent.putExtra(
                           "text",
                           "我被一个非常美妙的真人闹铃叫醒了[哈哈][哈哈],点开听听[话筒]："
                                 + ClockHelper.buildShareUrl(shareHelper.wechatShare,
                                 shareHelper.type)
                                 + "  [音乐][音乐]（来自 @示例账号）");
                  }

                  // photo is changed from null to an empty string on the helper itself, so the
                  // "photo" extra is always present and later clicks see the empty string rather
                  // than null.
                  if (shareHelper.photo == null) {
                     shareHelper.photo = "";
                  }
                  // The "localpath" key is added only when a local file exists, so the receiving
                  // activity sees no such key otherwise.
                  if (shareHelper.localPath != null) {
                     intent.putExtra("localpath", shareHelper.localPath);
                  }
                  intent.putExtra("photo", shareHelper.photo);
                  intent.putExtra("platform", SinaWeibo.NAME);
                  intent.putExtra("from", shareHelper.from);
                  shareHelper.context.startActivity(intent);
                  break;

               default:
                  break;
            }

         } else if (shareHelper.shareType == 2) {

            switch (position) {
               case 0:
                  // When checkEditLimit returns true, the row does nothing. Otherwise
                  // MyShareDialogActivity opens with share type 1, the alarm id, the alarm user
                  // and agreeChoice under the key "isTop".
                  if (!EditLimiter.checkEditLimit()) {
                     Intent wxData = new Intent(shareHelper.context,
                           MyShareDialogActivity.class);
                     wxData.putExtra("shareType", 1);
                     wxData.putExtra("alarmId", shareHelper.alarmId);
                     wxData.putExtra("alarmUser", shareHelper.alarmUser);
                     wxData.putExtra("isTop", shareHelper.agreeChoice);
                     shareHelper.context.startActivity(wxData);

                  }
                  break;
               case 1:
                  // With a callback handler, the alarm is handed back as message what 4 carrying
                  // an AlarmShareFriend. Without a handler, a broadcast with share_result 0 is
                  // sent instead.
                  if (shareHelper.callbackHandler != null) {
                     Message msg1 = shareHelper.callbackHandler.obtainMessage();
                     AlarmShareFriend param = new AlarmShareFriend();
                     // The identity fields depend on where the alarm came from. WeChat alarms send
                     // user id "0", alarm type "1" and alarmUser as the open id. Others send
                     // alarmUser as the user id, alarm type "0" and an empty open id. getType is
                     // "1" in both cases.
                     if (shareHelper.wechatShare) {
                        param.setUserId("0");
                        param.setAlarmType("1");
                        param.setOpenId(shareHelper.alarmUser);
                     } else {
                        param.setUserId(shareHelper.alarmUser);
                        param.setAlarmType("0");
                        param.setOpenId("");
                     }
                     param.setGetType("1");
                     param.setAlarmId(shareHelper.alarmId);

                     // The message comes from the same handler's obtainMessage, so sendMessage
                     // queues it for that handler's looper.
                     msg1.what = 4;
                     msg1.obj = param;
                     shareHelper.callbackHandler.sendMessage(msg1);

                  } else {
                     Intent data = new Intent(); // 新建一个Intent对象
                     data.setAction("android.intent.action.xmpp.shareringtone");
                     data.putExtra("share_result", 0);
                     shareHelper.context.sendBroadcast(data);
                  }
                  break;
               // Same image, text, file and pass rules as the layout 1 Moments row, limited to the
               // three tags above. A music share always links through buildShareUrl here, even
               // when from is "beauty".
               case 2:// 微信朋友圈分享
                  ShareSDK.initSDK(shareHelper.context);
                  WechatMoments.ShareParams sp2 = new WechatMoments.ShareParams();
                  if (shareHelper.photo != null && !"official".equals(shareHelper.from)) {
                     sp2.imageUrl = shareHelper.photo;
                  } else if ("official".equals(shareHelper.from)) {
                     sp2.imageData = BitmapFactory.decodeResource(
                           shareHelper.context.getResources(), R.drawable.clock_icon);
                  } else {
                     sp2.imageUrl = "http://www.alarmapp.example/images/snsshare.png";

                  }
                  if (shareHelper.from != null && "record".equals(shareHelper.from)) {
                     sp2.title = "谁叫我起床";
                     sp2.text = "我做了个好玩的闹铃，听！";
                  } else if ("official".equals(shareHelper.from)) {
                     sp2.title = "被哪个神秘的Ta奇葩销魂地叫醒呢？";
                     sp2.text = "被哪个神秘的Ta奇葩销魂地叫醒呢？";
                  } else if ("wakemap".equals(shareHelper.from)) {
                     sp2.title = "谁叫我起床";
                     sp2.text = "我叫醒的人的地图：";
                  } else {
                     sp2.title = "谁叫我起床";
                     sp2.text = "今天我被一美妙的声音叫醒了";
                  }
                  if (shareHelper.localPath != null) {
                     sp2.filePath = shareHelper.localPath;
                  }
                  sp2.shareType = 2;
                  if (shareHelper.musicUri != null) {
                     sp2.musicUrl = shareHelper.musicUri;
                     // musicUrl and the page link are both set only when musicUri exists;
                     // otherwise url is left unset on this row.
                     sp2.url = ClockHelper.buildShareUrl(shareHelper.wechatShare, shareHelper.type);
                     sp2.shareType = 5;
                  }
                  // Only "official" gets a fixed landing link and type 4 in this layout.
                  if (shareHelper.from != null && "official".equals(shareHelper.from)) {
                     sp2.url = "http://campaign.app.qq.com/dom/npsb/jump.jsp?pkgName=com.veldalin.clock.activity&g_f=992533";
                     sp2.shareType = 4;
                  }
                  Platform weChatMoments1 = ShareSDK.getPlatform(shareHelper.context,
                        WechatMoments.NAME);

                  weChatMoments1
                        .setPlatformActionListener(shareHelper.new ShareActionListener());
                  weChatMoments1.share(sp2);
                  break;
               case 3:
                  /*
                   * 微信好友
                   */
                  ShareSDK.initSDK(shareHelper.context);
                  // Same preset title as the layout 1 friend row; none of the tags in this layout
                  // changes it.
                  Wechat.ShareParams sp3 = new Wechat.ShareParams();
                  sp3.title = "谁叫我起床";
                  if (shareHelper.photo != null && !"official".equals(shareHelper.from)) {
                     sp3.imageUrl = shareHelper.photo;
                  } else if ("official".equals(shareHelper.from)) {
                     sp3.imageData = BitmapFactory.decodeResource(
                           shareHelper.context.getResources(), R.drawable.clock_icon);
                  } else {
                     sp3.imageUrl = "http://www.alarmapp.example/images/snsshare.png";
                  }
                  sp3.shareType = 2;
                  if (shareHelper.from != null && "record".equals(shareHelper.from)) {
                     sp3.text = "我做了个好玩的闹铃，听！";
                  } else if ("official".equals(shareHelper.from)) {
                     sp3.text = "被哪个神秘的Ta奇葩销魂地叫醒呢？";
                  } else if ("wakemap".equals(shareHelper.from)) {
                     sp3.text = "我叫醒的人的地图：";
                  } else {
                     sp3.text = "今天我被一美妙的声音叫醒了";
                  }
                  if (shareHelper.localPath != null) {
                     sp3.filePath = shareHelper.localPath;
                  }

                  // url starts empty; the music step or the "official" override replaces it.
                  sp3.url = "";
                  if (shareHelper.musicUri != null) {
                     sp3.musicUrl = shareHelper.musicUri;
                     sp3.url = ClockHelper.buildShareUrl(shareHelper.wechatShare, shareHelper.type);
                     // Logs the music address under the "auth" tag; this has no effect on the
                     // share.
                     AppLogger.logInfo("auth", sp3.musicUrl);
                     sp3.shareType = 5;
                  }
                  if (shareHelper.from != null && "official".equals(shareHelper.from)) {
                     sp3.url = "http://campaign.app.qq.com/dom/npsb/jump.jsp?pkgName=com.veldalin.clock.activity&g_f=992533";
                     sp3.shareType = 4;
                  }
                  // The listener is attached before share, so results reach the helper.
                  Platform weChat1 = ShareSDK.getPlatform(shareHelper.context,
                        Wechat.NAME);
                  weChat1.setPlatformActionListener(shareHelper.new ShareActionListener());
                  weChat1.share(sp3);
                  break;
               case 4:
                  // 新浪微博分享
                  Intent intent1 = new Intent(shareHelper.context, EditPageActivity.class);
                  // Weibo rows in this layout know only "official", "record" and "wakemap".
                  // "beauty" and the banner tags get the generic text with a buildShareUrl link.
                  String offHttpShare1 = shareHelper.context.getString(R.string.offshare);
                  if ("official".equals(shareHelper.from)) {
                     intent1.putExtra("text",
                           String.format(offHttpShare1, "示例账号"));
                     shareHelper.photo = "http://www.alarmapp.example/images/snsshare.png";
                  } else if ("record".equals(shareHelper.from)) {
                     intent1.putExtra(
                           "text",
                           "我录制了一条美妙的起床闹钟[哈哈][哈哈]，快来听听吧[话筒]："
                                 + ClockHelper.buildShareUrl(shareHelper.wechatShare,
                                 shareHelper.type)
                                 + "  [音乐][音乐]（来自 @示例账号）");
                  } else if ("wakemap".equals(shareHelper.from)) {
                     intent1.putExtra("text", "我叫醒的人的地图：");
                  } else {
                     intent1.putExtra(
                           "text",
                           "我被一个非常美妙的真人闹铃叫醒了[哈哈][哈哈],点开听听[话筒]："
                                 + ClockHelper.buildShareUrl(shareHelper.wechatShare,
                                 shareHelper.type)
                                 + "  [音乐][音乐]（来自 @示例账号）");
                  }

                  // The same null-to-empty normalisation of helper.photo as on the layout 1 Weibo
                  // row.
                  if (shareHelper.photo == null) {
                     shareHelper.photo = "";
                  }
                  if (shareHelper.localPath != null) {
                     intent1.putExtra("localpath", shareHelper.localPath);
                  }
                  intent1.putExtra("photo", shareHelper.photo);
                  intent1.putExtra("platform", SinaWeibo.NAME);
                  intent1.putExtra("from", shareHelper.from);
                  shareHelper.context.startActivity(intent1);
                  break;

               default:
                  break;
            }

         } else if (shareHelper.shareType == 3) {

            // Layout 3 rows: 0 share dialog or handler hand-off, 1 Moments, 2 WeChat friend, 3
            // Weibo.
            switch (position) {
               case 0:
                  // When checkEditLimit returns true, nothing happens, including the handler path
                  // below.
                  if (!EditLimiter.checkEditLimit()) {
                     // With a callback handler (my recordings) the circle share is handed back as
                     // message 0 with the default share text.
                     if (shareHelper.callbackHandler != null) {
                        // With a callback handler, the oneday_share_editText string is sent as the
                        // obj of message 0. The break below leaves the whole switch, so the dialog
                        // is not opened.
                        shareHelper.callbackHandler.obtainMessage(0,
                              shareHelper.context.getString(R.string.oneday_share_editText)).sendToTarget();
                        break;
                     }
                     // Reached only without a handler. It opens the same dialog with the same
                     // extras as layout 2, row 0.
                     Intent wxData = new Intent(shareHelper.context,
                           MyShareDialogActivity.class);
                     wxData.putExtra("shareType", 1);
                     wxData.putExtra("alarmId", shareHelper.alarmId);
                     wxData.putExtra("alarmUser", shareHelper.alarmUser);
                     wxData.putExtra("isTop", shareHelper.agreeChoice);
                     shareHelper.context.startActivity(wxData);

                  }
                  break;
               case 1:// 微信朋友圈分享
                  ShareSDK.initSDK(shareHelper.context);
                  // Builds the same params as layout 2, row 2, with the same tag set, music link
                  // and "official" override.
                  WechatMoments.ShareParams sp2 = new WechatMoments.ShareParams();
                  if (shareHelper.photo != null && !"official".equals(shareHelper.from)) {
                     sp2.imageUrl = shareHelper.photo;
                  } else if ("official".equals(shareHelper.from)) {
                     sp2.imageData = BitmapFactory.decodeResource(
                           shareHelper.context.getResources(), R.drawable.clock_icon);
                  } else {
                     sp2.imageUrl = "http://www.alarmapp.example/images/snsshare.png";

                  }
                  if (shareHelper.from != null && "record".equals(shareHelper.from)) {
                     sp2.title = "谁叫我起床";
                     sp2.text = "我做了个好玩的闹铃，听！";
                  } else if ("official".equals(shareHelper.from)) {
                     sp2.title = "被哪个神秘的Ta奇葩销魂地叫醒呢？";
                     sp2.text = "被哪个神秘的Ta奇葩销魂地叫醒呢？";
                  } else if ("wakemap".equals(shareHelper.from)) {
                     sp2.title = "谁叫我起床";
                     sp2.text = "我叫醒的人的地图：";
                  } else {
                     sp2.title = "谁叫我起床";
                     sp2.text = "今天我被一美妙的声音叫醒了";
                  }
                  if (shareHelper.localPath != null) {
                     sp2.filePath = shareHelper.localPath;
                  }
                  sp2.shareType = 2;
                  if (shareHelper.musicUri != null) {
                     sp2.musicUrl = shareHelper.musicUri;
                     // The page link is derived from the type resolved at the top, so it matches
                     // the Weibo text on this layout.
                     sp2.url = ClockHelper.buildShareUrl(shareHelper.wechatShare, shareHelper.type);
                     sp2.shareType = 5;
                  }

                  if (shareHelper.from != null && "official".equals(shareHelper.from)) {
                     sp2.url = "http://campaign.app.qq.com/dom/npsb/jump.jsp?pkgName=com.veldalin.clock.activity&g_f=992533";
                     sp2.shareType = 4;
                  }
                  Platform weChatMoments2 = ShareSDK.getPlatform(shareHelper.context,
                        WechatMoments.NAME);

                  weChatMoments2
                        .setPlatformActionListener(shareHelper.new ShareActionListener());
                  weChatMoments2.share(sp2);
                  break;
               case 2:
                  /*
                   * 微信好友
                   */
                  ShareSDK.initSDK(shareHelper.context);
                  // Builds the same params as layout 2, row 3.
                  Wechat.ShareParams sp3 = new Wechat.ShareParams();
                  sp3.title = "谁叫我起床";
                  if (shareHelper.photo != null && !"official".equals(shareHelper.from)) {
                     sp3.imageUrl = shareHelper.photo;
                  } else if ("official".equals(shareHelper.from)) {
                     sp3.imageData = BitmapFactory.decodeResource(
                           shareHelper.context.getResources(), R.drawable.clock_icon);
                  } else {
                     sp3.imageUrl = "http://www.alarmapp.example/images/snsshare.png";
                  }
                  sp3.shareType = 2;
                  if (shareHelper.from != null && "record".equals(shareHelper.from)) {
                     sp3.text = "我做了个好玩的闹铃，听！";
                  } else if ("official".equals(shareHelper.from)) {
                     sp3.text = "被哪个神秘的Ta奇葩销魂地叫醒呢？";
                  } else if ("wakemap".equals(shareHelper.from)) {
                     sp3.text = "我叫醒的人的地图：";

                  } else {
                     sp3.text = "今天我被一美妙的声音叫醒了";
                  }
                  if (shareHelper.localPath != null) {
                     sp3.filePath = shareHelper.localPath;
                  }

                  // url starts empty; only the music step or "official" replaces it.
                  sp3.url = "";
                  if (shareHelper.musicUri != null) {
                     sp3.musicUrl = shareHelper.musicUri;
                     sp3.url = ClockHelper.buildShareUrl(shareHelper.wechatShare, shareHelper.type);
                     AppLogger.logInfo("auth", sp3.musicUrl);
                     sp3.shareType = 5;
                  }
                  if (shareHelper.from != null && "official".equals(shareHelper.from)) {
                     sp3.url = "http://campaign.app.qq.com/dom/npsb/jump.jsp?pkgName=com.veldalin.clock.activity&g_f=992533";
                     sp3.shareType = 4;
                  }
                  // initSDK above runs first, as on every WeChat row, before the platform is
                  // looked up and share is called.
                  Platform weChat2 = ShareSDK.getPlatform(shareHelper.context,
                        Wechat.NAME);

                  weChat2.share(sp3);
                  break;
               case 3:
                  // 新浪微博分享
                  Intent intent2 = new Intent(shareHelper.context, EditPageActivity.class);
                  // Same Weibo extras and tag handling as layout 2, row 4, including the
                  // "official" photo overwrite on the helper.
                  String offHttpShare2 = shareHelper.context.getString(R.string.offshare);
                  if ("official".equals(shareHelper.from)) {
                     intent2.putExtra("text",
                           String.format(offHttpShare2, "示例账号"));
                     shareHelper.photo = "http://www.alarmapp.example/images/snsshare.png";
                  } else if ("record".equals(shareHelper.from)) {
                     intent2.putExtra(
                           "text",
                           "我录制了一条美妙的起床闹钟[哈哈][哈哈]，快来听听吧[话筒]："
                                 + ClockHelper.buildShareUrl(shareHelper.wechatShare,
                                 shareHelper.type)
                                 + "  [音乐][音乐]（来自 @示例账号）");
                  } else if ("wakemap".equals(shareHelper.from)) {
                     intent2.putExtra("text", "我叫醒的人的地图：");
                  } else {
                     intent2.putExtra(
                           "text",
                           "我被一个非常美妙的真人闹铃叫醒了[哈哈][哈哈],点开听听[话筒]："
                                 + ClockHelper.buildShareUrl(shareHelper.wechatShare,
                                 shareHelper.type)
                                 + "  [音乐][音乐]（来自 @示例账号）");
                  }
                  // photo is normalised on the helper before it is placed in the extras.
                  if (shareHelper.photo == null) {
                     shareHelper.photo = "";
                  }
                  if (shareHelper.localPath != null) {
                     intent2.putExtra("localpath", shareHelper.localPath);
                  }
                  intent2.putExtra("photo", shareHelper.photo);
                  intent2.putExtra("platform", SinaWeibo.NAME);
                  intent2.putExtra("from", shareHelper.from);
                  shareHelper.context.startActivity(intent2);
                  break;

               default:
                  break;
            }

         } else if (shareHelper.shareType == 4) {
            // Layout 4 rows: 0 Moments, 1 Weibo. These paths know "beauty", "banner_lucky" and
            // "future" besides the three basic tags, but not "couple" or "web", so shareBean is
            // never read here.
            switch (position) {
               case 0:
                  // 微信朋友圈
                  ShareSDK.initSDK(shareHelper.context);
                  // The image follows the layout 1 precedence: a photo wins unless from is
                  // "official", and the fixed tag images are used only when photo is null.
                  WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                  if (shareHelper.photo != null && !"official".equals(shareHelper.from)) {
                     sp.imageUrl = shareHelper.photo;
                  } else if ("official".equals(shareHelper.from)) {
                     sp.imageData = BitmapFactory.decodeResource(
                           shareHelper.context.getResources(), R.drawable.clock_icon);
                  } else if ("banner_lucky".equals(shareHelper.from)) {
                     sp.imageUrl = "http://share.alarmapp.example/cjshare/cj.jpg";
                  } else if ("future".equals(shareHelper.from)) {
                     sp.imageUrl = "http://share.alarmapp.example/cjshare/future_weixin.png";
                  } else {
                     sp.imageUrl = "http://www.alarmapp.example/images/snsshare.png";

                  }
                  if (shareHelper.from != null && "record".equals(shareHelper.from)) {
                     sp.title = "谁叫我起床";
                     sp.text = "我做了个好玩的闹铃，听！";
                  } else if ("official".equals(shareHelper.from)) {
                     sp.title = "被哪个神秘的Ta奇葩销魂地叫醒呢？";
                     sp.text = "被哪个神秘的Ta奇葩销魂地叫醒呢？";
                  } else if ("wakemap".equals(shareHelper.from)) {
                     sp.title = "谁叫我起床";
                     sp.text = "我叫醒的人的地图：";
                  } else if ("beauty".equals(shareHelper.from)) {
                     // "beauty" takes its title and text from resources. Its link is set only in
                     // the music step below, through buildXhShareUrl.
                     sp.title = shareHelper.context.getResources().getString(
                           R.string.share_beauty_title);
                     sp.text = shareHelper.context.getResources().getString(
                           R.string.share_beauty_content);
                  }else if("banner_lucky".equals(shareHelper.from)){
                     sp.title = shareHelper.context.getResources().getString(
                           R.string.banner_lucky_share_title);
                     sp.text = shareHelper.context.getResources().getString(
                           R.string.banner_lucky_share_content);
                  }else if("future".equals(shareHelper.from)){
                     sp.title = shareHelper.context.getResources().getString(
                           R.string.future_weixin_title);
                     sp.text = shareHelper.context.getResources().getString(
                           R.string.future_share_content);
                  } else {
                     sp.title = "谁叫我起床";
                     sp.text = "今天我被一美妙的声音叫醒了";
                  }
                  if (shareHelper.localPath != null) {
                     sp.filePath = shareHelper.localPath;
                  }

                  // The passes match layout 1: 2, then 5 when music exists, then 4 for "official",
                  // "banner_lucky" or "future".
                  sp.shareType = 2;
                  if (shareHelper.musicUri != null) {
                     if ("beauty".equals(shareHelper.from)) {
                        sp.url = ClockHelper.buildXhShareUrl(shareHelper.loginId,
                              shareHelper.alarmId);
                        AppLogger
                              .logDebug(
                                    "test_log1",
                                    "Share : 校花朋友圈分享 ： url = "
                                          + ClockHelper.buildXhShareUrl(
                                          shareHelper.loginId, shareHelper.alarmId));
                     } else {
                        sp.url = ClockHelper.buildShareUrl(shareHelper.wechatShare,
                              shareHelper.type);
                     }
                     sp.musicUrl = shareHelper.musicUri;
                     sp.shareType = 5;
                  }
                  // The campaign links replace any music link set just above.
                  if (shareHelper.from != null) {
                     if ("official".equals(shareHelper.from)) {
                        sp.url = "http://campaign.app.qq.com/dom/npsb/jump.jsp?pkgName=com.veldalin.clock.activity&g_f=992533";
                        sp.shareType = 4;
                     }else if("banner_lucky".equals(shareHelper.from)){
                        sp.url = "http://share.alarmapp.example/cjshare/index.php";
                        sp.shareType = 4;
                     }else if("future".equals(shareHelper.from)){
                        sp.url = "http://share.alarmapp.example/future/index.php";
                        sp.shareType = 4;
                     }
                  }
                  // The listener is attached before share, as on the other Moments rows.
                  Platform weChatMoments = ShareSDK
                        .getPlatform(shareHelper.context, WechatMoments.NAME);
                  weChatMoments
                        .setPlatformActionListener(shareHelper.new ShareActionListener());
                  weChatMoments.share(sp);
                  break;

               case 1:// 新浪微博分享
                  // The Weibo text handling matches layout 1 minus "couple" and "web". Any other
                  // tag gets the generic text with a buildShareUrl link.
                  Intent intent3 = new Intent(shareHelper.context, EditPageActivity.class);
                  String offHttpShare3 = shareHelper.context.getString(R.string.offshare);
                  if ("official".equals(shareHelper.from)) {
                     intent3.putExtra("text",
                           String.format(offHttpShare3, "示例账号"));
                     // This photo overwrite on the helper persists for later clicks.
                     shareHelper.photo = "http://www.alarmapp.example/images/snsshare.png";
                  } else if ("record".equals(shareHelper.from)) {
                     intent3.putExtra(
                           "text",
                           "我录制了一条美妙的起床闹钟[哈哈][哈哈]，快来听听吧[话筒]："
                                 + ClockHelper.buildShareUrl(shareHelper.wechatShare,
                                 shareHelper.type)
                                 + "  [音乐][音乐]（来自 @示例账号）");
                  } else if ("wakemap".equals(shareHelper.from)) {
                     intent3.putExtra("text", "我叫醒的人的地图：");
                  }
                  // 校花
                  else if ("beauty".equals(shareHelper.from)) {
                     intent3.putExtra(
                           "text",
                           shareHelper.context.getResources().getString(
                                 R.string.share_beauty_content)
                                 + ClockHelper.buildXhShareUrl(shareHelper.loginId,
                                 shareHelper.alarmId));
                  }else if ("banner_lucky".equals(shareHelper.from)) {
                     intent3.putExtra(
                           "text",
                           shareHelper.context.getResources().getString(
                                 R.string.banner_lucky_share_sina));
                  }else if ("future".equals(shareHelper.from)) {
                     intent3.putExtra(
                           "text",
                           shareHelper.context.getResources().getString(
                                 R.string.future_share_sina));
                  } else {
                     intent3.putExtra(
                           "text",
                           "我被一个非常美妙的真人闹铃叫醒了[哈哈][哈哈],点开听听[话筒]："
                                 + ClockHelper.buildShareUrl(shareHelper.wechatShare,
                                 shareHelper.type)
                                 + "  [音乐][音乐]（来自 @示例账号）");
                  }

                  // photo is normalised from null to an empty string on the helper before it goes
                  // into the extras.
                  if (shareHelper.photo == null) {
                     shareHelper.photo = "";
                  }
                  if (shareHelper.localPath != null) {
                     intent3.putExtra("localpath", shareHelper.localPath);
                  }
                  intent3.putExtra("photo", shareHelper.photo);
                  intent3.putExtra("platform", SinaWeibo.NAME);
                  intent3.putExtra("from", shareHelper.from);

                  // The text extra always exists here because every branch above puts one.
                  shareHelper.context.startActivity(intent3);
                  break;

               default:
                  break;
            }
         }

      } else if (ShareConfig.defaultPlatform == 2) {
         // Twitter and Facebook both go through the edit page
         switch (position) {

            case 0:
               Intent intent = new Intent(shareHelper.context, EditPageActivity.class);
               String offHttpShare = shareHelper.context.getString(R.string.offshare);
               if ("official".equals(shareHelper.from)) {
                  intent.putExtra("text", offHttpShare);
                  shareHelper.photo = "http://www.alarmapp.example/images/snsshare.png";
               } else if ("record".equals(shareHelper.from)) {
                  // The shared link again comes from buildShareUrl with the type resolved at the
                  // top of the method.
                  intent.putExtra("text", "I record a fantastic voice Alarm , oh yeal! >>>> "
                        + ClockHelper.buildShareUrl(shareHelper.wechatShare, shareHelper.type));
               } else {
                  intent.putExtra("text",
                        "I got a morning call From App “Wakee” ,So Cool! >>>> " + ClockHelper
                              .buildShareUrl(shareHelper.wechatShare, shareHelper.type));
               }

               // photo is normalised on the helper, so the "photo" extra is never null.
               if (shareHelper.photo == null) {
                  shareHelper.photo = "";
               }
               if (shareHelper.localPath != null) {
                  intent.putExtra("localpath", shareHelper.localPath);
               }
               intent.putExtra("photo", shareHelper.photo);
               // Twitter.NAME tells the edit page which ShareSDK platform the share is for.
               intent.putExtra("platform", Twitter.NAME);
               intent.putExtra("from", shareHelper.from);
               shareHelper.context.startActivity(intent);
               break;
            case 1:
               // Identical to the Twitter row except for the platform extra below.
               Intent intent1 = new Intent(shareHelper.context, EditPageActivity.class);
               String offHttpShare1 = shareHelper.context.getString(R.string.offshare);
               if ("official".equals(shareHelper.from)) {
                  intent1.putExtra("text", offHttpShare1);
                  // The "official" photo overwrite persists on the helper, as on the other
                  // edit-page rows.
                  shareHelper.photo = "http://www.alarmapp.example/images/snsshare.png";
               } else if ("record".equals(shareHelper.from)) {
                  intent1.putExtra("text", "I record a fantastic voice Alarm , oh yeal! >>>> "
                        + ClockHelper.buildShareUrl(shareHelper.wechatShare, shareHelper.type));
               } else {
                  intent1.putExtra("text",
                        "I got a morning call From App “Wakee” ,So Cool! >>>> " + ClockHelper
                              .buildShareUrl(shareHelper.wechatShare, shareHelper.type));
               }

               // The same null-to-empty normalisation of helper.photo.
               if (shareHelper.photo == null) {
                  shareHelper.photo = "";
               }
               if (shareHelper.localPath != null) {
                  intent1.putExtra("localpath", shareHelper.localPath);
               }
               intent1.putExtra("photo", shareHelper.photo);
               // Facebook.NAME is the only value that differs from position 0.
               intent1.putExtra("platform", Facebook.NAME);
               intent1.putExtra("from", shareHelper.from);
               shareHelper.context.startActivity(intent1);
               break;

            default:
               break;
         }
      }

   }

}
