package com.calbedex.v2.error;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.handler.AssembleHandler;
import com.calbedex.v2.utils.HttpClientRequest;

import java.util.LinkedHashMap;

/** Sends a crash event, then hands the exception on to the handler that was there before. */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;

	private DefaultExceptionHandler(Context context, Thread.UncaughtExceptionHandler previous) {
		this.context = context;
		this.previous = previous;
	}

	public static void init(Context context) {
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		if (!(h instanceof DefaultExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(context, h));
		}
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		final LinkedHashMap<String, Object> m = AssembleHandler.head("Crash");
		m.put("error", Log.getStackTraceString(e));
		// not on the crashing thread, which may be the main thread (no network there)
		Thread send = new Thread(() -> HttpClientRequest.requestData(context, "", "POST", m));
		send.start();
		try {
			send.join(3000);
		} catch (InterruptedException ignored) {
		}
		if (previous != null) {
			previous.uncaughtException(t, e);
		}
	}
}
