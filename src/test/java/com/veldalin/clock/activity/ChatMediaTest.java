/*
 * Robolectric tests for voice, picture and ringtone messages sent from amy's chat with bob, using
 * the same two-user set-up as ChatClientTest. Each test opens the chat through chatWithBob, acts
 * through the attach panel, the record button or activity results, and lets the app upload the
 * media and send the message. bobsLast then waits until bob's side has filed the message and
 * checks its category: 2 for voice, 3 for a picture and 6 for a ringtone in these tests. Media
 * players report a 2000 ms length for every source, and the voice test swaps in its own audio
 * source, which tearDown clears again.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmRecordRes;
import com.veldalin.clock.bean.AlarmReq;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.AlarmApi;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.xmpp.XmppManager;

/** Voice, picture and ringtone messages between two app users: bob's XmppManager receives while the app runs as amy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ChatMediaTest {

	private Context context;
	private String bobId;
	private String amyId;
	private XmppManager bob;
	private DbManager db;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		StubHosts.point(context);
		bobId = signUp("bob");
		bob = new XmppManager();
		assertTrue(bob.loginRetry(1));
		amyId = signUp("amy");
		assertTrue(XmppManager.getInstance().loginRetry(1));
		db = DbManager.getInstance(context);
		// Every player reports 2000 ms whatever its source, so playback works on files that hold
		// no real audio.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	@After
	public void tearDown() {
		// Clears the audio source set by the voice test so it does not reach later tests.
		ShadowAudioRecord.clearSource();
		bob.disconnectAsync();
		XmppManager.getInstance().disconnectAsync();
	}

	private ChatClientActivity chatWithBob() throws Exception {
		Intent intent = new Intent(context, ChatClientActivity.class).putExtra("NickNm", "bob").putExtra("taid", bobId)
				.putExtra("tableName", "message_xmpp_" + amyId + "_" + bobId);
		final ChatClientActivity chat = Robolectric.buildActivity(ChatClientActivity.class, intent).setup().get();
		// Waits for historyLoader before returning, so every test starts from a chat that has
		// finished opening.
		assertTrue(waitFor(() -> chat.historyLoader != null));
		return chat;
	}

	/** The attach box opens the panel under the input, with its grid of picture, camera and alarm. */
	private static GridView attachments(ChatClientActivity chat) {
		chat.findViewById(R.id.formclient_btattach).performClick();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(chat.findViewById(R.id.attachView).isShown());
		return (GridView) chat.findViewById(R.id.attachView);
	}

	/** What bob's XmppManager filed of amy's messages (in this one app's database, as greetings from amy). */
	private MessageXmppBean bobsLast(final int category) throws Exception {
		assertTrue(waitFor(() -> !db.getSayhiXmpps(amyId).isEmpty()));
		List<MessageXmppBean> got = db.getSayhiXmpps(amyId);
		MessageXmppBean last = got.get(got.size() - 1);
		assertEquals(category, last.getMsgcategory());
		return last;
	}

	@Test
	public void voiceMessageIsUploadedAndPlaysOnTheOtherSide() throws Exception {
		// Produces a 440 Hz sine at amplitude 8000 for a rate of 8000 samples per second, and
		// sleeps as long as the samples would take to record: 800 samples sleep 100 ms, so the
		// recording grows with real time.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int pos;

			@Override
			public int readInShortArray(short[] a, int off, int size, boolean blocking) {
				for (int i = 0; i < size; i++) a[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (pos + i) / 8000));
				pos += size;
				SystemClock.sleep(size * 1000L / 8000);
				return size;
			}
		});
		ChatClientActivity chat = chatWithBob();
		chat.voiceModeCheck.setChecked(true);
		long down = SystemClock.uptimeMillis();
		// Press and release are 1500 ms apart, and the sleep between them lets the recorder read
		// for that long.
		chat.recordButton.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Thread.sleep(1500);
		chat.recordButton.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 10, 10, 0));

		final MessageXmppBean got = bobsLast(2);
		// A voice message's body is ResChatBean JSON whose url points at the uploaded .mp3.
		final ResChatBean voice = new Gson().fromJson(got.getMsg(), ResChatBean.class);
		assertTrue(voice.getUrl(), voice.getUrl().endsWith(".mp3"));
		// The receiver fetches the clip into its sound folder; tapping the row plays that file.
		final File clip = new File(FileUtils.chatSoundDir(), ClockHelper.getImageFileName(voice.getUrl()));
		assertTrue(waitFor(() -> clip.length() > 0));
		// Opening the chat with amy on the greetings table shows the message as bob sees it, in
		// this same app.
		Intent intent = new Intent(context, ChatClientActivity.class).putExtra("NickNm", "amy").putExtra("taid", amyId)
				.putExtra("tableName", "sayhi_xmpp_" + amyId);
		ChatClientActivity received = Robolectric.buildActivity(ChatClientActivity.class, intent).setup().get();
		// The newest message is the last row.
		int row = received.messages.size() - 1;
		View rowView = received.messageAdapter.getView(row, null, received.messageList);
		rowView.findViewById(R.id.playbtn).performClick();
		// playingPath equal to the downloaded file shows that the row plays the local copy.
		assertTrue(waitFor(() -> clip.getAbsolutePath().equals(received.playingPath)));
		assertTrue(received.messages.get(row).isPlaying());
	}

	/** The device's gallery: one album holding one photo. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is registered; query reads it on every call.
		 */
		static String photo;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The row assumes the caller asks for exactly three columns: MatrixCursor.addRow
			// throws when the value count differs from the column count. The albums screen and the
			// image grid both get this same row, so the one album holds the one photo.
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { "1", photo, "Camera" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void picturePickedFromAnAlbumIsUploadedAndOpensFullSize() throws Exception {
		// An 800 x 600 black JPEG is written with the JVM's ImageIO, so the picker gets a real
		// image file.
		File jpg = new File(FileUtils.chatDir(), "beach.jpg");
		ImageIO.write(new java.awt.image.BufferedImage(800, 600, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		Gallery.photo = jpg.getAbsolutePath();
		// Registered under MediaStore.AUTHORITY, so every MediaStore query the picker screens make
		// is answered by Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		final ChatClientActivity chat = chatWithBob();
		// Position 0 of the attach grid is the picture picker.
		attachments(chat).performItemClick(null, 0, 0);
		// Each screen is built from the intent the previous one started: all images, then albums,
		// then the chosen album.
		ChatImageGridActivity all = Robolectric.buildActivity(ChatImageGridActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		all.findViewById(R.id.rightButton).performClick();
		ChatPicBucketActivity albums = Robolectric.buildActivity(ChatPicBucketActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
		GridView albumGrid = (GridView) albums.findViewById(R.id.gridview);
		albumGrid.performItemClick(null, 0, 0);
		ChatImageGridActivity album = Robolectric.buildActivity(ChatImageGridActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
		GridView images = (GridView) album.findViewById(R.id.gridview);
		images.getAdapter().getView(0, null, images).findViewById(R.id.chat_item_image_grid_image).performClick();
		// Done sends the chosen picture and finishes all three picker screens together.
		album.findViewById(R.id.image_grid_done).performClick();
		assertTrue(album.isFinishing() && albums.isFinishing() && all.isFinishing());

		MessageXmppBean got = bobsLast(3);
		String url = new Gson().fromJson(got.getMsg(), ResChatBean.class).getUrl();
		assertTrue(url, url.endsWith(".jpg"));
		// Amy's own row now carries the uploaded picture; tapping it opens the viewer at that picture.
		assertTrue(waitFor(() -> chat.messages.size() == 1
				&& url.equals(new Gson().fromJson(chat.messages.get(0).getMsg(), ResChatBean.class).getUrl())));
		View rowView = chat.messageAdapter.getView(0, null, chat.messageList);
		rowView.findViewById(R.id.chatimage).performClick();
		Intent view = shadowOf(chat).getNextStartedActivity();
		assertEquals(ChatPictureBrowseActivity.class.getName(), view.getComponent().getClassName());
		Robolectric.buildActivity(ChatPictureBrowseActivity.class, view).setup();
		// Opening the viewer fills chatPics with the chat's pictures, here only the one sent.
		assertEquals(1, MyApplication.getInstance().chatPics.size());
		assertEquals(url, MyApplication.getInstance().chatPics.get(0).getUrl());
	}

	/** One of amy's recordings, uploaded as the record screen uploads it. */
	private String amysRecording() throws Exception {
		File mp3 = new File(FileUtils.chatDir(), "tone.mp3");
		java.nio.file.Files.write(mp3.toPath(), new byte[2048]);
		Map<String, String> form = new HashMap<String, String>();
		form.put("userId", amyId);
		form.put("session", MyApplication.getInstance().getSession());
		form.put("duration", "7");
		// A null result means the upload failed, and the assertion stops the test there.
		AlarmRecordRes made = ClockApi.getInstance().uploadAlarmRecord(form, mp3, new StateBean());
		assertNotNull(made);
		return made.getAlarmId();
	}

	/** Attach, alarm, history: and the history screen answers with this recording picked. */
	private void sendFromHistory(ChatClientActivity chat, String alarmId) {
		attachments(chat).performItemClick(null, 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.alarm_history).performClick();
		Intent history = shadowOf(chat).getNextStartedActivity();
		assertEquals(RecordHistoryActivity.class.getName(), history.getComponent().getClassName());
		AlarmRes picked = new AlarmRes();
		picked.setUserId(amyId);
		picked.setAlarmId(alarmId);
		picked.setUploadState(4);
		picked.setFromRecord(2);
		picked.setDuration(7);
		// The result is delivered to the chat directly, so RecordHistoryActivity itself never
		// runs.
		shadowOf(chat).receiveResult(history, Activity.RESULT_OK, new Intent().putExtra("chat_ringtone", picked));
	}

	@Test
	public void recordingSentFromTheHistoryIsFetchedByTheReceiver() throws Exception {
		String alarmId = amysRecording();
		final ChatClientActivity chat = chatWithBob();
		sendFromHistory(chat, alarmId);
		// bob's side asks the server for the recording's detail and files it.
		AlarmRes got = new Gson().fromJson(bobsLast(6).getMsg(), AlarmRes.class);
		assertEquals(alarmId, got.getAlarmId());
		assertTrue(got.getAlarmUrl(), got.getAlarmUrl().endsWith(".mp3"));
		// amy's row is marked SEND once the message has gone out.
		assertTrue(waitFor(() -> chat.messages.size() == 1 && "SEND".equals(chat.messages.get(0).getSentStatus())));
	}

	/** A recording made for this chat on the record screen is uploaded for bob first, then sent. */
	@Test
	public void recordingMadeForTheChatIsUploadedThenSent() throws Exception {
		File mp3 = new File(FileUtils.chatDir(), "new.mp3");
		java.nio.file.Files.write(mp3.toPath(), new byte[2048]);
		final ChatClientActivity chat = chatWithBob();
		attachments(chat).performItemClick(null, 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.alarm_record).performClick();
		Intent record = shadowOf(chat).getNextStartedActivity();
		// The wakeMode extra tells the record screen it is recording for a chat.
		assertEquals("record_chat_ringtone", record.getStringExtra("wakeMode"));
		// The record screen's result carries only a local path, so the chat must upload the file
		// before it can send.
		shadowOf(chat).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("ringtone_localpath", mp3.getAbsolutePath()));

		AlarmRes got = new Gson().fromJson(bobsLast(6).getMsg(), AlarmRes.class);
		// The upload is made under amy's id, and bob's copy carries the server url of that upload.
		assertEquals(amyId, got.getUserId());
		assertTrue(got.getAlarmUrl(), got.getAlarmUrl().endsWith(".mp3"));
	}

	/** Past the day's limit of recordings to one friend the server refuses: the chat says so and the row failed. */
	@Test
	public void recordingPastTheDailyLimitIsRefused() throws Exception {
		String alarmId = amysRecording();
		AlarmReq ask = new AlarmReq();
		ask.setCoreUser(amyId);
		ask.setReceive(bobId);
		ask.setFromType("2");
		StateBean state = new StateBean();
		// Calls canSend until it returns null, at most 50 times; state then holds the server's
		// refusal code, asserted next.
		for (int i = 0; i < 50 && AlarmApi.getInstance().canSend(ask, state) != null; i++) {
		}
		assertEquals("1013", state.getCode());
		final ChatClientActivity chat = chatWithBob();
		sendFromHistory(chat, alarmId);
		// The same refusal through the chat shows a toast, leaves amy's row failed and sends
		// nothing to bob.
		assertTrue(waitFor(() -> chat.getString(R.string.shared_ringtone_version_low).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(waitFor(() -> chat.messages.size() == 1 && "SEND_ERROR_CONNECTION".equals(chat.messages.get(0).getSentStatus())));
		assertTrue(db.getSayhiXmpps(amyId).isEmpty());
	}
}
