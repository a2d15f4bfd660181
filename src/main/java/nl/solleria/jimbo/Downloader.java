/*
 * Runs a queue of file downloads on a background AsyncTask and reports to registered listeners on
 * the UI thread. Requests are queued in a SynchronousDownloader, whose progress callback turns
 * each completed file into a published progress event. startDownloading runs tryDownload off the
 * main thread, and its boolean outcome selects downloadFinished or downloadFailed. The single
 * DownloadTask is created in the constructor, and an AsyncTask executes only once, so
 * startDownloading can succeed once per Downloader.
 */
package nl.solleria.jimbo;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Downloader {

	public static interface DownloadListener {

		/**
		 * Called whenever a file has been downloaded completely.
		 */
		void updateProgress(String sourceName, String destinationName);

		/**
		 * called when a download has finished SUCCESSFULLY (errors might have occurred with individual downloads...)
		 */
		void downloadFinished();

		void downloadFailed();
	}

	private static final String TAG = "jimbo.downloader.Downloader";

	private boolean downloading = false;

	private ArrayList<DownloadListener> listeners = new ArrayList<Downloader.DownloadListener>();

	private SynchronousDownloader synchronousDownloader;
	private DownloadTask task;

	public Downloader() {
		synchronousDownloader = new SynchronousDownloader(0, 0);
		task = new DownloadTask();
		SynchronousDownloader.ProgressListener listener = new SynchronousDownloader.ProgressListener() {

			@Override
			public boolean updateProgress(final Uri source, final Uri destination, final long bytesDone,
					final long contentLength, final Long totalContentLength) {
				Log.d(TAG, "updateProgress: done" + bytesDone + " of " + contentLength);
				// A file counts as complete when bytesDone reaches contentLength. For example,
				// 2048 of 2048 bytes publishes the source and destination pair, while 1024 of 2048
				// only logs.
				if (bytesDone >= contentLength) {
					task.publishDownloadProgress(source.toString(), destination.toString());
				}
				return !task.isCancelled(); // give the caller a way to cancel the download
			}

		};
		Log.d(TAG, "Adding ProgressListener " + listener);
		synchronousDownloader.addProgressListener(listener);
	}

	@SuppressWarnings("deprecation")
	public void addFile(final String sourceUrl, final String destinationPath) {
		final SynchronousDownloader.Request request = new SynchronousDownloader.Request(Uri.parse(sourceUrl));
		// Destination paths are resolved relative to the external storage root.
		final File outfile = new File(Environment.getExternalStorageDirectory(), destinationPath);
		request.setDestinationUri(Uri.fromFile(outfile));

		synchronousDownloader.enqueue(request);
	}

	public void enqueue(final SynchronousDownloader.Request request) {
		synchronousDownloader.enqueue(request);
	}

	public void startDownloading() {
		Log.i(TAG, "starting download task...");
		downloading = true;
		task.execute();
	}

	private final class DownloadTask extends AsyncTask<Void, String, Void> {

		private boolean success;

		@Override
		protected Void doInBackground(final Void... params) {
			// The result type is Void, so the outcome is kept in a field for onPostExecute to read
			// on the UI thread.
			success = synchronousDownloader.tryDownload();
			return null;
		}

		@Override
		protected void onProgressUpdate(final String... values) {
			// Values come as the source and destination pair sent by publishDownloadProgress.
			final String sourceName = values[0];
			final String destinationName = values[1];
			for (final DownloadListener listener : listeners) {
				listener.updateProgress(sourceName, destinationName);
			}
			Log.i(TAG, "downloaded " + sourceName + " to " + destinationName);
		}

		@Override
		protected void onPostExecute(final Void result) {
			// Cleared before listeners run, so any listener already sees isDownloading() as false.
			downloading = false;
			if (success) {
				for (final DownloadListener listener : listeners) {
					listener.downloadFinished();
				}
				Log.i(TAG, "finished downloading");
			} else {
				for (final DownloadListener listener : listeners) {
					listener.downloadFailed();
				}
				Log.i(TAG, "downloading aborted.");
			}
		}

		/**
		 * Exposes the protected publishProgress, so the progress listener outside the task can
		 * route events to onProgressUpdate.
		 */
		public void publishDownloadProgress(final String sourceName, final String destinationName) {
			publishProgress(sourceName, destinationName);
		}
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void addDownloadListener(final DownloadListener listener) {
		listeners.add(listener);
	}

	// helper...
	public static void copyFile(final InputStream in, final OutputStream out) throws IOException {
		// Copies in 1024-byte chunks until end of stream; neither stream is flushed or closed
		// here.
		final byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

}
