/*
 * Fetches POIs over HTTP. getList builds a request from the base URI and the filter through
 * POIQuery, then hands it to the inherited getAndProcessData together with a JSON list handler.
 */
package nl.solleria.jimbo.poi;

import java.util.List;

import nl.solleria.jimbo.client.BaseHttpClient;

import org.apache.http.client.methods.HttpUriRequest;

public class HttpPOIProvider extends BaseHttpClient implements PoiProviderV1 {

    private String baseUri;

    public HttpPOIProvider(String baseUri) {
        this.baseUri = baseUri;
    }

    @Override
    public List<POI> getList(POIFilter filter) {
        POIQuery poiQuery = new POIQuery(baseUri, filter);
        HttpUriRequest request = poiQuery.buildRequestURI();
        return getAndProcessData(request, new POIResponseJsonHandler.ListResponseJsonHandler());
    }

    @Override
    public POI getObject(String uri) {
        throw new RuntimeException("NOT IMPLEMENTEND here spot is used");
    }
}
