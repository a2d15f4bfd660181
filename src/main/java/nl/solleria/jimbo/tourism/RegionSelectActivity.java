/*
 * Lets the user pick the area the app works with from two lists: six named sub-regions, and a list
 * holding GPS and Area.DRENTHE. Each tap writes the choice into the TourismApplication and closes
 * the screen. Colours come from BaseActivity's area helpers and are reapplied in areaChanged.
 */
package nl.solleria.jimbo.tourism;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import nl.solleria.jimbo.tourism.adapters.AreaListAdapter;

public class RegionSelectActivity extends BaseActivity {

	private ListView allListView;
	private ListView regionListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_region);

		allListView = (ListView) findViewById(R.id.allregionList);
		regionListView = (ListView) findViewById(R.id.subregionList);

		initRegionLists();
		init();
	}

	private void init() {
		initNavigationHeader(this,
				getResources().getString(R.string.select_region));
		setViewColorOnAreaBase(R.id.maincontentholder);
		setViewColorOnAreaDark(R.id.secondHeader);
		setViewColorOnAreaLight(R.id.listholder);
	}

	@Override
	public void areaChanged(Area area) {
		init();
	}

	private void initRegionLists() {
		// Array order is display order, since the adapter gets this array and the click handler
		// indexes it by the same position.
		final Area[] areas = { Area.KOP_VAN_DRENTHE, Area.DRENTSCHE_AA,
				Area.DRENTSE_HOOGLANDEN, Area.HONDSRUG_EN_HUNZE_VALLEI,
				Area.ZUID_WEST_DRENTHE, Area.ZUID_OOST_DRENTHE };
		final TourismApplication drentheApp = ((TourismApplication) getApplication());

		regionListView.setAdapter(new AreaListAdapter(this, areas, drentheApp));
		regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a named region turns GPS mode off before setting the area.
				drentheApp.setGPS(false);
				drentheApp.setSelectedArea(areas[position]);
				finish();
			}
		});

		final Area[] allAreas = { Area.GPS, Area.DRENTHE };
		allListView.setAdapter(new AreaListAdapter(this, allAreas, drentheApp));
		allListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Area selectedArea = allAreas[position];

				// GPS sets the last location update to 0 and leaves the selected area as it was;
				// any other entry turns GPS off and selects that area.
				if (selectedArea.equals(Area.GPS)) {
					drentheApp.setGPS(true);
					drentheApp.setLastLocationUpdate(0);
				} else {
					drentheApp.setGPS(false);
					drentheApp.setSelectedArea(allAreas[position]);
				}
				finish();
			}
		});

		// Nothing loads on this screen, so the layout's progress bar is hidden.
		ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar);
		progress.setVisibility(View.INVISIBLE);

	}

}
