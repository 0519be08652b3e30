/*
 * Holds the last loading progress for getLoadingCompletedMap; 0 before any call.
 */
package com.calbedex.v2.handler;

public class LoadingCompletedHandler {
	static int progress;

	public static void setValue(int p) {
		progress = p;
	}
}
