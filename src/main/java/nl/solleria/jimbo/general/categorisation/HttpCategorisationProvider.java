package nl.solleria.jimbo.general.categorisation;

import nl.solleria.jimbo.client.BaseHttpClient;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpCategorisationProvider extends BaseHttpClient implements
		CategorisationProvider {

	private String baseUri;

	public HttpCategorisationProvider(String baseUri) {
		super();
		this.baseUri=baseUri;
	}
	
	@Override
	public Categorisation getObject(Void v) {
        String uri = "http://"+baseUri;
        
        HttpUriRequest request=new HttpGet(uri);
        
        return this.getAndProcessData(request, new CategorisationResponseJsonHandler.ObjectResponseJsonHandler());
	}

}
