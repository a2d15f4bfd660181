/*
 * Gets one device location within a time limit. getLocation asks each enabled provider (GPS,
 * network) for updates and starts a timer. The first fix from either listener cancels the timer,
 * stops both listeners and goes to the LocationResult. If the timer fires first, the newer of the
 * providers' last known locations, or null, is passed instead. The manager, enabled flags, timer
 * and callback are fields shared by these paths, and setting locationManager to null marks that
 * listening has ended.
 */
package nl.solleria.android.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class DetermineLocation {
	Timer getLocationTimer;
	LocationResult locationResult;
	LocationManager locationManager;
	boolean gps_enabled = false;
	boolean network_enabled = false;

	/**
	 * Returns false without listening when neither provider is enabled; otherwise returns true,
	 * and the location arrives later through a listener or the timer thread.
	 */
	public boolean getLocation(final Context context, final int timeOutInMillies, final LocationResult result) {
		// the LocationResult callback class passes the location value from
		// DetermineLocation to user code.
		locationResult = result;
		// A finished lookup sets the manager to null, so it is fetched again here when the object
		// is reused.
		if (locationManager == null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}

		// exceptions will be thrown if provider is not permitted.
		try {
			// If a check throws, its flag keeps its earlier value, which is false on a new object.
			gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (final Exception ex) {
		}
		try {
			network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (final Exception ex) {
		}

		// don't start listeners if no provider is enabled
		if (!gps_enabled && !network_enabled) return false;

		// Zero minimum time and distance request every update the provider produces.
		if (gps_enabled) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
		}
		if (network_enabled) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
		}
		// Fallback: if no fix arrives within timeOutInMillies, GetLastLocation reports a cached
		// location instead.
		getLocationTimer = new Timer();
		getLocationTimer.schedule(new GetLastLocation(), timeOutInMillies);
		return true;
	}

	LocationListener locationListenerGps = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {
			handleLocationChange(location);
		}

		@Override
		public void onProviderDisabled(final String provider) {}

		@Override
		public void onProviderEnabled(final String provider) {}

		@Override
		public void onStatusChanged(final String provider, final int status, final Bundle extras) {}
	};

	LocationListener locationListenerNetwork = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {
			handleLocationChange(location);
		}

		@Override
		public void onProviderDisabled(final String provider) {}

		@Override
		public void onProviderEnabled(final String provider) {}

		@Override
		public void onStatusChanged(final String provider, final int status, final Bundle extras) {}
	};

	/**
	 * Common end of both listeners. Cancelling the timer keeps GetLastLocation from reporting a
	 * second time, and removing both listeners stops further fixes.
	 */
	private void handleLocationChange(final Location location) {
		getLocationTimer.cancel();
		if (locationManager != null) {
			locationManager.removeUpdates(locationListenerNetwork);
			locationManager.removeUpdates(locationListenerGps);
			locationManager = null;
		}
		locationResult.gotLocation(location);
	}

	/**
	 * Runs on the Timer's own background thread when no live fix came in time.
	 */
	class GetLastLocation extends TimerTask {
		@Override
		public void run() {
			if (locationManager != null) {
				locationManager.removeUpdates(locationListenerGps);
				locationManager.removeUpdates(locationListenerNetwork);
			}

			Location networkLocation = null, gpsLocation = null;
			if (gps_enabled && locationManager != null) gpsLocation = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (network_enabled && locationManager != null) networkLocation = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// Marks the lookup as done, so the next getLocation fetches the manager again.
			locationManager = null;

			// if there are both values use the latest one
			if (gpsLocation != null && networkLocation != null) {
				// Example: a GPS fix stamped 5000 ms and a network fix stamped 7000 ms selects the
				// network fix; equal times also select the network fix.
				if (gpsLocation.getTime() > networkLocation.getTime())
					locationResult.gotLocation(gpsLocation);
				else
					locationResult.gotLocation(networkLocation);
				return;
			}

			if (gpsLocation != null)
				locationResult.gotLocation(gpsLocation);
			else if (networkLocation != null)
				locationResult.gotLocation(networkLocation);
			else locationResult.gotLocation(null);
		}
	}

	/**
	 * The chosen location, which may be null, reaches the caller through this callback.
	 */
	public abstract static class LocationResult {
		public abstract void gotLocation(Location l);
	}
}
