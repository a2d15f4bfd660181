/*
 * Mutable latitude and longitude pair, set directly or read from a JSON object with lat and lng
 * fields.
 */
package nl.solleria.jimbo.objects;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * A point in degrees.
 */
public class Location {
	private double lat;
	private double lng;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * A missing lat or lng stays 0.0, and other fields are skipped.
	 */
	public static Location fromJson(final JsonReader jr) throws IOException {
		Location location = new Location();
		jr.beginObject();
		while (jr.hasNext()) {
			final String name = jr.nextName();
			if (name.equals("lat")) {
				location.lat = jr.nextDouble();
			} else if (name.equals("lng")) {
				location.lng = jr.nextDouble();
			} else {
				jr.skipValue();
			}
		}
		jr.endObject();
		return location;
	}
}
