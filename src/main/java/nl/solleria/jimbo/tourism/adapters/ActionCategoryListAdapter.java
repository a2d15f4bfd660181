/*
 * Shows each category as a row whose label is set from the category id, in the Rockwell font.
 * Every getView call inflates a fresh row and ignores convertView.
 */
package nl.solleria.jimbo.tourism.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.tourism.ApplicationUtils;
import nl.solleria.jimbo.tourism.R;

public class ActionCategoryListAdapter extends ArrayAdapter<Category> {
	private final Context context;
	private final Category[] values;

	public ActionCategoryListAdapter(Context context, Category[] values) {
		super(context, R.layout.ontdek_subcategory_item, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No view recycling: each visible row is inflated again on every call.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View rowView = inflater.inflate(R.layout.ontdek_subcategory_item,
				parent, false);

		TextView textView = (TextView) rowView
				.findViewById(R.id.categorylabel);
		
		// The font has to be applied to every newly inflated row.
		ApplicationUtils.setRockwellFont(textView);

		Category category = values[position];
		
		// The label comes from the id, not from the localized description used by the other
		// category adapters.
		textView.setText(category.getId());
				
		return rowView;
	}
}
