package nl.solleria.jimbo.poi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Represents Media Of Interest
 */
public abstract class MOI extends POI {

	protected final static String TAG = "jimbo.moi";

	/**
	 * The media file path. AudioMOI and ImageMOI resolve it against external storage.
	 */
	protected String location;

	public enum Type {
		IMAGE, VIDEO, AUDIO
	}

	public MOI(String title, String description, double lat, double lon,
			String location) {
		super(title, description, lat, lon);
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * Subclasses report their media kind.
	 */
	public abstract Type getType();

	/**
	 * Get a bitmap from the assets directory
	 *
	 * @param context the android context
	 * @param name    the full name of the file inside the assets directory
	 * @param width   the desired width of the bitmap, 0 means no width parameter
	 * @param height  the desired height of the bitmap, 0 means no height
	 * @return the bitmap.
	 */
	public Bitmap getFromAssets(Context context, String name, int width,
			int height) {
		Bitmap bitmap = null;
		try (InputStream is = context.getResources().getAssets().open(name)) {

			// Scales only when both sizes are nonzero. Otherwise the asset keeps its own size. Any
			// error yields null.
			if (width != 0 && height != 0)
				bitmap = Bitmap.createScaledBitmap(BitmapFactory
						.decodeStream(is), width, height, false);
			else
				bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * get the data as an input stream. You should close the input stream when
	 * you're done.
	 *
	 * @return the inputstream
	 * @throws IOException
	 */
	public abstract InputStream getData() throws IOException;

}
