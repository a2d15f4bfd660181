package nl.solleria.jimbo.services;

import android.net.Uri;

import nl.solleria.jimbo.tourism.Area;
import nl.solleria.jimbo.util.QueryBuilder;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

class VisualsQuery extends QueryBuilder {	
	private String baseUri;
	private final VisualFilter visualFilter;

	public VisualsQuery(String baseUri, VisualFilter visualFilter) {
		this.visualFilter = visualFilter;
		this.baseUri = baseUri;
	}

	public HttpUriRequest buildRequestURI() {
		Uri.Builder builder = new Uri.Builder();
		builder.path(baseUri);
		// DRENTHE sends no parameter, just like null. Any other area is sent as its lowercased
		// enum name.
		if (visualFilter.getArea() != null && visualFilter.getArea() != Area.DRENTHE) {
			builder.appendQueryParameter("area", visualFilter.getArea().name().toLowerCase());
		}
		return new HttpGet("http://" + builder.build().toString());
	}


}
