/*
 * Shows a chat-style list of sent texts and posts each new text to the server. Tapping send trims
 * the input, and an empty text only raises a toast. Otherwise a SendMessageTask starts if the
 * network is available, and the text is added to messages at once either way, then the
 * ContentAdapter is told to redraw. The task reads the shared content field, writes the shared
 * status and progressDialog fields, and reports the outcome through a toast. ContentAdapter draws
 * messages by position, reusing a ViewHolder kept in each row's tag.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.activity.util.ApiClient;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.model.Message;
import com.veldalin.clock.net.NetworkUtil;
import com.veldalin.clock.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ClockInformationActivity extends Base_MainActivity implements
		OnClickListener {

	public MyApplication app = null;
	private EditText inputEdit;
	private Button sendButton;
	private ListView talkList;
	/**
	 * Raw list of Message objects, created empty by initMessageList; it must exist before the
	 * adapter is used, since getCount reads its size.
	 */
	private List messages;
	private LinearLayout menuLayout;
	private String content;
	private ContentAdapter adapter;
	public ProgressDialog progressDialog;
	/**
	 * The stat value of the latest send response, or null until one is parsed; written in
	 * doInBackground and read in onPostExecute.
	 */
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clock_information);
		((TextView) findViewById(R.id.TextTitle)).setText(getResources()
				.getString(R.string.people));

		app = (MyApplication) getApplication();

		TextView title = (TextView) findViewById(R.id.edit);

		ImageView btnback = (ImageView) findViewById(R.id.btnBack2_2);
		btnback.setImageResource(R.drawable.topbar_back);

		menuLayout = (LinearLayout) findViewById(R.id.menull);

		inputEdit = (EditText) findViewById(R.id.talkContent);

		sendButton = (Button) findViewById(R.id.sendContent);
		sendButton.setOnClickListener(this);
		talkList = (ListView) findViewById(R.id.talkList);

		// Runs before the adapter is built so that getCount never sees a null list.
		initMessageList();
		adapter = new ContentAdapter(this);
		talkList.setAdapter(adapter);
	}

	private void initMessageList() {
		messages = new ArrayList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menull:
			finish();
			break;
		case R.id.sendContent:
			// Trimmed, so input made only of spaces counts as empty and shows the toast.
			content = inputEdit.getText().toString().trim();
			if (content.equals("")) {
				Toast.makeText(this, "内容为空", Toast.LENGTH_SHORT).show();
			} else {
				if (NetworkUtil.isNetworkAvailable(this) == true) {
					new SendMessageTask().execute();
				}
				addMessage(content);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	// 发送响应
	public class SendMessageTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Stays true unless the call throws a connect timeout or a NullPointerException;
		 * onPostExecute shows the error toast only when it is false.
		 */
		boolean failed = true;

		@Override
		protected void onPreExecute() {
			// Cleared so that a stat left by an earlier send cannot be reported for this one.
			status = null;
			// Indeterminate and cancelable; each branch of onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(ClockInformationActivity.this,
					"", "发送信息中!请稍后...", true, true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String result = ApiClient
						.sendMessage(app.getUserId(), app.getSession(),
								"41", "示例用户", content.toString(), "0", "zh",
								"0").getResult();
				System.out.println("发送私信信息===result=" + result);
				// A null result, or a JSON parse error, leaves status null, and onPostExecute then
				// shows the failure toast.
				if (result != null) {
					try {
						// 解析JSON格式数据，
						JSONObject jObject = new JSONObject(result);
						status = jObject.getString("stat");
						if (status.equals("ok")) {
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					System.out.println("信息为空......");
				}

			} catch (ConnectTimeoutException localConnectTimeoutException) {
				failed = false;
			} catch (NullPointerException nullException) {
				failed = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!failed) {
				progressDialog.dismiss();
				Toast.makeText(ClockInformationActivity.this, "接口错误或连接超时!",
						Toast.LENGTH_SHORT).show();
			} else {
				// Comparing from the literal side lets a null status fall through to the failure
				// toast instead of throwing.
				if ("ok".equals(status)) {
					progressDialog.dismiss();
					Toast.makeText(ClockInformationActivity.this, "发送私信成功!",
							Toast.LENGTH_SHORT).show();
				}else {
					progressDialog.dismiss();
					Toast.makeText(ClockInformationActivity.this, "发送私信失败!",
							Toast.LENGTH_SHORT).show();
				}
			}

			super.onPostExecute(result);
		}
	}

	private void addMessage(String content) {
		Message msg = new Message();
		msg.setAvatar(R.drawable.name);
		msg.setContent(content);
		// Each message gets the same fixed time text and the same avatar drawable.
		msg.setTime("2分钟前");
		messages.add(msg);
	}

	public class ContentAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ContentAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item; getView reads messages itself by position.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its three child views are looked up once; a recycled row
			// returns its holder through the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.content_list_layout2,
						null);
				holder.avatar = (CircularImage) convertView
						.findViewById(R.id.contentImageView);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.contentTextView);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.contentTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cast is needed because messages is a raw List.
			Message msg = (Message) messages.get(position);
			holder.avatar.setImageResource(msg.getAvatar());
			holder.contentText.setText(msg.getContent());
			holder.timeText.setText(msg.getTime());
			return convertView;
		}

		public final class ViewHolder {
			private CircularImage avatar;
			private TextView contentText;
			private TextView timeText;
		}
	}
}
