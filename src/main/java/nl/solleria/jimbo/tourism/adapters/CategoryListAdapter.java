/*
 * Shows categories as rows with their localized description and an icon. The isSubcategory flag
 * picks the icon source: top-level categories load an asset icon named after the category id,
 * subcategories use the map marker icon for the category converted to black and white. Rows are
 * inflated fresh on every call.
 */
package nl.solleria.jimbo.tourism.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import nl.solleria.android.utils.BitmapUtils;
import nl.solleria.jimbo.MarkerFactory;
import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.tourism.R;

public class CategoryListAdapter extends ArrayAdapter<Category> {
	protected static final String TAG = "jimbo.categories";

	protected final Context context;
	protected final Category[] values;
	/**
	 * Fixed per adapter, so one list is wholly top-level or wholly subcategories.
	 */
	protected final boolean isSubcategory;

	public CategoryListAdapter(Context context, Category[] values, boolean isSubcategory) {
		super(context, R.layout.ontdek_category_item, values);
		this.context = context;
		this.values = values;
		this.isSubcategory = isSubcategory;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.ontdek_category_item,
				parent, false);

		TextView textView = (TextView) rowView
				.findViewById(R.id.categorylabel);

		Category category = values[position];

		// Unlike the id-based label in ActionCategoryListAdapter, this uses the localized
		// description.
		textView.setText(category.getDescription().getLocalizedValue());

		ImageView categoryIconView = (ImageView) rowView
				.findViewById(R.id.categoryicon);

		if (!isSubcategory) {
			// A category with id "museum" is looked up as "icons/museum_ic.png".
			String categoryIconName =  String.format("icons/%s_ic.png", category.getId());

			try {
				InputStream is = context.getAssets().open(categoryIconName);

				try {
					Bitmap bitmap = Bitmap.createBitmap(BitmapFactory.decodeStream(is));

					categoryIconView.setImageBitmap(bitmap);
				} finally {
					is.close();
				}
			} catch (IOException e) {
				// A missing icon is only logged at debug level; the row still renders with the
				// layout's default icon.
				Log.d(TAG, "icon not loaded for " + categoryIconName);
			}			
		} else {
			// sub category, we use the Spot icon to get the icon; note that not all sub categories have spots! we want to 'leave' the icon if there is one though
			Bitmap bitmap = MarkerFactory.getIconForCategory(category, context);

			// When no marker icon exists for the category the layout's icon is left as it is.
			if (bitmap != null) {
				// The colour marker is turned grey so the list icons match the monochrome
				// top-level icons.
				bitmap = BitmapUtils.convertToBlackAndWhite(bitmap);
				categoryIconView.setImageBitmap(bitmap);
			}
		}

		return rowView;
	}
}
