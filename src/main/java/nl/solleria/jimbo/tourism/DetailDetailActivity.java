/*
 * Full-screen view of a description opened by tapping the text on a detail screen. onCreate sets
 * the layout and area colours, then reads the description and title extras that
 * BaseDetailActivity.setDescription put into the intent and shows them. When the area changes, the
 * colours are applied again.
 */
package nl.solleria.jimbo.tourism;

import android.os.Bundle;
import android.text.Spanned;
import android.widget.TextView;

public class DetailDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detail_detail);

		initAreaStyling();

		// The description arrives as a Spanned, so the formatting parsed from HTML by the sender
		// is kept; the cast relies on the sender putting that type.
		Spanned description = (Spanned)getIntent().getExtras().get("description"); //$NON-NLS-1$

		initText((String)getIntent().getExtras().get("title"), description); //$NON-NLS-1$
	}

	@Override
	public void areaChanged(Area selectedArea) {
		initAreaStyling();

	}

	protected void initAreaStyling() {
		setViewColorOnAreaLight(R.id.maincontentholder);

		setViewColorOnAreaBase(R.id.navigation_header);

		setViewColorOnAreaDark(R.id.poiDetailHeader2);

		setViewColorOnAreaLight(R.id.poidescription_container);

		ApplicationUtils.setRockwellFont((TextView) findViewById(R.id.detailpoidescription));
	}

	/**
	 * The navigation header is set only when a category is selected; otherwise it is left
	 * untouched.
	 */
	protected void initText(String title, Spanned description) {

		if (this.getTourismApp().getSelectedCategory() != null) {
			initNavigationHeader(this, this.getTourismApp().getSelectedCategory().getDescription().getLocalizedValue());
		}

		TextView detailpoinameView = (TextView) findViewById(R.id.detailpoiname);
		detailpoinameView.setText(title);

		TextView descriptionView = (TextView) findViewById(R.id.detailpoidescription);
		descriptionView.setText(description);
	}
}
