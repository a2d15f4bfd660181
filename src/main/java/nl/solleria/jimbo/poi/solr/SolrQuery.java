/*
 * Collects optional search settings through setters and turns them into one HTTP GET in Solr query
 * syntax, then runs it. buildQuery produces the q text: range clauses that keep POIs inside a
 * bounding box, or a geodist() function query when any bound is missing. buildRequestURI wraps
 * that with JSON output, row limit, point, field list, a filter query from categories, site tag
 * and priority, and distance sorting. run builds and executes the request and hands the response
 * to the caller's handler. All settings are read only when run is called, and a setting left null
 * is simply not sent.
 */
package nl.solleria.jimbo.poi.solr;

import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import nl.solleria.jimbo.general.Handler;
import nl.solleria.jimbo.util.QueryBuilder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;

/**
 * Extends QueryBuilder to use its appendList for the category and subcategory filter terms.
 */
public class SolrQuery extends QueryBuilder {

	public static final String USER_AGENT = "jimbo_android_app";
	private static final String TAG = "jimbo.solr";
	private String uri;
	/**
	 * The four bounds only take effect together: buildQuery filters by the box only if none of
	 * them is null.
	 */
	private Double boundingBoxLatMin;
	private Double boundingBoxLatMax;
	private Double boundingBoxLngMin;
	private Double boundingBoxLngMax;
	private String query;
	private String fields;
	private List<String> subcategories;
	private List<String> categories;
	private String excludedCategory;
	private Double lat;
	private Double lng;
	/**
	 * Null means no rows parameter is sent.
	 */
	private Integer rows;
	private String siteTag;
	private Integer priority;

	public SolrQuery(String uri) {
		this.uri = uri;
	}
	
	//build the query part of the solr request
	private String buildQuery() {
		// A null query starts from empty text, so q then holds only the box clauses or the
		// geodist() function.
		StringBuffer q = new StringBuffer(query == null ? "" : query);
		
		// Example: lat 52.0 to 53.0 and lng 6.0 to 7.0 appends "+lng_min:[ 6.0 TO 7.0 ] +lng_max:[
		// 6.0 TO 7.0] +lat_min:[52.0 TO 53.0] +lat_max:[52.0 TO 53.0]", so both corners of a POI
		// must fall inside the box.
		if (this.boundingBoxLatMax != null && this.boundingBoxLatMin != null && this.boundingBoxLngMin != null && this.boundingBoxLngMax != null) {
			// restrict to POIs whose min and max coordinates lie within the bounding box
			q.append("+lng_min:[ ").append(boundingBoxLngMin).append(" TO ").append(boundingBoxLngMax).append(" ] ").append("+lng_max:[ ").append(boundingBoxLngMin).append(" TO ").append(boundingBoxLngMax).append("] ").append("+lat_min:[").append(boundingBoxLatMin).append(" TO ").append(boundingBoxLatMax).append("] ").append("+lat_max:[").append(
					boundingBoxLatMin).append(" TO ").append(boundingBoxLatMax).append("]");
		} else {
			//if any of (boundingBoxLatMax, boundingBoxLatMin, boundingBoxLngMax, boundingBoxLngMin)
			//is null, we do not filter against the bounding box, but use geodist instead
			//to order all results by distance.
			
			q.append("{!func}geodist()");
			//we can specify more arguments e.g. sfield,pt. But since
			//we'll ask Solr to sort by function query, we don't have to.
		}
		return q.toString();
	}
	
	//Construct the full solr URL
	private HttpUriRequest buildRequestURI() {

		Uri.Builder builder = new Uri.Builder();
		// No scheme or authority is set on the builder, so host and path go in as the path, and
		// appendQueryParameter percent-encodes each value added below.
		builder.path(uri);
		builder.appendQueryParameter("q", buildQuery());
		builder.appendQueryParameter("wt", "json");
		if (rows != null) {
			builder.appendQueryParameter("rows", rows.toString());
		}
		if (lat != null && lng != null) {
			// The point is sent as "lat,lng", for example 52.9 and 6.5 give "52.9,6.5", and is
			// what geodist() measures from.
			builder.appendQueryParameter("pt", lat.toString() + "," + lng.toString());
		}
		
		//fl param: fields given by user, followed by geolocation and score
		fields = (fields != null ? (fields + ",") : "") + "geolocation, score";
		// Example: fields "title,street" gives fl "title,street,geolocation, score"; with fields
		// null it is just "geolocation, score".
		builder.appendQueryParameter("fl", fields);
		
		StringBuffer q = new StringBuffer();

		// The category and subcategory terms are added only when at least one of the lists has an
		// entry.
		if ((categories != null && categories.size() > 0) || (subcategories != null && subcategories.size() > 0)) {
			q = appendList(q, "category", categories);
			q = appendList(q, "subcategory", subcategories);
		}

		// Each clause starts with a space to keep it apart from the one before; minus excludes,
		// plus requires. For example "hotel", "x" and 2 add " -category:hotel +site_tag:x
		// +priority:2".
		if (excludedCategory != null) {
			q.append(" -category:" + excludedCategory);
		}

		if (siteTag != null) {
			q.append(" +site_tag:" + siteTag);
		}
		
		if (priority != null) {
			q.append(" +priority:" + priority);
		}

		// fq is always sent, even as an empty string when no filter was set.
		builder.appendQueryParameter("fq", q.toString());

		// Only when all four bounds are null, sfield names the location field geodist() reads, and
		// since q is then the distance function, "score asc" puts the nearest POIs first.
		if (boundingBoxLatMin == null && boundingBoxLatMax == null && boundingBoxLngMin == null && boundingBoxLngMax == null) {
			builder.appendQueryParameter("sfield", "geolocation");
			builder.appendQueryParameter("sort", "score asc");
		}
		return new HttpGet("http://" + builder.build().toString());
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setBoundingBox(Double lat_min, Double lat_max, Double lng_min, Double lng_max) {
		this.boundingBoxLatMin = lat_min;
		this.boundingBoxLatMax = lat_max;
		this.boundingBoxLngMin = lng_min;
		this.boundingBoxLngMax = lng_max;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	public void setCategory(String category) {
		// Arrays.asList wraps the single value in a fixed-size one-element list.
		this.categories = Arrays.asList(category);
	}

	public void setSubcategory(String subcategory) {
		this.subcategories = Arrays.asList(subcategory);
	}

	public void setCategory(List<String> categories) {
		this.categories = categories;
	}

	public void setSubcategory(List<String> subcategories) {
		this.subcategories = subcategories;
	}

	public void setExcludedCategory(String excludedCategory) {
		this.excludedCategory = excludedCategory;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	/**
	 * The pt parameter is only sent when both coordinates are non-null.
	 */
	public void setGeoPoint(Double lat, Double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public void setSiteTag(String siteTag) {
		this.siteTag = siteTag;
	}
	
	public void setPriority(Integer priority) {
		this.priority = priority;
	}
	
	/**
	 * Uses a new client per call and closes it in finally, so the handler must read the body
	 * inside handle. A non-200 status is only logged and the response still goes to the handler;
	 * any exception is logged and not rethrown, so the caller gets no error signal.
	 */
	public void run(Handler<HttpResponse> handler) {
		AndroidHttpClient client = AndroidHttpClient.newInstance(USER_AGENT);

		// Redirects are followed automatically.
		HttpClientParams.setRedirecting(client.getParams(), true);

		try {
			HttpUriRequest request = this.buildRequestURI();
			Log.d(TAG, request.getURI().toString());
			HttpResponse response = client.execute(request);
			int code = response.getStatusLine().getStatusCode();
			if (code != HttpStatus.SC_OK) {
				Log.w(TAG, code + " while retrieving solr POIs");
			}
			handler.handle(response);
		} catch (Exception e) {
			Log.e(TAG, "Error retrieving solr POIs", e);
		} finally {
			client.close();
		}
	}

}
