/*
 * Activity that checks on creation whether the GPS provider is enabled. If it is not, the activity
 * shows a dialog that can open the system location settings. copyFilesToSdCard separately copies
 * the files in the to_sdcard asset folder into the osmdroid directory on external storage and
 * skips files already present.
 */
package nl.solleria.jimbo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;

public class GPSActivity extends Activity {

	private static final String TO_SDCARD_DIR = "to_sdcard";
	private static final String TAG = "jimbo.gpsactivity";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so an enabled network provider does not suppress the
		// alert.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			createGpsDisabledAlert();
		}
	}

	private void createGpsDisabledAlert() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so the user must choose a button; the negative one only
		// dismisses it.
		builder.setMessage(getString(nl.solleria.jimbo.osmdroid.R.string.gps_disabled)).setCancelable(false)
				.setPositiveButton(getString(nl.solleria.jimbo.osmdroid.R.string.enable_gps),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(@SuppressWarnings("unused") final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {
						showGpsOptions();
					}
				});
		builder.setNegativeButton(getString(nl.solleria.jimbo.osmdroid.R.string.disable_gps),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	private void showGpsOptions() {
		final Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(gpsOptionsIntent);
	}

	protected void copyFilesToSdCard() {
		if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
			final String errorString = "Cannot copy files to external storage, it isn't mounted";
			Log.e(TAG, errorString);
			return;
		}
		// The trailing slash lets file names be appended directly, and mkdirs creates the
		// directory tree if it is missing.
		final String osmdir = OpenStreetMapTileProviderConstants.OSMDROID_PATH.getAbsolutePath() + "/";
		OpenStreetMapTileProviderConstants.OSMDROID_PATH.mkdirs();

		Log.d(TAG, "copying files to sdcard " + osmdir);

		final AssetManager assetManager = getAssets();
		String[] files = null;

		// get a list of all files in the assets dir..
		try {
			files = assetManager.list(TO_SDCARD_DIR);
		} catch (final IOException e) {
			Log.d(TAG, "exception copying files", e);
			Log.e(TAG, e.getMessage());
		}
		// copy each of them to the sdcard
		for (final String filename : files) {
			try {
				final File outputFile = new File(osmdir + filename);
				// Copies happen once: an existing file with the same name is never overwritten, so
				// changed assets do not replace earlier copies.
				if (outputFile.exists()) continue;
				// Try-with-resources closes both streams even if copying throws; the outer catch
				// then logs the error and moves on to the next file.
				try (final InputStream in = assetManager.open(TO_SDCARD_DIR + "/" + filename);
						final OutputStream out = new FileOutputStream(osmdir + filename)) {
					Log.d(TAG, "copying file " + filename);
					Downloader.copyFile(in, out);
					out.flush();
				}
			} catch (final Exception e) {
				Log.d(TAG, "exception copying files", e);
				Log.e(TAG, e.getMessage());
			}
		}
		Log.d(TAG, "done copying");
	}
}
