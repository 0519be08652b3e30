package com.calbedex.v2.utils;

import android.util.Log;

/** Logs what safeRun throws, so the worker thread goes on with the next task. */
public abstract class SafeRunnable implements Runnable {
	public abstract void safeRun();

	@Override
	public void run() {
		try {
			safeRun();
		} catch (Throwable e) {
			Log.e("Dsv2Trackstat", "task failed", e);
		}
	}
}
