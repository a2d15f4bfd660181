/*
 * Shows spots for the selected category in two views that a ViewSwitcher flips between: a list
 * filled once at creation with spots near the app's geolocation, and a map that fetches spots
 * again for its visible bounding box each time its overlay listener's update fires. Both fetches
 * go through the application's updateSpotList with a SpotsFilter, share one progress bar through
 * onStart and onEnd, and show a toast on error. Tapping a list row, or the panel that a map marker
 * tap shows, stores the spot as the app's selected spot and opens the detail screen. areaChanged
 * reapplies the area colours.
 */
package nl.solleria.jimbo.tourism;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import nl.solleria.jimbo.MapViewWithSpotsOverlay;
import nl.solleria.jimbo.ResourceProxyImpl;
import nl.solleria.jimbo.client.ResultsCallBack;
import nl.solleria.jimbo.general.BoundingBox;
import nl.solleria.jimbo.general.GeoPoint;
import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.objects.Spot;
import nl.solleria.jimbo.objects.SpotResult;
import nl.solleria.jimbo.overlay.SpotOverlay;
import nl.solleria.jimbo.overlay.SpotOverlayListener;
import nl.solleria.jimbo.spot.SpotsFilter;
import nl.solleria.jimbo.tourism.adapters.PoiAdapter;
import nl.solleria.jimbo.tourism.components.PointerWidget;
import nl.solleria.jimbo.tourism.components.SpotInformation;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.views.overlay.MyLocationOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.SimpleLocationOverlay;

public class PoiListActivity extends BaseActivity {

	/**
	 * Milliseconds the map's spot panel stays up after a marker tap; 5 * 1000 gives five seconds,
	 * as Handler.postDelayed counts in milliseconds.
	 */
	public static final int POI_DETAIL_HIDE_DELAY = 5 * 1000;
	protected ProgressBar progressBar;
	protected ViewSwitcher mapListViewSwitcher;
	protected ListView poiListView;
	protected MapViewWithSpotsOverlay mapView;
	protected ResourceProxy resourceProxy;
	protected MyLocationOverlay locationOverlay;
	protected SimpleLocationOverlay simpleOverLay;
	protected FrameLayout poiListContainer;
	protected FrameLayout mapContainer;
	protected Button listButton;
	protected Button mapButton;
	protected SharedPreferences mPrefs;
	protected SpotInformation poiInformation;
	protected PointerWidget listPointer;
	protected PointerWidget mapPointer;

	/**
	 * Key for the map zoom level in the shared preferences file; layoutMap reads it with a
	 * fallback of 12.
	 */
	protected static final String PREF_ZOOM_LEVEL = "zoom";

	/**
	 * Created with the activity on the main thread, so hideTask runs on the UI thread, where the
	 * panel may be touched.
	 */
	protected final Handler handler = new Handler();

	/**
	 * Hides the spot panel; the map listener removes any pending copy before posting it again, so
	 * only the timer of the latest marker tap can fire.
	 */
	private final Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			poiInformation.hide();
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_list);
		// Opened before the views are set up because layoutMap, reachable through the map extra
		// below, reads the zoom level from it.
		mPrefs = getSharedPreferences(getString(R.string.PREFS_FILE), Context.MODE_PRIVATE);

		poiListContainer = (FrameLayout) findViewById(R.id.poiListContainer);
		poiListView = (ListView) findViewById(R.id.poiList);
		mapContainer = (FrameLayout) findViewById(R.id.mapContainer);
		mapView = (MapViewWithSpotsOverlay) findViewById(R.id.mapView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		mapListViewSwitcher = (ViewSwitcher) findViewById(R.id.mapListViewswitcher);
		mapButton = (Button) findViewById(R.id.neighbourhood_map_button);
		poiInformation = (SpotInformation) findViewById(R.id.poiInformation);
		listPointer = (PointerWidget) findViewById(R.id.listPointer);
		mapPointer = (PointerWidget) findViewById(R.id.mapPointer);
		// The panel starts hidden and only a map marker tap shows it, after setting the selected
		// spot, so a click on the panel opens the spot it displays.
		poiInformation.setVisibility(View.INVISIBLE);
		poiInformation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onPOISelection(getTourismApp().getSelectedSpot());
			}
		});
		mapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMapView();
			}
		});
		listButton = (Button) findViewById(R.id.neighbourhood_list_button);
		listButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showListView();
			}
		});

		// Must run after the lookups above, as the adapter and callbacks use poiListView and
		// progressBar.
		initPois();

		initAreaStyling();

		initHeader();
		initButtons();
		initPointerColors();

		// An intent with a true "map" extra opens straight on the map; with no extras, or the flag
		// false or missing, the list stays in front.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			boolean showMap = extras.getBoolean("map");
			if (showMap) {
				showMapView();
			}
		}

	}

	/**
	 * Reapplies the area colours, including the pointer colour, when the area changes while this
	 * screen exists.
	 */
	@Override
	public void areaChanged(Area area) {
		initAreaStyling();
		initPointerColors();
	}

	protected void initAreaStyling() {
		setViewColorOnAreaBase(R.id.maincontentholder);
		setViewColorOnAreaDark(R.id.secondHeader);
		setViewColorOnAreaLight(R.id.poiList);
	}

	private void initPointerColors() {
		int darkColor = getAreaDarkColor();
		listPointer.setColor(darkColor);
		mapPointer.setColor(darkColor);
	}

	/**
	 * Starts with the list button selected; showMapView and showListView swap the two states on
	 * each real flip.
	 */
	private void initButtons() {
		listButton.setSelected(true);
		mapButton.setSelected(false);
	}

	private void initHeader() {

		// Without a selected category no header title is set.
		if (getTourismApp().getSelectedCategory() != null) {
			initNavigationHeader(this, getTourismApp().getSelectedCategory().getDescription()
				.getLocalizedValue());
		}

	}

	/**
	 * Creates an empty adapter on the category_item layout; a subclass can override this to supply
	 * another adapter, which initPois then fills.
	 */
	protected PoiAdapter getPoiAdapter() {
		return new PoiAdapter(this, R.layout.category_item,
				new ArrayList<SpotResult>());
	}

	protected void initPois() {

		final PoiAdapter poiAdapter = getPoiAdapter();
		poiListView.setAdapter(poiAdapter);
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes straight into the adapter, whose contents each
				// processResults call replaces.
				SpotResult spotResult = poiAdapter
						.getItem(position);
				((TourismApplication) getApplication())
						.setSelectedSpot(spotResult.getSpot());
				onPOISelection(spotResult.getSpot());
			}
		});
		// The list filters by the app's geolocation, while the map filters by its visible bounding
		// box.
		GeoPoint location = getTourismApp().getGeoLocation();
		SpotsFilter spotsFilter = new SpotsFilter.SpotFilterBuilder()
				.categories(getSelectedCategories()).location(location)
				.extraParams(getResources().getStringArray(R.array.API_EXTRA_PARAMS))
				.build();

		getTourismApp().updateSpotList(
				new ResultsCallBack<List<SpotResult>>() {

					@Override
					public void onStart() {
						progressBar.setVisibility(View.VISIBLE);

					}

					@Override
					public void onEnd() {
						progressBar.setVisibility(View.INVISIBLE);

					}

					@Override
					public void processResults(List<SpotResult> results) {
						// Old rows are cleared before any check, so an empty result leaves the
						// list empty; rows are added one by one in result order.
						poiAdapter.clear();
						if (results.size() > 0) {
							if (results != null && results.size() > 0) {
								for (int i = 0; i < results.size(); i++) {
									poiAdapter.add(results.get(i));
								}
							}
							poiAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void processError(String error) {
						Toast.makeText(PoiListActivity.this, R.string.error_poi, Toast.LENGTH_LONG).show();
					}

				}, spotsFilter);
	}

	/**
	 * A ViewSwitcher's next view is the child not on screen, so the map button does nothing while
	 * the map is in front; otherwise it flips, sets the map up again and swaps the button states.
	 */
	private void showMapView() {
		if (mapListViewSwitcher.getNextView().equals(mapContainer)) {
			mapListViewSwitcher.showNext();
			layoutMap();
			mapButton.setSelected(true);
			listButton.setSelected(false);
		}
	}

	/**
	 * Works like showMapView: it only flips when the list is the hidden child, and it leaves the
	 * map setup as it was.
	 */
	private void showListView() {
		if (mapListViewSwitcher.getNextView().equals(poiListContainer)) {
			mapListViewSwitcher.showNext();
			mapButton.setSelected(false);
			listButton.setSelected(true);
		}
	}

	/**
	 * The spot's getUsoId value under the "poi" extra is the only data this intent passes to the
	 * detail screen.
	 */
	public void onPOISelection(Spot spot) {
		Intent i = new Intent(this, PoiDetailActivity.class);
		i.putExtra("poi", spot.getUsoId());
		startActivity(i);
	}

	/**
	 * Returns all subcategories of the selected category, or an empty list
	 * when no category is selected.
	 * 
	 * @return
	 */
	protected List<Category> getSelectedCategories() {
		List<Category> selectedCategories = new ArrayList<Category>();
		if (getTourismApp().getSelectedCategory() != null) {
			selectedCategories = getTourismApp().getSelectedCategory().getAllSubCategories();
		}
		return selectedCategories;
	}

	/**
	 * Wraps the spot in a SpotOverlay with its preview bitmap as the marker; bitmap filtering
	 * smooths the image when it is scaled.
	 */
	protected OverlayItem getSpotOverlay(Spot spot) {
		OverlayItem item = new SpotOverlay(spot);
		final Drawable marker = new BitmapDrawable(spot.getPreview(this
				.getBaseContext()));
		marker.setFilterBitmap(true);
		item.setMarker(marker);
		return item;
	}

	/**
	 * Runs on every switch to the map, so the listener, zoom and location marker are set again
	 * each time, not once.
	 */
	protected void layoutMap() {

		resourceProxy = new ResourceProxyImpl(getApplicationContext());

		// Zooming is left to pinch gestures, with the built-in zoom buttons off.
		mapView.setBuiltInZoomControls(false);
		mapView.setMultiTouchControls(true);

		mapView.setSpotOverlayListener(new SpotOverlayListener() {

			// Marker selection is ignored; only the information callback reacts.
			@Override
			public void onSpotSelection(Spot spot) {
			}

			@Override
			public void onSpotInformation(Spot spot) {
				((TourismApplication) getApplication()).setSelectedSpot(spot);
				poiInformation.showSpot(spot);
				// Removing before posting restarts the countdown, so a second marker tap within
				// five seconds keeps the panel up for five seconds from the new tap.
				handler.removeCallbacks(hideTask);
				handler.postDelayed(hideTask, POI_DETAIL_HIDE_DELAY);
			}

			@Override
			public void update() {

				// Turns the visible area into the project's BoundingBox, passing osmdroid's
				// microdegree (E6) integers unchanged as the south-west and north-east corners.
				BoundingBoxE6 bb = mapView.getBoundingBox();
				GeoPoint southwest = new GeoPoint(bb.getLatSouthE6(),
						bb.getLonWestE6());
				GeoPoint northeast = new GeoPoint(bb.getLatNorthE6(),
						bb.getLonEastE6());
				BoundingBox boundingBox = new BoundingBox(southwest, northeast);

				SpotsFilter spotsFilter = new SpotsFilter.SpotFilterBuilder()
						.categories(getSelectedCategories())
						.boundingBox(boundingBox)
						.extraParams(getResources().getStringArray(R.array.API_EXTRA_PARAMS))
						.build();
				getTourismApp()
						.updateSpotList(
								new ResultsCallBack<List<SpotResult>>() {

									@Override
									public void onStart() {
										progressBar
												.setVisibility(View.VISIBLE);

									}

									@Override
									public void onEnd() {
										progressBar
												.setVisibility(View.INVISIBLE);
									}

									@Override
									public void processResults(
											List<SpotResult> results) {
										// Builds one overlay item per result and hands the whole
										// list to the map at once; an empty result passes an empty
										// list.
										ArrayList<OverlayItem> overlaySpots = new ArrayList<OverlayItem>();
										for (SpotResult r : results) {
											OverlayItem item = getSpotOverlay(r
													.getSpot());
											overlaySpots.add(item);
										}
										mapView.update(overlaySpots);
									}

									@Override
									public void processError(String error) {
										Toast.makeText(PoiListActivity.this, R.string.error_poi, Toast.LENGTH_LONG).show();
									}

								}, spotsFilter);

			}
		});
		// The zoom comes from the preferences, with level 12 when the key is absent.
		mapView.getController().setZoom(mPrefs.getInt(PREF_ZOOM_LEVEL, 12));

		// Centres the map on the app's geolocation and marks the same point with a location
		// overlay, which replaces the one of an earlier showing.
		org.osmdroid.util.GeoPoint center = new org.osmdroid.util.GeoPoint(getTourismApp()
				.getGeoLocation().getLat(), getTourismApp()
				.getGeoLocation().getLon());
		mapView.getOverlays().remove(simpleOverLay);
		simpleOverLay = new SimpleLocationOverlay(
				getApplicationContext(), resourceProxy);
		simpleOverLay.setLocation(center);
		mapView.getOverlays().add(simpleOverLay);
		mapView.getController().setCenter(center);
	}
}
