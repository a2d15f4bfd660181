/*
 * Turns a POIFilter into an HTTP GET for a search endpoint without sending it. buildRequestURI
 * adds parameters in a fixed order: q from buildQuery, the JSON response format, the row count,
 * the centre point, the field list, one combined filter query, and distance sorting when no
 * bounding box is set. Each optional parameter is skipped when its filter getter returns null.
 */
package nl.solleria.jimbo.poi;

import android.net.Uri;

import java.util.List;

import nl.solleria.jimbo.general.BoundingBox;
import nl.solleria.jimbo.util.QueryBuilder;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Builds a Solr GET request from a POIFilter. q selects by bounding box or by distance, and fq
 * carries category, subcategory, site tag and priority.
 */
class POIQuery extends QueryBuilder {
    private POIFilter poiFilter;
    /**
     * Sent as fl; geolocation and score are always appended after this list.
     */
    private String fields = "uso_id, title, lat_min, lat_max, lng_min, lng_max, category, subcategory, image_url, street, location";
    private String baseUri;

    public POIQuery(String baseUri, POIFilter poiFilter) {
        this.poiFilter = poiFilter;
        this.baseUri = baseUri;
    }

    /**
     * A null query starts empty. With a box, all four extent fields must fall inside its ranges
     * (each + clause is required), so a POI matches only when its whole extent lies in the box;
     * without one, q becomes a function query scored by distance from pt.
     */
    private String buildQuery(String query) {
        StringBuffer q = new StringBuffer(query == null ? "" : query);

        if (poiFilter.getBoundingBox() != null) {
            // add q for bounding box
            BoundingBox bbox = poiFilter.getBoundingBox();
            q.append("+lng_min:[ ").append(bbox.getSouthWest().getLonAsString()).append(" TO ").
                    append(bbox.getNorthEast().getLonAsString()).append(" ] ").
                    append("+lng_max:[ ").append(bbox.getSouthWest().getLonAsString()).append(" TO ").
                    append(bbox.getNorthEast().getLonAsString()).append("] ").
                    append("+lat_min:[").append(bbox.getSouthWest().getLatAsString()).append(" TO ").
                    append(bbox.getNorthEast().getLatAsString()).append("] ").
                    append("+lat_max:[").append(bbox.getSouthWest().getLatAsString()).append(" TO ").
                    append(bbox.getNorthEast().getLatAsString()).append("]");
        } else {
            // geodist reads the sfield and pt parameters, so this branch depends on
            // buildRequestURI adding sfield and, when a location is set, pt.
            q.append("{!func}geodist()");
        }
        return q.toString();
    }

    public HttpUriRequest buildRequestURI() {

        Uri.Builder builder = new Uri.Builder();
        builder.path(baseUri);

        // get score q
        builder.appendQueryParameter("q", buildQuery(null));


        // format q
        builder.appendQueryParameter("wt", "json");

        // nr of rows q
        if (poiFilter.getNrResults() != null) {
            builder.appendQueryParameter("rows", poiFilter.getNrResults().toString());
        }

        // location center point q
        if (poiFilter.getLocation() != null) {
            // Written as latitude,longitude, the order geodist expects for pt.
            builder.appendQueryParameter("pt", poiFilter.getLocation().getLatAsString() + "," + poiFilter.getLocation().getLonAsString());
        }

        // Fields to return q
        String fieldList = (fields != null ? fields + "," : "") + "geolocation, score";

        builder.appendQueryParameter("fl", fieldList);

        // category q
        StringBuffer q = new StringBuffer();
        List<String> categoryNames = poiFilter.getCategoryNames();
        if (categoryNames.size() > 0) {
            // The category clause is added only when a category is set; the subcategory call below
            // runs even for an empty list.
            q = appendList(q, "category", categoryNames);
        }
        q = appendList(q, "subcategory", poiFilter.getSubCategoryNames());


        // site tag
        if (poiFilter.getSitetag() != null) {
            // Each extra clause starts with a space and a plus sign, marking it as required.
            q.append(" +site_tag:" + poiFilter.getSitetag());
        }

        // priority
        if (poiFilter.getPriority() != null) {
            q.append(" +priority:" + poiFilter.getPriority());
        }

        // fq is always sent, even when it is empty.
        builder.appendQueryParameter("fq", q.toString());

        // If no bbox defined, sort on distance
        if (poiFilter.getBoundingBox() == null) {
            builder.appendQueryParameter("sfield", "geolocation");
            // Ascending score puts the nearest POIs first, because score here is the geodist value
            // from q.
            builder.appendQueryParameter("sort", "score asc");
        }

        return new HttpGet("http://" + builder.build().toString());
    }
}
