// Stand-in for the ad SDK: no ad network here.
package com.google.ads;

/**
 * The SDK's AdView is a View; this one is not.
 */
public class AdView {
}
