/*
 * Lets the user pick a port and hand it to ADB_Service.set, then shows the "adb connect ip:port"
 * command to run from a PC, or restores USB mode through ADB_Service.reset. Each button click
 * starts a thread that checks root with ADB_Service.haveRoot and posts SET, RESET or ERROR to the
 * handler built in onCreate. The handler then does the work and updates the port field, the
 * buttons and the tip text. The exit menu item also resets before ending the process. At creation
 * the activity loads an interstitial ad and registers itself as its listener.
 */
package com.weldetec.app.wifi_adb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.weldetec.app.wifi_adb.utils.NetworkUtils;

import java.io.IOException;

public class MainActivity extends Activity implements AdListener,
		View.OnClickListener {

	/**
	 * Named reference to the activity, for use inside the anonymous Handler, where this means the
	 * handler.
	 */
	final Activity activity = this;
	private EditText et_port;
	private Button btn_set;
	private Button btn_reset;
	private TextView tx_set_tips;

	/**
	 * Holds the last port applied, which the success tip text shows.
	 */
	private int port;
	/**
	 * Message codes posted by the click threads; handleMessage switches on them, so they must stay
	 * distinct.
	 */
	protected static final int ERROR = 0x10;
	protected static final int SET = 0x01;
	protected static final int RESET = 0x100;
	private final int ITEM_EXIT = Menu.FIRST;
	private final int ITEM_ABOUT = Menu.FIRST + 1;

	private Handler handler;
	private AdView adViewBanner;
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Default port, which set() also falls back to when the entered port is out of range.
		port = 5555;
		init();

		interstitial = new InterstitialAd(this, Constants.admobId);
		interstitial.setAdListener(this);
		interstitial.loadAd(new AdRequest());

		// The handler is created on the thread running onCreate, so handleMessage runs there and
		// can update views; set() and reset run on that thread too.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				int back = -1;

				switch (msg.what) {

				case ERROR:
					Toast.makeText(activity,
							"程序需要Root权限！", Toast.LENGTH_LONG).show();
					break;

				case SET:

					// Any exception, including a parse failure on an empty or non-numeric field,
					// leaves back at -1 and so ends in setParam(false).
					try {
						back = set();
					} catch (Exception e) {
						Log.e("error", "set failed!");
					}

					if (back != -1) {
						setParam(true);
					} else {
						setParam(false);
					}
					break;

				case RESET:
					try {
						back = ADB_Service.reset();
					} catch (Exception e) {
						Log.e("error", "back failed!");
					}

					if (back != -1) {
						tx_set_tips
								.setText("恢复USB成功，您可以继续使用USB操作了!");
					} else {
						tx_set_tips
								.setText("恢复失败了，您可以重启恢复!");
					}
					// These are re-enabled whether or not reset succeeded, because a successful
					// set had disabled them.
					btn_set.setEnabled(true);
					et_port.setEnabled(true);
					break;
				}
			}

		};

	}

	private void init() {

		et_port = findViewById(R.id.et_port);
		btn_set = findViewById(R.id.btn_set);
		btn_reset = findViewById(R.id.btn_reset);
		tx_set_tips = findViewById(R.id.tx_set_tips);

		btn_reset.setOnClickListener(this);
		btn_set.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		btn_set.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private int set() throws IOException, InterruptedException {

		// Out-of-range values fall back to 5555: 80 becomes 5555, while 8080 is kept. The result
		// of ADB_Service.set is returned as is, and the caller treats -1 as failure.
		port = Integer.parseInt(et_port.getText().toString());

		if (port < 1024 || port > 65535) {
			port = 5555;
		}
		return ADB_Service.set(port);

	}

	/**
	 * On success, writes the possibly corrected port back into the field, locks the field and the
	 * set button, and shows the connect command. On failure, clears the field and unlocks both.
	 */
	private void setParam(boolean flag) {
		// Stays null when NetworkUtils returns null or an empty string.
		String ip = null;

		// look up the local IP address
		if (NetworkUtils.getLocalIpAddress() != null
				&& !"".equals(NetworkUtils.getLocalIpAddress())) {
			ip = NetworkUtils.getLocalIpAddress();
		}

		if (flag) {
			et_port.setText("" + port);// 设置port
			btn_set.setEnabled(false);
			et_port.setEnabled(false);
			tx_set_tips
					.setText("设定完成，请通过PC端执行\n\"adb connect " + ip + ":"
							+ port + "\"访问!");
		} else {

			et_port.setText("");
			btn_set.setEnabled(true);
			et_port.setEnabled(true);
			tx_set_tips
					.setText("抱歉，失败了!可能程序不支持您的设备!");

		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, ITEM_EXIT, 0, R.string.item_exit); // 添加退出项
		menu.add(0, ITEM_ABOUT, 1, R.string.item_about); // 添加关于项
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		int back = -1;

		// Reset is tried first; the toast appears only if it did not return -1, and finish and
		// System.exit run either way.
		if (item.getItemId() == ITEM_EXIT) {
			try {
				back = ADB_Service.reset();
			} catch (Exception e) {
				Log.e("error", "back failed!");
			}

			if (back != -1) {
				Toast.makeText(activity,
						"默认USB操作!", Toast.LENGTH_SHORT)
						.show();
			}

			activity.finish();
			System.exit(0);

		} else if (item.getItemId() == ITEM_ABOUT) {
			startActivity(new Intent(this, AboutActivity.class));
		} else
			b = super.onOptionsItemSelected(item);
		return b;
	}

	public void showInterstitial() {
	}

	// Back button is ignored
	public void onBackPressed() {
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Back goes to the empty onBackPressed and is reported as handled, so it never closes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/** Called when leaving the activity */
	@Override
	protected void onPause() {
		super.onPause();
	}

	// Below are the listeners provided by AdMob and reacting to ad events

	// This event fires when the ad could not be received
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		Log.d("main", "I failed to receive an ad");
	}

	public void onReceiveAd(Ad ad) {
	}

	// This event fires when an ad leaves the application, for example when a
	// user clicks on an ad
	public void onLeaveApplication(Ad ad) {
		Log.d("main", "Leaving application");
	}

	// This event fires when an ad is being shown
	public void onPresentScreen(Ad ad) {

		Log.d("main", "Presenting screen");

	}

	// This event fires once the user closes the ad, e.g. after showing an
	// overlay
	public void onDismissScreen(Ad ad) {
		Log.d("main", "Dismissing screen");

	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_set:

			// The root check runs off the main thread and reports back only by message; an
			// exception during the check counts as having no root.
			new Thread(new Runnable() {

				public void run() {

					try {
						if (ADB_Service.haveRoot()) {
							handler.sendEmptyMessage(SET);
							Log.i("ADB", "set");
						} else {
							handler.sendEmptyMessage(ERROR);
							Log.i("ADB", "error");
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(ERROR);
						Log.i("ADB", "error");
					}
				}
			}).start();

			break;

		case R.id.btn_reset:

			// Same pattern as the set button, but posts RESET.
			new Thread(new Runnable() {

				public void run() {

					try {
						if (ADB_Service.haveRoot()) {
							handler.sendEmptyMessage(RESET);
							Log.i("ADB", "reset");
						} else {
							handler.sendEmptyMessage(ERROR);
							Log.i("ADB", "error");
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(ERROR);
						Log.i("ADB", "error");

					}
				}
			}).start();

			break;

		default:
			break;
		}
	}

}
