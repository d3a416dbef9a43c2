/*
 * Robolectric tests follow a couple request from Bob to Alice through the stub server: setup
 * leaves Alice logged in with Bob's request pending, and each test makes the receiving dialog
 * appear by a different path (the command thread's sync, a push notice, or a hand-built intent).
 * nextDialog polls the main activity's started intents for the dialog, and answer builds the
 * dialog from that intent, clicks accept or refuse and waits until it finishes. Results are then
 * checked on the server through ApiClient and, for an accepted request, in the local database.
 */
package com.veldalin.clock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.veldalin.clock.SocialUsers.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.BindCoupleReq;
import com.veldalin.clock.bean.GetCoupleRes;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.task.DataHolder;
import com.veldalin.clock.task.DataSyncManager;
import com.veldalin.clock.xmpp.XmppMessageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A couple request (cp.add) reaches the other user, who accepts or refuses it. */
@RunWith(RobolectricTestRunner.class)
public class CoupleReceiveDialogActivityTest {

	private Application app;
	/**
	 * Mobile numbers of the two users, kept so either can log in again later; bobId is the id the
	 * dialog intent must carry.
	 */
	private String alice;
	private String bob;
	private String bobId;

	/** Alice signs up; Bob signs up and asks her with her pairing code; then Alice logs in again. */
	@Before
	public void bobAsksAlice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
		alice = StubHosts.newMobile();
		assertTrue(StubHosts.register(alice, "pwd123", "alice"));
		// Alice's pairing code is read while she is the signed-in user; registering Bob then
		// switches the app to him.
		String code = ApiClient.getInstance().getCouple(new SessionBean(), new StateBean()).getCode();
		bob = StubHosts.newMobile();
		assertTrue(StubHosts.register(bob, "pwd123", "bob"));
		// Read right after Bob registers, while MyApplication still holds his id.
		bobId = MyApplication.getInstance().getUserId();
		BindCoupleReq req = new BindCoupleReq();
		req.setCode(code);
		// The server's answer to the request must carry "1" in its waiting field.
		assertEquals("1", ApiClient.getInstance().addCouple(req, new StateBean()).getWatting());
		// Logging Alice back in makes her the receiver in every test.
		assertTrue(DataSyncManager.getInstance().mobileLogin(alice, "pwd123", "86", new StateBean()));
	}

	private Intent nextDialog(MainActivity main) throws Exception {
		// A one-element array lets the polling lambda hand the intent back, since a lambda can
		// only capture effectively final locals.
		final Intent[] found = new Intent[1];
		assertTrue(waitFor(() -> {
			Intent next = shadowOf(main).getNextStartedActivity();
			// Other started activities are taken off the queue and dropped; only the dialog's
			// intent is kept.
			if (next != null && CoupleReceiveDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
				found[0] = next;
			}
			return found[0] != null;
		}));
		return found[0];
	}

	/** Opens the dialog as the receivers start it and clicks one of its two buttons. */
	private Dialog answer(Intent opened, int button) throws Exception {
		final CoupleReceiveDialogActivity d = Robolectric.buildActivity(CoupleReceiveDialogActivity.class, opened).setup().get();
		// The dialog's views are reached through the latest shown Dialog, not through the
		// activity.
		Dialog shown = ShadowDialog.getLatestDialog();
		shown.findViewById(button).performClick();
		// The activity finishing is the signal callers wait on before they check the server.
		assertTrue(waitFor(d::isFinishing));
		return shown;
	}

	@Test
	public void requestFoundByTheCoupleStateSyncOpensTheDialogOnceAndAcceptMakesACouple() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The command thread's couple state sync (user.auth1).
		MyApplication.getInstance().addCommand(new DataHolder(15));
		Intent opened = nextDialog(main);
		// The dialog must be opened for Bob, the requester.
		assertEquals(bobId, opened.getStringExtra("couple_userid"));

		// The next sync of the same request opens nothing more.
		DataSyncManager.getInstance().syncCoupleState();
		// Idling the main looper runs whatever the sync posted, so a second dialog would already
		// have been started if one were going to be.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(main).getNextStartedActivity());

		// After accepting, the dialog text must name bob and the server must report a couple whose
		// partner is Bob.
		Dialog shown = answer(opened, R.id.couple_receive_accept);
		assertEquals(app.getString(R.string.couple_dialog_content, "bob"),
				((TextView) shown.findViewById(R.id.couple_receive_content)).getText().toString());
		GetCoupleRes couple = ApiClient.getInstance().getCouple(new SessionBean(), new StateBean());
		assertEquals("1", couple.getExist());
		assertEquals(bobId, couple.getUser().getUserId());
		// Stored on this phone too: the couple screens and alarms read it.
		assertEquals(bobId, DbManager.getInstance(app).getCoupleState("1").getSend());
	}

	@Test
	public void requestNoticeOpensTheDialogAndRefuseWithdrawsIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// As the push receiver hands on a couple notice.
		new XmppMessageHandler(app).postNotifyTask(app, false, bobId, String.valueOf(System.currentTimeMillis()), "add");
		Intent opened = nextDialog(main);
		assertEquals(bobId, opened.getStringExtra("couple_userid"));

		// Refusing likewise waits for the dialog to finish before the server is asked.
		answer(opened, R.id.couple_receive_refuse);
		// Bob's request is gone: the next sync finds nothing to ask about.
		assertEquals("", ApiClient.getInstance().getAuth(new StateBean()).getCpUser());
	}

	@Test
	public void acceptingAWithdrawnRequestSaysItIsNoLongerValid() throws Exception {
		// Taken while Alice is still logged in from setup, since Bob's login below replaces the
		// current user.
		String aliceId = MyApplication.getInstance().getUserId();
		// Bob withdraws (cp.del) before Alice answers the dialog she was shown.
		assertTrue(DataSyncManager.getInstance().mobileLogin(bob, "pwd123", "86", new StateBean()));
		BindCoupleReq req = new BindCoupleReq();
		req.setTaId(aliceId);
		assertTrue(ApiClient.getInstance().deleteCouple(req, new StateBean()));
		assertTrue(DataSyncManager.getInstance().mobileLogin(alice, "pwd123", "86", new StateBean()));

		// The dialog is opened from a hand-built intent naming Bob, for a request that no longer
		// exists.
		answer(new Intent(app, CoupleReceiveDialogActivity.class).putExtra("couple_userid", bobId), R.id.couple_receive_accept);
		// The accept must end in the 1017 toast and leave no couple on the server.
		assertEquals(app.getString(R.string.couple_agree_1017), ShadowToast.getTextOfLatestToast());
		assertEquals("0", ApiClient.getInstance().getCouple(new SessionBean(), new StateBean()).getExist());
	}
}
