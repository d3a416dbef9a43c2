/*
 * Shows and edits the current user's own profile (the user of app.getUserId()). It fills its views
 * from values held on the shared app object and refreshes them from the server on each resume. It
 * also lets the user change the avatar or background photo, manage a "oneday" image album, play a
 * voice signature and open related screens. A photo change is a chain of activity results: a
 * camera shot or gallery pick, then a crop into one temp file, then shrinking and an upload task.
 * At every step of that chain, isHeadPhoto selects the square avatar branch or the 4:3 background
 * branch. Tasks report back through Handler fields or their own AsyncTask callbacks, and fetched
 * values are written into app before bindData redraws the screen.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.adapter.OnedayImageGridAdapter;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.CircleFile;
import com.veldalin.clock.bean.CirclePubBean;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.FriendWallRes;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserDetailBean;
import com.veldalin.clock.bean.UserGiftPerson;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.manager.ShareConfig;
import com.veldalin.clock.task.CircleLoadTask;
import com.veldalin.clock.task.ImpressPersonTask;
import com.veldalin.clock.task.LoadSessionFilesTask;
import com.veldalin.clock.task.OneDayImageUploadTask;
import com.veldalin.clock.utils.ActivityManager2;
import com.veldalin.clock.utils.AudioPlayer;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.EmojiUtils;
import com.veldalin.clock.utils.Emoticons;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.HttpUtils;
import com.veldalin.clock.utils.ImageFileUtils;
import com.veldalin.clock.utils.ImageUtils;
import com.veldalin.clock.utils.Md5Util;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.AlbumGridView;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with ActivityManager2 in onCreate and unregisters in onDestroy. Clicks on views
 * and dialog buttons go to onClick, and taps on album grid cells go to onItemClick.
 */
public class PersonInfoActivity extends BaseGestureActivity implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener,
        ActivityManager2.ActivityFinishListener {

    /**
     * Built in onCreate by ClockHelper.buildDisplayOptions, with the same arguments as
     * largeImageOptions except the last one.
     */
    private DisplayImageOptions smallImageOptions;

    /**
     * Used by showOnedayImage when loading the first oneday picture.
     */
    private DisplayImageOptions largeImageOptions;

    TextView onedaySign;

    List<CirclePubBean> circlePubs;

    /**
     * 个人资料设置
     */
    private ImageView personImage;

    /**
     * Shown only while the user has no background URL, over the bundled default background; see
     * bindData.
     */
    private TextView updateBackgroundText;

    private CircularImage avatarImage;

    private TextView titleText;

    private ImageView sexImage;
    private TextView ageText;
    private TextView cityText;
    private TextView signatureText;
    private TextView taidText;
    private ImageView officialFlag;
    private AlbumGridView albumGrid;
    private TextView onedayText;
    private ImageView onedayImage;
    private TextView fansText;
    private TextView wakeNumText;
    ImageView voiceSignImage;
    /**
     * Created once in onCreate and handed to every new AudioPlayer built for the voice signature.
     */
    private MediaPlayer mediaPlayer;
    AnimationDrawable voiceAnim;
    /**
     * Set by onClick when voice playback starts and cleared when the user stops it there; onClick
     * uses null to decide between starting and stopping.
     */
    private AudioPlayer voicePlayer;

    /**
     * Copied into app.previewImageUrls by onItemClick before the preview screen opens.
     */
    List<String> onedayImageUrls = new ArrayList<String>();

    /**
     * 添加个人照片
     */
    private Uri tempPhotoUri;

    /**
     * Same file name as tempPhotoUri; the shrink and save steps and both upload tasks read or
     * write this path.
     */
    private String tempPhotoPath;

    /**
     * Non-null only while the camera/gallery chooser is showing; onClick cancels it and sets it
     * back to null once an intent has started.
     */
    private Dialog photoDialog;

    /**
     * True selects the avatar branch (1:1 crop, 640 limit, HeadPhotoUploadTask); false selects the
     * background branch (4:3 crop, 720 limit, PhotoUploadTask). It must not change between the
     * chooser click and the final crop result in onActivityResult.
     */
    private boolean isHeadPhoto = false;

    Dialog fullscreenDialog;

    String maxId = "0";

    OnedayImageGridAdapter albumAdapter;
    List<String> albumUrls = new ArrayList<String>();

    /**
     * Size of app.previewImageUrls when the preview opened. Example: five images at open and four
     * on return means one was removed, so case 10093 reloads the album.
     */
    private int previewCount = 0;

    private RelativeLayout fansLayout;
    private CircularImage giftHead1;
    private CircularImage giftHead2;
    private CircularImage giftHead3;
    /**
     * Null until UserInfoLoadTask first finishes, which is why bindData and the gift head clicks
     * check for null.
     */
    private List<UserGiftPerson> giftUsers;

    LinearLayout impressContent;
    RelativeLayout impressEmpty;
    ImageView impressLine;

    /**
     * Starts with a fresh temp photo file, registers with ActivityManager2 and sets
     * app.personInfoOpen. initViews must run before bindData, because bindData writes into the
     * views initViews looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info);
        smallImageOptions = ClockHelper.buildDisplayOptions(true, true, 0);
        largeImageOptions = ClockHelper.buildDisplayOptions(true, true, 1);

        // Deleting any old temp file makes the later f.exists() checks in onActivityResult depend
        // only on what this visit's camera or crop wrote.
        tempPhotoPath = FileUtils.imageCacheDir() + File.separator + "head_photo_temp.jpg";
        File photoFile = new File(tempPhotoPath);
        if (photoFile.exists()) {
            photoFile.delete();
        }
        tempPhotoUri = Uri.fromFile(photoFile);
        mediaPlayer = new MediaPlayer();

        // Paired with unregister in onDestroy; personInfoOpen stays true over the same span.
        ActivityManager2.getInstance().register(this);
        app.personInfoOpen = true;
        initViews();
        bindData();
        // The album and impression lists load once here, while onResume reloads only the user info
        // and the circle list.
        if (NetworkUtils.checkNetworkWithToast(activity)) {
            new LoadSessionFilesTask(albumHandler).execute(app.getUserId());
            new ImpressPersonTask(impressHandler).execute(app.getUserId());
        }
        // Pending "oneday" uploads are cleared on both entry and exit, so images picked on an
        // earlier visit are never sent by onPhotosReady.
        app.onedayUploadImages.clear();
    }

    /**
     * Finds, styles and wires the views, but sets no profile data. The one exception is the
     * official flag, shown when app.selectedNames contains the user id.
     */
    public void initViews() {
        // 设置title的背景颜色
        FrameLayout title = (FrameLayout) findViewById(R.id.topbg);
        title.setBackgroundColor(activity.getResources().getColor(R.color.topbar_alarm_bg));
        findViewById(R.id.topbar_divide).setVisibility(View.GONE);
        final ImageView alarmclock = (ImageView) findViewById(R.id.leftButtonImg);
        alarmclock.setVisibility(View.VISIBLE);
        alarmclock.setBackgroundResource(R.drawable.selector_topbar_back);

        final ImageView add = (ImageView) findViewById(R.id.rightButton_big);
        add.setVisibility(View.VISIBLE);
        add.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_topbar_more));

        // 设置title的显示标题
        titleText = (TextView) findViewById(R.id.TextTitle);
        titleText.setTextColor(activity.getResources().getColor(R.color.white));
        titleText.setVisibility(View.VISIBLE);

        personImage = (ImageView) findViewById(R.id.person_img);
        updateBackgroundText = (TextView) findViewById(R.id.update_background);
        voiceSignImage = (ImageView) findViewById(R.id.voice_sign_img);
        voiceAnim = (AnimationDrawable) getResources().getDrawable(R.anim.person_voice_anim);

        sexImage = (ImageView) findViewById(R.id.person_info_person_sex);
        avatarImage = (CircularImage) findViewById(R.id.photoyouself);
        // An avatar click reaches onClick case photoyouself, which marks the avatar branch and
        // offers the avatar choices.
        avatarImage.setOnClickListener(this);

        signatureText = (TextView) findViewById(R.id.signature_txt);
        taidText = (TextView) findViewById(R.id.taid_txt);
        cityText = (TextView) findViewById(R.id.person_info_city_txt);
        ageText = (TextView) findViewById(R.id.person_info_person_age);
        wakeNumText = (TextView) findViewById(R.id.person_wake_num);
        officialFlag =  (ImageView)findViewById(R.id.official_flag);
        if(app.selectedNames.contains(app.getUserId())){
            officialFlag.setVisibility(View.VISIBLE);
        }else{
            officialFlag.setVisibility(View.GONE);
        }

        onedayImage = (ImageView) findViewById(R.id.person_info_oneday_image);
        onedayText = (TextView) findViewById(R.id.person_info_oneday_text);
        onedaySign = (TextView)findViewById(R.id.person_info_oneday_sign);

        fansText = (TextView) findViewById(R.id.person_info_fans_txt);

        albumGrid = (AlbumGridView) findViewById(R.id.person_info_gridview);
        albumGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter is built over albumUrls; bindData changes that list and then calls
        // notifyDataSetChanged.
        albumAdapter = new OnedayImageGridAdapter(this, albumUrls, true);
        albumAdapter.update();
        albumGrid.setAdapter(albumAdapter);
        // Taps reach onItemClick, which treats the position just after the last URL as the "add"
        // cell.
        albumGrid.setOnItemClickListener(this);

        impressContent = (LinearLayout) findViewById(R.id.person_info_impress_content);
        impressContent.setOnClickListener(this);
        impressEmpty = (RelativeLayout) findViewById(R.id.person_info_impress_nothing);
        impressLine = (ImageView) findViewById(R.id.person_info_impress_line);

        fansLayout = (RelativeLayout) findViewById(R.id.person_info_fans_layout);
        fansLayout.setOnClickListener(this);
        giftHead1 = (CircularImage) findViewById(R.id.gift_head1);
        giftHead2 = (CircularImage) findViewById(R.id.gift_head2);
        giftHead3 = (CircularImage) findViewById(R.id.gift_head3);
        giftHead1.setOnClickListener(this);
        giftHead2.setOnClickListener(this);
        giftHead3.setOnClickListener(this);
    }

    /**
     * Redraws every profile field from app values. It runs from onCreate and again after each
     * UserInfoLoadTask, so each call overwrites what the previous one set.
     */
    private void bindData() {
        titleText.setText(app.getUsername());
        if (ClockHelper.isBlank(app.getSignature())) {
            signatureText.setText(R.string.no_signature);
        } else {
            signatureText.setText(app.getSignature());
        }

        wakeNumText.setText(String.valueOf(app.getSessionCount()));

        // The voice signature icon shows only for a positive duration; a duration of 0 hides it.
        if (app.getVoiceSignatureDuration() > 0) {
            voiceSignImage.setVisibility(View.VISIBLE);
        } else {
            voiceSignImage.setVisibility(View.GONE);
        }

        // A negative result from TimeUtils.getAge, such as for an unusable birthday, shows the
        // default text instead of a number.
        int age = TimeUtils.getAge(app.getBirthday());
        if (age < 0) {
            ageText.setText(activity.getResources().getString(R.string.default_txt));
        } else {
            ageText.setText(String.valueOf(age));
        }
        String city = app.getLocation();
        if (ClockHelper.isBlank(city)) {
            cityText.setText(activity.getResources().getString(R.string.default_txt));
        } else {
            cityText.setText(city);
        }
        // getScoreCount holds the sex value that UserInfoLoadTask copies from userDetail.getSex();
        // 1 picks the male icon and any other value the female one.
        if (app.getScoreCount() == 1) {
            sexImage.setBackgroundResource(R.drawable.male);
        } else {
            sexImage.setBackgroundResource(R.drawable.female);
        }

        CustomImageLoader.getInstance().displayImage2(app.getUserId(), app.getImageUrl("small"), avatarImage);

        taidText.setText(app.getLoginId());
        fansText.setText("" + app.getPendingCount());

        // A blank URL shows the prompt over the bundled background; otherwise the URL is loaded
        // and the prompt hidden.
        String background = app.getBackgroundUrl();
        if (ClockHelper.isBlank(background)) {
            updateBackgroundText.setVisibility(View.VISIBLE);
            personImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.alarm_time_bg2));
        } else {
            updateBackgroundText.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(background, personImage);
        }

        // An empty topic list leaves albumUrls unchanged rather than clearing it.
        if (app.getTopicList().size() > 0) {
            albumUrls.clear();
            albumUrls.addAll(app.getTopicList());
            albumAdapter.notifyDataSetChanged();
        }

        // Heads are filled by index and only for sizes 1, 2 or 3. Example: two users fill
        // giftHead1 and giftHead2, and giftHead3 keeps whatever it showed.
        if (giftUsers != null) {
            if (giftUsers.size() == 1) {
                CustomImageLoader.getInstance().displayImage2(giftUsers.get(0).getUserId(), giftUsers.get(0).getSphoto(), giftHead1);
            } else if (giftUsers.size() == 2) {
                CustomImageLoader.getInstance().displayImage2(giftUsers.get(0).getUserId(), giftUsers.get(0).getSphoto(), giftHead1);
                CustomImageLoader.getInstance().displayImage2(giftUsers.get(1).getUserId(), giftUsers.get(1).getSphoto(), giftHead2);
            } else if (giftUsers.size() == 3) {
                CustomImageLoader.getInstance().displayImage2(giftUsers.get(0).getUserId(), giftUsers.get(0).getSphoto(), giftHead1);
                CustomImageLoader.getInstance().displayImage2(giftUsers.get(1).getUserId(), giftUsers.get(1).getSphoto(), giftHead2);
                CustomImageLoader.getInstance().displayImage2(giftUsers.get(2).getUserId(), giftUsers.get(2).getSphoto(), giftHead3);
            }
        }
    }

    /**
     * Runs on every return to the screen. It clears deleteEnabled, which onItemClick sets before
     * the preview, then reloads the user info (when online) and the circle list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        app.deleteEnabled = false;

        if (NetworkUtils.checkNetworkWithToast(activity)) {
            new UserInfoLoadTask().execute();
        }
        loadCircleList();

        MobclickAgent.onResume(this);
    }

    /**
     * Stops voice playback and dismisses any LoadingDialog still showing, such as the one opened
     * by onPhotosReady.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (voicePlayer != null) {
            voicePlayer.stopPlayback();
        }
        MobclickAgent.onPause(this);

        if (LoadingDialog.getCurrent() != null) {
            LoadingDialog.getCurrent().dismiss();
        }

        MobclickAgent.onPause(this);
    }

    /**
     * Undoes the setup from onCreate. Clearing app.previewImageUrls and app.onedayUploadImages
     * means the next visit starts with both lists empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voicePlayer != null) {
            voicePlayer.stopPlayback();
        }
        ActivityManager2.getInstance().unregister(this);
        app.previewImageUrls.clear();
        app.onedayUploadImages.clear();
        app.personInfoOpen = false;
        if (LoadingDialog.getCurrent() != null) {
            LoadingDialog.getCurrent().dismiss();
        }
    }

    /**
     * A single dispatcher for this screen's views and the photo dialog's two buttons. The request
     * codes started here (10095, 1 and 3) are matched again in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.person_info_impress_content:
                intent = new Intent(this, EditImpressActivity.class);
                // On return, case 10095 clears the impression views and requests them again.
                startActivityForResult(intent, 10095);
                break;
            case R.id.leftButton:
                // finish runs first, then the exit animation.
                finish();
                playFinishAnimation();
                break;
            case R.id.photoyouself:
                isHeadPhoto = true;
                showAvatarChoices();
                break;
            case R.id.voice_sign_img:
                // Toggle. With no player, a new AudioPlayer plays the voice signature URL, and
                // voiceHandler receives 0 just before playback starts. Otherwise playback stops,
                // the handler receives 1, and the field is cleared so the next click starts again.
                if (voicePlayer == null) {
                    voicePlayer = new AudioPlayer(activity, mediaPlayer);
                    voiceHandler.sendEmptyMessage(0);
                    voicePlayer.playUrl(app.getVoiceSignature(), voiceHandler);
                } else {
                    voicePlayer.stopPlayback();
                    voiceHandler.sendEmptyMessage(1);
                    voicePlayer = null;
                }
                break;
            case R.id.gift_head1:
                // Each gift head opens WakeUpPersonActivity for the user at its index, and only
                // when the list has an entry there; taps before the list loads do nothing.
                if (giftUsers != null && giftUsers.size() >= 1) {
                    Intent giftIntent = new Intent(activity, WakeUpPersonActivity.class);
                    giftIntent.putExtra("taid", giftUsers.get(0).getUserId());
                    startActivity(giftIntent);
                    playStartAnimation();
                }
                break;
            case R.id.gift_head2:
                if (giftUsers != null && giftUsers.size() >= 2) {
                    Intent giftIntent = new Intent(activity, WakeUpPersonActivity.class);
                    giftIntent.putExtra("taid", giftUsers.get(1).getUserId());
                    startActivity(giftIntent);
                    playStartAnimation();
                }
                break;
            case R.id.gift_head3:
                if (giftUsers != null && giftUsers.size() >= 3) {
                    Intent giftIntent = new Intent(activity, WakeUpPersonActivity.class);
                    giftIntent.putExtra("taid", giftUsers.get(2).getUserId());
                    startActivity(giftIntent);
                    playStartAnimation();
                }
                break;
            case R.id.ta_oneday_layout:
                Intent intentOneday = new Intent(activity, OnedayUserActivity.class);
                intentOneday.putExtra("userid",app.getUserId());
                activity.startActivity(intentOneday);
                playStartAnimation();
                break;
            case R.id.person_image_layout_click:
                // Background branch: the crop and upload that follow use the 4:3 settings.
                isHeadPhoto = false;
                showPhotoDialog();
                break;
            case R.id.person_info_fans_layout:
                Intent friendsIntent = new Intent(activity, FriendsActivity.class);
                startActivity(friendsIntent);
                playStartAnimation();
                break;
            case R.id.photo_dialog_takephoto:
                // Handle selection of get camera photo
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full-size photo to tempPhotoUri, which result case 1 then
                // crops.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
                startActivityForResult(cameraIntent, 1);

                // The chooser closes only after the intent has started, and the field goes back to
                // null.
                photoDialog.cancel();
                photoDialog = null;
                break;
            case R.id.photo_dialog_album:
                // Gallery pick: case 3 receives the chosen image Uri in data and crops it into
                // tempPhotoUri.
                Intent photoIntent = new Intent("android.intent.action.PICK", null);
                photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(photoIntent, 3);

                photoDialog.cancel();
                photoDialog = null;
                break;
            case R.id.rightButton:
                // Opens the profile editor; on return, onResume fetches the profile from the
                // server again.
                ActivityNavigator.getInstance().open(PersonInfoActivity.this, PersonInfoEditorActivity.class, false);
                break;
        }

    }

    /**
     * A position equal to albumUrls.size() is the cell after the last image and opens the picker
     * with the oneday flag; any lower position previews an image. Example: with 3 URLs, positions
     * 0 to 2 preview and position 3 opens the picker.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == albumUrls.size()) {
            Intent intent = new Intent(activity, ChatImageGridActivity.class);
            intent.putExtra("oneday", true);
            startActivity(intent);
            playStartAnimation();
        } else {
            // The preview reads app.previewImageUrls and starts at currIndex. Recording
            // previewCount lets case 10093 spot a change in size on return.
            app.previewImageUrls.clear();
            app.previewImageUrls.addAll(onedayImageUrls);
            previewCount = app.previewImageUrls.size();
            app.deleteEnabled = true; // my own album: the preview offers delete
            Intent intent = new Intent(activity, OnedayPreviewActivity.class);
            intent.putExtra("currIndex", position);
            startActivityForResult(intent, 10093);
            playImagePreviewAnimation();
        }
    }

    /**
     * Holds the most recent upload task started by onPhotosReady.
     */
    OneDayImageUploadTask onedayLoader;

    /**
     * Uploads the images gathered in app.onedayUploadImages, passing "2" to the task and reporting
     * through onedayLoadHandler. The LoadingDialog shown here is one of those dismissed in onPause
     * and onDestroy.
     */
    @Override
    public void onPhotosReady() {
        if (NetworkUtils.checkNetworkWithToast(activity)) {
            LoadingDialog.getInstance(this).show();
            onedayLoader = new OneDayImageUploadTask(PersonInfoActivity.this, app.onedayUploadImages, onedayLoadHandler);
            onedayLoader.execute("2");
            // check the upload state again after 30 seconds
            new Timer().schedule(new PersonInfoAnimTimerTask(this), 30000);
        }
    }

    /**
     * Show dialog allowing user to choose if user wants to zoom into avatar image or change avatar
     */
    private void showAvatarChoices() {
        // A new fullscreenDialog is created on every call, before the choice list appears.
        fullscreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        // Item order sets the index the listener receives: 0 for update_photos and 1 for
        // display_big_img.
        String[] itemAry = {activity.getResources().getString(R.string.update_photos),
                activity.getResources().getString(R.string.display_big_img)};

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener btnListener = new PersonInfoAvatarDialogListener(this);

        b.setItems(itemAry, btnListener);

        AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Show a dialog with options of taking a new profile photo or choosing an existing one from the photo gallery
     */
    final void showPhotoDialog() {
        LayoutInflater mInflater = this.getLayoutInflater();
        View viewPic = mInflater.inflate(R.layout.select_head_photo_dialog, null);
        photoDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        photoDialog.setContentView(viewPic, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置窗口的大小
        Window window = photoDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Stretches the dialog window to full width with its height fitted to the content;
        // onWindowAttributesChanged applies the edited attributes.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        photoDialog.onWindowAttributesChanged(wl);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.show();
        Button cameraButton = (Button) photoDialog.findViewById(R.id.photo_dialog_takephoto);
        Button photosButton = (Button) photoDialog.findViewById(R.id.photo_dialog_album);
        // Both buttons route to onClick, which starts the camera or the gallery and then closes
        // this dialog.
        cameraButton.setOnClickListener(this);
        photosButton.setOnClickListener(this);
    }

    /**
     * Any result other than RESULT_OK is dropped, so a cancelled camera, gallery or crop ends the
     * chain with nothing uploaded. Codes 1 and 3 start a crop that returns as 2 or 4. Codes 2 and
     * 4 shrink, save and upload the result. Codes 10093 and 10095 reload the album and the
     * impressions.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // f uses the temp file name under ShareConfig.imageCacheDir; whether it exists decides if
        // there is camera or crop output to process.
        File f = new File(ShareConfig.imageCacheDir + File.separator + "head_photo_temp.jpg");
        switch (requestCode) {
            // Photo taken with the camera: crop it
            case 1:
                // Crops the camera photo in place, with tempPhotoUri as both input and output.
                // return-data false asks the crop to write to that file instead of returning a
                // bitmap.
                if (f.exists() && tempPhotoUri != null) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(tempPhotoUri, "image/*");
                    intent.putExtra("output", tempPhotoUri);
                    intent.putExtra("return-data", false);
                    intent.putExtra("crop", "true");
                    // The aspect ratio follows isHeadPhoto: 1:1 for the avatar, 4:3 for the
                    // background.
                    if (isHeadPhoto) {
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                    } else {
                        intent.putExtra("aspectX", 4);
                        intent.putExtra("aspectY", 3);
                    }
                    // Camera crops pass scale false, while gallery crops in case 3 pass true.
                    intent.putExtra("scale", false);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    intent.putExtra("noFaceDetection", true); // no face detection
                    startActivityForResult(intent, 2);
                }
                break;
            case 2:
                // Both crop results, 2 and 4, take the same path. A background is shrunk to at
                // most 960x720 and saved by saveCroppedPhoto; an avatar is shrunk to 640x640 and
                // saved by saveSquareAvatar. Each save step also starts its upload.
                if (f.exists() && !isHeadPhoto) {
                    shrinkPhoto(f);
                    saveCroppedPhoto(f);
                } else if (f.exists() && isHeadPhoto) {
                    shrinkSquarePhoto(f);
                    saveSquareAvatar(f);

                }
                break;
            case 3:
                // Null data means no image came back, so no crop starts.
                if (data != null) {
                    Uri selectedImage = data.getData();

                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(selectedImage, "image/*");
                    intent.putExtra("output", tempPhotoUri);
                    intent.putExtra("return-data", false);
                    intent.putExtra("crop", "true");
                    if (isHeadPhoto) {
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                    } else {
                        intent.putExtra("aspectX", 4);
                        intent.putExtra("aspectY", 3);
                    }
                    intent.putExtra("scale", true);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    intent.putExtra("noFaceDetection", true); // no face detection
                    startActivityForResult(intent, 4);
                }
                break;
            case 4:
                boolean b = f.exists();
                if (b && !isHeadPhoto) {
                    shrinkPhoto(f);
                    saveCroppedPhoto(f);
                } else if (b && isHeadPhoto) {
                    shrinkSquarePhoto(f);
                    saveSquareAvatar(f);
                }
                break;
            case 10093:
                if (NetworkUtils.checkNetworkWithToast(activity)) {
                    // Reloads only when the preview changed the list size; albumUrls is cleared
                    // before the new request.
                    if (app.previewImageUrls.size() != previewCount) {
                        albumUrls.clear();
                        new LoadSessionFilesTask(albumHandler).execute(app.getUserId());
                    }
                }

                break;
            case 10095:
                // The old impression views are removed even when offline, which leaves the section
                // empty until a later reload.
                impressContent.removeAllViews();
                if (NetworkUtils.checkNetworkWithToast(activity)) {
                    new ImpressPersonTask(impressHandler).execute(app.getUserId());
                }
                break;
        }
    }

    /**
     * Decodes only the bounds of tempPhotoPath (inJustDecodeBounds loads no pixels), then rescales
     * to 960x720 only when the height exceeds 720. Example: a 1600x1200 crop has height 1200 > 720
     * and is rescaled, while an 800x600 crop stays as it is.
     */
    private void shrinkPhoto(File f) {
        // First decode photo bounds to check image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(tempPhotoPath, o);
        // Decode to profilePhoto bitmap and save if image is too large
        if (o.outHeight > 720) {
            ImageUtils.scaleRotateAndSave(f, 960, 720, 0, tempPhotoPath);
        }
    }

    /**
     * Same check with a 640 limit: a 1080x1080 avatar crop is rescaled to 640x640, while a 600x600
     * crop is kept.
     */
    private void shrinkSquarePhoto(File f) {
        // First decode photo bounds to check image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(tempPhotoPath, o);
        // Decode to bitmap and save if image is too large
        if (o.outHeight > 640) {
            ImageUtils.scaleRotateAndSave(f, 640, 640, 0, tempPhotoPath);
        }
    }

    /**
     * Decodes f with targets 720 and 564, writes the bitmap to tempPhotoPath, recycles it, then
     * starts PhotoUploadTask when online. Errors, including running out of memory while decoding,
     * are caught and logged before the upload line, so no upload starts in that case.
     */
    private void saveCroppedPhoto(File f) {
        try {
            Bitmap bitmap = ImageUtils.decodeScaledFile(f, 720, 564, false);
            ImageFileUtils.saveBitmap(bitmap, tempPhotoPath);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (NetworkUtils.checkNetworkWithToast(this)) {
                new PhotoUploadTask().execute();
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps with a 640x640 target, uploading through HeadPhotoUploadTask.
     */
    private void saveSquareAvatar(File f) {
        try {
            Bitmap bitmap = ImageUtils.decodeScaledFile(f, 640, 640, false);
            ImageFileUtils.saveBitmap(bitmap, tempPhotoPath);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (NetworkUtils.checkNetworkWithToast(this)) {
                new HeadPhotoUploadTask().execute();
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the wall list and the user detail off the main thread. Back on the main thread, it
     * copies the detail into app, saves a UserSimple in settings and calls bindData. Each run uses
     * its own StateBean objects for ApiClient.
     */
    private class UserInfoLoadTask extends AsyncTask<Void, Integer, Void> {

        private List<FriendWallRes> friendWalls;

        private UserDetailBean userDetail;

        StateBean detailState = new StateBean();
        private StateBean sessionState = new StateBean();

        @Override
        protected Void doInBackground(Void... params) {
            // The session bean sends the user id as both the user and the core user, along with
            // the session id.
            SessionBean sb = new SessionBean();
            sb.setUserId(app.getUserId());
            sb.setSession(app.getSessionId());
            sb.setCoreUser(app.getUserId());

            friendWalls = ApiClient.getInstance().getWall(sb, sessionState);

            userDetail = ApiClient.getInstance().getUserDetail("", detailState);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Only the first wall entry is used, and a blank photo keeps the current background.
            if (friendWalls != null && friendWalls.size() > 0) {
                String wallUrl = friendWalls.get(0).getPhoto();
                if (!ClockHelper.isBlank(wallUrl)) {
                    ImageLoader.getInstance().displayImage(wallUrl, personImage);
                    app.setBackgroundUrl(wallUrl);
                }
            }

            // A null detail skips every update, so the screen keeps the values already in app.
            if (userDetail != null) {
                app.setUsername(userDetail.getNickNm());
                app.setSignature(userDetail.getSign());
                app.setScoreCount(userDetail.getSex());
                app.setAlarmCount(userDetail.getLockSex());
                app.setLocation(userDetail.getPlace());
                app.setLoginId(userDetail.getLoginId());
                app.setBirthday(userDetail.getBirthDay());
                app.setSessionCount(userDetail.getWupCnt());
                app.setVoiceSignature(userDetail.getVsign());
                // The duration is rounded to seconds before it is stored; bindData shows the voice
                // icon only when it is positive.
                app.setVoiceSignatureDuration(ClockHelper.roundToSeconds(userDetail.getDuration()));
                app.setPendingCount(userDetail.getFansCnt());

                UserSimple userSimple = new UserSimple();
                userSimple.setUserId(app.getUserId());
                userSimple.setNickNm(userDetail.getNickNm());
                userSimple.setRemark(userDetail.getRemark());
                userSimple.setPhoto(userDetail.getPhoto());
                userSimple.setMphoto(userDetail.getMphoto());
                userSimple.setSphoto(userDetail.getSphoto());
                userSimple.setMobile(userDetail.getMobile());
                userSimple.setPlace(userDetail.getPlace());
                userSimple.setSex(String.valueOf(userDetail.getSex()));
                userSimple.setBirthDay(userDetail.getBirthDay());
                userSimple.setSign(userDetail.getSign());
                userSimple.setVsign(userDetail.getVsign());
                userSimple.setRecover(userDetail.getRecover());

                // A snapshot is saved under this key on every successful load, replacing the
                // previous one.
                settings.putObject(userSimple, "alarmCustomCollectInfo");
                // recoverUser runs only when the application reports a changed photo and the
                // server's recover field equals the string "1".
                if (MyApplication.getInstance().isPhotoChanged() && "1".equals(userDetail.getRecover())) {
                    settings.recoverUser(app.getUserId());
                }
                // giftUsers must be set before bindData, which fills the gift heads from it.
                giftUsers = userDetail.getGiftUsers();
                bindData();
            }
        }
    }

    /**
     * Uploads the background photo at tempPhotoPath under a progress dialog and stores the
     * returned photo URL as the background. It reports success only when the server returns a
     * UserSimple with a non-blank photo.
     */
    public class PhotoUploadTask extends AsyncTask<Void, Integer, Boolean> {
        private StateBean uploadState = new StateBean();
        private ProgressDialog uploadDialog;
        private String uploadedUrl = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uploadDialog = ProgressDialog.show(activity, "", getString(R.string.background_upload), true, true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean uploadSuccess = false;
            // With no temp path or app, the result stays false and the failure toast shows.
            if (tempPhotoPath != null && !"".equals(tempPhotoPath) && app != null) {
                File profilePhotoFile = new File(tempPhotoPath);
                Map<String, String> photoParams = new HashMap<String, String>();
                // The MD5 and byte length are computed from the same file that is uploaded and
                // sent with it as fmd5 and flen.
                String profilePhotoMd5 = Md5Util.md5File(profilePhotoFile);
                String profilePhotoLen = String.valueOf(profilePhotoFile.length());
                photoParams.put("userId", app.getUserId());
                photoParams.put("session", app.getSessionId());
                photoParams.put("fmd5", profilePhotoMd5);
                photoParams.put("flen", profilePhotoLen);

                UserSimple userSimple = ApiClient.getInstance().updateWall(photoParams, profilePhotoFile, uploadState);
                if (userSimple == null) {
                    uploadSuccess = false;
                } else {
                    uploadedUrl = userSimple.getPhoto();
                    if (ClockHelper.isBlank(uploadedUrl)) {
                        uploadSuccess = false;
                    } else {
                        uploadSuccess = true;
                    }
                }
            }
            return uploadSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog from onPreExecute is dismissed whatever the result.
            uploadDialog.dismiss();
            if (result) {
                Toast.makeText(activity, R.string.PersonnelSet_uploadok, Toast.LENGTH_SHORT).show();
                app.setBackgroundUrl(uploadedUrl);
                ImageLoader.getInstance().displayImage(app.getBackgroundUrl(), personImage);
            } else {
                Toast.makeText(activity, R.string.PersonnelSet_uploadfail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * AsyncTask for uploading avatar photos for user
     */
    public class HeadPhotoUploadTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;

        /**
         * Read in onPostExecute; set only when the server replies with stat ok.
         */
        boolean uploadSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(PersonInfoActivity.this, "",
                    getString(R.string.PersonnelSet_uploadtext), true, true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (tempPhotoPath != null && !"".equals(tempPhotoPath) && app != null) {
                File profilePhotoFile = new File(tempPhotoPath);
                Map<String, String> photoParams = new HashMap<String, String>();
                String profilePhotoMd5 = Md5Util.md5File(profilePhotoFile);
                String profilePhotoLen = String.valueOf(profilePhotoFile.length());
                photoParams.put("userId", app.getUserId());
                photoParams.put("session", app.getSessionId());
                photoParams.put("fmd5", profilePhotoMd5);
                photoParams.put("flen", profilePhotoLen);
                photoParams.put("makeThumb", "1");

                // Posts the file as multipart field "file" to the user.updHead method, with the
                // same md5 and length fields as PhotoUploadTask plus makeThumb.
                String url = ClockHelper.buildFileUrl("/index.php?meth=user.updHead");

                String postResult = "";
                try {

                    postResult = HttpUtils.postMultipart(url, photoParams, new File(tempPhotoPath), "file");
                    if (postResult != null && postResult.length() > 0) {
                        JSONObject jObj;
                        try {
                            jObj = new JSONObject(postResult);
                            // getString throws JSONException when stat is absent; the catch logs
                            // it and uploadSuccess stays false.
                            String stat = jObj.getString("stat");
                            if (stat.equals("ok")) {
                                try {
                                    JSONObject dataJ = jObj.getJSONObject("data");
                                    String photo = dataJ.optString("photo");
                                    String mphoto = dataJ.optString("mphoto");
                                    // photo and mphoto use optString, but sphoto uses getString
                                    // and throws if it is absent. All three reads come before the
                                    // setters, so a missing sphoto leaves every stored URL
                                    // unchanged, while uploadSuccess below is still set.
                                    String sphoto = dataJ.getString("sphoto");

                                    app.setImageUrl("photo", photo);
                                    app.setImageUrl("middle", mphoto);
                                    app.setImageUrl("small", sphoto);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                uploadSuccess = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadSuccess = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // On success, sends a broadcast with action chageheadimg and left_image_visible false
            // for any receivers of that action, then shows the new small image here.
            if (uploadSuccess) {
                // 发送广播
                Intent intent = new Intent("com.veldalin.clock.action.chageheadimg");
                intent.putExtra("left_image_visible", false);
                sendBroadcast(intent);
                Toast.makeText(PersonInfoActivity.this, R.string.PersonnelSet_uploadok, Toast.LENGTH_SHORT).show();
                CustomImageLoader.getInstance().displayImage2(app.getUserId(), app.getImageUrl("small"), avatarImage);
            } else {
                Toast.makeText(PersonInfoActivity.this, R.string.PersonnelSet_uploadfail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The Handler fields are created with the activity, before onCreate, and each one wraps this
     * activity. onedayLoadHandler goes to the oneday upload, albumHandler to LoadSessionFilesTask,
     * impressHandler to ImpressPersonTask, circleHandler to CircleLoadTask, and voiceHandler to
     * the voice player.
     */
    Handler onedayHandler = new PersonInfoTimeoutHandler(this);

    // Message handler
    private Handler onedayLoadHandler = new PersonInfoDataHandler(this);

    // 分享到动态时的置顶/隐私标志，"0" 为公开
    String sourceFlag = "0";
    Handler detailHandler = new PersonInfoShareHandler(this);

    Handler albumHandler = new PersonInfoPhotoHandler(this);

    private Handler impressHandler = new PersonInfoListHandler(this);

    Handler giftHandler = new PersonInfoImpressHandler(this);

    Handler wallHandler = new PersonInfoRefreshHandler(this);
    Handler fansHandler = new PersonInfoReloadHandler(this);

    private Handler circleHandler = new PersonInfoMessageHandler(this);

    /**
     * Hides the oneday text, image and sign together.
     */
    final void hideOneday() {
        onedayText.setVisibility(View.GONE);
        onedayImage.setVisibility(View.GONE);
        onedaySign.setVisibility(View.GONE);
    }

    /**
     * Truncates long text before display. Text with Chinese characters keeps 14 characters and
     * text made only of letters keeps 28, each followed by " . . .". Example: a 20-character
     * Chinese line becomes its first 14 characters plus the dots. Text matching neither test is
     * never cut.
     */
    void showOnedayText(String text) {
        if (ClockHelper.containsChinese(text) && text.length() > 14) {
            text = text.substring(0, 14) + " . . .";
        } else if (ClockHelper.isLettersOnly(text) && text.length() > 28) {
            text = text.substring(0, 28) + " . . .";
        }
        // Emoticon codes that match Emoticons.emoticonPattern become image spans.
        SpannableString spannableString = EmojiUtils.toSpannable(PersonInfoActivity.this, text, Emoticons.emoticonPattern);
        onedayText.setText(spannableString);
        onedayText.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first file's surl is loaded. The image view is made visible even for an empty list,
     * so it then keeps whatever it showed before.
     */
    void showOnedayImage(List<CircleFile> videoAlbum) {
        if (videoAlbum.size() > 0) {
            final CircleFile firstItem = videoAlbum.get(0);
            ImageLoader.getInstance().displayImage(firstItem.getSurl(), onedayImage, largeImageOptions);
        }

        onedayImage.setVisibility(View.VISIBLE);
    }

    final void showOnedayPlaceholder() {
        onedayImage.setImageResource(R.drawable.oneday_comment_alarm);
        onedayImage.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the user's circle posts from maxId "0", with a fixed load type and content type
     * list, and sends the results to circleHandler. It runs on every onResume, and the network
     * check shows a toast when offline.
     */
    final void loadCircleList() {
        if (NetworkUtils.checkNetworkWithToast(activity)) {
            CircleReq circleReq = new CircleReq();
            circleReq.setCoreUser(app.getUserId());
            circleReq.setLoadType("1");
            circleReq.setMaxId("0");
            circleReq.setContentType("1,2,3,4,6,7,8");
            new CircleLoadTask(activity, circleReq, circleHandler).execute();
        }

    }

    /**
     * Passed to playUrl; onClick also sends it 0 just before playback starts and 1 after the user
     * stops it.
     */
    private Handler voiceHandler = new PersonInfoVoiceHandler(this);

}
