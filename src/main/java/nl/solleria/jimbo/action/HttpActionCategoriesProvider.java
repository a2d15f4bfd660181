/*
 * Fetches action categories over HTTP. getList issues a GET to the configured base address and
 * lets the shared HTTP client stream the response body through the categories JSON handler into a
 * list.
 */
package nl.solleria.jimbo.action;

import java.util.List;

import nl.solleria.jimbo.client.BaseHttpClient;
import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.objects.json.ActionCategoriesResponseJsonHandler;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpActionCategoriesProvider extends BaseHttpClient implements
		ActionCategoriesProvider {

	private String baseUri;

	public HttpActionCategoriesProvider(String baseUri) {
		this.baseUri = baseUri;
	}

	@Override
	public List<Category> getList(ActionCategoryFilter filter) {
		HttpUriRequest request = new HttpGet("http://" + baseUri);
		return getAndProcessData(
				request,
				new ActionCategoriesResponseJsonHandler());
	}

	@Override
	public Category getObject(String uri) {
		return null;
	}

}
