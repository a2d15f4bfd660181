/*
 * Base for list adapters over SpotResult items that lets subclasses fetch an item by position and
 * fill a thumbnail view. Spots with a thumbnail URL go to one downloader shared by every instance.
 * Spots without one get a placeholder bitmap decoded once, when the adapter is built.
 */
package nl.solleria.jimbo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import nl.solleria.jimbo.objects.Spot;
import nl.solleria.jimbo.objects.SpotResult;

public abstract class SpotBaseAdapter extends ArrayAdapter<SpotResult> {

	private static final ImageDownloader imageDownloader = new ImageDownloader();
	private Bitmap defaultImage;
	private ArrayList<SpotResult> items;

	public SpotBaseAdapter(Context context, int textViewResourceId, ArrayList<SpotResult> spotResults, int defaultImageRes) {
		super(context, textViewResourceId, spotResults);
		// The same list object given to the parent, so getSpotResult sees exactly what the adapter
		// holds.
		this.items = spotResults;

		defaultImage = BitmapFactory.decodeResource(getContext().getResources(), defaultImageRes);
	}

	protected SpotResult getSpotResult(int position) {
		return items.get(position);
	}

	protected void setImageThumbNail(ImageView poiThumbnailImageView, Spot spot) {
		final String imageUrl = spot.getThumbNailImageUrl();
		if (imageUrl != null) {
			imageDownloader.download(imageUrl, poiThumbnailImageView);
		} else {
			poiThumbnailImageView.setImageBitmap(defaultImage);
		}
	}

}
