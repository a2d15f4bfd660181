/*
 * Crash reporter meant to be installed as the default uncaught-exception handler. On a crash it
 * prints the stack trace to a string. When a local path is set, it writes that string to a file
 * named after the current milliseconds. When a URL is set, it posts the trace as a form together
 * with package, instance, version and timestamp. It then passes the exception to the handler that
 * was the default when this object was constructed. The post runs on its own thread, and the
 * crashing thread waits at most 10 seconds for it before handing on.
 */
package nl.solleria.android.utils;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the report of an uncaught exception to a URL (and writes it under localPath when that is
 * not null), then hands the exception on to the handler it replaced.
 */
public class CustomExceptionHandler implements UncaughtExceptionHandler {

	private static final String TAG = "jimbo.exceptions";

	private final UncaughtExceptionHandler defaultHandler;
	private final String packageName;
	private final String instanceId;
	private final String version;
	private final String localPath;
	private final String url;

	public CustomExceptionHandler(String packageName, String instanceId, String version, String localPath, String url) {
		this.packageName = packageName;
		this.instanceId = instanceId;
		this.version = version;
		this.localPath = localPath;
		this.url = url;
		// Read once here, so the exception is passed on to whichever handler was the default when
		// this object was built, not when it was installed.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		StringWriter stackTrace = new StringWriter();
		e.printStackTrace(new PrintWriter(stackTrace));
		// Milliseconds since the epoch as text, shared by the file and the report: a value of
		// 12345 gives the file 12345.stacktrace and the form field timestamp 12345.
		String timestamp = "" + System.currentTimeMillis();

		if (localPath != null) {
			writeToFile(stackTrace.toString(), timestamp + ".stacktrace");
		}
		if (url != null) {
			sendToServer(stackTrace.toString(), timestamp);
		}
		// Called last, so the file is written and the post has been attempted before the replaced
		// handler runs; when there was no previous handler, nothing more happens here.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, e);
		}
	}

	private void writeToFile(String stackTrace, String filename) {
		try {
			FileWriter writer = new FileWriter(new File(localPath, filename));
			writer.write(stackTrace);
			writer.close();
		} catch (Exception e) {
			Log.e(TAG, "could not write the stack trace", e);
		}
	}

	// the report is sent on a thread of its own, since the crashing thread may be the UI thread
	private void sendToServer(final String stackTrace, final String timestamp) {
		Thread sender = new Thread() {
			@Override
			public void run() {
				AndroidHttpClient client = AndroidHttpClient.newInstance(packageName);
				try {
					HttpPost post = new HttpPost(url);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("package", packageName));
					params.add(new BasicNameValuePair("instance", instanceId));
					params.add(new BasicNameValuePair("version", version));
					params.add(new BasicNameValuePair("timestamp", timestamp));
					params.add(new BasicNameValuePair("stacktrace", stackTrace));
					post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					client.execute(post);
				} catch (Exception e) {
					Log.e(TAG, "could not send the stack trace", e);
				} finally {
					client.close();
				}
			}
		};
		sender.start();
		try {
			// Waits at most 10000 ms, so the sender may still be running when the exception is
			// handed on.
			sender.join(10000);
		} catch (InterruptedException e) {
			// hand on to the replaced handler all the same
		}
	}
}
