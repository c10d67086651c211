/*
 * Sends commands to a root shell by writing them, one per line, to the stdin of a single su
 * process, and uses that process's exit status as the result. haveRoot probes with id, set stores
 * the adb TCP port property and then restarts adbd, and reset is set with -1.
 */
package com.weldetec.app.wifi_adb;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Switches adb between a TCP port and USB by running setprop and the adbd service through su, so
 * it needs a rooted phone.
 */
public class ADB_Service {

	public static boolean haveRoot() throws IOException, InterruptedException {
		// Zero means su opened a root shell and id succeeded inside it.
		return su("id") == 0;
	}

	/** Returns -1 when su ends with a non-zero status, 0 on success. */
	public static int set(int port) throws IOException, InterruptedException {
		// adbd is stopped and started after setprop so that it starts again with the new port. The
		// status checked is the shell's, which exit takes from the last command run, start adbd.
		return su("setprop service.adb.tcp.port " + port, "stop adbd",
				"start adbd") == 0 ? 0 : -1;
	}

	/** Port -1 puts adb back on USB. */
	public static int reset() throws IOException, InterruptedException {
		return set(-1);
	}

	private static int su(String... commands) throws IOException,
			InterruptedException {
		Process process = Runtime.getRuntime().exec("su");
		DataOutputStream os = new DataOutputStream(process.getOutputStream());
		for (String command : commands) {
			os.writeBytes(command + "\n");
		}
		// Without exit the su shell would keep waiting for input, and waitFor would never return.
		os.writeBytes("exit\n");
		os.flush();
		return process.waitFor();
	}
}
