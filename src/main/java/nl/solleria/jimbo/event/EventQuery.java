package nl.solleria.jimbo.event;

import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import nl.solleria.jimbo.general.categorisation.CategoryFilter;
import nl.solleria.jimbo.util.QueryBuilder;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

class EventQuery extends QueryBuilder {

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private final EventsFilter eventFilter;
	private String baseUri;

	public EventQuery(String baseUri, EventsFilter eventFilter) {
		this.eventFilter = eventFilter;
		this.baseUri = baseUri;
	}

	public HttpUriRequest buildRequestURI() {
		Date startDate = eventFilter.getDay();
		// Date's year counts from 1900 and its month is zero-based, like GregorianCalendar's.
		// Adding one to the day relies on lenient rollover, so the last day of a month becomes
		// midnight on the first of the next.
		GregorianCalendar gcEnd = new GregorianCalendar(startDate.getYear() + 1900, startDate.getMonth(), startDate.getDate() + 1, 0, 0);
		Date endDate = gcEnd.getTime();		
		String startDateStr = dateFormat.format(startDate);		
		String endDateStr = dateFormat.format(endDate);

		Uri.Builder builder = new Uri.Builder();
		builder.path(baseUri);
		// The filter must carry a location, since lat and lng are read unconditionally; the
		// bounding-box constructor leaves location null.
		builder.appendQueryParameter("location.lat", eventFilter.getLocation().getLatAsString());
		builder.appendQueryParameter("location.lng", eventFilter.getLocation().getLonAsString());
		builder.appendQueryParameter("period.startDate", startDateStr);
		builder.appendQueryParameter("period.endDate", endDateStr);

		// A count of zero or less omits the parameter; EventsFilter defaults it to 100.
		if (eventFilter.getNrResults() > 0) {
			builder.appendQueryParameter("count", "" + eventFilter.getNrResults());
		}
		
		for (Map.Entry<String, String> extraParam : eventFilter.getExtraParams().entrySet()) {
			builder.appendQueryParameter(extraParam.getKey(), extraParam.getValue());
		}
		
		// Category filters are appended after the extra params, and parameters with equal names
		// repeat rather than overwrite.
		for (CategoryFilter filter : eventFilter.getFilters()) {
			builder.appendQueryParameter(filter.getName(), filter.getValue());
		}

		return new HttpGet("http://" + builder.build().toString());
	}

}
