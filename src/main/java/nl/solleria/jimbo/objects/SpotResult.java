/*
 * Pairs a parsed Spot with its distance. fromJson reads the pair from a JSON object, listFromJson
 * reads an array of such objects, and the distance is formatted for display.
 */
package nl.solleria.jimbo.objects;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SpotResult {
	private double distance;
	private Spot spot;

	public Spot getSpot() {
		return spot;
	}

	public void setSpot(Spot spot) {
		this.spot = spot;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Treats distance as kilometres. Above 1 it prints one optional decimal with " km", so 2.34
	 * gives "2.3 km". Otherwise it prints metres, so 0.25 gives "250 m" and exactly 1 gives "1000
	 * m". The decimal separator follows the default locale.
	 */
	public String getDistanceAsString() {
		String s;
		if (distance > 1) {
			DecimalFormat df = new DecimalFormat("#.#");
			s = df.format(distance) + " km";
		} else {
			DecimalFormat df = new DecimalFormat("#.#");
			s = df.format(distance * 1000) + " m";
		}
		return s;
	}

	public static SpotResult fromJson(JsonReader jr) throws IOException {
		SpotResult spotResult = new SpotResult();

		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (name.equals("distance")) {
				spotResult.setDistance(jr.nextDouble());
			} else if (name.equals("spot")) {
				spotResult.setSpot(Spot.fromJson(jr));
			} else {
				jr.skipValue();
			}
		}
		jr.endObject();

		return spotResult;
	}

	public static List<SpotResult> listFromJson(final JsonReader jr) throws IOException {
		jr.beginArray();

	    List<SpotResult> spotResults = new ArrayList<SpotResult>();

	    while (jr.hasNext()) {
	    	spotResults.add(fromJson(jr));
        }
        jr.endArray();

        return spotResults;
     }

}
