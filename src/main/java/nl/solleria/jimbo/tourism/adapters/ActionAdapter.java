/*
 * Fills list rows for actions with a name, a description, a discount and a thumbnail. The selected
 * area is read once at construction and colours the discount text of every row. Thumbnails with a
 * URL go through one downloader shared by all instances; actions without a URL get a placeholder
 * decoded once per adapter.
 */
package nl.solleria.jimbo.tourism.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import nl.solleria.jimbo.ImageDownloader;
import nl.solleria.jimbo.objects.Action;
import nl.solleria.jimbo.tourism.Area;
import nl.solleria.jimbo.tourism.R;
import nl.solleria.jimbo.tourism.TourismApplication;

public class ActionAdapter extends ArrayAdapter<Action> {

	private Area area;

	private List<Action> items;
	/**
	 * Static, so every ActionAdapter in the process shares the same downloader instance.
	 */
	private final static ImageDownloader imageDownloader = new ImageDownloader();

	private Bitmap defaultImage;

	public ActionAdapter(Context context, int textViewResourceId,
			List<Action> items) {

		super(context, textViewResourceId, items);

		// The context must be an Activity whose application is a TourismApplication; the area is
		// captured here, so a later change of area only shows in a newly built adapter.
		area = ((TourismApplication)((Activity)context).getApplication()).getSelectedArea();

		this.items = items;
		// Decoded once and reused for every row without an image URL.
		this.defaultImage = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.lijst_geenfotobeschikbaar);
	}

	protected void setImageThumbNail(ImageView imageView, String imageUrl) {
		if (imageUrl != null) {
			imageDownloader.download(imageUrl, imageView);
		} else {
			imageView.setImageBitmap(defaultImage);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is and only inflated when the list has none to offer.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.action_item, null);

		}

		// A null entry skips all the setters, so a recycled row keeps whatever the previous item
		// left in it.
		if (items.get(position) != null) {

			Action action = items.get(position);
			TextView actionNameView = (TextView) v.findViewById(R.id.actionname);
			actionNameView.setText(action.getName());

			ImageView actionThumbNailView = (ImageView) v.findViewById(R.id.actionthumb);
			setImageThumbNail(actionThumbNailView,
					action.getThumbNailImageUrl());

			TextView actionDescriptionView = (TextView) v.findViewById(R.id.actiondesc);
			actionDescriptionView.setText(action.getDescription());

			TextView actionDiscountView = (TextView) v.findViewById(R.id.actiondiscount);
			// getColor turns the area's colour resource id into an actual colour value.
			actionDiscountView.setTextColor(getContext().getResources().getColor(area.getBaseColorId()));
			actionDiscountView.setText(action.getDiscount());

		}

		return v;
	}

}
