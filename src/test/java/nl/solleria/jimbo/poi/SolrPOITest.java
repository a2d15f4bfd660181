/*
 * Runs POI searches against a local Solr server started once for the class. The first path sets a
 * category on SolrPOIProvider and asks for POIs near a point or inside a box. The second path uses
 * HttpPOIProvider with a POIFilter, either through GetPOISTask and its callback or by calling
 * getList directly. titles is shared with PoiFrameworkTest for comparing result lists.
 */
package nl.solleria.jimbo.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.solleria.jimbo.R;
import nl.solleria.jimbo.client.ResultsCallBack;
import nl.solleria.jimbo.general.BoundingBox;
import nl.solleria.jimbo.general.GeoPoint;
import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.tourism.AppRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * POI search on Solr, through SolrPOIProvider and through HttpPOIProvider with GetPOISTask.
 */
@RunWith(RobolectricTestRunner.class)
public class SolrPOITest {

	/**
	 * Every test here needs the server, so it is started before any of them run.
	 */
	@BeforeClass
	public static void solr() throws Exception {
		SolrRunner.start();
	}

	static List<String> titles(List<POI> pois) {
		List<String> titles = new ArrayList<String>();
		for (POI poi : pois) {
			titles.add(poi.title);
		}
		return titles;
	}

	private static SolrPOIProvider provider() {
		Context context = AppRunner.app();
		// Both the query URL and the result limit come from app resources.
		return new SolrPOIProvider(context.getString(R.string.SOLR_QUERY_URL), context.getResources().getInteger(R.integer.SOLR_MAX_RESULTS));
	}

	@Test
	public void categoryNearestFirstOrInsideBox() {
		SolrPOIProvider solr = provider();
		solr.setCategory(new Category("cultuur"));
		List<POI> near = solr.retrievePOIs(null, null, null, null, 52.91, 6.61);
		// Results come back nearest first from 52.91, 6.61.
		assertEquals(Arrays.asList("Drents Museum", "Hunebed D27", "Hunebed D53", "Martinitoren"), titles(near));
		assertEquals(9.7, near.get(0).score, 0.1);
		assertEquals(Arrays.asList("hunebedden"), near.get(1).subcategories);

		// A box and a point are given together. Only membership is compared, because the order is
		// not checked.
		Set<String> inBox = new HashSet<String>(titles(solr.retrievePOIs(52.9, 53.0, 6.5, 6.8, 52.95, 6.65)));
		assertEquals(new HashSet<String>(Arrays.asList("Drents Museum", "Hunebed D27")), inBox);
	}

	@Test
	public void noCategoryNoRequest() {
		// With no category set, the provider returns an empty list.
		assertTrue(provider().retrievePOIs(null, null, null, null, 52.91, 6.61).isEmpty());
	}

	@Test
	public void httpProviderThroughTask() throws Exception {
		HttpPOIProvider http = new HttpPOIProvider(AppRunner.app().getString(R.string.SOLR_QUERY_URL));
		POIFilter nature = new POIFilter.POIFilterBuilder().categories(Arrays.asList(new Category("natuur")))
				.location(new GeoPoint(52.91, 6.61)).build();
		final List<List<POI>> results = new ArrayList<List<POI>>();
		// The task runs in the background and delivers its list through processResults. The other
		// callbacks are ignored.
		new GetPOISTask(http, new ResultsCallBack<List<POI>>() {
			public void onStart() {}
			public void onEnd() {}
			public void processError(String message) {}
			public void processResults(List<POI> pois) {
				results.add(pois);
			}
		}).execute(nature);
		AppRunner.runUntil(() -> !results.isEmpty());
		assertEquals(Arrays.asList("Dwingelderveld"), titles(results.get(0)));

		POIFilter groningen = new POIFilter.POIFilterBuilder().categories(Arrays.asList(new Category("cultuur")))
				.boundingBox(new BoundingBox(new GeoPoint(52.5, 6.0), new GeoPoint(53.5, 7.0))).sitetag("groningen").build();
		assertEquals(Arrays.asList("Martinitoren"), titles(http.getList(groningen)));

		POIFilter dolmens = new POIFilter.POIFilterBuilder().categories(Arrays.asList(new Category("cultuur")))
				.subCategories(Arrays.asList(new Category("hunebedden"))).location(new GeoPoint(52.91, 6.61)).build();
		// A subcategory filter narrows cultuur to the two hunebedden, nearest first.
		assertEquals(Arrays.asList("Hunebed D27", "Hunebed D53"), titles(http.getList(dolmens)));
	}
}
