package com.veldalin.clock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.task.DataSyncManager;

import static com.veldalin.clock.activity.ShopTests.waitFor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class RecordCoupleActivityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
	}

	private RecordCoupleActivity open() throws Exception {
		final RecordCoupleActivity a = Robolectric.buildActivity(RecordCoupleActivity.class).setup().get();
		waitFor(() -> ((TextView) a.findViewById(R.id.my_cp_content)).getText().length() > 0);
		return a;
	}

	private void typeCode(RecordCoupleActivity a, CharSequence code) {
		a.findViewById(R.id.couple_bind).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.alert_mydialog_edittext2)).setText(code);
		d.findViewById(R.id.alert_mydialog_ok).performClick();
	}

	@Test
	public void bindByPartnerCodeThenUnbind() throws Exception {
		String mobileA = StubHosts.newMobile();
		assertTrue(StubHosts.register(mobileA, "pwd123", "alice"));
		final String idA = MyApplication.getInstance().getUserId();
		CharSequence codeA = ((TextView) open().findViewById(R.id.my_cp_content)).getText();

		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "bob"));
		final RecordCoupleActivity b = open();
		CharSequence codeB = ((TextView) b.findViewById(R.id.my_cp_content)).getText();
		typeCode(b, codeA);
		waitFor(() -> idA.equals(b.coupleUser.getUserId()));
		assertFalse(b.bound);

		// alice answers with bob's code: the two are a couple
		assertTrue(DataSyncManager.getInstance().mobileLogin(mobileA, "pwd123", "86", new StateBean()));
		final RecordCoupleActivity a = open();
		typeCode(a, codeB);
		waitFor(() -> a.bound);

		a.findViewById(R.id.couple_cancel).performClick();
		waitFor(() -> !a.bound);
		assertEquals("0", ApiClient.getInstance().getCouple(new SessionBean(), new StateBean()).getExist());
	}

	@Test
	public void wrongAndOwnCodesShowTheirMessages() throws Exception {
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "carol"));
		final RecordCoupleActivity a = open();
		typeCode(a, "000000");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.couple_bind_tips2), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		typeCode(a, ((TextView) a.findViewById(R.id.my_cp_content)).getText());
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.couple_bind_tips1), ShadowToast.getTextOfLatestToast());
	}
}
