/*
 * Performs one blocking HTTP request per call and hands the response body to a parser.
 * getAndProcessData opens a fresh client with redirects enabled and requires status 200. It then
 * passes the body stream to the BaseHandler, logs the elapsed time, and releases the stream,
 * entity and client in finally blocks.
 */
package nl.solleria.jimbo.client;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;

public class BaseHttpClient {
	
	private static final String TAG = "jimbo.httclient";
	
	public static final String USER_AGENT = "jimbo_android_app";

	protected <T> T getAndProcessData(HttpUriRequest request,
			BaseHandler<T> baseHandler) {
	    // A new client is created for each call and closed in the outer finally, so no connection
	    // state carries over between requests.
	    AndroidHttpClient httpClient = AndroidHttpClient.newInstance(USER_AGENT);
	    HttpClientParams.setRedirecting(httpClient.getParams(), true);
	    try {
	    	Log.d(TAG, "processing " + request.getURI());
	    	long startTime = System.currentTimeMillis();
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 is logged and thrown here. The catch below wraps it again,
			// so callers only ever see a RuntimeException.
			if (statusCode != HttpStatus.SC_OK) {
				Log.w(TAG, statusCode + " while retrieving data");
				throw new RuntimeException("");
			}
			InputStream is = response.getEntity().getContent();
			// The inner finally closes the stream and drains the entity even when the handler
			// throws.
			try {
				return baseHandler.process(is);
			} finally {
				Log.d(TAG, "done processing in " + (System.currentTimeMillis() - startTime) + " ms");
				if (is != null) {
					is.close();
				}
				response.getEntity().consumeContent();
			}
		} catch (Exception e) {
			Log.e(TAG, "Error retrieving jimbo data", e);
			throw new RuntimeException(e);
		} finally {
			httpClient.close();
		}
	}
}
