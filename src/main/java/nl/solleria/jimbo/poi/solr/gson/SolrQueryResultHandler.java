/*
 * Streams a Solr JSON reply into POI objects one document at a time with a JsonReader. The calls
 * must come in order: setInputStream, then processHeader, which leaves the reader inside the docs
 * array, then hasPOI and getNextPOI in a loop, then finish, which closes the remaining arrays and
 * objects. The reader is the only shared state, and each method expects it at the position where
 * the previous call left it. The two static process methods run this sequence, one from a raw
 * stream and one from an HTTP response.
 */
package nl.solleria.jimbo.poi.solr.gson;

import android.util.Log;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import nl.solleria.jimbo.poi.POI;

import org.apache.http.HttpResponse;

public class SolrQueryResultHandler {
	private static final String TAG = "jimbo.solr";
	/**
	 * Set by setInputStream, which must be called before any other instance method.
	 */
	private JsonReader jr;
	
	public SolrQueryResultHandler() {
		
	}
	
	public void setInputStream(InputStream is) {
		this.jr = new JsonReader(new InputStreamReader(is));
		// Lenient mode lets the reader accept JSON that is slightly outside the strict grammar.
		jr.setLenient(true);
	}
	
	/**
	 * True while the docs array holds another document, so the loop stops after the last one and
	 * before finish.
	 */
	public boolean hasPOI() throws IOException {
		return this.jr.hasNext();
	}
	
	/**
	 * Skips the whole header, then skips response keys before docs, such as numFound and start. It
	 * returns right after opening the docs array.
	 */
	public void processHeader() throws IOException {
		jr.beginObject();
		String name = jr.nextName();
		// These asserts only run when assertions are enabled, so otherwise the key order is not
		// checked.
		assert(name.equals("responseHeader"));
		jr.beginObject();
		while (jr.hasNext()) {
			jr.skipValue();
		}
		jr.endObject();
		
		name = jr.nextName();
		assert(name.equals("response"));
		
		jr.beginObject();
		while (jr.hasNext()) {
			name = jr.nextName();
			if (name.equals("docs")) {
				jr.beginArray();
				break;
			} else {
				jr.skipValue();
			}
		}
	}
	
	/**
	 * Closes the docs array, skips any response keys after it, then closes the response object and
	 * the outermost object.
	 */
	public void finish() throws IOException {
		jr.endArray();
		while (jr.hasNext()) {
			jr.skipValue();
		}
		jr.endObject();
		jr.endObject();
	}
	
	/**
	 * Copies the known keys into a new POI and skips every other one, so extra fl fields such as
	 * geolocation are passed over. Category values are added to the POI's own lists, which must
	 * therefore already exist.
	 */
	public POI getNextPOI() throws IOException {
		jr.beginObject();
		POI poi = new POI();
		while (jr.hasNext()) {
			String name = jr.nextName();
			
			if (name.equals("uso_id")) {
				poi.uso_id = jr.nextInt();
			} else if (name.equals("lat_min")) {
				poi.lat_min = jr.nextDouble();
			} else if (name.equals("lat_max")) {
				poi.lat_max = jr.nextDouble();
			} else if (name.equals("lng_min")) {
				poi.lng_min = jr.nextDouble();
			} else if (name.equals("lng_max")) {
				poi.lng_max = jr.nextDouble();
			} else if (name.equals("title")) {
				poi.title = jr.nextString();
			} else if (name.equals("description")) {
				poi.description = jr.nextString();
			} else if (name.equals("street")) {
				poi.street = jr.nextString();
			} else if (name.equals("location")) {
				poi.location = jr.nextString();
			} else if (name.equals("image_url")) {
				poi.image_url = jr.nextString();
			} else if (name.equals("category")) {
				jr.beginArray();
				while (jr.hasNext()) {
					poi.categories.add(jr.nextString());
				}
				jr.endArray();
			} else if (name.equals("subcategory")) {
			    jr.beginArray();
				while (jr.hasNext()) {
					poi.subcategories.add(jr.nextString());
				}
				jr.endArray();
			} else if (name.equals("score")) {
				// This is the score asked for in fl, which is the distance when results are ranked
				// by geodist().
				poi.score = jr.nextDouble();
			} else {
				jr.skipValue();
			}
			
		}
		jr.endObject();
		return poi;
	}

	//process response from inputstream
	public static List<POI> process(InputStream is) throws IOException {
		SolrQueryResultHandler sqr = new SolrQueryResultHandler();
		List<POI> pois = new ArrayList<POI>();
		 
		long time = System.currentTimeMillis();
		try {
			Log.d(TAG, "processing solr query result");
			sqr.setInputStream(is);
			sqr.processHeader();
			while (sqr.hasPOI()) {
				pois.add(sqr.getNextPOI());
			}
			sqr.finish();
			
		} catch (IOException e) {
			Log.e(TAG, "error processing solr query", e);
			throw e;
		} finally {
			Log.d(TAG, "done processing in " + (System.currentTimeMillis() - time) + " ms");
		}	
		return pois;
	}
	
	//process response from a solr query.
	public static List<POI> process(HttpResponse solrQueryResult) throws IOException {
		SolrQueryResultHandler sqr = new SolrQueryResultHandler();
		InputStream is = null ;
		List<POI> pois = new ArrayList<POI>();
		 
		long time = System.currentTimeMillis();
		try {
			Log.d(TAG, "processing solr query result");
			is = solrQueryResult.getEntity().getContent();
			sqr.setInputStream(is);
			sqr.processHeader();
			while (sqr.hasPOI()) {
				pois.add(sqr.getNextPOI());
			}
			sqr.finish();
			
		} catch (IOException e) {
			Log.e(TAG, "error processing solr query", e);
			throw e;
		} finally {
			Log.d(TAG, "done processing in " + (System.currentTimeMillis() - time) + " ms");
			if (is != null) is.close();
			solrQueryResult.getEntity().consumeContent(); //close stream and release connection.			
		}	
		return pois;
	}
}
