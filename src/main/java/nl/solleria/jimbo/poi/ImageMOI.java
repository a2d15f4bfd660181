package nl.solleria.jimbo.poi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import nl.solleria.jimbo.ImageMOIActivity;

public class ImageMOI extends MOI {

	/**
	 * Default thumbnail edge, used when the requested preview width or height is zero.
	 */
	protected int THUMBNAIL_SIZE = 68;
	protected Bitmap preview = null;

	public ImageMOI(String title, String description, double lat, double lon,
			String location) {
		super(title, description, lat, lon, location);
	}

	/**
	 * Get a thumbnail for a given size.
	 * 
	 * @param size
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	protected Bitmap getThumbnail(int size) throws FileNotFoundException,
			IOException {
		Bitmap bitmap = null;
		InputStream input = getData();

		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
		// This first pass reads only the dimensions. It uses up the stream, so a fresh one is
		// opened for the second pass.
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();

		// A dimension of -1 means the file could not be decoded as an image, so no thumbnail is
		// returned.
		if ((onlyBoundsOptions.outWidth == -1)
				|| (onlyBoundsOptions.outHeight == -1))
			return null;

		int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
				: onlyBoundsOptions.outWidth;

		// originalSize / size is integer division, so the ratio is truncated: 1000 px to 68 gives
		// 14, not 14.7. An image at or below the target size uses 1.
		double ratio = (originalSize > size) ? (originalSize / size) : 1.0;

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// For a ratio of 14 the sample size is 8, so a 1000 px image decodes to 125 px. That stays
		// at or above the target, because the value is rounded down.
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		bitmapOptions.inDither = true;
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional

		input = getData();
		bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		input.close();

		return bitmap;
	}

	private static int getPowerOfTwoForSampleRatio(double ratio) {
		// highestOneBit rounds down to a power of two. A ratio below 1 gives 0, which is mapped to
		// 1, meaning no subsampling.
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if (k == 0)
			return 1;
		else
			return k;
	}

	@Override
	public Bitmap getPreview(Context context, int width, int height) {
		if (preview == null) {
			try {
				// Only the width is used as the target; the height matters only in choosing the
				// default. On failure the preview stays null, so a later call tries again.
				if (width == 0 || height == 0)
					preview = getThumbnail(THUMBNAIL_SIZE);
				else
					preview = getThumbnail(width);
			} catch (Exception e) {
				Log.d("jimbo.moi", "error getting thumbnail", e);

			}
		}
		return preview;
	}

	@Override
	public InputStream getData() throws IOException {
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

	@Override
	public Intent getIntent(Activity activity) {

		Intent intent = new Intent(activity, ImageMOIActivity.class);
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
		return Type.IMAGE;
	}
}
