/*
 * Finds the device's own IPv4 address by walking every network interface in the order the platform
 * lists them.
 */
package com.weldetec.app.wifi_adb.utils;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

	/** The first IPv4 address on a non-loopback interface, or null when there is none. */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress()
							&& address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// A SocketException is only logged, so the caller gets null, the same as when no
			// address exists.
			Log.e("error", "no ip!");
		}
		return null;
	}
}
