/*
 * Runs a queue of HTTP GET requests one after another on the calling thread, writing each response
 * body to a local file. Callers queue requests with enqueue or addJob, register listeners, then
 * call download or tryDownload; each call builds a fresh client from the current timeouts and
 * closes it afterwards. Any listener returning false ends the whole run. reset drops both the
 * queue and the listeners, so listeners must be added after it.
 */
package nl.solleria.jimbo;

import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;

public class SynchronousDownloader {

	private static final String USER_AGENT = "jimbo_app";

	private static final String TAG = "jimbo.downloader";

	/**
	 * Wraps any failure raised while copying a response body to its file, so callers catch one
	 * checked type.
	 */
	public static class DownloadException extends Exception {
		private static final long serialVersionUID = 1L;

		public DownloadException(Exception exception) {
			super(exception);
		}

	}

	public static interface DownloadDestination {

		void accept(InputStream inputStream) throws DownloadException;

		String getName();
	}

	public static interface ProgressListener {
		/**
		 * @return false if downloading of remaining Request's must be stopped.
		 */
		boolean updateProgress(Uri uri, Uri destinationUri, long bytesReceived, long contentLength, Long bytesNeeded);
	}

	/**
	 * Fluent description of one download; setters return this so calls can be chained, and the
	 * content length stays null until addJob or a response sets it.
	 */
	public static final class Request {
		private Map<String, String> requestHeaders = new HashMap<String, String>();
		private Uri uri;
		private Uri destinationUri;

		private CharSequence description;
		private CharSequence title;
		private Long contentLength;

		public Request addRequestHeader(String header, String value) {
			requestHeaders.put(header, value);
			return this;
		}

		public Request setDescription(CharSequence description) {
			this.description = description;
			return this;
		}

		public Request setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Request setDestinationUri(Uri destinationUri) {
			this.destinationUri = destinationUri;
			return this;
		}

		protected Long getContentLength() {
			return contentLength;
		}

		protected boolean isContentLengthKnown() {
			return contentLength != null;
		}

		protected Request setContentLength(long contentLength) {
			this.contentLength = contentLength;
			return this;
		}

		public Request(Uri uri) {
			this.uri = uri;
		}

		protected Uri getUri() {
			return uri;
		}

		protected Map<String, String> getRequestHeaders() {
			return requestHeaders;
		}

		protected CharSequence getDescription() {
			return description;
		}

		protected CharSequence getTitle() {
			if (title == null) {
				return String.format("Download %s to %s.", uri, destinationUri);
			} else {
				return title;
			}
		}

		protected Uri getDestinationUri() {
			return destinationUri;
		}

	}

	private ArrayList<ProgressListener> listeners = new ArrayList<ProgressListener>();
	private int connectionTimeout;
	private int soTimeout;

	private List<Request> requests;

	public SynchronousDownloader(int connectionTimeout, int soTimeout) {
		super();
		this.connectionTimeout = connectionTimeout;
		this.soTimeout = soTimeout;
		reset();
	}

	/**
	 * Also called by the constructor; it replaces the request list with a new empty one instead of
	 * clearing it.
	 */
	public void reset() {
		requests = new ArrayList<Request>();
		listeners.clear();
	}

	public void addProgressListener(ProgressListener listener) {
		listeners.add(listener);
	}

	private AndroidHttpClient createClient() {
		AndroidHttpClient client = AndroidHttpClient.newInstance(USER_AGENT);
		HttpClientParams.setRedirecting(client.getParams(), true);
		HttpConnectionParams.setConnectionTimeout(client.getParams(), connectionTimeout);
		HttpConnectionParams.setSoTimeout(client.getParams(), soTimeout);
		return client;
	}

	public void download() throws IOException, DownloadException {
		AndroidHttpClient client = createClient();
		try {
			download(client);
		} finally {
			client.close();
		}
	}

	/**
	 * Same work as download, but any exception is logged and reported as false instead of thrown.
	 */
	public boolean tryDownload() {
		AndroidHttpClient client = createClient();

		try {
			return download(client);
		} catch (Exception e) {
			Log.d(TAG, "error while downloading", e);
			Log.e(TAG, "error while downloading: " + e.getMessage());
			return false;
		} finally {
			client.close();
		}
	}

	private boolean download(AndroidHttpClient client) throws IOException, DownloadException {

		long bytesRead;
		// Computed once before the loop, so lengths learned from responses during this run are not
		// added to it.
		Long schedulingTotal = getTotalBytesScheduled();
		boolean downloadSuccess = true;

		for (Request request : requests) {
			Log.i(TAG, "Starting " + request.getTitle());
			Uri uri = request.getUri();

			Log.d(TAG, "Uri = " + uri);

			HttpGet httpGet = new HttpGet(uri.toString());
			for (String header : request.getRequestHeaders().keySet()) {
				String value = request.getRequestHeaders().get(header);
				httpGet.setHeader(header, value);
			}

			HttpResponse httpResponse = client.execute(httpGet);

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			Log.d(TAG, "StatusCode=" + statusCode);

			HttpEntity entity = httpResponse.getEntity();
			// A missing entity, or one whose length the server did not state, gives a negative
			// value, and this overwrites any length preset by addJob.
			long contentLength = entity == null ? -1 : entity.getContentLength();
			Log.d(TAG, "ContentLength=" + contentLength);
			request.setContentLength(contentLength);

			// Any status other than 200 marks the run as failed without ending it.
			if (statusCode != HttpStatus.SC_OK) {
				Log.e(TAG, "http status not OK but " + statusCode + "; stopping.");
				downloadSuccess = false;
				// release the connection and continue with next job
				if (entity != null) entity.consumeContent();
			} else {
				InputStream is = entity.getContent();

				String destinationFilename = request.getDestinationUri().getPath();
				Log.d(TAG, "destinationFilename=" + destinationFilename);

				File destinationFile = new File(destinationFilename);
				destinationFile.getParentFile().mkdirs();

				bytesRead = 0;
				int progress = 0;
				byte[] buffer = new byte[10240];
				FileOutputStream fos = new FileOutputStream(destinationFile);
				try {
					int count = 0;
					while ((count = is.read(buffer)) != -1) {
						fos.write(buffer, 0, count);
						bytesRead += count;

						// Progress in tenths of the total, used only to limit logging: with a
						// 1,000,000-byte body, 102,400 bytes read gives 1, so one line is logged
						// per tenth crossed.
						int newProgress = (int) ((10 * bytesRead) / request.getContentLength());
						if (newProgress != progress) {
							progress = newProgress;
							Log.d(TAG, String.format("Job %s: %d/%d KB read", request.getTitle(), bytesRead / 1024, request.getContentLength() / 1024));
						}
						// Listeners hear about chunks only while the file is unfinished; the final
						// count is sent after the streams are closed.
						if (bytesRead < request.getContentLength()) {
							for (ProgressListener listener : listeners) {
								// The first listener returning false ends the run at once: later
								// listeners miss this update, remaining requests are skipped, and
								// the finally block still closes both streams.
								if (!listener.updateProgress(request.getUri(), request.getDestinationUri(), bytesRead, request.getContentLength(), schedulingTotal)) {
									downloadSuccess = false;
									// stop download job.
									return downloadSuccess;
								}
							}

						}
					}
				} catch (Exception e) {
					Log.e(TAG, "Fout bij het downloaden", e);
					// Failures while reading, writing or notifying listeners all end the run here.
					throw new DownloadException(e);
				} finally {
					try {
						fos.close();
						is.close();
					} catch (Exception ex) {
						// ignore, makes no difference.
					}

				}

				Log.i(TAG, "Done with job " + request);

				// One last call per completed file, made even when its length was unknown.
				for (ProgressListener listener : listeners) {
					Log.d(TAG, "notifying " + listener);
					if (!listener.updateProgress(request.getUri(), request.getDestinationUri(), bytesRead, request.getContentLength(), schedulingTotal)) {
						downloadSuccess = false;
						// stop download job
						return downloadSuccess;
					}

				}
			}
		}

		// True only if every request got status 200 and no listener asked to stop.
		return downloadSuccess;
	}

	public void enqueue(Request request) {
		requests.add(request);
	}

	/**
	 * Queues a request with just a source and destination; the three-argument form also presets a
	 * length so getTotalBytesScheduled can count it.
	 */
	void addJob(Uri uri, Uri destinationUri) {
		requests.add(new Request(uri).setDestinationUri(destinationUri));
	}

	void addJob(Uri uri, Uri destinationUri, long contentLength) {
		requests.add(new Request(uri).setDestinationUri(destinationUri).setContentLength(contentLength));
	}

	/**
	 * Sums the preset lengths of all queued requests, or gives null if any is unset: lengths 1000
	 * and 2500 give 3500, but one more request without a length gives null. Listeners receive this
	 * as bytesNeeded.
	 */
	private Long getTotalBytesScheduled() {
		Long result = 0L;

		for (Request job : requests) {
			if (job.isContentLengthKnown()) {
				result += job.getContentLength();
			} else {
				result = null;
				break;
			}
		}

		return result;
	}

	/**
	 * Takes effect at the next download or tryDownload call, when a new client is built.
	 */
	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

}
