/*
 * Collects a nickname, password, sex and cropped head photo to register the phone number and auth
 * code passed in the launching Intent. Photos come from the camera or the gallery and then go
 * through the system crop activity, which writes into the single temp file whose Uri is built in
 * onCreate. onActivityResult reads that file back into headBitmap and headPhotoFilePath.
 * attemptRegister checks the fields and the network before RegisterTask sends them with the photo
 * path on a background thread. A successful registration loads the user's info, clears the
 * activity stack and opens MainActivity; failures map the server's status code to a toast.
 */
package com.veldalin.clock.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.task.DataSyncManager;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.ImageUtils;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.view.CircularImage;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserRegisterActivity extends BaseActivity implements OnClickListener{
	private CircularImage headImage;
	EditText nickNameEdit,pwdEdit;
	private Dialog photoDialog; 
	private Bitmap headBitmap;
	private Uri photoUri;
	private String logTag="URA";
	/**
	 * This one temp file is shared by the camera capture and both crop flows. Whether it exists is
	 * how onActivityResult decides that an image arrived.
	 */
	private String headPhotoPath = FileUtils.imageCacheDir() + File.separator + "head_photo_temp.jpg";
	private String nickName="",password="",phone="",authCode="",savedNickName="";
	private String savedPassword="";
	String headPhotoFilePath="";
	private String countryCode="";
	//女-0  男-1
	private int sex=1;
	boolean registering=false;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		// Deleting any leftover file first stops a photo from an earlier visit being taken as a
		// new capture, since request 1 only checks that the file exists.
		File photoHeadFile =  new File(headPhotoPath);
		if (photoHeadFile.exists()) {
			photoHeadFile.delete();
		}
		photoUri = Uri.fromFile(photoHeadFile);
		Intent intent=getIntent();
		phone=intent.getStringExtra("phone");
		authCode=intent.getStringExtra("authCode");
		countryCode = intent.getStringExtra("countryCode");
		initViews();
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	private void initViews(){
		ImageView leftImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftImg.setVisibility(View.VISIBLE);
		leftImg.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView textTitle = (TextView) findViewById(R.id.TextTitle);
		textTitle.setVisibility(View.VISIBLE);
		textTitle.setText(R.string.userregister_title);
		headImage = (CircularImage) findViewById(R.id.userregister_head);
		nickNameEdit=(EditText) findViewById(R.id.nickName);
		pwdEdit=(EditText) findViewById(R.id.userpwd);
		restoreNickName();
		restorePassword();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.photo_dialog_takephoto:
			 Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			 takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
			 // Request code 1 marks a camera capture. The dialog is cancelled and dropped so that
			 // showPhotoDialog builds a fresh one next time.
			 startActivityForResult(takePhotoIntent, 1);
			 photoDialog.cancel();
			 photoDialog = null;
			 break;
		case R.id.photo_dialog_album:
			Intent localIntent1 = new Intent(Intent.ACTION_PICK, null);
			localIntent1.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// Request code 3 marks a gallery pick.
			startActivityForResult(localIntent1, 3);
			photoDialog.cancel();
			photoDialog = null;
			break;
		case R.id.headlayout:
			showPhotoDialog();
			break;		
		case  R.id.register_sex_man:
			sex=1;
			break;	
		case  R.id.register_sex_woman:
			sex=0;
			break;	
		case R.id.register_submit:
			if (registering) {
				Toast.makeText(this, R.string.cellphoto_register, Toast.LENGTH_SHORT).show();
				return;
			}else {
				attemptRegister();		
			}
			break;	
		default:
			break;
		}
		
	}
	

	public void restoreNickName(){
		// Drops one trailing character per call and recurses until ClockHelper's weighted count is
		// 18 or less, then sets the text. The watcher is attached only after setText, so the
		// restored text does not pass through it.
		if(ClockHelper.countWeightedCharsOnly(savedNickName)>18){
			savedNickName=savedNickName.substring(0, savedNickName.length()-1);
			restoreNickName();
		}else{
			nickNameEdit.setText(savedNickName);
			nickNameEdit.addTextChangedListener(new UserRegisterNameWatcher(this));
		}
	}
	
	public void restorePassword(){
		// Applies the same trimming as restoreNickName to the password, with the same limit of 18.
		if(ClockHelper.countWeightedCharsOnly(savedPassword)>18){
			savedPassword=savedPassword.substring(0, savedPassword.length()-1);
			restorePassword();
		}else{
			pwdEdit.setText(savedPassword);
			pwdEdit.addTextChangedListener(new UserRegisterPasswordWatcher(this));
		}
	}
	
	private void showPhotoDialog() {
		 LayoutInflater mInflater = getLayoutInflater();
		 View layout = mInflater.inflate(R.layout.select_head_photo_dialog, null);
		 photoDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		 // A FILL_PARENT width with a WRAP_CONTENT height, also applied to the window attributes
		 // below, makes the dialog span the screen width.
		 photoDialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		 WindowManager.LayoutParams lay = photoDialog.getWindow().getAttributes();
		 lay.width = ViewGroup.LayoutParams.FILL_PARENT;
		 lay.height =ViewGroup.LayoutParams.WRAP_CONTENT;
		 photoDialog.onWindowAttributesChanged(lay);
		 photoDialog.setCanceledOnTouchOutside(true);
		 photoDialog.show();
		 Button takePhoto = (Button)photoDialog.findViewById(R.id.photo_dialog_takephoto);
		 Button album = (Button)photoDialog.findViewById(R.id.photo_dialog_album);
		 // Both buttons route back to onClick, whose photo cases cancel and clear photoDialog.
		 takePhoto.setOnClickListener(this);
		 album.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		// The result code is not consulted. For requests 1, 2 and 4, the temp file's existence
		// decides whether to continue.
		File photoHeadFile =  new File(headPhotoPath);
		switch (requestCode) {
		case 1:
			if (photoHeadFile.exists()) {
				if (photoUri != null) {
					// The crop writes back into the same temp file as a 640 by 640 square JPEG,
					// through the file rather than as Intent data. Its result arrives as request
					// code 2.
					Intent intent = new Intent("com.android.camera.action.CROP");
					if (photoUri != null) {
						intent.setDataAndType(photoUri, "image/*");
					}
					if (photoUri != null) {
						intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
						intent.putExtra("return-data", false);
					}
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 640);
					intent.putExtra("outputY", 640);
					intent.putExtra("scale", true);
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true);
					startActivityForResult(intent, 2);
				}
			}
			break;
			// 从相册中选择
		case 3:
			// A pick that returns no Intent does nothing. Otherwise the picked image is cropped
			// into the temp file and comes back as request 4.
			if (imageReturnIntent != null) {
				Uri photoSelectUri = imageReturnIntent.getData();
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(photoSelectUri, "image/*");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				intent.putExtra("return-data", false);
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 640);
				intent.putExtra("outputY", 640);
				intent.putExtra("scale", true);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true);
				startActivityForResult(intent, 4);
			}
			break;
		case 4:
			// Codes 2 and 4 both end a crop, and either way the cropped temp file is loaded as the
			// head image.
			if (photoHeadFile.exists()) {
				setHeadImage(photoHeadFile);
			}
			break;
		case 2:
			if (photoHeadFile.exists()) {
				setHeadImage(photoHeadFile);
			}
			break;
		}
	}
	
	private Bitmap setHeadImage(File photoHeadFile){
		// On OutOfMemoryError, headBitmap keeps its earlier value, which is null if no photo has
		// loaded yet, and attemptRegister then shows the head-photo toast. headPhotoFilePath is
		// set only after the decode returns.
		try {
			headBitmap = ImageUtils.decodeScaledFile(photoHeadFile,640, 640, false);
			headPhotoFilePath=photoHeadFile.toString();
			headImage.setImageBitmap(headBitmap);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return headBitmap;
	}
	
	private void attemptRegister() {
		// Store values at the time of the login attempt.
		nickName = nickNameEdit.getText().toString().trim();
		password = pwdEdit.getText().toString().trim();
		
		// Checks run in this order: nickname, password, head photo, network. Only the first one
		// that fails reports, and the task starts only if NetworkUtils.checkNetworkWithToast
		// returns true.
		if (ClockHelper.isBlank(nickName)) {
			Toast.makeText(activity, getResources().getString(R.string.updateperson_namenotnull), 100).show();
		}else if (ClockHelper.isBlank(password)) {
			Toast.makeText(activity, R.string.register_toast_pwd, 100).show();
		} else if(headBitmap == null){
			Toast.makeText(activity, R.string.register_toast_head, 100).show();
		}else{
			if (NetworkUtils.checkNetworkWithToast(activity)) {
				new RegisterTask().execute();
			}
		}
	}
	
	 class RegisterTask extends AsyncTask<Void, Void, Boolean> {
		private StateBean stateBean = new StateBean();
		private boolean registerFlag=false;
		@Override
		protected Boolean doInBackground(Void... parame) {
			return register(parame);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			this.handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is cancelable, so the user can dismiss it, but the task itself keeps
			// running.
			progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.login_tips_registering),true,true);
			progressDialog.setCancelable(true);
		}

		protected Boolean register(Void[] parame) {
			// Activity fields are read here on the background thread; nickName and password were
			// set by attemptRegister just before execute.
			Map<String, String> params = new HashMap<String, String>();
			params.put("nickNm", nickName);//昵称
			params.put("pwd", password);//密码
			params.put("appver", app.getAppVersion());//应用版本号
			params.put("phoneType","0");//设备的品牌
			params.put("sex",sex+"");//性别
			params.put("bindNo", phone);//手机号码
			params.put("device", app.getDeviceModel().toLowerCase());//设备型号
			params.put("encoding", "0");//设备或客户端的编码
			params.put("pushType", "0");//设备端的推送平台
			params.put("bindType", "10");//账号类型
			params.put("authCode",authCode);//校验码
			params.put("countryCode", countryCode);//国家的编码
			params.put("lang",app.getLanguage());//系统当前语言
			params.put("ntype", NetworkUtils.getNetworkType(app.getApplicationContext())+"");//网络类型
			params.put("mcc", app.getMcc());//mcc
			params.put("timezone", app.getTimezone());//时区
			// stateBean receives the server's status for handleResult. On success, the user id and
			// session are read from app after this call and passed to loadUserInfo before
			// onPostExecute runs.
			registerFlag=DataSyncManager.getInstance().registerMobile(params,headPhotoFilePath,stateBean);
			if(registerFlag){
				//注册成功
				SessionBean sessionBean=new SessionBean();
				sessionBean.setUserId(app.getUserId());
				sessionBean.setSession(app.getSession());
				DataSyncManager.getInstance().loadUserInfo(sessionBean);
			}
			return registerFlag;
			
		}

		protected void handleResult(Boolean result) {
			super.onPostExecute(result);
			if (progressDialog != null
					&& progressDialog.isShowing())
				progressDialog.dismiss();

			if (result) {
				//进入主界面
				// the main screen syncs the new session as after a login
				app.syncing = true;
				// The activity is remembered under logTag before finishAll, and then MainActivity
				// starts. The two register_ preference flags are set after that.
				ActivityNavigator na = ActivityNavigator.getInstance();
				na.rememberActivity(logTag);// 记住当前activity的Flag
				na.finishAll();
				na.startActivity(UserRegisterActivity.this, MainActivity.class, true);
				PreferenceHelper.putBoolean("register_notification", true);
				PreferenceHelper.putBoolean("register_recomm", true);
			} else if ("1002".equals(stateBean.getCode())) {
				Toast.makeText(activity, R.string.login_register_invalid, Toast.LENGTH_SHORT).show();
			}
			//黑名单
			else if ("1006".equals(stateBean.getCode())) {
				String message=String.format(activity.getResources().getString(R.string.illegal_account_prompt),stateBean.getLoginId());
				Toast.makeText(activity, message,
						Toast.LENGTH_SHORT).show();
			}else if("1009".equals(stateBean.getCode())){
				String message=String.format(activity.getResources().getString(R.string.illegal_account_prompt),stateBean.getLoginId());
				Toast.makeText(activity, message,
						Toast.LENGTH_SHORT).show();
			}
			else if ("1011".equals(stateBean.getCode())) {
				Toast.makeText(activity, R.string.login_register_password_invalid, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, R.string.login_register_fail, Toast.LENGTH_LONG).show();
			}
		}
	}
}
