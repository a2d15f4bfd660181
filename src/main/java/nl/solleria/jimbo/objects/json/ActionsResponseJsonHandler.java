/*
 * Parses a response stream into a list of Action objects; the whole body goes to
 * Action.listFromJson, which defines the JSON shape.
 */
package nl.solleria.jimbo.objects.json;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import nl.solleria.jimbo.client.BaseHandler;
import nl.solleria.jimbo.objects.Action;

public class ActionsResponseJsonHandler extends BaseHandler<List<Action>> {
	
	@Override
	public List<Action> process(InputStream is) throws IOException {

		JsonReader jr = new JsonReader(new InputStreamReader(is));
		// Leniency must be set before any token is read, since listFromJson starts parsing at
		// once.
		jr.setLenient(true);
		
		return Action.listFromJson(jr);
	}
}
