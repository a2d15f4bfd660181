/*
 * Builds category rows reading "all in" followed by the category's localized description in bold,
 * with an icon loaded from the app assets. Each call inflates a new row, loads the Rockwell font
 * from assets again and decodes the icon file again; a missing font or icon only leaves the
 * layout's defaults in place.
 */
package nl.solleria.jimbo.tourism.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.tourism.R;

public class AllInSubcategoryListAdapter extends ArrayAdapter<Category> {
	private final Context context;
	private final Category[] values;

	public AllInSubcategoryListAdapter(Context context, Category[] values) {
		super(context, R.layout.ontdek_category_item, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View rowView = inflater.inflate(R.layout.ontdek_category_item,
				parent, false);

		TextView textView = (TextView) rowView
				.findViewById(R.id.categorylabel);
		
		// redrawing the view, so we need to setup the font once more!
		try {
			// A failure here is logged and the row keeps the layout's default typeface.
			Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Rockwell.ttf");
			textView.setTypeface(font);
		} catch (Exception e) {
			Log.e("CATEGORY.ADAPTER", "could not set font", e);
		}

		Category category = values[position];
		
		String allInCategoryText = context.getResources().getString(R.string.all_in_category);
		// The resource text becomes part of the format pattern, so a percent sign in it would be
		// read as a format specifier. With a resource of "All in" and a description of "Museums",
		// the HTML is "All in <b> 'Museums' </b> ", shown with the quoted name in bold.
		Spanned descr = Html.fromHtml(String.format(allInCategoryText + " <b> '%s' </b> ",
				category.getDescription().getLocalizedValue()));
		
		textView.setText(descr);

		ImageView categoryIconView = (ImageView) rowView
				.findViewById(R.id.categoryicon);
		
		// For a category with id "museum" this gives the asset path "icons/museum_ic.png".
		String categoryIconName =  String.format("icons/%s_ic.png", category.getId());
		
		try {
			InputStream is = context.getAssets().open(categoryIconName);
			
			try {
				// createBitmap makes a separate copy of the decoded bitmap, which the view then
				// holds.
				Bitmap bitmap = Bitmap.createBitmap(BitmapFactory.decodeStream(is));

				categoryIconView.setImageBitmap(bitmap);
			} finally {
				// The stream is closed even if decoding throws.
				is.close();
			}
		} catch (IOException e) {
		}
		
		return rowView;
	}
}
