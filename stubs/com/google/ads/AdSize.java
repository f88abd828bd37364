/*
 * Stand-in for the ad service's banner size: only the size that BaseActivity asks for.
 */
package com.google.ads;

public enum AdSize {
	SMART_BANNER
}
