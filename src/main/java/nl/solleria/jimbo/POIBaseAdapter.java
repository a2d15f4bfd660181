/*
 * Base list adapter for POI rows: subclasses read a row's POI with getPoi and fill its thumbnail
 * with setImageThumbNail. One ImageDownloader is shared by every adapter instance, and each
 * adapter decodes its fallback image once, in the constructor.
 */
package nl.solleria.jimbo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import nl.solleria.jimbo.poi.POI;

public abstract class POIBaseAdapter extends ArrayAdapter<POI> {
	private static final ImageDownloader imageDownloader = new ImageDownloader();
	private ArrayList<POI> items;
	private Bitmap defaultImage;

	public POIBaseAdapter(final Context context, final int resourceId, final ArrayList<POI> items, final int defaultImageResId) {
		super(context, resourceId, items);
		this.items = items;
		this.defaultImage = BitmapFactory.decodeResource(getContext().getResources(), defaultImageResId);
	}

	protected POI getPoi(final int position) {
		return this.items.get(position);
	}

	protected void setImageThumbNail(final ImageView poiThumbnailImageView, final POI poi) {
		final String imageUrl = poi.getImageUrl();
		// POIs without an image URL get the fallback image at once.
		if (imageUrl != null) {
			imageDownloader.download(imageUrl, poiThumbnailImageView);
		}
		else {
			poiThumbnailImageView.setImageBitmap(this.defaultImage);
		}

	}

}
