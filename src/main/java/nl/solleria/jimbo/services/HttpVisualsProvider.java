/*
 * Gets the list of Visual objects for a filter. VisualsQuery builds the GET, and
 * VisualsResponseJsonHandler turns the reply into the list. Looking up a single Visual by uri
 * returns null.
 */
package nl.solleria.jimbo.services;

import java.util.List;

import nl.solleria.jimbo.client.BaseHttpClient;
import nl.solleria.jimbo.tourism.Visual;

import org.apache.http.client.methods.HttpUriRequest;

public class HttpVisualsProvider extends BaseHttpClient implements VisualsProvider {
	private String baseUri;

	public HttpVisualsProvider(String baseUri) {
		this.baseUri = baseUri;
	}

	@Override
	public List<Visual> getList(VisualFilter visualFilter) {
		// A new query object is built per call from the base uri and the filter.
		VisualsQuery visualsQuery = new VisualsQuery(baseUri, visualFilter);
		HttpUriRequest request = visualsQuery.buildRequestURI();
	
		return getAndProcessData(request, new VisualsResponseJsonHandler());
	}

	@Override
	public Visual getObject(String uri) {
		
		return null;
	}



}
