package nl.solleria.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;

public class BitmapUtils {

	protected static final String TAG = "jimbo.bitmap";
	private static final String GIDS_THUMBNAIL_URL = "http://www.gids2.nl/index.php?cmd=thumb&width=%d&height=%d&url=";

	public static Bitmap convertToBlackAndWhite(final Bitmap bitMap) {
		final ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);

		final ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
		// The copy is a mutable ARGB_8888 bitmap, since a Canvas can only draw into a mutable one.
		// The caller's bitmap is left unchanged.
		final Bitmap rBitmap = bitMap.copy(Bitmap.Config.ARGB_8888, true);
		final Paint paint = new Paint();
		paint.setColorFilter(cmcf);

		final Canvas myCanvas = new Canvas(rBitmap);
		// The copy is drawn onto itself through the zero-saturation filter, which turns every
		// pixel into its grey value.
		myCanvas.drawBitmap(rBitmap, 0, 0, paint);

		return rBitmap;
	}

	public static String getImageUrl(String imageUrl, final int width, final int height) {
		if (imageUrl != null) {
			// only gids2 images can be fetched as a scaled thumbnail
			if (imageUrl.indexOf("gids2.nl") >= 0) {
				// The width and height fill the prefix in that order. The image URL is then
				// appended encoded.
				final String thumbnailPrefix = String.format(GIDS_THUMBNAIL_URL, width, height);
				imageUrl = thumbnailPrefix + Uri.encode(imageUrl);
			}
		}

		return imageUrl;
	}
}
