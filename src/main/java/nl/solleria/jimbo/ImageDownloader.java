/*
 * Asynchronous image loader for views. download tags the view with its URL and starts a background
 * task. downloadBitmap fetches the image with a fresh HTTP client, decodes it, and returns null on
 * any failure. Back on the UI thread, the task sets the bitmap only if the view's tag still equals
 * that URL.
 */
package nl.solleria.jimbo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * Fetches images off the UI thread and shows each in its view. A view that was given another URL
 * meanwhile (a reused list row) keeps the image of its newest URL.
 */
public class ImageDownloader {

	private static final String TAG = "jimbo.imagedownloader";
	public static final String USER_AGENT = "jimbo_android_app";

	public void download(final String url, final ImageView imageView) {
		// the view remembers the URL it is waiting for
		imageView.setTag(url);
		// Run on the shared thread pool so that several images load in parallel instead of one
		// after another.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return downloadBitmap(url);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	protected Bitmap downloadBitmap(String url) {
		AndroidHttpClient client = AndroidHttpClient.newInstance(USER_AGENT);
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			// Any status other than 200, for example 404, is logged and yields null, as do
			// exceptions and data that does not decode.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Log.w(TAG, response.getStatusLine().getStatusCode() + " while retrieving " + url);
				return null;
			}
			InputStream is = response.getEntity().getContent();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.w(TAG, "Error retrieving image " + url, e);
			return null;
		} finally {
			client.close();
		}
	}
}
