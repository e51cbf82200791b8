/*
 * Stand-in for Baidu Location's LocationClient (com.baidu.location). The location service cannot be
 * reached here: after start() every registered listener gets, on the main thread, a failed fix (network
 * error, no address), again every scan span while started, as the SDK reports when offline. Only a
 * caller's own call to setNextLocation(...) makes the next fix a real one.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** The SDK's coordinate for "no value". */
	static final double NO_VALUE = 4.9E-324;
	/** Delay of a fix after start(), in milliseconds. */
	static final long FIRST_FIX_DELAY = 500;

	private static BDLocation nextLocation;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fixTask = new Runnable() {
		@Override
		public void run() {
			BDLocation location = takeNextLocation();
			if (location == null) {
				location = new BDLocation(NO_VALUE, NO_VALUE, null, BDLocation.TYPE_NET_WORK_EXCEPTION);
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	/**
	 * Makes the next fix of any client this position and address. Not called by the app.
	 */
	public static synchronized void setNextLocation(double latitude, double longitude, String addrStr) {
		nextLocation = new BDLocation(latitude, longitude, addrStr, BDLocation.TYPE_NET_WORK_LOCATION);
	}

	private static synchronized BDLocation takeNextLocation() {
		BDLocation location = nextLocation;
		nextLocation = null;
		return location;
	}

	/**
	 * Only the option's scan span is read here; its location mode, coordinate type and address
	 * flag change nothing, whereas Baidu's client applies them to each fix.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.postDelayed(fixTask, FIRST_FIX_DELAY);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fixTask);
	}

	public boolean isStarted() {
		return started;
	}
}
