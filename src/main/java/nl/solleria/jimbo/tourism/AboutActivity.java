/*
 * About screen built on BaseActivity. It inflates the about layout, titles the navigation header,
 * and recolours itself when the area changes.
 */
package nl.solleria.jimbo.tourism;

import android.os.Bundle;

/**
 * Shows the about texts under the navigation header, in the colours of the selected area.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initNavigationHeader(this, getString(R.string.about));
	}

	@Override
	public void areaChanged(Area area) {
		// The header takes the area's base colour and the content holder the light one.
		setViewColorOnAreaBase(R.id.navigation_header);
		setViewColorOnAreaLight(R.id.maincontentholder);
	}
}
