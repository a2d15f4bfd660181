/*
 * Fills list rows for spot search results with the name, address, distance, a category icon and a
 * thumbnail. The list data, the thumbnail loading and the placeholder image come from
 * SpotBaseAdapter; this class adds the row layout and colours the distance with the selected
 * area's base colour. Rows are recycled through convertView, so each field is reset on every call.
 */
package nl.solleria.jimbo.tourism.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.solleria.jimbo.MarkerFactory;
import nl.solleria.jimbo.SpotBaseAdapter;
import nl.solleria.jimbo.objects.Address;
import nl.solleria.jimbo.objects.Spot;
import nl.solleria.jimbo.objects.SpotResult;
import nl.solleria.jimbo.tourism.Area;
import nl.solleria.jimbo.tourism.R;
import nl.solleria.jimbo.tourism.TourismApplication;

public class PoiAdapter extends SpotBaseAdapter {

	private Area area;

	public PoiAdapter(Context context, int textViewResourceId,
			ArrayList<SpotResult> items) {
		// Passes the standard "no photo" drawable to the base class as the placeholder for spots
		// without an image.
		super(context, textViewResourceId, items, R.drawable.lijst_geenfotobeschikbaar);
		// The context must be an Activity whose application is a TourismApplication; the area is
		// fixed for this adapter's lifetime.
		area = ((TourismApplication)((Activity)context).getApplication()).getSelectedArea();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.poi_list_item, null);

		}

		// The result itself is dereferenced at once, so every position must hold a non-null
		// SpotResult; only a null spot inside it is tolerated.
		SpotResult spotResult = getSpotResult(position);
		Spot spot = spotResult.getSpot();
		// A null spot skips all setters, so a recycled row keeps the previous spot's content.
		if (spot != null) {
			TextView poiTitleView = (TextView) v.findViewById(R.id.poiname);
			poiTitleView.setText(spot.getName());

			TextView addressView = (TextView) v.findViewById(R.id.poiaddress);
			Address address = spot.getAddress();
			if (address != null) {
				addressView.setText(address.getStreetAndLocality());
			} else {
				// Cleared explicitly so a recycled row does not show the previous spot's address.
				addressView.setText("");
			}
			
			TextView poiDistanceView = (TextView) v.findViewById(R.id.poidistance);
			// The result formats its own distance, unlike EventAdapter, which formats it with
			// FormatUtils.
			poiDistanceView.setText(spotResult.getDistanceAsString());
			poiDistanceView.setTextColor(getContext().getResources().getColor(area.getBaseColorId()));
			
			ImageView categoryIconView = (ImageView) v.findViewById(R.id.poicategoryicon);
			// The icon is set without a null check, so a spot without a marker icon replaces
			// whatever icon the recycled row had.
			Bitmap bitmap = MarkerFactory.getIconForSpot(spot, getContext());
			categoryIconView.setImageBitmap(bitmap);
					
			ImageView poiThumbNailView = (ImageView) v.findViewById(R.id.poithumb);
			// Uses the base class overload that takes the spot and chooses between its thumbnail
			// and the placeholder.
			setImageThumbNail(poiThumbNailView, spot);
		}

		return v;
	}

}
