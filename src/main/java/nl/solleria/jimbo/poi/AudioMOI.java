package nl.solleria.jimbo.poi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import nl.solleria.jimbo.AudioMOIActivity;

public class AudioMOI extends MOI {

	protected Bitmap preview;

	public AudioMOI(String title, String description, double lat, double lon,
			String location) {
		super(title, description, lat, lon, location);
	}

	@Override
	public Bitmap getPreview(Context context, int width, int height) {
		// The size arguments are ignored, and the 68×68 icon is decoded once and cached. If
		// loading fails, getFromAssets returns null and the next call tries again.
		if (preview == null)
			preview = getFromAssets(context, "icon/audio.png", 68, 68);
		return preview;
	}

	@Override
	public InputStream getData() throws IOException {
		// location is resolved against the external storage root, so "media/a.mp3" becomes that
		// root followed by /media/a.mp3. The caller must close the returned stream.
		String fileLocation = new File(
				Environment.getExternalStorageDirectory(), location)
				.getAbsolutePath();
		return new FileInputStream(fileLocation);
	}

	@Override
	public String getDetailURL(Context context) {
		String fileLocation = new File(
				Environment.getExternalStorageDirectory(), location)
				.getAbsolutePath();
		return "file://" + fileLocation;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nl.solleria.jimbo.poi.POI#getIntent(android.app.Activity)
	 */
	@Override
	public Intent getIntent(Activity activity) {
		Intent intent = new Intent(activity, AudioMOIActivity.class);
		// getDetailURL does not use the context, so only the stored location decides the URL.
		intent.setData(Uri.parse(getDetailURL(activity.getApplicationContext())));
		intent.putExtra("description", description);
		intent.putExtra("title", title);
		return intent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nl.solleria.jimbo.poi.MOI#getType()
	 */
	@Override
	public Type getType() {
		return Type.AUDIO;
	}
}
