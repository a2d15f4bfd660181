/*
 * Reads a single Event from a response stream through a lenient Gson reader; Event.fromJson
 * decides which fields are read.
 */
package nl.solleria.jimbo.objects.json;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import nl.solleria.jimbo.client.BaseHandler;
import nl.solleria.jimbo.objects.Event;

public class EventResponseJsonHandler extends BaseHandler<Event> {

	@Override
	public Event process(InputStream is) throws IOException {

		JsonReader jr = new JsonReader(new InputStreamReader(is));
		jr.setLenient(true);

		return Event.fromJson(jr);
	}

}
