/*
 * Prepares local images, uploads them in one batch and hands the resulting file ids to a Handler.
 * uploadImages runs on the worker thread and expects a cookie in params[0]. It writes one
 * processed JPEG per input into the chat directory, posts all of them, and parses the JSON reply
 * into pubBeans. notifyResult on the UI thread reads uploadSuccess and pubBeans, which
 * uploadImages sets. It also reads retryMode, which is set through setTimedOut and is checked only
 * at this final step.
 */
package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.CirclePubBean;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.HttpUtils;
import com.veldalin.clock.utils.ImageUtils;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneDayImageUploadTask extends
        AsyncTask<String, Void, Void> {

	private Context context;
	private Handler handler;
	/**
	 * Becomes true only when the reply has stat "ok" and every list entry parses. A JSONException
	 * partway through leaves it false, even if some beans were already added.
	 */
	private boolean uploadSuccess = false;
	private MyApplication app = MyApplication.getInstance();
	private List<CirclePubBean> pubBeans = new ArrayList<CirclePubBean>();
	/**
	 * When true, notifyResult always sends message 2, whatever the upload outcome. It then sends
	 * neither the success message nor message 1 with its toast.
	 */
	private boolean retryMode = false;

	// 本地图片路径
	private List<String> imagePaths = new ArrayList<String>();

	public OneDayImageUploadTask(Context context, List<String> images, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.imagePaths = images;
		
	}
	public void setTimedOut(boolean b){
		this.retryMode = b;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Void doInBackground(String... params) {
		
		return uploadImages(params);
	}
	
	protected Void uploadImages(String... params) {
		String cookie = params[0];
		List<File> imgList = new ArrayList<File>();
		for(int i=0;i<imagePaths.size();i++) {
			String imagePath = imagePaths.get(i);
			File file = new File(imagePath);
			int angle = ImageUtils.readExifRotation(imagePaths.get(i));
			// Output files are named by input position; for example, the third image is saved as
			// oneday_img2.jpg.
			String imageDir = FileUtils.ensureChatDir() + File.separator + "oneday_img"+i+".jpg";
			// Each image is passed 640 by 640 bounds and its EXIF angle, so the processed copies
			// are uploaded, not the originals.
			ImageUtils.scaleRotateAndSave(file, 640, 640, angle, imageDir);
			imgList.add(new File(imageDir));
		}
		String uploadUrl = ClockHelper
				.buildFileUrl("/index.php?meth=file.batchImgUp");
		try {
			String resultUrls = HttpUtils.uploadFiles(uploadUrl,imgList, "img", cookie);//上传图片
			if (resultUrls != null && resultUrls.length()>0) {
				try {
					JSONObject jsonObject = new JSONObject(resultUrls);
					// org.json's getString throws JSONException when "stat" is missing. The inner
					// catch absorbs it and uploadSuccess stays false.
					if (jsonObject.getString("stat").equals("ok")) {
						String list=jsonObject.getString("list");
						JSONArray jsonArray=new JSONArray(list);
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonObj=(JSONObject)jsonArray.get(i);
							String url=jsonObj.getString("url");
							// The bean id is the value ClockHelper.getFileName derives from the
							// returned url, not the url itself.
							String imageUrl=ClockHelper.getFileName(url);
							CirclePubBean pubBean=new CirclePubBean();
							pubBean.setId(imageUrl);
							pubBeans.add(pubBean);
						}
						uploadSuccess = true;
						return null;
					}
				} catch (JSONException ee) {
					ee.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			uploadSuccess = false;
		}
		return null;
	}

	protected void notifyResult(Void result) {
		super.onPostExecute(result);
		// The network check runs only after a successful upload, because && stops early. With no
		// network at report time, message 1 and the failure toast follow even though the upload
		// finished.
		if (uploadSuccess && NetworkUtils.checkNetworkWithToast(context) && !retryMode) {
			Message msg=new Message();
			msg.what=0;
			msg.obj=pubBeans;
			handler.sendMessage(msg);
		} else {
			if(retryMode){
				handler.sendEmptyMessage(2);
			}else{
				handler.sendEmptyMessage(1);
				Toast.makeText(context, R.string.oneday_editer_upload_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		notifyResult(result);
	}
}
