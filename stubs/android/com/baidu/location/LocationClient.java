/*
 * Stand-in for the Baidu location SDK's LocationClient, which no package registry serves: only
 * the members this app calls. Instead of Baidu's service, start() takes the platform's last known
 * fix (network provider, else GPS) and its address from android.location.Geocoder, and reports
 * it on the main thread to every registered listener, again every scan span (when the option's
 * span is at least 1000 ms) until stop(). With no fix the reported BDLocation has locType
 * BDLocation.TypeNoFix. Coordinates are the platform's, not converted to the option's coordinate
 * type. geocoder(Context) is this stand-in's own addition (Robolectric's Geocoder shadow holds its
 * address per instance, so a test needs the instance that is asked).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	private static Geocoder sharedGeocoder;
	private static Context sharedGeocoderApp;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/** Posts a fix (or a TypeNoFix result) to the listeners on the main looper, each scan span. */
	public void start() {
		started = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation result = locate();
				// A listener may unregister itself while being told, so a copy is walked.
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (listeners.contains(listener)) {
						listener.onReceiveLocation(result);
					}
				}
				if (started && option != null && option.scanSpan >= 1000) {
					mainHandler.postDelayed(this, option.scanSpan);
				}
			}
		});
	}

	/** Ends locating: no further fix is reported. */
	public void stop() {
		started = false;
	}

	private BDLocation locate() {
		BDLocation result = new BDLocation();
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		int type = BDLocation.TypeNetWorkLocation;
		Location fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
		if (fix == null) {
			type = BDLocation.TypeGpsLocation;
			fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
		}
		if (fix == null) {
			result.setLocType(BDLocation.TypeNoFix);
			return result;
		}
		result.setLocType(type);
		result.setLatitude(fix.getLatitude());
		result.setLongitude(fix.getLongitude());
		Address address = lookUpAddress(fix.getLatitude(), fix.getLongitude());
		if (address != null) {
			result.setAddrStr(orEmpty(address.getMaxAddressLineIndex() >= 0
					? address.getAddressLine(0) : null));
			result.setStreet(orEmpty(address.getThoroughfare()));
			result.setStreetNumber(orEmpty(address.getSubThoroughfare()));
		}
		return result;
	}

	private static Location lastKnown(LocationManager manager, String provider) {
		if (manager == null) {
			return null;
		}
		try {
			return manager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private Address lookUpAddress(double latitude, double longitude) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> addresses = geocoder(context).getFromLocation(latitude, longitude, 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
		} catch (Exception e) {
			// IOException when the geocoding service is unreachable, IllegalArgumentException
			// for out-of-range coordinates: the fix is reported without an address.
			return null;
		}
	}

	/**
	 * Not in Baidu's API: the Geocoder every LocationClient of this application asks, e.g. for a
	 * test's shadowOf(LocationClient.geocoder(context)).setFromLocation(addresses). A new one is
	 * made when the application changes (each Robolectric test has its own).
	 */
	public static synchronized Geocoder geocoder(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
		if (sharedGeocoder == null || sharedGeocoderApp != app) {
			sharedGeocoder = new Geocoder(app);
			sharedGeocoderApp = app;
		}
		return sharedGeocoder;
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
