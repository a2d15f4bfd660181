/*
 * Fetches events over HTTP through the shared client. getList delegates URL building to EventQuery
 * and parses the response into a list of event results. getObject requests a given URI directly
 * and parses a single event.
 */
package nl.solleria.jimbo.event;

import java.util.List;

import nl.solleria.jimbo.client.BaseHttpClient;
import nl.solleria.jimbo.objects.Event;
import nl.solleria.jimbo.objects.EventResult;
import nl.solleria.jimbo.objects.json.EventResponseJsonHandler;
import nl.solleria.jimbo.objects.json.EventsResponseJsonHandler;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpEventsProvider extends BaseHttpClient implements EventsProvider {

	private String baseUri;

	public HttpEventsProvider(String baseUri) {
		this.baseUri = baseUri;
	}

	@Override
	public List<EventResult> getList(EventsFilter eventFilter) {
		EventQuery eventQuery = new EventQuery(baseUri, eventFilter);
		HttpUriRequest request = eventQuery.buildRequestURI();
		return getAndProcessData(request, new EventsResponseJsonHandler());

	}

	@Override
	public Event getObject(String uri) {
		HttpUriRequest request = new HttpGet(uri);
		return getAndProcessData(request,
				new EventResponseJsonHandler());
	}

}
