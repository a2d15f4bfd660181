/*
 * Pairs a parsed Event with its search distance. fromJson reads one object and listFromJson reads
 * an array of such objects.
 */
package nl.solleria.jimbo.objects;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An event found by a search, with its distance in km from the searched location.
 */
public class EventResult {
	private double distance;
	private Event event;

	public Event getEvent() {
		return event;
	}

	public double getDistance() {
		return distance;
	}

	/**
	 * A missing distance stays 0.0 and a missing event stays null; unknown fields are skipped.
	 */
	public static EventResult fromJson(JsonReader jr) throws IOException {
		EventResult eventResult = new EventResult();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (name.equals("distance")) {
				eventResult.distance = jr.nextDouble();
			} else if (name.equals("event")) {
				eventResult.event = Event.fromJson(jr);
			} else {
				jr.skipValue();
			}
		}
		jr.endObject();
		return eventResult;
	}

	/**
	 * An empty array gives an empty list, and every element must be an object that fromJson can
	 * read.
	 */
	public static List<EventResult> listFromJson(final JsonReader jr) throws IOException {
		jr.beginArray();
		List<EventResult> eventResults = new ArrayList<EventResult>();
		while (jr.hasNext()) {
			eventResults.add(fromJson(jr));
		}
		jr.endArray();
		return eventResults;
	}
}
