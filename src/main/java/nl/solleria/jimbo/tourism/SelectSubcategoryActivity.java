/*
 * Lists subcategories to pick from: with the agenda selected, the event categorisation's root
 * categories; otherwise the children of the app's selected category. Tapping a row stores that
 * category as the selected one, then opens the event list or the spot list, depending on the
 * agenda flag at tap time. The separate "all" view does the same with the parent category. Only
 * outside agenda mode does the "all" view get its text and icon.
 */
package nl.solleria.jimbo.tourism;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.tourism.adapters.CategoryListAdapter;

public class SelectSubcategoryActivity extends BaseActivity {

	private ImageView allCategoryIcon;
	private TextView allCategoryText;
	private View allCategoryView;
	private ListView subCategoryListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_subcategory);

		allCategoryView = findViewById(R.id.allcategoryButton);
		allCategoryText = (TextView) findViewById(R.id.allcategoryText);
		allCategoryIcon = (ImageView) findViewById(R.id.allcategoryIcon);
		subCategoryListView = (ListView) findViewById(R.id.subcategoryList);

		initSubCategories();
		initAreaStyling();
	}

	private void initAreaStyling() {
		setViewColorOnAreaBase(R.id.maincontentholder);
		setViewColorOnAreaDark(R.id.secondHeader);
		setViewColorOnAreaLight(R.id.listholder);
	}

	@Override
	public void areaChanged(Area area) {
		initAreaStyling();
	}

	private void initSubCategories() {
		final TourismApplication tourismApp = ((TourismApplication) getApplication());

		// Assigned in one of the two branches below; because of that reassignment, a final copy is
		// made for the click listener to capture.
		Category[] categorys = null;

		Category selectedCategory = null;
		// In agenda mode selectedCategory stays null, and the all button later stores that null as
		// the selected category.
		if (tourismApp.isAgendaSelected()) {
			categorys = ((TourismApplication) getApplication())
					.getEventCategorisation().getRootCategories();
			initNavigationHeader(this,
					getResources().getString(R.string.agenda));
		} else {
			selectedCategory = ((TourismApplication) getApplication())
					.getSelectedCategory();
			// Outside agenda mode a selected category is required here; a null from
			// getSelectedCategory would throw.
			categorys = selectedCategory.getCategories();
			initNavigationHeader(this, selectedCategory.getDescription()
					.getLocalizedValue());

		}

		subCategoryListView.setAdapter(new CategoryListAdapter(this, categorys,
				true));

		final Category[] categorysFinal = categorys;

		subCategoryListView

				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						tourismApp.setSelectedCategory(categorysFinal[position]);
						// The agenda flag is read at click time, not when the list was built.
						if (tourismApp.isAgendaSelected()) {
							Intent intent = new Intent(
									SelectSubcategoryActivity.this,
									EventListActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(
									SelectSubcategoryActivity.this,
									PoiListActivity.class);
							startActivity(intent);
						}
					}
				});

		final Category category = selectedCategory;

		allCategoryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				tourismApp.setSelectedCategory(category);
				if (tourismApp.isAgendaSelected()) {
					Intent intent = new Intent(SelectSubcategoryActivity.this,
							EventListActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SelectSubcategoryActivity.this,
							PoiListActivity.class);
					startActivity(intent);
				}
			}
		});

		if (selectedCategory != null) {

			String allInCategoryText = getResources().getString(
					R.string.all_in_category);
			// The resource text and the bold quoted name are formatted together; for a category
			// described as Museums the markup ends in <b> 'Museums' </b>, and a % in the resource
			// text would be read as a format specifier.
			Spanned descr = Html.fromHtml(String.format(allInCategoryText
					+ " <b> '%s' </b> ", selectedCategory.getDescription()
					.getLocalizedValue()));
			allCategoryText.setText(descr);
			// The icon is looked up in the assets by category id; an id of 12 would open
			// icons/12_ic.png.
			String categoryIconName = String.format(
					"icons/%s_ic.png",
					selectedCategory.getId());

			try {

				InputStream is = getAssets().open(categoryIconName);
				// The inner finally closes the stream whether or not decoding succeeds; an
				// IOException from opening or closing is swallowed, leaving the layout's own
				// image.
				try {
					final Bitmap bm = BitmapFactory.decodeStream(is);
					Bitmap result = Bitmap.createBitmap(bm);
					allCategoryIcon.setImageBitmap(result);

				} finally {
					is.close();
				}
			} catch (IOException e) {

				// icon not found
			}
		}

		// Nothing loads here, so the progress bar is hidden.
		ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar);
		progress.setVisibility(View.INVISIBLE);
	}
}
