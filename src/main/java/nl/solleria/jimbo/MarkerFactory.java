package nl.solleria.jimbo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.general.categorisation.CategoryFilter;
import nl.solleria.jimbo.objects.Role;
import nl.solleria.jimbo.objects.Spot;
import nl.solleria.jimbo.poi.POI;

/**
 * Static bitmap caches that live for the whole process and are never evicted.
 */
public class MarkerFactory {
	private static final String TAG = "jimbo.MarkerFactory";

	// default width and heights when scaling markers
	public static final int DEFAULT_WIDTH = 64;
	public static final int DEFAULT_HEIGHT = 74;

	/**
	 * Shared by getMarker, keyed on name plus size, and by getIconForRole, keyed on the role
	 * alone.
	 */
	private static HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	/**
	 * bitmaps contains only bitmaps downloaded from external storage, so caution, could go to quick.
	 */
	private static HashMap<String, Bitmap> thumbnailBitmaps = new HashMap<String, Bitmap>();

	/**
	 * Creates a marker based on a categoryId
	 * 
	 * @param pRes
	 *            Resources object
	 * @param pCategoryId
	 *            id of the category
	 * @return resized marker based on pCategoryId
	 */
	public static Bitmap getMarkerForCategory(final Resources pRes, final String pCategoryId) {
		return getMarkerForCategory(pRes, pCategoryId, DEFAULT_WIDTH, DEFAULT_HEIGHT, "icon");
	}

	public static Bitmap getMarkerForCategory(final Resources pResources, final String pCategoryId, final int pWidth, final int pHeight) {
		return getMarkerForCategory(pResources, pCategoryId, pWidth, pHeight, "icon");
	}

	public static Bitmap getMarkerForPoi(final Resources pResources, final POI poi, final int pWidth, final int pHeight, final String directory) {
		return getMarker(pResources, poi.subcategory(), pWidth, pHeight, directory);
	}

	/**
	 * @param pFolder
	 *            subfolder assets directory containing map markers
	 */
	public static Bitmap getMarkerForCategory(final Resources pResources, final String pCategoryId, final int pWidth, final int pHeight, final String pFolder) {
		return getMarker(pResources, pCategoryId, pWidth, pHeight, pFolder);
	}

	/**
	 * @param pName
	 *            can be the id of a category or the id of a corresponding subcategory or the name of a POI
	 */
	protected static Bitmap getMarker(final Resources pResources, final String pName, final int pWidth, final int pHeight, final String pFolder) {
		Bitmap marker = null;
		// Name and size are concatenated, e.g. "bike", 64, 74 gives "bike6474".
		final String bitmapKey = pName + pWidth + pHeight;
		if (bitmaps.containsKey(bitmapKey)) {
			marker = bitmaps.get(bitmapKey);
		}
		else {
			try (InputStream asset = pResources.getAssets().open(pFolder + "/" + pName + ".png")) {
				marker = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(asset), pWidth, pHeight, true);
				bitmaps.put(bitmapKey, marker);
			}
			catch (final Exception e) {
				Log.d("jimbo.marker", "can't create icon, using default. name=" + pName);
				marker = getDefaultMarker(pResources, pWidth, pHeight);
			}
		}
		return marker;
	}

	private static Bitmap getDefaultMarker(final Resources pResources, final int pWidth, final int pHeight) {
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(pResources, R.drawable.marker_default), pWidth, pHeight, false);
	}

	/**
	 * Returns a thumbnail image for a filename that is located in external storage
	 * 
	 * @param resources
	 *            resource manager
	 * @param filename
	 *            filename of the image
	 */
	public static Bitmap getThumbnailMarker(final Resources resources, final String filename) {
		Bitmap marker = null;

		if (thumbnailBitmaps.containsKey(filename)) {
			marker = thumbnailBitmaps.get(filename);
		}
		else {
			try {
				final File markerBitmap = new File(Environment.getExternalStorageDirectory(), filename);
				final FileInputStream imageFileInputStream = new FileInputStream(markerBitmap);

				final Options widthAndHeightOptions = getImageWidthAndHeight(imageFileInputStream);
				imageFileInputStream.close();
				// BitmapFactory sets -1 when it cannot read the bounds. The null result is not
				// cached.
				if (widthAndHeightOptions.outWidth == -1 || widthAndHeightOptions.outHeight == -1) {
					// decodeBounds failed.
					marker = null;
				}
				else {
					// The longer side is scaled toward 74. For example, 300x200 gives 300/74 =
					// 4.05, so inSampleSize is 4 and the result is about 75x50. Images of 74 or
					// less keep factor 1.
					final int size = DEFAULT_HEIGHT;

					final int originalSize = isVerticalImage(widthAndHeightOptions) ? widthAndHeightOptions.outHeight : widthAndHeightOptions.outWidth;
					final double sampleSize = originalSize > size ? (double) originalSize / (double) size : 1.0;

					// A fresh stream is needed because the bounds decode consumed the first one.
					final FileInputStream markerBitmapInputStream = new FileInputStream(markerBitmap);
					marker = readScaledBitmap(markerBitmapInputStream, sampleSize);
					markerBitmapInputStream.close();
					thumbnailBitmaps.put(filename, marker);
				}
			}
			catch (final Exception e) {
				Log.e(TAG, "error downloading image thumbnail from external storage. Filename=" + filename + " Message: " + e.getMessage());
				marker = getDefaultMarker(resources, DEFAULT_WIDTH, DEFAULT_HEIGHT);
			}
		}
		return marker;
	}

	/**
	 * Helper method for reading a bitmap with some scaling in mind
	 */
	private static Bitmap readScaledBitmap(final InputStream markerBitmapInputStream, final double sampleSize) {
		final Options scaleOptions = new Options();
		// The cast truncates, so 2.7 becomes 2. The decoder also rounds non-powers of two down.
		scaleOptions.inSampleSize = (int) sampleSize;
		scaleOptions.inDither = true;
		scaleOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeStream(markerBitmapInputStream, null, scaleOptions);
	}

	/**
	 * Is image dimension vertical, assumes image height and width are already calculated and set on widthAndHeightOptions
	 * 
	 * @param widthAndHeightOptions
	 *            image options that should have the out.Height and out.Width set
	 */
	private static boolean isVerticalImage(final Options widthAndHeightOptions) {
		return widthAndHeightOptions.outHeight > widthAndHeightOptions.outWidth;
	}

	/**
	 * Only decodes the image bounds
	 * 
	 * @return bitmap factory options from which you can get the image width and height
	 */
	private static Options getImageWidthAndHeight(final InputStream pImageInputStream) throws IOException {
		final Options imageSizeOptions = new Options();
		// Only outWidth and outHeight are filled in, and no pixel memory is allocated.
		imageSizeOptions.inJustDecodeBounds = true;
		imageSizeOptions.inDither = true;
		imageSizeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeStream(pImageInputStream, null, imageSizeOptions);
		return imageSizeOptions;
	}

	public static Bitmap getIconForRole(final String role, final Context context) {
		Bitmap icon = null;
		// 43x50 dp converted to pixels for this display. At density 2.0 that is 86x100.
		final float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43, context.getResources().getDisplayMetrics());
		final float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
		// Keyed by role only, so the first caller's display density fixes the size. On failure it
		// returns null and caches nothing.
		if (bitmaps.containsKey(role))
			icon = bitmaps.get(role);
		else {

			try (InputStream asset = context.getResources().getAssets().open("map_icons/" + role + ".png")) {

				icon = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(asset), (int) width,
						(int) height, true);
				bitmaps.put(role, icon);
			}
			catch (final Exception e) {
				Log.d(TAG, "can't create icon for role: " + role);
			}
		}
		return icon;
	}

	/**
	 * Returns the icon of the first role that has one, or null if none has one, including when
	 * there are no roles.
	 */
	public static Bitmap getIconForSpot(final Spot spot, final Context context) {
		Bitmap result = null;
		if (spot.getRoles() != null)
			for (final Role role : spot.getRoles()) {
				final Bitmap icon = MarkerFactory.getIconForRole(role.getClazz(), context);
				if (icon != null) {
					result = icon;
					break;
				}
			}
		return result;
	}

	/**
	 * Icons from "roles" filters come first. If none is found, the category id is tried as a role
	 * name.
	 */
	public static Bitmap getIconForCategory(final Category category, final Context context) {
		Bitmap result = null;
		if (category.getFilters() != null)
			loop: for (final CategoryFilter filter : category.getFilters())

				if ("roles".equals(filter.getName())) {
					final Bitmap icon = MarkerFactory.getIconForRole(filter.getValue(), context);
					if (icon != null) {
						result = icon;
						break loop;
					}
				}
		if (result == null)
			result = MarkerFactory.getIconForRole(category.getId(), context);
		return result;
	}
}
