/*
 * Retrieves spots over HTTP for the SpotsProvider contract. getList turns a SpotsFilter into a GET
 * request through SpotsQuery and parses the reply with the list handler. getObject sends a plain
 * GET to a ready-made URI and parses it with the single-object handler. Both delegate sending and
 * parsing to the inherited getAndProcessData.
 */
package nl.solleria.jimbo.spot;

import java.util.List;

import nl.solleria.jimbo.client.BaseHttpClient;
import nl.solleria.jimbo.objects.Spot;
import nl.solleria.jimbo.objects.SpotResult;
import nl.solleria.jimbo.objects.json.SpotResponseJsonHandler;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpSpotProvider extends BaseHttpClient implements SpotsProvider {
    private String baseUri;

    public HttpSpotProvider(String baseUri) {
        this.baseUri = baseUri;
    }

    @Override
    public List<SpotResult> getList(SpotsFilter spotsFilter) {
        SpotsQuery spotsQuery = new SpotsQuery(this.baseUri, spotsFilter);
        HttpUriRequest request = spotsQuery.buildRequestURI();
        return getAndProcessData(request, new SpotResponseJsonHandler.ListResponseJsonHandler());
    }

    @Override
    public Spot getObject(String uri) {
        HttpUriRequest request = new HttpGet(uri);
        return getAndProcessData(request, new SpotResponseJsonHandler.ObjectResponseJsonHandler());
    }
}
