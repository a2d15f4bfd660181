/*
 * Two response handlers for spots: one parses a single Spot, the other finds the "spots" member of
 * the response object and parses it into SpotResult entries, skipping every other member. Both log
 * an IOException under TAG and then rethrow it, so callers still see the failure.
 */
package nl.solleria.jimbo.objects.json;

import android.util.Log;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import nl.solleria.jimbo.client.BaseHandler;
import nl.solleria.jimbo.objects.Spot;
import nl.solleria.jimbo.objects.SpotResult;

public class SpotResponseJsonHandler {

	private static final String TAG = "jimbo.spots";

	public static class ObjectResponseJsonHandler extends BaseHandler<Spot> {
		@Override
		public Spot process(InputStream is) throws IOException {
			try {

				JsonReader jr = new JsonReader(new InputStreamReader(is));
				jr.setLenient(true);
				return Spot.fromJson(jr);
			}
			catch (IOException e) {
				Log.e(TAG, "error processing query", e);
				throw e;
			}
		}
	}

	public static class ListResponseJsonHandler extends BaseHandler<List<SpotResult>> {
		@Override
		public List<SpotResult> process(InputStream is) throws IOException {
			try {

				JsonReader jr = new JsonReader(new InputStreamReader(is));
				jr.setLenient(true);

				// Starting with an empty list means a response without a "spots" member yields an
				// empty list rather than null.
				List<SpotResult> spotResults = new ArrayList<SpotResult>();

				jr.beginObject();

				while (jr.hasNext()) {
					String name = jr.nextName();

					if (name.equals("spots")) {
						// If "spots" appears more than once, the last occurrence replaces the
						// earlier list.
						spotResults = SpotResult.listFromJson(jr);
						continue;
					}
					jr.skipValue();
				}
				jr.endObject();
				return spotResults;
			}
			catch (IOException e) {
				Log.e(TAG, "error processing query", e);
				throw e;
			}
		}
	}

}
