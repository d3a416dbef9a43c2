/*
 * Shows the signed-in user's profile and lets them replace their avatar. initViews first fills the
 * views from a JSON object cached under "USERHOME_" plus the user id, then, when online, posts a
 * user.home request handled by UserHomeCallback. A tap on photoView opens a picker dialog whose
 * buttons send PhotoPicker to the camera or gallery, both writing to the same temp file behind
 * tempUri. onActivityResult crops that file and passes it to processAvatar, which saves the bitmap
 * and starts UploadAvatarTask to send it as multipart. The edit button opens
 * UpdatePersionnelInfoActivity with request code 10, and the fields it returns update the views
 * and the cached JSON object.
 */
package com.veldalin.clock.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.activity.util.UserInfo;
import com.veldalin.clock.activity.util.UserSessionManager;
import com.veldalin.clock.activity.util.UrlBuilder;
import com.veldalin.clock.network.NetworkUtil;
import com.veldalin.clock.util.FileHasher;
import com.veldalin.clock.util.HttpRequestSender;
import com.veldalin.clock.widget.ImageStorage;
import com.veldalin.clock.widget.PhotoPicker;
import com.veldalin.clock.widget.StyledDialog;
import com.veldalin.clock.view.CircularImage;
import org.afinal.simplecache.ACache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonnelSetActivity extends Base_MainActivity implements
		View.OnClickListener {
	TextView userIdView;
	public TextView usernameView, addressView, numberView;
	public TextView accountView;
	public ImageView photoView;
	ImageView sexImage;
	CircularImage headImage;
	public Context context;
	private StyledDialog pickerDialog;
	public Button galleryButton, cancelButton, cameraButton;
	private PhotoPicker photoPicker;
	Uri tempUri = null;
	public MyApplication app = null;

	ACache jsonCache;

	/**
	 * Resolved once, when the class loads, from external storage; onCreate creates the directory
	 * if it is missing, and the temp avatar file lives here.
	 */
	private static final String cacheDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/wakeycache";
	/**
	 * Static and empty until processAvatar runs; UploadAvatarTask reads it on its background
	 * thread to find the file to hash and send.
	 */
	private static String avatarPath = "";

	UserSessionManager userManager = UserSessionManager.getInstance();
	/**
	 * fillUserInfo appends to this on each call, so loading from cache and then from the server
	 * can leave two entries.
	 */
	public List users = new ArrayList();
	/**
	 * Stays null until fillUserInfo runs; readers such as onCreateDialog and the result handlers
	 * null-check it.
	 */
	public UserInfo userInfo = null;
	public boolean busy = false;

	DisplayImageOptions displayOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personnelset);
		context = this;
		photoPicker = new PhotoPicker(PersonnelSetActivity.this);
		TextView title = (TextView) this.findViewById(R.id.TextTitle);
		title.setText(getResources().getString(R.string.youself));
		jsonCache = ACache.get(this);
		// A JSONException from building the request body ends initViews early, so no request is
		// sent, but onCreate still goes on to set up the cache directory and temp file.
		try {
			initViews();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The directory must exist before the camera, gallery or crop can write the temp file into
		// it.
		File cacheDirFile = new File(cacheDir);
		if (!cacheDirFile.exists()) {
			cacheDirFile.mkdirs();
		}

		// A leftover temp file is removed on a fresh start so that the exists() checks in
		// onActivityResult only see a file written by this session's camera or crop.
		File tempFile = new File(cacheDir + File.separator + "avator_temp.jpg");
		if (savedInstanceState == null && tempFile.exists()) {
			tempFile.delete();
		}
		// A single URI serves as camera output, gallery output and crop input and output, so every
		// step reads and overwrites one file.
		tempUri = Uri.fromFile(tempFile);
		// Falls back to the default avatar while loading, for an empty URI and on failure, and
		// keeps images in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.avatar_default)
				.showImageForEmptyUri(R.drawable.avatar_default)
				.showImageOnFail(R.drawable.avatar_default).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * Width of photoView taken at click time and later passed to cropImage as the crop size.
	 */
	private int photoWidth;

	/**
	 * Only id 1 builds a dialog; any other id returns whatever bigPictureDialog already holds,
	 * which may be null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:// 大头像窗口
			bigPictureDialog = new BigPictureDialog(this,
					android.R.style.Theme_Black_NoTitleBar);
			bigPictureDialog.setCancelable(true);
			bigPictureDialog.setCanceledOnTouchOutside(true);
			bigPictureDialog.setContentView(R.layout.person_bigpicture);
			ImageView imageView = (ImageView) bigPictureDialog
					.findViewById(R.id.phead);
			if (userInfo != null) {
				ImageLoader.getInstance().displayImage(userInfo.getPhotoUrl(), imageView);
			}
			return bigPictureDialog;
		}
		return bigPictureDialog;
	}

	BigPictureDialog bigPictureDialog = null;

	/**
	 * The cached profile is shown first so the screen has data while offline or while the server
	 * request is pending.
	 */
	public void initViews() throws JSONException {
		app = (MyApplication) getApplication();
		LinearLayout leftButton = (LinearLayout) findViewById(R.id.leftButton);
		leftButton.setOnClickListener(this);
		LinearLayout rightButton = (LinearLayout) findViewById(R.id.rightButton);
		rightButton.setOnClickListener(this);
		ImageView rightButtonImg = (ImageView) findViewById(R.id.rightButtonImg);
		rightButtonImg.setVisibility(View.VISIBLE);
		rightButtonImg.setBackgroundResource(R.drawable.edit);
		photoView = (ImageView) findViewById(R.id.photoImage);

		photoView.setOnClickListener(this);
		headImage = (CircularImage) findViewById(R.id.photoyouself);
		headImage.setOnClickListener(new HeadClickListener(this));
		sexImage = (ImageView) findViewById(R.id.sextype2);
		usernameView = (TextView) findViewById(R.id.username);
		addressView = (TextView) findViewById(R.id.addres);
		numberView = (TextView) findViewById(R.id.number);
		accountView = (TextView) findViewById(R.id.zhanghao);
		addressView.setText(app.getAddress());
		userIdView = (TextView) findViewById(R.id.userid);
		userIdView.setText("ID:" + app.getUserId());

		// The key is per user, so switching accounts reads a different cached object.
		JSONObject jsstr = jsonCache
				.getAsJSONObject("USERHOME_" + app.getUserId());

		if (jsstr != null) {
			Log.i("CACHELOADER", jsstr.toString());
			fillUserInfo(jsstr);
		}

		// The request is only sent when NetworkUtil reports the device online; offline, the screen
		// shows only the cached data.
		if (!NetworkUtil.isOffline(this)) {
			HttpRequestSender client = HttpRequestSender.getInstance();
			String url = UrlBuilder.buildRestUrl("/rest.do?meth=user.home");
			JSONObject jsObject = new JSONObject();
			jsObject.put("userId", app.getUserId());
			jsObject.put("session", app.getSession());
			jsObject.put("coreUser", "");
			jsObject.put("encoding", "0");
			jsObject.put("lang", "zh");
			try {
				client.post(this, url, new StringEntity(jsObject.toString()),
						"application/json", new UserHomeCallback(this));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity; the three dialog buttons are null until showPickerDialog
		// runs, so those checks are simply false before then.
		if (v == photoView) {
			photoWidth = photoView.getWidth();
			showPickerDialog();
		}
		if (v == cameraButton) {
			photoPicker.openCamera(tempUri);
			dismissPickerDialog();
		}
		if (v == galleryButton) {
			photoPicker.openGallery(tempUri);
			dismissPickerDialog();
		}
		if (v == cancelButton) {
			dismissPickerDialog();
		}

		if (v.getId() == R.id.leftButton) {
			finish();
		}

		// The editor gets the current userInfo under a serialized key plus the displayed name and
		// address; its reply comes back through request code 10.
		if (v.getId() == R.id.rightButton) {
			Intent intent_edit = new Intent(context,
					UpdatePersionnelInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.tcl.community.ui.util.ser", userInfo);
			intent_edit.putExtra("uname", usernameView.getText());
			intent_edit.putExtra("ulocal", addressView.getText());
			intent_edit.putExtras(bundle);
			startActivityForResult(intent_edit, 10);
		}
	}

	/**
	 * Any missing key makes getString or getInt throw, which skips every remaining step, leaving
	 * userInfo partly filled and the views unchanged. The photo URL prefers oriPhoto unless it is
	 * blank: an oriPhoto of "  " falls back to photo.
	 */
	private void fillUserInfo(JSONObject jo) {
		userInfo = new UserInfo();
		try {
			userInfo.setNickName(jo.getString("nickNm"));

			String oriPhoto = jo.getString("oriPhoto");

			if (oriPhoto == null || "".equals(oriPhoto.trim())) {
				userInfo.setPhotoUrl(jo.getString("photo"));
			} else {
				userInfo.setPhotoUrl(jo.getString("oriPhoto"));
			}
			userInfo.setMobile(jo.getString("mobile"));
			userInfo.setPlace(jo.getString("place"));
			userInfo.setBirthday(jo.getString("bday"));
			userInfo.setWakeUpCount(jo.getString("wupCnt"));
			userInfo.setAttentionCount(jo.getString("atteCnt"));
			userInfo.setFansCount(jo.getString("fansCnt"));
			userInfo.setSex(jo.getInt("sex"));
			users.add(userInfo);

			app.setPhotoUrl(userInfo.getPhotoUrl());
			usernameView.setText(userInfo.getNickName());

			// Sex 1 shows the male icon; any other value, including 0, shows the female one.
			if (userInfo.getSex() == 1) {
				sexImage.setImageResource(R.drawable.profile_male);
			} else {
				sexImage.setImageResource(R.drawable.profile_female);
			}

			// A non-empty place gets a trailing separator, so "abc" is shown as "abc, ", and both
			// branches set the same wake-up count text.
			if (userInfo.getPlace().length() > 0) {
				addressView.setText(userInfo.getPlace() + ", ");
				numberView.setText("叫醒" + userInfo.getWakeUpCount() + "人次");
			} else {
				addressView.setText("");
				numberView.setText("叫醒" + userInfo.getWakeUpCount() + "人次");
			}

			accountView.setText("我的账号:" + userInfo.getAccount());
			ImageLoader.getInstance().displayImage(userInfo.getPhotoUrl(), headImage,
					displayOptions);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; cancelled or failed results are ignored entirely.
		if (resultCode == -1) {
			File tempFile = new File(cacheDir + File.separator
					+ "avator_temp.jpg");

			// Code 1 with no returned data and an existing temp file crops that file in place.
			// Code 2 only logs the returned URI. Codes 3022 and 3025 both hand the temp file to
			// processAvatar if it exists.
			switch (requestCode) {
			case 1:
				if (data == null && tempFile.exists()) {
					photoPicker.cropImage(tempUri, tempUri, photoWidth);
				}
				break;
			case 2:
				if (data != null) {
					Log.i("ConstantsBean.GALLARY_REQUEST_CODE", data.getData()
							.toString());
				}
				break;
			case 3022:
				if (tempFile.exists()) {
					processAvatar(tempUri);
				}
				break;
			case 3025:
				if (tempFile.exists()) {
					processAvatar(tempUri);
				}
				break;
			}

			// Each extra is applied only if present. The JSON object read from the cache is
			// changed only when one existed. A sex of "1" means male and any other string female.
			if (requestCode == 10 && data != null) {
				JSONObject jo = jsonCache.getAsJSONObject("USERHOME_"
						+ app.getUserId());
				try {
					if (data.getStringExtra("nickNm") != null) {
						if (jo != null) {
							jo.put("nickNm", data.getStringExtra("nickNm"));
						}
						usernameView.setText(data.getStringExtra("nickNm"));
					}
					if (data.getStringExtra("place") != null) {
						if (jo != null) {
							jo.put("place", data.getStringExtra("place"));
						}
						addressView.setText(data.getStringExtra("place"));
					}
					String sex = data.getStringExtra("sex");
					if (sex != null) {
						if (jo != null) {
							jo.put("sex", sex);
						}
						if ("1".equals(sex)) {
							if (userInfo != null) {
								userInfo.setSex(1);
							}
							sexImage.setImageResource(R.drawable.profile_male);
						} else {
							if (userInfo != null) {
								userInfo.setSex(0);
							}
							sexImage.setImageResource(R.drawable.profile_female);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Returns null when the URI cannot be opened, and decodeStream also yields null for
	 * undecodable data.
	 */
	private Bitmap decodeUri(Uri uri) {
		Bitmap rBitmap = null;
		try {
			rBitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return rBitmap;
	}

	private Drawable avatarDrawable;

	private String iconPath = null;

	/**
	 * The decoded bitmap is saved to iconPath, and the upload reads avatarPath, which names the
	 * same file, so the saved bitmap is what gets uploaded.
	 */
	private void processAvatar(Uri uri) {
		// The bitmap may be null if decoding failed; it is still saved, wrapped as a drawable and
		// uploaded.
		Bitmap originalBitmap = decodeUri(uri);

		iconPath = ImageStorage.newImagePath(this);
		avatarPath = iconPath;
		System.out.println("userIconPath---" + iconPath);
		ImageStorage.saveBitmap(this, originalBitmap, iconPath);
		avatarDrawable = new BitmapDrawable(originalBitmap);
		if (!NetworkUtil.isOffline(this)) {
			// Offline, the image is saved locally but no upload runs, so headImage keeps its old
			// picture.
			new UploadAvatarTask().execute();
		}
	}

	/**
	 * A new dialog is built on each call and the button fields are reassigned, so onClick always
	 * compares against the buttons of the latest dialog.
	 */
	private void showPickerDialog() {
		pickerDialog = new StyledDialog(this, R.style.DialogStyle);
		pickerDialog.setContentView(R.layout.activity_register_dialog);
		pickerDialog.show();
		cameraButton = (Button) pickerDialog
				.findViewById(R.id.register_dialogitem1);
		galleryButton = (Button) pickerDialog
				.findViewById(R.id.register_dialogitem2);
		cancelButton = (Button) pickerDialog
				.findViewById(R.id.register_dialogitem3);
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void dismissPickerDialog() {
		if (pickerDialog != null) {
			pickerDialog.cancel();
		}
	}

	/**
	 * onPreExecute shows a cancelable progress dialog, doInBackground performs the upload, and
	 * onPostExecute reports the result. The success flag starts false and is set true only when
	 * the server answers with stat "ok".
	 */
	public class UploadAvatarTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(context, "", "头像上传中!请稍后...",
					true, true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return uploadAvatar(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			showUploadResult(result);
		}

		boolean success;

		/**
		 * The form carries userId, session, the file's MD5 from FileHasher, its length in bytes as
		 * text, and makeThumb set to "1"; the file itself goes in the part named "file".
		 */
		protected Void uploadAvatar(Void... data) {
			MyApplication myAppication = (MyApplication) getApplication();
			File file = new File(avatarPath);
			Map params = new HashMap();
			params.put("userId", myAppication.getUserId());
			params.put("session", myAppication.getSession());
			params.put("fmd5", fileMd5(file));// 文件md5
			params.put("flen", String.valueOf(file.length()));// 文件长度
			params.put("makeThumb", "1");// 是否生成缩略图
			String url = UrlBuilder.buildIndexUrl("/index.php?meth=user.updProfile");

			try {
				System.out.println("image_path===" + avatarPath);
				String result = PersonnelSetActivity.postMultipart(url, params,
						"file", new File(avatarPath));

				// postMultipart returns an empty string on a non-200 status or any error, so such
				// a result leaves success false.
				if (result != null && result.length() > 0) {
					try {
						JSONObject json = new JSONObject(result);
						// A reply without "stat" throws JSONException, which is caught below and
						// leaves success false.
						uploadStatus = json.getString("stat");

						if (uploadStatus.equals("ok")) {
							// Errors while reading the new photo URL are swallowed, so success
							// still becomes true even if the URL was not updated.
							try {
								JSONObject dataObj = json
										.getJSONObject("data");
								String newUserPic = dataObj
										.optString("oriPhoto");
								if (newUserPic == null
										|| "".equals(newUserPic)) {
									newUserPic = dataObj.getString("photo");
								}
								if (userInfo != null) {
									userInfo.setPhotoUrl(newUserPic);
								}
								Log.i("cache", "新头像=================" + newUserPic);
								myAppication.setPhotoUrl(newUserPic);
							} catch (Exception e) {
							}
							success = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				success = false;
			}
			return null;
		}

		/**
		 * On success it broadcasts the head-image change action and shows the locally decoded
		 * avatarDrawable, not an image downloaded from the new URL.
		 */
		protected void showUploadResult(Void data) {
			super.onPostExecute(data);
			progressDialog.dismiss();
			if (success) {
				Intent intents = new Intent("com.veldalin.clock.action.chageheadimg");
				sendBroadcast(intents);
				Toast.makeText(PersonnelSetActivity.this, "上传成功", Toast.LENGTH_LONG)
						.show();
				headImage.setImageDrawable(avatarDrawable);
			} else {
				Toast.makeText(PersonnelSetActivity.this, "上传失败", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	private String uploadStatus;

	/**
	 * A touch anywhere in the dialog dismisses it.
	 */
	class BigPictureDialog extends Dialog {

		public BigPictureDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			this.dismiss();
			return true;
		}
	}

	/**
	 * Each parameter value is cast to String, and a non-String value throws, which is caught and
	 * yields an empty result. The file part is added only when the file is non-null and exists;
	 * otherwise the form goes without it. On status 200 the body is returned with "\n" appended to
	 * every line, and in every other case the empty string.
	 */
	public static String postMultipart(String url, Map params, String fileName,
			File file) {
		HttpPost httpPost = new HttpPost(url);
		InputStream inputStream = null;
		String result = "";
		try {
			MultipartEntity mpEntity = new MultipartEntity();
			if (params != null && !params.isEmpty()) {
				Iterator iter = params.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					mpEntity.addPart((String) entry.getKey(),
							new StringBody((String) entry.getValue()));
				}
			}
			if (file != null) {
				if (file.exists()) {
					ContentBody cbFile = new FileBody(file);
					mpEntity.addPart(fileName, cbFile);
				}
			}
			httpPost.setEntity(mpEntity);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			int status = response.getStatusLine().getStatusCode();
			if (status == 200) {
				System.out.println("网络通了...");
				HttpEntity entity = response.getEntity();
				inputStream = entity.getContent();
				// The reader decodes as UTF-8 and uses an 8-character buffer.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, HTTP.UTF_8), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				result = sb.toString();
				System.out.println("结果result---" + result);

			}
		} catch (Exception e) {
			System.out.println("log_tag:Error in http connection "
					+ e.toString());
		} finally {
			// The response stream is closed even when reading fails partway.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static String fileMd5(File updateFile) {
		return FileHasher.md5(updateFile);
	}
}
