/*
 * Lists the areas the user can pick, each with its display name, an icon from the assets and a
 * check mark. The mark compares each row with the application's selected area and GPS setting, so
 * the GPS row and a concrete area row are never marked at the same time. Rows are inflated fresh
 * on every call.
 */
package nl.solleria.jimbo.tourism.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import nl.solleria.jimbo.tourism.ApplicationUtils;
import nl.solleria.jimbo.tourism.Area;
import nl.solleria.jimbo.tourism.R;
import nl.solleria.jimbo.tourism.TourismApplication;

public class AreaListAdapter extends ArrayAdapter<Area> {
	private final Context context;
	private final Area[] values;
	/**
	 * Read on every getView, so the check marks follow the current selection each time the list
	 * redraws.
	 */
	private final TourismApplication application;

	public AreaListAdapter(Context context, Area[] values, TourismApplication application) {
		super(context, R.layout.select_region_item, values);
		this.context = context;
		this.values = values;
		this.application = application;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View rowView = inflater.inflate(R.layout.select_region_item,
				parent, false);

		TextView textView = (TextView) rowView
				.findViewById(R.id.arealabel);
		
		ApplicationUtils.setRockwellFont(textView);

		Area area = values[position];
		
		textView.setText(context.getString(area.getDisplayNameId()));
		
		ImageView areaIconView = (ImageView) rowView
				.findViewById(R.id.areaicon);
		ImageView checkmarkView = (ImageView) rowView
				.findViewById(R.id.areachecked);
		
		// The asset name is derived from the area's toString lower-cased; an area printing as
		// "GPS" maps to "area_icons/gps.png".
		String areaName = area.toString().toLowerCase();
		
		String areaIconName =  String.format("area_icons/%s.png", areaName);

		// A missing icon file throws IOException, which is swallowed, leaving the icon view empty
		// or at its layout default.
		try {
			InputStream is = context.getAssets().open(areaIconName);
			
			try {
				Bitmap bitmap = Bitmap.createBitmap(BitmapFactory.decodeStream(is));

				areaIconView.setImageBitmap(bitmap);
			} finally {
				is.close();
			}
		} catch (IOException e) {
		}

		// && binds tighter than ||. With GPS off and a selected area, only that area's row is
		// marked; with GPS on, only the GPS row is marked, even if the selected area is another
		// entry.
		checkmarkView.setVisibility(area.equals(application.getSelectedArea()) && !application.isGPS() || area.equals(Area.GPS) && application.isGPS() ? View.VISIBLE : View.INVISIBLE);
		
		return rowView;
	}
}
