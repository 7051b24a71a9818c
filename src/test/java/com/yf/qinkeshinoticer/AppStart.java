package com.yf.qinkeshinoticer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yf.qinkeshinoticer.activity.CpPanelMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, with Robolectric as its host: starts the manifest's launcher against the running stand-in server
 * (stubs/server) and prints what the foreground activity shows. With -Dcompany=... -Daccount=... -Dpassword=... it
 * signs in through LoginActivity and prints the panel once its persons have loaded. Not a test: it asserts nothing.
 *   mvn -q test -Dtest=AppStart [-Dcompany=幸福养老院 -Daccount=carer01 -Dpassword=123456]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// follow opens whatever the launcher starts next, such as a login screen, so the
		// foreground activity is printed.
		Activity activity = follow(Robolectric.buildActivity(CpPanelMainActivity.class, launch).setup().get());
		print(activity);
		String account = System.getProperty("account");
		// Without -Daccount it stops after printing the first screen.
		if (account == null) {
			return;
		}
		((EditText) activity.findViewById(R.id.et_company)).setText(System.getProperty("company", ""));
		((EditText) activity.findViewById(R.id.et_account)).setText(account);
		((EditText) activity.findViewById(R.id.et_password)).setText(System.getProperty("password", ""));
		activity.findViewById(R.id.btn_login).performClick();
		// Up to 100 rounds of 200 ms, about 20 s, waiting for the panel's recyclerView to get
		// children.
		for (int i = 0; i < 100 && !(activity instanceof CpPanelMainActivity && shown(activity.getWindow().getDecorView(), R.id.recyclerView)); i++) {
			run(200);
			activity = follow(activity);
		}
		// Another 2 s so late replies can fill the panel before it is printed.
		run(2000);
		print(activity);
	}

	/** Lets the app's threads and the main looper run for a while. */
	private static void run(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			// Runs posted main-looper tasks; the sleep gives background threads time for network
			// replies.
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	/** Opens the activity that the current one started, as the system would. */
	@SuppressWarnings("unchecked")
	private static Activity follow(Activity current) throws Exception {
		Intent next = shadowOf(current).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			return current;
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		// Recursive, so a chain of started activities ends at the last one.
		return follow(Robolectric.buildActivity(type, next).setup().get());
	}

	private static boolean shown(View root, int id) {
		View view = root.findViewById(id);
		// A view that isn't a ViewGroup, or has no children, counts as not shown.
		return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint, so blank inputs still show their label.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println(indent + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children of recyclerView are indented two spaces so list rows stand apart.
				print(((ViewGroup) view).getChildAt(i), view.getId() == R.id.recyclerView ? indent + "  " : indent);
			}
		}
	}
}
