/*
 * Robolectric tests of OnedayEditerActivity and OnedayPreviewActivity. The tests give the editor
 * its input the way its picker screens would: image paths go into
 * MyApplication.selectedImagePaths, and an @friend choice comes back as the result Intent of
 * OnedayAtFriendActivity, which the test hands to the editor itself. After sending, each test
 * waits for the editor to finish and then reads the signed-in user's newest post through ClockApi.
 * The preview test makes its own album photo with OneDayImageUploadTask and ApiClient.updateAlbum
 * before deleting it from the preview.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.veldalin.clock.SocialUsers;
import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlbumPubReq;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleFile;
import com.veldalin.clock.bean.CirclePubBean;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.task.FriendsListTask;
import com.veldalin.clock.task.OneDayImageUploadTask;

/** Writing a post: with photos (file.batchImgUp, then circle.pub), with @friends; deleting a photo of my album from its preview. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OnedayEditerTest {

	/**
	 * The application singleton, read again in setUp after StubHosts.point. Its shared lists carry
	 * data from the picker screens to the editor and preview.
	 */
	private MyApplication app;

	@Before
	public void setUp() throws InterruptedException {
		// a send within a second of the previous test's is ignored as a rapid repeat (ClockHelper.isRapidRepeat)
		Thread.sleep(1000);
		StubHosts.point(RuntimeEnvironment.getApplication());
		app = MyApplication.getInstance();
	}

	/** A small picture in the app's cache dir, as the album picker hands its path over. */
	private static String picture(String name) throws Exception {
		// Draws a 40 by 30 bitmap filled with blue and writes it as a JPEG at quality 90. The name
		// decides the path, so reusing a name overwrites the earlier file.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f.getAbsolutePath();
	}

	@Test
	public void postWithTwoPhotos() throws Exception {
		String amyId = signUp("amy");
		final OnedayEditerActivity editor = Robolectric.buildActivity(OnedayEditerActivity.class).setup().get();
		// The album picker leaves the chosen paths in the shared selection the editor sends.
		app.selectedImagePaths.add(picture("a.jpg"));
		app.selectedImagePaths.add(picture("b.jpg"));
		((EditText) editor.findViewById(R.id.oneday_editText)).setText("two views");
		// The editor finishing is taken as the end of both the upload and the publish, so the list
		// read below must already hold the post.
		editor.findViewById(R.id.rightButton).performClick();
		assertTrue(waitFor(() -> editor.isFinishing()));
		CircleReq req = new CircleReq();
		req.setCoreUser(amyId);
		req.setLoadType("1");
		req.setMaxId("0");
		Circle post = ClockApi.getInstance().fetchCircleList(req, new StateBean()).getList().get(0);
		assertEquals("two views", post.getContent());
		// Content type "2" marks a post with photos, where a text-only post is "1".
		assertEquals("2", post.getContentType());
		// One file entry for each of the two selected paths.
		assertEquals(2, post.getFileList().size());
	}

	@Test
	public void atAFriendNamesThemByIdInThePost() throws Exception {
		String bobId = signUp("bob");
		String amyId = signUp("amy");
		// amy, now signed in, follows bob. FriendsListTask then syncs the friend list, so the @
		// picker has bob to show.
		ApiClient.getInstance().addRelation(bobId, new StateBean());
		final boolean[] synced = new boolean[1];
		new FriendsListTask(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Any message counts as synced, whatever its what.
				synced[0] = true;
			}
		}).execute("0", "1", "20");
		assertTrue(waitFor(() -> synced[0]));
		final OnedayEditerActivity editor = Robolectric.buildActivity(OnedayEditerActivity.class).setup().get();
		((EditText) editor.findViewById(R.id.oneday_editText)).setText("morning ");
		assertTrue(editor.findViewById(R.id.oneday_editer_expression_at).isShown());
		editor.findViewById(R.id.oneday_editer_expression_at).performClick();
		// The click starts OnedayAtFriendActivity for a result, and the test builds that activity
		// from the same Intent.
		Intent pick = Shadows.shadowOf(editor).getNextStartedActivity();
		OnedayAtFriendActivity at = Robolectric.buildActivity(OnedayAtFriendActivity.class, pick).setup().get();
		ListView friends = (ListView) at.findViewById(R.id.oneday_at_friend_list);
		// Stays -1 when no row shows bob. When several rows do, the last match wins.
		int row = -1;
		for (int i = 0; i < friends.getAdapter().getCount(); i++) {
			if (SocialUsers.shows(friends.getAdapter().getView(i, null, friends), "bob")) row = i;
		}
		friends.performItemClick(null, row, row);
		at.findViewById(R.id.rightButton).performClick();
		// Hands the picker's result back to the editor under the original request Intent, as the
		// system would.
		Shadows.shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(at).getResultIntent());
		// The edit text shows the friend's name after an @, followed by a space.
		assertEquals("morning @bob ", ((EditText) editor.findViewById(R.id.oneday_editText)).getText().toString());
		editor.findViewById(R.id.rightButton).performClick();
		assertTrue(waitFor(() -> editor.isFinishing()));
		CircleReq req = new CircleReq();
		req.setCoreUser(amyId);
		req.setLoadType("1");
		req.setMaxId("0");
		// On the server the mention is stored by id, not by name: "morning @" plus bob's id plus a
		// space.
		assertEquals("morning @" + bobId + " ", ClockApi.getInstance().fetchCircleList(req, new StateBean()).getList().get(0).getContent());
	}

	@Test
	public void deleteAPhotoOfMyAlbumFromItsPreview() throws Exception {
		signUp("amy");
		final Object[] uploaded = new Object[1];
		// Clears the shared selection first, so only c.jpg is uploaded.
		app.selectedImagePaths.clear();
		app.selectedImagePaths.add(picture("c.jpg"));
		new OneDayImageUploadTask(app, app.selectedImagePaths, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// msg.obj carries the uploaded file list, and the wait below ends as soon as any
				// object arrives.
				uploaded[0] = msg.obj;
			}
		}).execute("1");
		assertTrue(waitFor(() -> uploaded[0] != null));
		AlbumPubReq album = new AlbumPubReq();
		@SuppressWarnings("unchecked")
		List<CirclePubBean> files = (List<CirclePubBean>) uploaded[0];
		album.setFileList(files);
		// Publishing the uploaded files to the album returns the album's photos. The first photo's
		// URL is the one the preview shows.
		List<CircleFile> photos = ApiClient.getInstance().updateAlbum(album, new StateBean());

		app.previewImages.clear();
		app.previewImages.add(photos.get(0).getUrl());
		// Set before the preview is built; with it on, the preview's delete button must be shown.
		app.deleteEnabled = true;
		OnedayPreviewActivity preview = Robolectric.buildActivity(OnedayPreviewActivity.class).setup().get();
		assertTrue(preview.findViewById(R.id.oneday_preview_delete).isShown());
		preview.findViewById(R.id.oneday_preview_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_mydialog_ok).performClick();
		// The delete has succeeded once the album fetched through ApiClient comes back empty.
		assertTrue(waitFor(() -> ApiClient.getInstance().getAlbum(new SessionBean(), new StateBean()).isEmpty()));
	}
}
