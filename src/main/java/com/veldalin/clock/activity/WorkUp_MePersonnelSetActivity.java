/*
 * Shows another user's profile, chosen by the "taid" intent extra, first from an ACache entry and
 * then from a user.home POST, and binds the JSON into a UserInfo that the buttons read later. The
 * click handler and the background tasks share targetId, the loaded blacklist and the follow state
 * kept on userInfo. Sending a message opens the chat screen unless the target id is in the
 * blacklist. The follow button runs FollowTask when the state is "0", and otherwise runs
 * FollowStatusTask after a confirm dialog. The top-right menu starts BlacklistAddTask, and the
 * avatar opens a full-screen picture that closes on any touch.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.chart.FormClient;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.activity.util.ApiClient;
import com.veldalin.clock.activity.util.UrlBuilder;
import com.veldalin.clock.activity.util.UserInfo;
import com.veldalin.clock.activity.util.UserSessionManager;
import com.veldalin.clock.network.NetworkUtil;
import com.veldalin.clock.common.HttpRequestSender;
import com.veldalin.clock.common.StringUtil;
import com.veldalin.clock.widget.PhotoPicker;
import com.veldalin.clock.widget.StyledDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息显示
 */
/**个人信息中心*/

public class WorkUp_MePersonnelSetActivity extends Base_MainActivity implements OnClickListener {
    public ImageView genderIcon;
    ACache cacheStore;
    DisplayImageOptions imageOptions;
    public CircularImage avatarView;//照片展示
    public ProgressDialog progressDialog;
    public ImageView photoImage;
    public TextView countText, nameText, addressText;
    public Context context;
    private StyledDialog registerDialog;
    public Button dialogButton1;
    public Button dialogButton2;
    public Button dialogButton3;
    private PhotoPicker photoPicker;
    private Handler handler;
    /**
     * Set in onCreate to avator_temp.jpg under cacheDir and handed to PhotoPicker.takePhoto as the
     * capture target.
     */
    Uri tempPhotoUri = null;
    private int photoWidth;
    Drawable placeholderDrawable;
    Button followButton;

    public MyApplication app = null;
    public UserInfo userInfo = null;
    public boolean pending = false;
    private Button sendMsgButton;
    /**
     * Id of the profile shown; it stays 0 when the intent has no "taid", and then doAddToBlacklist
     * sends nothing.
     */
    int targetId;
    /**
     * Set by BlacklistAddTask when stat is "ok"; as an activity field it stays true for later runs
     * in the same activity.
     */
    private boolean blacklistAdded = false;
    /**
     * Holds ids as strings, filled by BlacklistLoadTask in the background and scanned in onClick
     * before the chat opens.
     */
    private List blacklist = new ArrayList<String>();
    UserSessionManager localStore = UserSessionManager.getInstance();

    /**
     * onTouchEvent dismisses the dialog and consumes the event, so any tap on the full-screen
     * picture closes it.
     */
    class TouchDismissDialog extends Dialog{
        public TouchDismissDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            this.dismiss();
            return true;
        }
    }
    TouchDismissDialog bigPictureDialog = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workupmepersonnelset);
        context = this;
        initHandler();
        photoPicker = new PhotoPicker(this);

        // targetId must be read before initViews, which uses it for the cache key and for the
        // request body.
        Intent intent=getIntent();
        if (intent.hasExtra("taid")) {
            targetId=intent.getIntExtra("taid", 0);
            Log.d("auth","个人信息界面taid"+targetId);
        }

        ((TextView) findViewById(R.id.TextTitle)).setText(getResources().getString(R.string.youself));

        // cacheStore must exist before initViews reads the cached profile from it.
        cacheStore = ACache.get(this);
        initViews();

        // Creates the folder so that the temporary photo path below points into a directory that
        // exists.
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
        tempPhotoUri = Uri.parse(cacheDir + File.separator + "avator_temp.jpg");

        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.avatar_default)
                .showImageForEmptyUri(R.drawable.avatar_default)
                .showImageOnFail(R.drawable.avatar_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }
    /**
     * Folder on external storage that holds the temporary avatar photo.
     */
    private static final String cacheDir =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/wakeycache";

    public void initViews() {

        app = (MyApplication) getApplication();
        ((LinearLayout) findViewById(R.id.leftButton)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.leftButtonImg)).setBackgroundResource(R.drawable.selector_topbar_back);

        ((LinearLayout) findViewById(R.id.rightButton)).setOnClickListener(this);
        ImageView imageView = ((ImageView) findViewById(R.id.rightButtonImg));
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(R.drawable.topbar_more);

        genderIcon = ((ImageView) findViewById(R.id.sextype1));
        photoImage = (ImageView) findViewById(R.id.photoImage);
        photoImage.setVisibility(View.INVISIBLE);
        avatarView = (CircularImage) findViewById(R.id.photoyouself);//照片展示
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDialog(1);
            }
        });
        nameText = ((TextView) findViewById(R.id.username));
        addressText = ((TextView) findViewById(R.id.addres));
        countText = ((TextView) findViewById(R.id.number));
        sendMsgButton = ((Button) findViewById(R.id.btn_sendmsg));
        sendMsgButton.setOnClickListener(this);
        followButton = ((Button) findViewById(R.id.btn_follow));
        followButton.setOnClickListener(this);

        //从缓存加载数据
        JSONObject userString = cacheStore.getAsJSONObject("TAUSERINFO_"+String.valueOf(targetId));
        // The cached profile is bound first so the screen fills without waiting; for targetId 42
        // the key is "TAUSERINFO_42". A network reply later binds again over it.
        if (userString != null) {
            Log.i("CACHELOADER", userString.toString());
            bindUserInfo(userString);
        }

        //从网络加载数据
        if (!NetworkUtil.isNetworkUnavailable(this)) {
            HttpRequestSender httpSender = HttpRequestSender.getInstance();
            String url = UrlBuilder.build("/rest.do?meth=user.home");
            JSONObject json = new JSONObject();

            // The body carries the logged-in user's id and session, with fixed fallbacks when they
            // are null, and the profile id as coreUser.
            try {
                json.put("userId", app.getUserId()==null ? "1000" : app.getUserId());
                json.put("session", app.getSession()==null ? "" :  app.getSession());
                json.put("coreUser", String.valueOf(targetId));
                json.put("encoding", "0");
                json.put("lang", "zh");
            } catch (JSONException e) {
                e.printStackTrace();
                // Returning here also skips the blacklist load below.
                return;
            }

            StringEntity s = null;
            try {
                s = new StringEntity(json.toString());
                // loopj delivers onSuccess on the thread that created the handler, the UI thread
                // here, so bindUserInfo can set views directly; a parse failure is only logged and
                // the cached data stays.
                httpSender.post(this, url, s, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject info;
                        try {
                            info = new JSONObject(response);
                            bindUserInfo(info);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (!NetworkUtil.isNetworkUnavailable(this)) {
            // Until this task finishes, the send-message check sees an empty blacklist.
            new BlacklistLoadTask().execute();
        }

    }
    /**
     * Android calls this the first time showDialog(1) runs and reuses the dialog afterwards, so
     * the picture URL is read from userInfo at that first call.
     */
    protected Dialog onCreateDialog(final int id) {
        switch (id) {
            case 1:
                bigPictureDialog = new TouchDismissDialog(this, android.R.style.Theme_Black_NoTitleBar);
                bigPictureDialog.setCancelable(true);
                bigPictureDialog.setCanceledOnTouchOutside(true);
                bigPictureDialog.setContentView(R.layout.person_bigpicture);
                ImageView bigPicture = (ImageView) bigPictureDialog.findViewById(R.id.phead);
                if (userInfo != null) {
                    ImageLoader.getInstance().displayImage(userInfo.getPhoto(), bigPicture);
                }
                break;

        }
        // For any id other than 1, the field is returned as it stands.
        return bigPictureDialog;
    }


    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (bigPictureDialog != null && bigPictureDialog.isShowing()) {
            bigPictureDialog.dismiss();
        }
    }

    /**
     * Each check is a separate if, so every view is tested against every branch. The bar buttons
     * are matched by id and the rest by reference.
     */
    @Override
    public void onClick(View view) {
        if (view == photoImage) {
            photoWidth = photoImage.getWidth();
            showPhotoDialog();
        }
        if (view == this.dialogButton1) {
            photoPicker.takePhoto(tempPhotoUri); // 拍照
            dismissPhotoDialog();
        }
        if (view == this.dialogButton3) {
            resetAvatarBackground();
            dismissPhotoDialog();
        }
        if (view.getId()==R.id.leftButton) {
            finish();
        }

        if (view == sendMsgButton) {
            // The checks run in order: network, then login (which redirects to LoginActivity),
            // then blacklist, then a loaded profile. Any failing check returns without opening the
            // chat.
            if(NetworkUtil.isNetworkUnavailable(context))
                return;
            if (app.getUserId() == null) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }

            if (blacklist != null && blacklist.size() > 0) {
                for (int i = 0; i < blacklist.size(); i++) {
                    // Entries are compared as strings, so targetId 42 matches only the entry "42".
                    if (((String)blacklist.get(i)).equals(targetId + "")) {
                        Toast.makeText(this, "对方已经把你拉入了黑名单", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }

            String user = app.getUserId();
            Intent intent = new Intent(this, FormClient.class);
            intent.putExtra("USERID",user);
            intent.putExtra("xmppUser", StringUtil.toXmppUser(targetId + ""));

            // The chat extras come from userInfo, so the chat never opens before the profile is
            // bound.
            if(userInfo == null)
                return;
            intent.putExtra("NickNm", userInfo.getNickName());
            intent.putExtra("Photo", userInfo.getPhoto());
            intent.putExtra("WupCnt", userInfo.getWakeUpCount());
            intent.putExtra("taid", String.valueOf(targetId));
            startActivity(intent);
        }
        if (view == followButton) {
            if (app.getUserId() == null) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            if(NetworkUtil.isNetworkUnavailable(context))
                return;
            // The follow state comes with the profile and is updated by the follow tasks, so the
            // button does nothing until the profile has loaded.
            if (userInfo == null || userInfo.getFollowState() == null) {
                return;
            }
            // State "0" means not followed, so following needs no confirmation. Any other value
            // asks first and then runs the unfollow task.
            if ("0".equals(userInfo.getFollowState())) {
                toggleFollow();
            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle("提示");
                alertBuilder.setMessage("是否取消关注");
                alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadFollowStatus();
                        dialog.dismiss();
                    }
                });
                alertBuilder.show();
            }
        }
        final int RIGHT_BUTTON_ID = R.id.rightButton;
        if (view.getId() == RIGHT_BUTTON_ID) {
            Button button = new Button(this);
            button.setPadding(30, 30, 30, 30);
            button.setBackgroundColor(0xFF000000);
            button.setText("拉黑举报");
            button.setTextColor(0xFFFFFFFF);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(14);
            final PopupWindow popup = new PopupWindow(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            button.setLayoutParams(param);

            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            // -2 is WRAP_CONTENT, so the popup takes the button's size.
            popup.setWidth(-2);
            popup.setHeight(-2);
            popup.setContentView(button);

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    addToBlacklist();
                }
            });

            popup.update();
            popup.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * Login gate for the block request; a user who is not logged in goes to LoginActivity instead.
     */
    final void addToBlacklist() {
        if (app.getUserId() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        doAddToBlacklist();
    }

    /**
     * A new UserInfo replaces the old one before parsing. If a required key is missing, getString
     * throws, and the remaining fields and views are skipped. userInfo then stays non-null but
     * partly filled, and its follow state may still be null.
     */
    private void bindUserInfo(JSONObject info) {
        userInfo = new UserInfo();
        try {
            userInfo.setNickName(info.getString("nickNm"));
            String oriPhoto = info.getString("oriPhoto");
            if (oriPhoto == null || "".equals(oriPhoto.trim())) {
                userInfo.setPhoto(info.getString("photo"));
            } else {
                userInfo.setPhoto(info.getString("oriPhoto"));
            }
            userInfo.setPhoto(info.getString("photo"));
            userInfo.setMobile(info.getString("mobile"));
            userInfo.setPlace(info.getString("place"));
            userInfo.setBirthday(info.getString("bday"));
            userInfo.setWakeUpCount(info.getString("wupCnt"));
            userInfo.setAttentionCount(info.getString("atteCnt"));
            userInfo.setFansCount(info.getString("fansCnt"));
            userInfo.setSex(info.getInt("sex"));
            // "isAtten" 1 means followed already, 0 not.
            userInfo.setFollowState(String.valueOf(info.optInt("isAtten")));
            nameText.setText(userInfo.getNickName());
            addressText.setText(userInfo.getPlace());
            countText.setText("叫醒" + userInfo.getWakeUpCount() + "人次");
            // Sex 1 picks the male icon; any other value, including 0, picks the female one.
            if(userInfo.getSex()==1){
                genderIcon.setBackgroundResource(R.drawable.profile_male);
            }else {
                genderIcon.setBackgroundResource(R.drawable.profile_female);
            }
            // imageOptions shows avatar_default while loading, for an empty URI, and on failure.
            ImageLoader.getInstance().displayImage(userInfo.getPhoto(), avatarView,imageOptions);

        } catch (JSONException e3) {
            e3.printStackTrace();
        }
    }


    /**
     * 初始化
     */
    private void initHandler() {
        // A Handler created without a Looper binds to the creating thread, here the UI thread in
        // onCreate, so handleMessage may update views.
        handler = new WorkUp_MePersonnelSetActivity.AvatarHandler();
    }

    /////////////////照片展示
    private void setAvatarDrawable(Drawable drawable) {
        // Replaces the avatar's layout params with a fixed LinearLayout size of 180 by 180 pixels.
        avatarView.setLayoutParams(new LinearLayout.LayoutParams(180, 180));
        avatarView.setBackgroundDrawable(drawable);
    }

    private void resetAvatarBackground() {
        avatarView.setBackgroundResource(R.drawable.register_usericon);
    }

    /**
     * The buttons are looked up after show() and sent to this activity's onClick, which compares
     * them by reference with the fields set here.
     */
    private void showPhotoDialog() {
        registerDialog = new StyledDialog(this, R.style.DialogStyle);
        registerDialog.setContentView(R.layout.activity_register_dialog);
        registerDialog.show();
        dialogButton1 = (Button) registerDialog.findViewById(R.id.register_dialogitem1);
        dialogButton2 = (Button) registerDialog.findViewById(R.id.register_dialogitem2);
        dialogButton3 = (Button) registerDialog.findViewById(R.id.register_dialogitem3);
        dialogButton1.setOnClickListener(this);
        dialogButton2.setOnClickListener(this);
        dialogButton3.setOnClickListener(this);
    }

    private void dismissPhotoDialog() {
        if (registerDialog != null)
            registerDialog.cancel();
    }

    /**
     * A message with what 1 must carry a Bitmap in obj, which becomes the avatar background. Other
     * codes are ignored.
     */
    private class AvatarHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handleCameraWithData((Bitmap) msg.obj);
                    break;
                default:
                    // do nothing.
                    break;
            }
        }

        /**
         * handle picture taken by Camera application.
         */
        private void handleCameraWithData(Bitmap photo) {
            setAvatarDrawable(new BitmapDrawable(getResources(), photo));
        }

    }
    /**
     *  屏蔽用户
     */
    private void doAddToBlacklist() {
        // Sends nothing when offline or when no target id arrived (targetId 0).
        if (!NetworkUtil.isNetworkUnavailable(this)) {
            if (targetId != 0) {
                new BlacklistAddTask().execute();
            }
        }
    }

    /**
     * Reads stat in the background: "ok" sets blacklistAdded, and "fail" with code "1001" sets
     * success. onPostExecute shows one toast for each flag that is set. Other replies, timeouts
     * and parse errors show no toast.
     */
    class BlacklistAddTask extends AsyncTask<Void, Void, Void> {
        boolean success = false;
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The user id and session fall back to fixed values when they are null, the same
                // as the profile request.
                String result = ApiClient.block( (app.getUserId() == null ?  "1000" : app.getUserId()),
                        (app.getSession() == null ? "" : app.getSession()), String.valueOf(targetId), "zh").execute();
                if (result != null) {
                    JSONObject object = new JSONObject(result);
                    if ("ok".equals(object.getString("stat"))) {
                        blacklistAdded = true;
                    } else if ("fail".equals(object.getString("stat")) && "1001".equals(object.getString("code"))) {
                        success = true;
                    }
                }
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
            } catch(NullPointerException e){
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        };
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (blacklistAdded) {
                Toast.makeText(WorkUp_MePersonnelSetActivity.this, "加入黑名单成功", Toast.LENGTH_LONG).show();
            }
            if(success){
                Toast.makeText(WorkUp_MePersonnelSetActivity.this, "你已经把此用户加入到黑名单里了", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * When stat is "ok", each entry of the "list" array is appended to blacklist, and each entry
     * must be a JSON string for the cast. The list is never cleared. Here userId and session are
     * passed without fallbacks.
     */
    class BlacklistLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                String result = ApiClient.getBlacklist(app.getUserId(),
                        app.getSession(), null, "zh", 0, 0).execute();
                if (result != null) {
                    JSONObject object = new JSONObject(result);
                    if ("ok".equals(object.getString("stat"))) {
                        JSONArray blackarray = object.optJSONArray("list");
                        if(blackarray != null && blackarray.length() > 0){
                            for(int i =0; i< blackarray.length(); i++){            //遍历JSONArray
                                String blackList =(String) blackarray.get(i);
                                blacklist.add(blackList);
                            }
                        }
                    }
                }
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
            } catch(NullPointerException e){
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        };
    }

    /**
     * Runs the unfollow request. In this class it is called only from the confirm dialog's
     * positive button.
     */
    final void loadFollowStatus() {
        if(NetworkUtil.isNetworkUnavailable(context))
            return;
        new FollowStatusTask().execute();
    }

    /**
     * Calls ApiClient.unfollow. On stat "ok", the button returns to the follow look with state
     * "0". On any other outcome, including no reply, it shows the followed look with state "1".
     */
    class FollowStatusTask extends AsyncTask<Void, Void, Void> {
        boolean success=false;
        String stat;
        @Override
        protected Void doInBackground(Void... params) {
            try {
                String result = ApiClient.unfollow(app.getUserId(), app.getSession(), String.valueOf(targetId), "zh").execute();
                System.out.println("关注列表信息===result="+result);
                if (result != null) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(result);
                        stat = obj.getString("stat");
                        if(stat.equals("ok"))
                            success=true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    System.out.println("信息为空......");
                }
            } catch (ConnectTimeoutException e) {
            } catch(NullPointerException e){
            };
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (success) {
                followButton.setText("关注");
                Drawable drawable = getResources().getDrawable(R.drawable.profile_follow_normal);
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                followButton.setCompoundDrawables(drawable, null, null, null);
                // userInfo is non-null here, because the follow button checks it before either
                // follow task can start.
                userInfo.setFollowState("0");
            } else {
                followButton.setText("已关注");
                Drawable drawable = getResources().getDrawable(R.drawable.selector_profile_follow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                followButton.setCompoundDrawables(drawable, null, null, null);
                userInfo.setFollowState("1");
            }
        }
    }
    /**
     * Reached only when the follow state is "0"; starts FollowTask unless offline.
     */
    private void toggleFollow() {
        if(NetworkUtil.isNetworkUnavailable(context))
            return;
        new FollowTask().execute();
    }

    /**
     * Mirror of FollowStatusTask for ApiClient.follow: stat "ok" shows the followed look with
     * state "1", and anything else resets to state "0".
     */
    class FollowTask extends AsyncTask<Void, Void, Void> {
        boolean success=false;
        String stat;
        @Override
        protected Void doInBackground(Void... params) {
            try {
                String result = ApiClient.follow(app.getUserId(), app.getSession(), String.valueOf(targetId), "zh").execute();
                System.out.println("添加关注返回结果===result="+result);
                if (result != null) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(result);
                        stat = obj.getString("stat");
                        if(stat.equals("ok"))
                            success=true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    System.out.println("信息为空......");
                }
            } catch (ConnectTimeoutException e) {
            } catch(NullPointerException e){
            };
            // A timeout or null pointer swallowed above leaves success false, so onPostExecute
            // shows the not-followed look.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (success) {
                followButton.setText("已关注");
                Drawable drawable = getResources().getDrawable(R.drawable.selector_profile_follow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                followButton.setCompoundDrawables(drawable, null, null, null);
                userInfo.setFollowState("1");
            } else {
                followButton.setText("关注");
                Drawable drawable = getResources().getDrawable(R.drawable.profile_follow_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                followButton.setCompoundDrawables(drawable, null, null, null);
                userInfo.setFollowState("0");
            }
        }
    }

}
