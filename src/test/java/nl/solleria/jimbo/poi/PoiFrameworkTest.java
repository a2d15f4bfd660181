/*
 * Covers the local POI database provider, chaining of providers, map and list display fed by
 * POIRetrievalTask, marker bitmaps per subcategory and the detail page. fromSchema and database
 * build a temporary SQLite file from the schema resource shipped next to POI; MediaTest reuses
 * fromSchema. Retrieval tasks run in the background, so tests poll with AppRunner.runUntil before
 * asserting.
 */
package nl.solleria.jimbo.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import nl.solleria.jimbo.DetailActivity;
import nl.solleria.jimbo.MapViewWithOverlay;
import nl.solleria.jimbo.MarkerFactory;
import nl.solleria.jimbo.POIBaseAdapter;
import nl.solleria.jimbo.POIInformation;
import nl.solleria.jimbo.POIRetrievalTask;
import nl.solleria.jimbo.R;
import nl.solleria.jimbo.general.GeoPoint;
import nl.solleria.jimbo.overlay.POIOverlayListener;
import nl.solleria.jimbo.tourism.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * POI search on a local database, providers combined, POIs on a map or in a list,
 * the detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiFrameworkTest {

	/** A new database file with the tables of the shipped schema file of that name. */
	static SQLiteDatabase fromSchema(String schemaFile) throws Exception {
		// The temporary file is deleted so that openOrCreateDatabase starts an empty database
		// under a unique name.
		File file = File.createTempFile("poi", ".db");
		file.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		try (InputStream schema = POI.class.getResourceAsStream(schemaFile)) {
			// The schema is cut at every semicolon, and each piece is kept from its first CREATE
			// onward, which drops comments before a statement. Pieces without CREATE are skipped.
			// A semicolon inside a statement would split it.
			for (String statement : new String(schema.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
				if (statement.contains("CREATE")) {
					db.execSQL(statement.substring(statement.indexOf("CREATE")));
				}
			}
		}
		return db;
	}

	/** A database made from the shipped schema, with POIs around Assen. */
	static String database() throws Exception {
		SQLiteDatabase db = fromSchema("pois.sql");
		// Each position is written twice, once into each of two latitude and two longitude
		// columns.
		Object[][] pois = { { 1, 52.99, 52.99, 6.56, 6.56, "Drents Museum" }, { 2, 53.05, 53.05, 6.66, 6.66, "Kasteel" },
				{ 3, 52.70, 52.70, 6.20, 6.20, "Ver weg" } };
		for (Object[] poi : pois) {
			db.execSQL("INSERT INTO pois VALUES (?, ?, ?, ?, ?, ?, 'beschrijving', NULL)", poi);
		}
		// POI 1 has two subcategories that belong to different categories, so the provider has to
		// merge both rows into one POI.
		Object[][] rows = { { 1, "musea" }, { 1, "archeologie" }, { 2, "kastelen" }, { 3, "musea" } };
		for (Object[] row : rows) {
			db.execSQL("INSERT INTO poi_subcategories VALUES (?, ?)", row);
		}
		// Subcategory and category rows are inserted for both en and nl, so the lookup finds them
		// whichever of these locales is active.
		for (String locale : new String[] { "en", "nl" }) {
			for (String[] sub : new String[][] { { "musea", "cultuur" }, { "archeologie", "historie" }, { "kastelen", "cultuur" } }) {
				db.execSQL("INSERT INTO subcategory VALUES (?, ?, ?)", new Object[] { sub[0], sub[1], locale });
			}
			db.execSQL("INSERT INTO category VALUES ('cultuur', ?)", new Object[] { locale });
			db.execSQL("INSERT INTO category VALUES ('historie', ?)", new Object[] { locale });
		}
		String path = db.getPath();
		db.close();
		return path;
	}

	@Test
	public void localDatabaseNearestFirstMergedPerPoi() throws Exception {
		SQLitePoiProvider provider = new SQLitePoiProvider(AppRunner.app(), database(), 20);
		// From 53.0, 6.57 the order is by distance: Drents Museum is about 0.01 degrees away,
		// Kasteel about 0.1, and Ver weg about 0.5.
		List<POI> near = provider.retrievePOIs(null, null, null, null, 53.0, 6.57);
		assertEquals(Arrays.asList("Drents Museum", "Kasteel", "Ver weg"), SolrPOITest.titles(near));
		assertEquals(new HashSet<String>(Arrays.asList("cultuur", "historie")), new HashSet<String>(near.get(0).categories));
		assertEquals(new HashSet<String>(Arrays.asList("musea", "archeologie")), new HashSet<String>(near.get(0).subcategories));

		// The box covers latitude 52.9 to 53.1, which leaves out Ver weg at 52.70.
		List<POI> inBox = provider.retrievePOIs(52.9, 53.1, 6.5, 6.7, null, null);
		assertEquals(Arrays.asList("Drents Museum", "Kasteel"), SolrPOITest.titles(inBox));
	}

	@Test
	public void chainKeepsTheOrderOfItsProviders() throws Exception {
		// The static provider returns its four POIs first and the empty one adds none. The SQLite
		// provider, limited to 1 result, adds only the nearest database POI.
		ChainedPOIProvider chain = new ChainedPOIProvider(new StaticPOIProvider(), new EmptyPOIProvider(),
				new SQLitePoiProvider(AppRunner.app(), database(), 1));
		assertEquals(Arrays.asList("Home", "Work", "D'Oale stad", "Het paterswoldsemeer", "Drents Museum"),
				SolrPOITest.titles(chain.retrievePOIs(null, null, null, null, 53.0, 6.57)));
	}

	@Test
	public void mapShowsPoisAndHandsOnTaps() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final MapViewWithOverlay map = new MapViewWithOverlay(activity, null);
		final ProgressBar progress = new ProgressBar(activity);
		activity.setContentView(map);
		final List<String> heard = new ArrayList<String>();
		map.setPOIOverlayListener(new POIOverlayListener() {
			public void onPOISelection(POI poi) {
				heard.add("selection " + poi.title);
			}

			public void onPOIInformation(POI poi) {
				heard.add("information " + poi.title);
			}

			// The map calls update to ask for POIs, and the task then fills the map from the
			// static provider.
			public void update() {
				new POIRetrievalTask(activity, new StaticPOIProvider(), progress, map).execute(new GeoPoint(53.2257, 6.5544));
			}
		});
		map.getController().setZoom(13);
		map.getController().setCenter(new org.osmdroid.util.GeoPoint(53.2257, 6.5544));
		// The POI markers sit in the first overlay. The test waits until all four static POIs have
		// arrived before drawing.
		final ItemizedIconOverlay<?> pois = (ItemizedIconOverlay<?>) map.getOverlays().get(0);
		AppRunner.runUntil(() -> pois.size() == 4);
		// Drawing once sets up the projection used below.
		AppRunner.draw(map);

		Point point = map.getProjection().toPixels(pois.getItem(2).getPoint(), null);
		Point origin = map.getProjection().fromMapPixels(0, 0, null);
		// The item's map-pixel position is made relative to the view's top-left corner, then moved
		// 10 pixels up.
		Point at = new Point(point.x - origin.x, point.y - origin.y - 10);
		AppRunner.tap(map, at.x, at.y, 50);
		AppRunner.tap(map, at.x, at.y, 800);
		// A 50 ms tap reports information and an 800 ms press reports selection, in that order.
		assertEquals(Arrays.asList("information D'Oale stad", "selection D'Oale stad"), heard);
	}

	@Test
	public void listFillsAndFailureShowsToast() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final POIBaseAdapter adapter = new POIBaseAdapter(activity, 0, new ArrayList<POI>(), R.drawable.marker_default) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = new TextView(getContext());
				row.setText(getPoi(position).title);
				return row;
			}
		};
		ProgressBar progress = new ProgressBar(activity);
		new POIRetrievalTask(activity, new StaticPOIProvider(), progress, adapter).execute(new GeoPoint(53.2, 6.5));
		AppRunner.runUntil(() -> adapter.getCount() == 4);
		assertEquals("Home", adapter.getItem(0).title);

		// A provider that throws makes the task show the error_poi toast. The adapter keeps the
		// four POIs it already had.
		new POIRetrievalTask(activity, new EmptyPOIProvider() {
			@Override
			public List<POI> retrievePOIs(Double latMin, Double latMax, Double lngMin, Double lngMax, Double lat, Double lng) {
				throw new IllegalStateException("no POIs today");
			}
		}, progress, adapter).execute(new GeoPoint(53.2, 6.5));
		AppRunner.runUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.error_poi), ShadowToast.getTextOfLatestToast());
		assertEquals(4, adapter.getCount());

		// POIInformation writes into its child with id textView. Hiding leaves it INVISIBLE, not
		// GONE.
		POIInformation information = new POIInformation(activity, null);
		TextView text = new TextView(activity);
		text.setId(R.id.textView);
		information.addView(text);
		information.showText("Hunebed");
		assertEquals("Hunebed", text.getText().toString());
		assertEquals(View.VISIBLE, information.getVisibility());
		information.hide();
		assertEquals(View.INVISIBLE, information.getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void markerOfSubcategoryElseDefault() {
		Bitmap museum = MarkerFactory.getMarkerForCategory(AppRunner.app().getResources(), "musea");
		Bitmap church = MarkerFactory.getMarkerForCategory(AppRunner.app().getResources(), "kerken");
		// The unknown subcategory kerken falls back to the default marker, at the default width.
		assertEquals(MarkerFactory.DEFAULT_WIDTH, church.getWidth());
		// Pixel (32, 37) differs between the museum marker and the default marker.
		assertEquals(0xff5e35b1, museum.getPixel(32, 37));
		assertEquals(0xffd32f2f, church.getPixel(32, 37));
	}

	@Test
	public void detailPageOfThePoi() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		POI poi = POI.newInstance(27, "Hunebed", "Een hunebed", 52.92, 6.79);
		Intent intent = poi.getIntent(activity);
		// The intent's data URL is built from the POI id under the en path.
		assertEquals("http://127.0.0.2/info/en/poi/27/", intent.getDataString());
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertSame(DetailActivity.class, detail.getClass());
		// The detail activity loads the intent's URL into its web view.
		assertEquals("http://127.0.0.2/info/en/poi/27/", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
