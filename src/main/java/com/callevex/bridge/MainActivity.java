/*
 * The main screen. The game that this app wraps is not part of this code: what shows here is what
 * the ads add (a banner at the bottom, timed interstitials).
 */
package com.callevex.bridge;

public class MainActivity extends BridgeActivity {
}
