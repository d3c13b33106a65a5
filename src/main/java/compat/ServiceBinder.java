package compat;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

public abstract class ServiceBinder {
	/**
	 * The API 29 bind whose connection callbacks run on the executor.
	 */
	public static boolean bindService(int flags, Context context, Intent intent, ServiceConnection connection, Executor executor) {
		return context.bindService(intent, flags, executor, connection);
	}
}
