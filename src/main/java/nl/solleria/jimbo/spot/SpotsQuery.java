/*
 * Translates a SpotsFilter into an HTTP GET request for the spots endpoint. The filter's location
 * or bounding box, the result count, each category filter and each extra parameter are appended in
 * that order as query parameters to a path made from the base URI.
 */
package nl.solleria.jimbo.spot;

import android.net.Uri;

import java.util.Map;

import nl.solleria.jimbo.general.BoundingBox;
import nl.solleria.jimbo.general.categorisation.CategoryFilter;
import nl.solleria.jimbo.util.QueryBuilder;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

class SpotsQuery extends QueryBuilder {

    private SpotsFilter spotsFilter;
    private String baseUri;

    public SpotsQuery(String baseUri, SpotsFilter spotsFilter) {
        this.spotsFilter = spotsFilter;
        this.baseUri = baseUri;
    }

    public HttpUriRequest buildRequestURI() {
        Uri.Builder builder = new Uri.Builder();
        builder.path(baseUri);

        if (spotsFilter.isLocationFilter()) {
            builder.appendQueryParameter("location.lat", spotsFilter.getLocation().getLatAsString());
            builder.appendQueryParameter("location.lng", spotsFilter.getLocation().getLonAsString());
        } else {
            // Reached whenever no location is set, so the bounding box must then be present with
            // both corners.
            BoundingBox bbox = spotsFilter.getBoundingBox();
            builder.appendQueryParameter("bbox.ne.lat", bbox.getNorthEast().getLatAsString());
            builder.appendQueryParameter("bbox.ne.lng", bbox.getNorthEast().getLonAsString());

            builder.appendQueryParameter("bbox.sw.lat", bbox.getSouthWest().getLatAsString());
            builder.appendQueryParameter("bbox.sw.lng", bbox.getSouthWest().getLonAsString());
        }

        // A count of 0 or below leaves the parameter out entirely.
        if (spotsFilter.getNrResults() > 0) {
            builder.appendQueryParameter("count", "" + spotsFilter.getNrResults());
        }

        // Parameters are appended, not replaced, so a name supplied by both a category filter and
        // an extra parameter appears twice in the query.
        for (CategoryFilter filter : spotsFilter.getFilters()) {
            builder.appendQueryParameter(filter.getName(), filter.getValue());
        }

        for (Map.Entry<String, String> extraParam : spotsFilter.getExtraParams().entrySet()) {
            builder.appendQueryParameter(extraParam.getKey(), extraParam.getValue());
        }

        return new HttpGet("http://" + builder.build().toString());
    }
}
