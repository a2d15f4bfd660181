/*
 * Fills list rows for event search results with the event name, its spot's address, the distance
 * and a thumbnail. The selected area is read once at construction and colours the distance text.
 * Rows are recycled through convertView, so every field is set on each call, including an empty
 * address. Subclasses can change which result a position shows by overriding getEventResult.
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

import java.util.ArrayList;

import nl.solleria.jimbo.ImageDownloader;
import nl.solleria.jimbo.objects.Address;
import nl.solleria.jimbo.objects.Event;
import nl.solleria.jimbo.objects.EventResult;
import nl.solleria.jimbo.tourism.Area;
import nl.solleria.jimbo.tourism.R;
import nl.solleria.jimbo.tourism.TourismApplication;
import nl.solleria.jimbo.util.FormatUtils;

public class EventAdapter extends ArrayAdapter<EventResult> {

	private Area area;

	private ArrayList<EventResult> items;
	/**
	 * Shared by all EventAdapter instances in the process.
	 */
	private final static ImageDownloader imageDownloader = new ImageDownloader();
	
	private Bitmap defaultImage;

	public EventAdapter(Context context, int textViewResourceId, ArrayList<EventResult> items) {
		// Uses the standard "no photo" placeholder; the second constructor lets callers pick
		// another.
		this(context, textViewResourceId, items, R.drawable.lijst_geenfotobeschikbaar);
	}
	
	public EventAdapter(Context context, int textViewResourceId,
			ArrayList<EventResult> items, int defaultImageResourceId) {

		super(context, textViewResourceId, items);

		// The context must be an Activity whose application is a TourismApplication; later area
		// changes only show in a new adapter.
		area = ((TourismApplication)((Activity)context).getApplication()).getSelectedArea();
		
		this.items = items;
		// Decoded once and used for every event without a thumbnail URL.
		defaultImage = BitmapFactory.decodeResource(getContext().getResources(), defaultImageResourceId);
	}
	
	/**
	 * Every getView lookup goes through here, so a subclass can override it to map list positions
	 * to other results.
	 */
	protected EventResult getEventResult(int position) {
		return items.get(position);
	}
	
	protected void setImageThumbNail(ImageView imageView, String imageUrl) {
		// A URL hands the view to the shared downloader; without one the placeholder is set at
		// once.
		if (imageUrl != null) {
			imageDownloader.download(imageUrl, imageView);
		} else {
			imageView.setImageBitmap(defaultImage);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A fresh row is only inflated when no recycled one is passed in.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.event_list_item, null);

		}

		EventResult eventResult = getEventResult(position);
		// A null result skips the setters, so a recycled row keeps the previous event's content.
		if (eventResult != null) {

			Event event = eventResult.getEvent();
			TextView eventNameView = (TextView) v.findViewById(R.id.eventname);
			eventNameView.setText(event.getName());

			// Assumes every event has a spot. When the address is null, the address view is
			// emptied, so a reused row loses the previous event's address.
			Address address = event.getSpot().getAddress();
			TextView addressView = (TextView) v.findViewById(R.id.eventaddress);
			if (address != null) {
				addressView.setText(address.getStreetAndLocality());
			} else {
				addressView.setText("");
			}
			
			TextView poiDistanceView = (TextView) v.findViewById(R.id.eventdistance);
			// FormatUtils turns the numeric distance from the result into display text.
			poiDistanceView.setText(FormatUtils.formatDistance(eventResult.getDistance()));
			// getColor resolves the area's colour resource id into a colour value.
			poiDistanceView.setTextColor(getContext().getResources().getColor(area.getBaseColorId()));

			ImageView eventThumbNailView = (ImageView) v.findViewById(R.id.eventthumb);
			setImageThumbNail(eventThumbNailView, event.getThumbNailImageUrl());

		}

		return v;
	}

}
