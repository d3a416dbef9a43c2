/*
 * Drives the profile screens end to end under Robolectric against stub hosts: bob's profile as
 * seen by amy, amy's own profile editor, and her photo and album screen. Each test starts from
 * setUp, which points the app at the stubs and signs up bob and then amy. Amy is signed up last
 * and so is the current user. A test clicks through the real views and dialogs, polls with waitFor
 * until the screen catches up, and then checks the result both on screen and by asking the server
 * through the API clients. Results handed between screens are passed on by hand with
 * receiveResult, taking the place of a real activity round trip.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AccountBindBean;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserDetailBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.manager.ShareConfig;
import com.veldalin.clock.utils.ActivityManager2;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;

/** Another user's profile (remark, report, gift); my profile (avatar, album) and its editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ProfileTest {

	/**
	 * Application context used to build intents, reach the database and write test images.
	 */
	private Context context;
	/**
	 * Server id of bob, the user whose profile the social tests open.
	 */
	private String bobId;
	private String amyId;

	@Before
	public void setUp() throws Exception {
		// Stubs must be pointed at before any sign-up, because signUp already talks to the server.
		context = RuntimeEnvironment.getApplication();
		StubHosts.point(context);
		// Bob is signed up first and amy second, so every later call runs as amy, and her session
		// is the one the profile screens use.
		bobId = signUp("bob");
		amyId = signUp("amy");
	}

	/**
	 * Opens bob's profile the way another screen would, passing his id as the "taid" extra. It
	 * returns only once his details have loaded and the title shows "bob", so callers can click
	 * menus at once.
	 */
	private WakeUpPersonActivity openBob() throws Exception {
		Intent intent = new Intent(context, WakeUpPersonActivity.class).putExtra("taid", bobId);
		final WakeUpPersonActivity activity = Robolectric.buildActivity(WakeUpPersonActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> activity.userDetail != null && "bob".equals(title(activity))));
		return activity;
	}

	/**
	 * Title text of the profile screen: bob's name, or the remark that replaces it.
	 */
	private static String title(WakeUpPersonActivity activity) {
		return ((TextView) activity.findViewById(R.id.TextTitle)).getText().toString();
	}

	/** A remark typed on bob's profile becomes his name there and is kept by the server. */
	@Test
	public void remarkRenamesTheUser() throws Exception {
		final WakeUpPersonActivity activity = openBob();
		// The right title button opens the profile's menu dialog, and its first button opens the
		// remark editor.
		activity.findViewById(R.id.rightButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.alert_mydialog_edittext)).setText("Bobby");
		dialog.findViewById(R.id.alert_mydialog_ok).performClick();
		// The title changes only after the server call returns, so the test polls rather than
		// checks straight away.
		assertTrue(waitFor(() -> "Bobby".equals(title(activity))));
		// The remark list comes back from the server for amy, and bob's remark is its only entry.
		assertEquals("Bobby", ApiClient.getInstance().getRemarkList(new StateBean()).get(0).getRemark());
	}

	/** Blacklisting bob from a profile opened from no list blocks him here and takes him off my follow list. */
	@Test
	public void blacklistFromTheProfile() throws Exception {
		final DbManager db = DbManager.getInstance(context);
		// A friend row for bob is seeded first, so that the final hasFriend check shows the
		// blacklist removed it rather than that it was never there.
		db.insertFriend(Long.parseLong(bobId), 0, "1");
		final WakeUpPersonActivity activity = openBob();
		activity.findViewById(R.id.rightButton).performClick();
		// The third menu button starts the blacklist flow, and the OK of the confirm dialog that
		// follows sends it.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn3).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.alert_mydialog_ok).performClick();
		// The toast text is read from resources, so the check does not depend on the language of
		// the strings.
		final String blocked = activity.getString(R.string.wakemeperson_toblack);
		assertTrue(waitFor(() -> blocked.equals(ShadowToast.getTextOfLatestToast())));
		// The local blacklist filter for bob reads "0" once the block has gone through.
		assertEquals("0", db.getBlackFilter(bobId));
		assertFalse(db.hasFriend(Long.parseLong(bobId), 0));
	}

	/** Reporting bob from his profile, once confirmed, is accepted by the server. */
	@Test
	public void reportFromTheProfile() throws Exception {
		final WakeUpPersonActivity activity = openBob();
		activity.findViewById(R.id.rightButton).performClick();
		// The fourth menu button asks to report, and nothing is sent until the confirm dialog's OK
		// is pressed.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.menu_mydialog_btn4).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.alert_mydialog_ok).performClick();
		final String success = activity.getString(R.string.oneday_subject_report_success);
		assertTrue(waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast())));
	}

	/** A gift picked in the profile's gift dialog is paid from my score and lists me among bob's givers. */
	@Test
	public void giftFromTheProfile() throws Exception {
		// Amy needs points to pay for a gift, so a bind type "2" account is bound first. The
		// server and the local score must then agree at 10.
		AccountBindBean bind = new AccountBindBean();
		bind.setBindType("2");
		bind.setBindNo("weibo-" + amyId);
		assertTrue(ApiClient.getInstance().bindAccount(bind, new StateBean())); // binding earns 10 points
		MyApplication.getInstance().setScore("10");
		final WakeUpPersonActivity activity = openBob();
		// The gift dialog is filled from the gift list cached under "gift_json". Waiting until
		// that list parses means the grid has items before it is clicked.
		assertTrue(waitFor(() -> ClockHelper.parseGiftRes(PreferenceHelper.getNotClearString("gift_json", "")) != null));
		activity.findViewById(R.id.send_gift_layout).performClick();
		// giftDialog is the dialog the send-gift row opened, and the grid sits inside it.
		GridView grid = (GridView) activity.giftDialog.findViewById(R.id.pop_send_gift_grid);
		// The adapter builds the first cell and its icon is clicked, which selects that gift.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.icon).performClick(); // 10 points
		activity.giftDialog.findViewById(R.id.send).performClick();
		// A 10-point gift paid from a score of 10 leaves "0", so the score doubles as proof that
		// the gift was paid for.
		assertTrue(waitFor(() -> "0".equals(MyApplication.getInstance().getScore())));
		// Bob's details list the people who gave him gifts, and amy is the first of them.
		assertEquals(amyId, String.valueOf(ApiClient.getInstance().getUserDetail(bobId, new StateBean()).getGiftUsers().get(0).getUserId()));
	}

	/** The editor's pieces: the birthday picked and the signature typed are saved on the server. */
	@Test
	public void editorSavesBirthdayAndSignature() throws Exception {
		final PersonInfoEditorActivity editor = Robolectric.buildActivity(PersonInfoEditorActivity.class).setup().get();
		editor.findViewById(R.id.setbirthday_layout).performClick();
		// The birthday row opens a DatePickerDialog, which is read back as the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 11 is December. The screen then shows 1990, 12 and
		// 5 without zero padding, as "1990-12-5".
		picker.updateDate(1990, 11, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> "1990-12-5".equals(((TextView) editor.findViewById(R.id.pbirthday)).getText().toString())));

		editor.findViewById(R.id.signature_layout).performClick();
		// The signature row starts SignatureActivity, and its intent is captured so the editor's
		// extras reach it.
		Intent next = Shadows.shadowOf(editor).getNextStartedActivity();
		final SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, next).setup().get();
		((EditText) signature.findViewById(R.id.signature)).setText("early bird");
		// TextRight saves the signature, and the screen finishes once the server has accepted it.
		signature.findViewById(R.id.TextRight).performClick();
		assertTrue(waitFor(signature::isFinishing));
		// The birthday and the signature are both read back from the server for amy.
		UserDetailBean me = ApiClient.getInstance().getUserDetail(amyId, new StateBean());
		assertEquals("1990-12-5", me.getBirthDay());
		assertEquals("early bird", me.getSign());
	}

	/** A signature over the 80-character limit, as the server may hold it, still opens for editing. */
	@Test
	public void signatureOverTheLimitStillOpens() throws Exception {
		// A new char array is filled with '\0', and replacing '\0' gives 81 'a' characters, one
		// over the 80-character limit.
		String longSign = new String(new char[81]).replace('\0', 'a');
		MyApplication.getInstance().setSignature(longSign);
		final SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class).setup().get();
		assertEquals(longSign, ((EditText) signature.findViewById(R.id.signature)).getText().toString());
	}

	/** A blank nickname is refused with its message; a typed one is saved and shown. */
	@Test
	public void editorRenamesMe() throws Exception {
		// The nickname dialog is preloaded with the current name, "amy" from setUp.
		final PersonInfoEditorActivity editor = Robolectric.buildActivity(PersonInfoEditorActivity.class).setup().get();
		editor.findViewById(R.id.nickname_layout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		EditText nick = (EditText) dialog.findViewById(R.id.alert_mydialog_edittext);
		assertEquals("amy", nick.getText().toString());
		assertTrue(nick.isShown() && dialog.findViewById(R.id.alert_mydialog_cancel).isShown());
		// A name of only spaces counts as blank: the server is never asked, and the not-null
		// message shows at once.
		nick.setText("  ");
		dialog.findViewById(R.id.alert_mydialog_ok).performClick();
		assertEquals(editor.getString(R.string.updateperson_namenotnull), ShadowToast.getTextOfLatestToast());
		// The same dialog stays open after the refusal, so a second OK with a real name goes
		// through.
		nick.setText("Amelia");
		dialog.findViewById(R.id.alert_mydialog_ok).performClick();
		assertTrue(waitFor(() -> "Amelia".equals(((TextView) editor.findViewById(R.id.nickName)).getText().toString())));
		// A successful rename updates three places, the screen, the app's cached name and the
		// server, and all three are checked.
		assertEquals("Amelia", MyApplication.getInstance().getUsername());
		assertEquals("Amelia", ApiClient.getInstance().getUserDetail(amyId, new StateBean()).getNickNm());
	}

	/** The place picked in the city picker is saved and shown. */
	@Test
	public void editorSetsMyPlaceFromTheCityPicker() throws Exception {
		final PersonInfoEditorActivity editor = Robolectric.buildActivity(PersonInfoEditorActivity.class).setup().get();
		editor.findViewById(R.id.place_layout).performClick();
		// The shadow records the intents this editor starts, and it can feed a result back to the
		// editor.
		ShadowActivity shadow = Shadows.shadowOf(editor);
		Intent pick = shadow.getNextStartedActivity();
		LotteryMeCityActivity city = Robolectric.buildActivity(LotteryMeCityActivity.class, pick).setup().get();
		// The picker's right button is pressed without a place being chosen, and it confirms the
		// place the picker shows.
		city.findViewById(R.id.rightButton).performClick();
		// The city picker's own result intent is handed back to the editor as RESULT_OK, which is
		// what a real return would do.
		shadow.receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(city).getResultIntent());
		assertTrue(waitFor(() -> "北京市".equals(((TextView) editor.findViewById(R.id.place)).getText().toString())));
		// The picked place is checked on the server as well as on the screen.
		assertEquals("北京市", ApiClient.getInstance().getUserDetail(amyId, new StateBean()).getPlace());
	}

	/** No voice signature yet: the editor sends me to record one; the uploaded one is shared to my feed, then deleted from the menu. */
	@Test
	public void editorSharesThenDeletesTheVoiceSignature() throws Exception {
		final MyApplication app = MyApplication.getInstance();
		final PersonInfoEditorActivity editor = Robolectric.buildActivity(PersonInfoEditorActivity.class).setup().get();
		// With no voice signature stored yet, this row starts the recorder, in "record_voice_sign"
		// mode, instead of showing a menu.
		editor.findViewById(R.id.oneday_voice_sign_layout).performClick();
		ShadowActivity shadow = Shadows.shadowOf(editor);
		Intent record = shadow.getNextStartedActivity();
		assertEquals("record_voice_sign", record.getStringExtra("wakeMode"));
		// what the recorder does: upload, keep it, answer 102
		File voice = File.createTempFile("vsign", ".amr");
		Files.write(voice.toPath(), new byte[] { 1, 2, 3 });
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId());
		params.put("session", app.getSession());
		params.put("duration", "3");
		// The upload answer carries the stored voice signature, and the app keeps it together with
		// a duration of 3 seconds.
		app.setVoiceSign(ApiClient.getInstance().updateVoiceSign(params, voice, new StateBean()).getVsign());
		app.setVoiceSignDuration(3);
		// Result code 102 is the one RecordMainActivity returns in voice-signature mode. On
		// getting it, the editor opens the share dialog.
		shadow.receiveResult(record, 102, null);

		AlertDialog share = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) share.findViewById(R.id.voice_sign_edit)).setText("my morning voice");
		share.findViewById(R.id.voice_sign_submit).performClick();
		final String shared = editor.getString(R.string.oneday_upload_voice_sign_success);
		assertTrue(waitFor(() -> shared.equals(ShadowToast.getTextOfLatestToast())));
		// Fetches amy's own posts, newest first from max id "0", to find the shared voice
		// signature.
		CircleReq mine = new CircleReq();
		mine.setCoreUser(amyId);
		mine.setLoadType("1");
		mine.setMaxId("0");
		Circle post = ClockApi.getInstance().fetchCircleList(mine, new StateBean()).getList().get(0);
		// The shared post has content type "8", and the text typed in the share dialog becomes its
		// content.
		assertEquals("8", post.getContentType());
		assertEquals("my morning voice", post.getContent());

		// A voice signature exists now, so the same row opens voiceMenuDialog instead of the
		// recorder.
		editor.findViewById(R.id.oneday_voice_sign_layout).performClick();
		// The third item of that menu asks to delete, and the confirm dialog's OK carries it out.
		Shadows.shadowOf(editor.voiceMenuDialog).clickOnItem(2);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.alert_mydialog_ok).performClick();
		// Deleting clears the voice signature in the app and on the server, and both are checked
		// to be empty.
		assertTrue(waitFor(() -> "".equals(app.getVoiceSignature())));
		assertEquals("", ApiClient.getInstance().getUserDetail(amyId, new StateBean()).getVsign());
	}

	/** A new avatar: picked from the gallery, cropped square and uploaded; the server then gives it as my photo. */
	@Test
	public void avatarFromTheGallery() throws Exception {
		// The controller is kept, so the screen can be taken through pause, stop and destroy at
		// the end.
		ActivityController<PersonInfoActivity> screen = Robolectric.buildActivity(PersonInfoActivity.class).setup();
		final PersonInfoActivity activity = screen.get();
		activity.findViewById(R.id.photoyouself).performClick();
		// The first item of the photo menu opens the source chooser, and its album button starts
		// the gallery pick.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_dialog_album).performClick();
		ShadowActivity shadow = Shadows.shadowOf(activity);
		Intent pick = shadow.getNextStartedActivity();
		// The gallery answers with a media content URI. The screen turns that answer into a crop
		// request, which it starts next.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadow.getNextStartedActivity();
		// An aspectX of 1 shows that the crop was asked for square.
		assertEquals(1, crop.getIntExtra("aspectX", 0));
		image(FileUtils.imageCacheDir() + "/head_photo_temp.jpg"); // where the crop was asked to write
		// the screen looks for it under ShareConfig's path, fixed when that class loaded (an earlier test's storage)
		image(ShareConfig.imageCacheDir + "/head_photo_temp.jpg");
		// The empty crop result is enough, because the screen reads the cropped file from disk.
		shadow.receiveResult(crop, Activity.RESULT_OK, null);
		final String ok = activity.getString(R.string.PersonnelSet_uploadok);
		assertTrue(waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast())));
		String small = MyApplication.getInstance().getImageUrl("small");
		// The small image URL the app now holds matches the photo the server gives for amy.
		assertEquals(small, ApiClient.getInstance().getUserDetail(amyId, new StateBean()).getSphoto());
		screen.pause().stop().destroy();
	}

	/** Photos picked for my album are uploaded and shown; deleting one in the preview takes it off the server and the screen. */
	@Test
	public void albumAddThenDelete() throws Exception {
		ActivityController<PersonInfoActivity> screen = Robolectric.buildActivity(PersonInfoActivity.class).setup();
		final PersonInfoActivity activity = screen.get();
		// A real JPEG is written and its path put in the app's upload list, as the photo picker
		// would do.
		MyApplication.getInstance().onedayUploadImages.add(image(context.getCacheDir() + "/picked.jpg").getPath());
		ActivityManager2.getInstance().notifyFinished(); // the picker's "done"
		// albumUrls grows only after the upload has finished and the screen has refreshed.
		assertTrue(waitFor(() -> activity.albumUrls.size() == 1));

		final GridView grid = (GridView) activity.findViewById(R.id.person_info_gridview);
		// A click on the first album cell starts the preview pager on that photo.
		grid.performItemClick(null, 0, 0);
		ShadowActivity shadow = Shadows.shadowOf(activity);
		Intent preview = shadow.getNextStartedActivity();
		OnedayPreviewActivity pager = Robolectric.buildActivity(OnedayPreviewActivity.class, preview).setup().get();
		pager.findViewById(R.id.oneday_preview_delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.alert_mydialog_ok).performClick();
		final SessionBean me = new SessionBean();
		me.setCoreUser(amyId);
		// The preview deletes on the server and empties the app's shared previewImageUrls list.
		assertTrue(waitFor(() -> MyApplication.getInstance().previewImageUrls.isEmpty()));
		assertTrue(ApiClient.getInstance().getAlbum(me, new StateBean()).isEmpty());
		// The preview's result is handed back by hand, and only then does the profile screen drop
		// the deleted photo.
		shadow.receiveResult(preview, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> activity.albumUrls.isEmpty()));
		screen.pause().stop().destroy();
	}

	/**
	 * Writes a 64 by 64 solid red JPEG at the given path, creating parent folders first, and
	 * returns the file. Each caller relies on it being a decodable image.
	 */
	private static File image(String path) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}
}
