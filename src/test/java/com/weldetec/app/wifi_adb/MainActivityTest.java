/*
 * Runs the app under Robolectric the way a user would. launch starts the activity that the
 * launcher intent names, tap fills in the port, clicks a button and pumps the main looper until
 * the screen changes, and text reads a view. property reads name=value lines from target/props,
 * and the tests expect that file to hold what the su commands set.
 */
package com.weldetec.app.wifi_adb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weldetec.app.wifi_adb.utils.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the activity that the launcher intent names, as the launcher would. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		// asSubclass fails if the launcher component is not an Activity. setup() takes the
		// activity through create, start and resume before it is returned.
		Class<? extends Activity> type = Class.forName(
				intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Types the port (when given), taps the button and runs the main looper until the tips change. */
	static void tap(Activity activity, int button, String port) throws Exception {
		TextView tips = activity.findViewById(R.id.tx_set_tips);
		// A null port leaves the field's current text alone, as the reset tap needs.
		if (port != null) {
			((EditText) activity.findViewById(R.id.et_port)).setText(port);
		}
		String before = tips.getText().toString();
		activity.findViewById(button).performClick();
		// Waits at most 200 × 25 ms = 5 s and stops early on any tips change or any toast. The
		// sleep gives the button's work time to post its result, and idle runs what was posted.
		// Running out of time does not fail the test; the caller's assertions do.
		for (int i = 0; i < 200 && before.equals(tips.getText().toString())
				&& ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String property(String name) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("target/props"));
		String value = null;
		// Every line is scanned, so the last line for a name wins. For example, port=5556 followed
		// later by port=-1 gives "-1". The result is null when the name is absent.
		for (String line : lines) {
			if (line.startsWith(name + "=")) {
				value = line.substring(name.length() + 1);
			}
		}
		return value;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherOpensMainScreen() throws Exception {
		Activity activity = launch();
		assertTrue(activity instanceof MainActivity);
		assertTrue(activity.findViewById(R.id.et_port).isEnabled());
		assertEquals("设置", text(activity, R.id.btn_set));
		assertEquals("恢复USB", text(activity, R.id.btn_reset));
		assertEquals("", text(activity, R.id.tx_set_tips));
	}

	@Test
	public void setPortAndResetToUsb() throws Exception {
		Activity activity = launch();
		tap(activity, R.id.btn_set, "5556");
		// The expected address comes from the same NetworkUtils call the screen uses, so the check
		// follows whatever host runs the test.
		assertTrue(text(activity, R.id.tx_set_tips).contains(
				"adb connect " + NetworkUtils.getLocalIpAddress() + ":5556"));
		assertFalse(activity.findViewById(R.id.et_port).isEnabled());
		assertFalse(activity.findViewById(R.id.btn_set).isEnabled());
		assertEquals("5556", property("service.adb.tcp.port"));
		// init.svc.adbd being "running" shows that adbd was started again after stop.
		assertEquals("running", property("init.svc.adbd"));

		tap(activity, R.id.btn_reset, null);
		assertEquals("恢复USB成功，您可以继续使用USB操作了!",
				text(activity, R.id.tx_set_tips));
		assertEquals("-1", property("service.adb.tcp.port"));
		assertTrue(activity.findViewById(R.id.et_port).isEnabled());
		assertTrue(activity.findViewById(R.id.btn_set).isEnabled());
	}

	@Test
	public void portOutsideRangeBecomes5555() throws Exception {
		Activity activity = launch();
		tap(activity, R.id.btn_set, "80");
		// The rejected port is replaced by 5555 in both the field and the stored property.
		assertEquals("5555", text(activity, R.id.et_port));
		assertEquals("5555", property("service.adb.tcp.port"));
	}

	@Test
	public void emptyPortFails() throws Exception {
		Activity activity = launch();
		// An empty port shows the failure text and keeps the controls enabled, unlike a successful
		// set.
		tap(activity, R.id.btn_set, "");
		assertEquals("抱歉，失败了!可能程序不支持您的设备!",
				text(activity, R.id.tx_set_tips));
		assertTrue(activity.findViewById(R.id.et_port).isEnabled());
		assertTrue(activity.findViewById(R.id.btn_set).isEnabled());
	}

	@Test
	public void menuAboutShowsAboutText() throws Exception {
		Activity activity = launch();
		// Menu.FIRST is 1, so this clicks the item with id 2. clickMenuItem returns true only when
		// the activity handled the click.
		assertTrue(shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 1));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

		Activity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		ViewGroup content = about.findViewById(android.R.id.content);
		// The about layout's first content child must be the TextView that holds R.string.about.
		assertEquals(about.getString(R.string.about),
				((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void backKeyKeepsScreenOpen() throws Exception {
		Activity activity = launch();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A full down/up back press must not finish the main screen.
		assertFalse(activity.isFinishing());
	}
}
