/*
 * Looks up the Area containing a geographic point. getObject builds a GET from baseUri with the
 * point's latitude and longitude as query parameters. It then hands that request and an
 * AreaResponseJsonHandler to the inherited getAndProcessData. The handler reads a JSON array and
 * turns its first element into an Area.
 */
package nl.solleria.jimbo.services;

import android.util.Log;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import nl.solleria.jimbo.client.BaseHandler;
import nl.solleria.jimbo.client.BaseHttpClient;
import nl.solleria.jimbo.client.ObjectDataProvider;
import nl.solleria.jimbo.general.GeoPoint;
import nl.solleria.jimbo.tourism.Area;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpAreaProvider extends BaseHttpClient implements ObjectDataProvider<Area, GeoPoint>  {
	
	protected String baseUri;

	public HttpAreaProvider(String baseUri) {
		this.baseUri = baseUri;
	}
	
	protected String buildUri(GeoPoint location) {
		return "http://" + baseUri + "?location.lat=" + location.getLatAsString() + "&location.lng="+ location.getLonAsString();
	}	

	@Override
	public Area getObject(GeoPoint location) {
		HttpUriRequest request = new HttpGet(buildUri(location));
		
		return getAndProcessData(request, new AreaResponseJsonHandler());	
	}
	

	public class AreaResponseJsonHandler extends BaseHandler<Area> {
		private static final String TAG = "jimbo.areas";
				
		@Override
		public Area process(InputStream is) throws IOException {
			// Returned when the reply array is empty.
			Area area = Area.DRENTHE;
			try {
				
				JsonReader jr = new JsonReader(new InputStreamReader(is));
				jr.setLenient(true);
				
				jr.beginArray();
				if (jr.hasNext()) {
					area = Area.fromJson(jr);
				}
				//skip anything if there is more
				while (jr.hasNext()) {
					jr.skipValue();
				}
				jr.endArray();
				
			} catch (IOException e) {
				Log.e(TAG, "error processing json query", e);
				throw e;
			} 
			return area;
		}

	}	

}
