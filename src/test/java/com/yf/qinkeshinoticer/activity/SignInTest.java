/*
 * Drives sign-in through Robolectric against MockEcs, which is started before every test and
 * answers the authenticate path. The launcher test checks that the panel hands over to the login
 * screen and finishes when nothing has been stored. The other tests fill the login form through
 * signIn and click its button. They then wait with until for the asynchronous result before
 * checking the started activity, the toast, the stored preferences and the remembered-account
 * table. Request counts on AUTH show whether a click reached the server at all.
 */
package com.yf.qinkeshinoticer.activity;

import static com.yf.qinkeshinoticer.MockEcs.answer;
import static com.yf.qinkeshinoticer.MockEcs.ret;
import static com.yf.qinkeshinoticer.MockEcs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.qinkeshinoticer.MockEcs;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.account.AccountDao;
import com.yf.qinkeshinoticer.account.HistoryInfo;
import com.yf.qinkeshinoticer.utils.EcsEncryptor;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	/**
	 * Path that MockEcs answers and counts; the count of requests to it is what tells whether a
	 * sign-in attempt was sent.
	 */
	private static final String AUTH = "/ECS/userwebservice/NoticerAuthenticate";

	@Before
	public void server() throws Exception {
		MockEcs.start();
	}

	@Test
	public void launcherWithNoStoredSignInOpensLogin() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.yf.qinkeshinoticer");
		assertEquals(CpPanelMainActivity.class.getName(), launch.getComponent().getClassName());
		// setup() runs the panel through create, start and resume, so its redirect has already
		// happened when the next started activity is read.
		Activity panel = Robolectric.buildActivity(CpPanelMainActivity.class, launch).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		assertTrue(panel.isFinishing());
	}

	@Test
	public void signingInStoresTheCarerAndOpensThePanelWithTheSession() throws Exception {
		// The answer joins session and account with '#'; the test expects the part before it, s42,
		// as the panel's session_id extra and carer01 as the stored user name.
		answer(AUTH, ret("success", "\"s42#carer01\""));
		LoginActivity login = signIn("幸福养老院", "carer01", "123456");
		// Sign-in is answered off the click, so the started activity is read only once the login
		// screen is finishing.
		until(login::isFinishing);
		Intent panel = shadowOf(login).getNextStartedActivity();
		assertEquals(CpPanelMainActivity.class.getName(), panel.getComponent().getClassName());
		assertEquals("s42", panel.getStringExtra("session_id"));
		assertEquals("carer01", SharedPreUtil.getInstance(login).getUserAuthInfo().getUserName());
		HistoryInfo remembered = new AccountDao(login).queryAll().get(0);
		assertEquals("幸福养老院", remembered.getCompany());
		// The remembered account keeps the MD5 digest of the password rather than the typed text.
		assertEquals(EcsEncryptor.md5_32bytes("123456"), remembered.getPassword());
	}

	@Test
	public void aFailCodeShowsItsMessageAndAnEmptyFieldSendsNothing() throws Exception {
		// A fail answer with code 2 is expected to be shown as the pwd_erro string.
		answer(AUTH, ret("fail", "\"2\""));
		LoginActivity login = signIn("幸福养老院", "carer01", "wrong");
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.pwd_erro), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		// A second login screen with an empty account: its toast appears without waiting, and the
		// count of 1 proves no request was sent for it.
		signIn("幸福养老院", "", "123456");
		assertEquals(login.getString(R.string.login_empty_field), ShadowToast.getTextOfLatestToast());
		assertEquals(1, MockEcs.count(AUTH));
	}

	@Test
	public void aRememberedAccountFillsTheFieldsAndSignsInWithItsDigestAndDeletingTheLastHidesTheList() throws Exception {
		HistoryInfo info = new HistoryInfo();
		info.setCompany("幸福养老院");
		info.setPhone("carer01");
		info.setPassword(EcsEncryptor.md5_32bytes("123456"));
		AccountDao accountDao = new AccountDao(RuntimeEnvironment.getApplication());
		accountDao.insert(info);
		// queryOne for an unknown phone is expected to give an empty record, not null, so its
		// phone is null.
		assertNull(accountDao.queryOne("nobody").getPhone());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ListView accounts = login.findViewById(R.id.lv_accounts);
		// The row is built straight from the adapter so it can be clicked and its delete image
		// reached without a layout pass.
		View row = accounts.getAdapter().getView(0, null, accounts);
		accounts.performItemClick(row, 0, 0);
		assertEquals("carer01", ((TextView) login.findViewById(R.id.et_account)).getText().toString());
		login.findViewById(R.id.btn_login).performClick();
		until(() -> MockEcs.count(AUTH) == 1);
		// The request body is URL-encoded; once decoded it must carry the stored digest unchanged,
		// not a digest of the digest.
		String form = URLDecoder.decode(MockEcs.requests.get(0).getBody().readUtf8(), "UTF-8");
		assertTrue(form, form.contains("\"encryptedPasswd\":\"" + EcsEncryptor.md5_32bytes("123456") + "\""));
		// Deleting the only remembered account leaves the list empty, and the list is then hidden.
		row.findViewById(R.id.delImage).performClick();
		assertEquals(View.GONE, accounts.getVisibility());
	}

	/**
	 * Opens a fresh login screen, fills company, account and password, and clicks sign-in without
	 * waiting, so each caller picks what to wait for.
	 */
	private static LoginActivity signIn(String company, String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_company)).setText(company);
		((TextView) login.findViewById(R.id.et_account)).setText(account);
		((TextView) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}
}
