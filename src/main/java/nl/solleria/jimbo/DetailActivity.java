/*
 * Full-screen activity that loads the page named by the starting intent's data URL into its
 * WebView.
 */
package nl.solleria.jimbo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/**
 * Shows the detail page of a POI: the web page at the intent's data URL.
 */
public class DetailActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.details);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(getIntent().getDataString());
	}
}
