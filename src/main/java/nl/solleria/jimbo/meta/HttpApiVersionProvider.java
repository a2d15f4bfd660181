/*
 * Fetches the API version over HTTP by passing a GET to the base URI, together with an
 * ApiVersionJsonHandler, to the inherited getAndProcessData.
 */
package nl.solleria.jimbo.meta;

import nl.solleria.jimbo.client.BaseHttpClient;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpApiVersionProvider extends BaseHttpClient implements ApiVersionProvider {

	private String baseUri;

	public HttpApiVersionProvider(String baseUri) {
		super();
		this.baseUri = baseUri;
	}

	@Override
	public ApiVersion getObject(Void v) {
		HttpUriRequest request = new HttpGet("http://" + baseUri);
		return getAndProcessData(request, new ApiVersionJsonHandler());
	}
}
