/*
 * Shows the activity_about layout and holds no state or logic of its own.
 */
package com.weldetec.app.wifi_adb;

import android.app.Activity;
import android.os.Bundle;

/** Shows the about text. */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
