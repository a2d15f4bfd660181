/*
 * Pulls the event list out of a response object whose first member is expected to be "events",
 * then skips any members after it so the closing brace can be consumed.
 */
package nl.solleria.jimbo.objects.json;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import nl.solleria.jimbo.client.BaseHandler;
import nl.solleria.jimbo.objects.EventResult;

public class EventsResponseJsonHandler extends BaseHandler<List<EventResult>> {

    @Override

    public List<EventResult> process(InputStream is) throws IOException {

        JsonReader jr = new JsonReader(new InputStreamReader(is));
        jr.setLenient(true);
        jr.beginObject();
        String name = jr.nextName();
        // Assertions run only when enabled, so otherwise a differently named first member goes
        // unnoticed and its value is still parsed as the event list.
        assert name.equals("events");

        List<EventResult> eventResults = EventResult.listFromJson(jr);

        // Without this loop endObject would fail on a body like {"events":[...],"total":3},
        // because "total" would still be unread.
        while (jr.hasNext()) {
            // consume the remaining json data of the response
            jr.skipValue();
        }

        jr.endObject();
        return eventResults;
    }
}
