/*
 * Fetches POIs from a Solr server. retrievePOIs configures a SolrQuery with fields, a row cap, the
 * box, the centre, the category, the site tag and the priority, then runs it with a handler that
 * parses the HTTP response into the list that is returned. The list is final so that the anonymous
 * handler can add to it.
 */
package nl.solleria.jimbo.poi;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.solleria.jimbo.general.Handler;
import nl.solleria.jimbo.poi.solr.SolrQuery;
import nl.solleria.jimbo.poi.solr.gson.SolrQueryResultHandler;

import org.apache.http.HttpResponse;

/**
 * A POI provider that retrieves POIs from Solr.
 */
public class SolrPOIProvider extends AbstractPOIProvider {
    protected String solrURL;
    /**
     * Both stay null with the two-argument constructor and are passed to every query.
     */
    protected String siteTag = null;
    protected Integer priority = null;

    public SolrPOIProvider(String solrURL, int maxPois) {
        super(maxPois);
        this.solrURL = solrURL;
    }

    /**
     * The int priority is boxed here, so after this constructor priority is never null.
     */
    public SolrPOIProvider(String solrURL, int maxPois, String siteTag, int priority) {
        this(solrURL, maxPois);
        this.siteTag = siteTag;
        this.priority = priority;
    }

    @Override
    public List<POI> retrievePOIs(Double lat_min, Double lat_max, Double lng_min, Double lng_max, Double lat, Double lng) {

        SolrQuery query = new SolrQuery(solrURL);
        final List<POI> pois = new ArrayList<POI>();
        query.setFields("uso_id, title, lat_min, lat_max, lng_min, lng_max, category, subcategory, image_url, street, location");
        query.setRows(maxPois);
        query.setBoundingBox(lat_min, lat_max, lng_min, lng_max);
        query.setGeoPoint(lat, lng);

        // determineCategory comes from the base class; when it returns false, an empty list is
        // returned before the query runs.
        if (!determineCategory(query)) {
            return new ArrayList<POI>();
        }
        query.setSiteTag(siteTag);
        query.setPriority(priority);

        query.run(new Handler<HttpResponse>() {
            @Override
            public void handle(HttpResponse queryResult) {
                try {
                    Log.d("jimbo.poi", "processing http response");
                    long time = System.currentTimeMillis();
                    pois.addAll(SolrQueryResultHandler.process(queryResult));
                    Log.d("jimbo.poi", "done processing, " + (System.currentTimeMillis() - time) + " ms");
                } catch (IOException e) {
                    // process throws before addAll runs, so a parse failure leaves the list as it
                    // was.
                    Log.e("jimbo.poi", "Error processing solr query", e);
                }
            }
        });

        return pois;
    }

}
