package com.yf.qinkeshinoticer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void launcherWithNoStoredSignInOpensLogin() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.yf.qinkeshinoticer");
		assertEquals(CpPanelMainActivity.class.getName(), launch.getComponent().getClassName());
		Activity panel = Robolectric.buildActivity(CpPanelMainActivity.class, launch).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		assertTrue(panel.isFinishing());
	}
}
