/*
 * Stand-in for the host's android.net.http.AndroidHttpClient, which Android no longer ships (the
 * android-all jar that the app is built and tested against lacks it). Only the members that the
 * app calls; the work is handed on to Apache HttpClient 4.5.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient {

	private final DefaultHttpClient delegate;

	private AndroidHttpClient(DefaultHttpClient delegate) {
		this.delegate = delegate;
	}

	/**
	 * DefaultHttpClient follows redirects. Android's AndroidHttpClient turns redirecting off and
	 * hands redirects back to the caller.
	 */
	public static AndroidHttpClient newInstance(String userAgent) {
		// pooled connections, as Android's client has: a response left unread holds its own
		// connection only
		DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
		HttpParams params = client.getParams();
		params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
		HttpConnectionParams.setSoTimeout(params, 60 * 1000);
		return new AndroidHttpClient(client);
	}

	public HttpParams getParams() {
		return delegate.getParams();
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return delegate.execute(request);
	}

	public void close() {
		delegate.getConnectionManager().shutdown();
	}
}
