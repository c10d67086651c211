/*
 * Runs as a JUnit test so the app can be driven from the host, without a device.
 */
package com.weldetec.app.wifi_adb;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host's part. Launches the main screen as the launcher would; with -Dport=N
 * it types N and taps Set, then prints what the screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity activity = MainActivityTest.launch();
		// -Dport= with no value gives an empty string, not null, so Set is still tapped and the
		// screen shows the failure text.
		if (System.getProperty("port") != null) {
			MainActivityTest.tap(activity, R.id.btn_set, System.getProperty("port"));
		}
		System.out.println("tips: " + MainActivityTest.text(activity, R.id.tx_set_tips));
		// "toast: null" is printed when no toast was shown.
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
