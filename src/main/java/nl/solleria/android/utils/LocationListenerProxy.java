/*
 * Fans out location events from a single LocationManager registration to any number of added
 * listeners, and keeps the latest location for polling. startListening seeds the last location
 * from the cached GPS fix, or the network fix if there is none. It then registers the proxy with
 * each enabled GPS or network provider; stopListening unregisters it. The lock object guards the
 * listener list, so adding or removing a listener waits for any dispatch in progress to finish.
 */
package nl.solleria.android.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A location listener proxy which forwards locations changed by a LocationManager to multiple (external) location
 * listeners. It automatically contains the best location known by the location manager immediately.
 */
public class LocationListenerProxy implements LocationListener {

	private final LocationManager locationManager;

	private List<LocationListener> locationListeners = new ArrayList<LocationListener>();
	private Object lock = new Object();
	private Location lastLocation;

	public LocationListenerProxy(final LocationManager pLocationManager) {
		super();
		locationManager = pLocationManager;
	}

	/**
	 * Returns true only when at least one enabled provider is GPS or network, meaning updates were
	 * actually requested; any other provider is skipped.
	 */
	public boolean startListening(final long updateTime, final float updateDistance) {
		lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (lastLocation == null) {
			lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		boolean result = false;
		final List<String> providers = locationManager.getProviders(true);
		for (final String provider : providers) {
			if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
				result = true;
				locationManager.requestLocationUpdates(provider, updateTime, updateDistance, this);
			}
		}
		return result;
	}

	public void addLocationListener(final LocationListener listener) {
		synchronized (lock) {
			locationListeners.add(listener);
		}
	}

	public synchronized void removeLocationListener(final LocationListener listener) {
		synchronized (lock) {
			locationListeners.remove(listener);
		}
	}

	public void stopListening() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(final Location location) {
		// Stores a copy, so later changes to the caller's Location do not alter the kept last
		// location; listeners still receive the original object.
		lastLocation = new Location(location);
		synchronized (lock) {
			// Listeners run while the lock is held, so another thread adding or removing a
			// listener waits until this loop ends.
			for (final LocationListener locationListener : locationListeners) {
				locationListener.onLocationChanged(location);
			}
		}
	}

	@Override
	public void onProviderDisabled(final String provider) {
		synchronized (lock) {
			for (final LocationListener locationListener : locationListeners) {
				locationListener.onProviderDisabled(provider);
			}
		}
	}

	@Override
	public void onProviderEnabled(final String provider) {
		synchronized (lock) {
			for (final LocationListener locationListener : locationListeners) {
				locationListener.onProviderEnabled(provider);
			}
		}
	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras) {
		synchronized (lock) {
			for (final LocationListener locationListener : locationListeners) {
				locationListener.onStatusChanged(provider, status, extras);
			}
		}
	}

	public Location getLastLocation() {
		return lastLocation;
	}
}
