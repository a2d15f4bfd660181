/*
 * Runs the browse flow through Robolectric. It covers category to subcategory to spot list, the
 * list's rows and distances, a spot's detail buttons and the intents they send, and the spots map
 * with its zoom buttons, markers and info panel. spots() is the shared path to a filled spot list.
 * It opens a home category by position and, unless the subcategory is negative, a subcategory row.
 * It then waits until the list shows rows. The map test draws in native graphics mode, so pixels
 * and projections can be checked.
 */
package nl.solleria.jimbo.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import nl.solleria.jimbo.MapViewWithSpotsOverlay;
import nl.solleria.jimbo.tourism.adapters.PoiAdapter;
import nl.solleria.jimbo.tourism.components.SpotInformation;
import nl.solleria.jimbo.tourism.components.TwoImageTextButton;

import org.osmdroid.views.overlay.ItemizedIconOverlay;

/**
 * Browsing, the spots map and a spot's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/** Opens the spot list of the home category at the position, through its subcategory row or directly. */
	static PoiListActivity spots(int category, int subcategory) throws Exception {
		TourismActivity home = AppRunner.home();
		AppRunner.click((ListView) home.findViewById(R.id.categoryList), category);
		// A negative subcategory is for categories without children, where the home row leads
		// straight to the spot list.
		if (subcategory >= 0) {
			SelectSubcategoryActivity select = AppRunner.next(SelectSubcategoryActivity.class);
			AppRunner.click((ListView) select.findViewById(R.id.subcategoryList), subcategory);
		}
		PoiListActivity list = AppRunner.next(PoiListActivity.class);
		final ListView spots = (ListView) list.findViewById(R.id.poiList);
		AppRunner.runUntil(() -> spots.getChildCount() > 0);
		return list;
	}

	@Test
	public void categoryToSubcategoryToSpotsNearestFirst() throws Exception {
		TourismActivity home = AppRunner.home();
		AppRunner.click((ListView) home.findViewById(R.id.categoryList), 0);
		SelectSubcategoryActivity select = AppRunner.next(SelectSubcategoryActivity.class);
		ListView children = (ListView) select.findViewById(R.id.subcategoryList);
		assertEquals(List.of("Museums", "Castles"), AppRunner.rows(children, R.id.categorylabel));
		assertNotNull(((ImageView) children.getChildAt(0).findViewById(R.id.categoryicon)).getDrawable());
		assertTrue(((TextView) select.findViewById(R.id.allcategoryText)).getText().toString().contains("Culture"));

		AppRunner.click(children, 0);
		PoiListActivity list = AppRunner.next(PoiListActivity.class);
		final ListView spots = (ListView) list.findViewById(R.id.poiList);
		// The two museums come sorted by distance, so the 9.4 km spot is listed before the 12.1 km
		// one.
		AppRunner.runUntil(() -> spots.getChildCount() == 2);
		assertEquals(List.of("Drents Museum", "Dolmen centre"), AppRunner.rows(spots, R.id.poiname));
		assertEquals(List.of("Brink 1 Assen", "Bronnegerstraat 12 Borger"), AppRunner.rows(spots, R.id.poiaddress));
		assertEquals(List.of("9.4 km", "12.1 km"), AppRunner.rows(spots, R.id.poidistance));
		assertNotNull(((ImageView) spots.getChildAt(0).findViewById(R.id.poicategoryicon)).getDrawable());
		final ImageView thumb = (ImageView) spots.getChildAt(0).findViewById(R.id.poithumb);
		// Thumbnails load after the rows show, so the drawable is waited for apart from the icon
		// checked above.
		AppRunner.runUntil(() -> thumb.getDrawable() != null);

		// a reused row of a spot without address shows none
		PoiAdapter adapter = (PoiAdapter) spots.getAdapter();
		// Item 1 loses its address, and row 0 is passed as convertView, so the check sees whether
		// old address text is cleared.
		adapter.getItem(1).getSpot().setAddress(null);
		assertEquals("", ((TextView) adapter.getView(1, spots.getChildAt(0), spots).findViewById(R.id.poiaddress)).getText().toString());
	}

	@Test
	public void allInCategoryAndCategoryWithoutChildren() throws Exception {
		TourismActivity home = AppRunner.home();
		AppRunner.click((ListView) home.findViewById(R.id.categoryList), 0);
		SelectSubcategoryActivity select = AppRunner.next(SelectSubcategoryActivity.class);
		select.findViewById(R.id.allcategoryButton).performClick();
		PoiListActivity list = AppRunner.next(PoiListActivity.class);
		final ListView spots = (ListView) list.findViewById(R.id.poiList);
		// "All" takes in both subcategories, so three spots appear, and the list records the two
		// categories it was asked for.
		AppRunner.runUntil(() -> spots.getChildCount() == 3);
		assertEquals(List.of("Drents Museum", "Dolmen centre", "Havezate Mensinge"), AppRunner.rows(spots, R.id.poiname));
		assertEquals(2, list.getSelectedCategories().size());

		// The category at position 2 has no subcategories, so -1 leads straight to its single
		// spot.
		ListView food = (ListView) spots(2, -1).findViewById(R.id.poiList);
		assertEquals(List.of("Pannenkoekenhuis De Brink"), AppRunner.rows(food, R.id.poiname));
	}

	@Test
	public void spotDetailWithButtons() throws Exception {
		PoiListActivity list = spots(0, 0);
		AppRunner.click((ListView) list.findViewById(R.id.poiList), 1);
		final PoiDetailActivity detail = AppRunner.next(PoiDetailActivity.class);
		assertEquals("Dolmen centre", ((TextView) detail.findViewById(R.id.detailpoiname)).getText().toString());
		final TextView description = (TextView) detail.findViewById(R.id.detailpoidescription);
		AppRunner.runUntil(() -> description.getText().toString().equals("Alles over de hunebedden van Drenthe."));
		// Two images in the pager make the page indicator visible.
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.imagePager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pageIndicator).getVisibility());

		TwoImageTextButton call = (TwoImageTextButton) detail.findViewById(R.id.call_button);
		assertTrue(call.isEnabled());
		assertEquals("Bel 0599-236374", ((TextView) call.findViewById(R.id.button_text)).getText().toString());
		call.performClick();
		// getNextStartedActivity on the activity returns each intent once, so each button's intent
		// is read straight after its click.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:0599-236374", intent.getDataString());
		detail.findViewById(R.id.website_button).performClick();
		intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.2/info/hunebedcentrum", intent.getDataString());
		detail.findViewById(R.id.showaddress_button).performClick();
		// The geo URI repeats the spot's coordinates with six decimals, as both the position and
		// the query.
		assertEquals("geo:52.923600,6.792800?q=52.923600,6.792800", shadowOf(detail).getNextStartedActivity().getDataString());

		description.performClick();
		DetailDetailActivity full = AppRunner.next(DetailDetailActivity.class);
		assertEquals("Dolmen centre", ((TextView) full.findViewById(R.id.detailpoiname)).getText().toString());
		assertEquals("Alles over de hunebedden van Drenthe.", ((TextView) full.findViewById(R.id.detailpoidescription)).getText().toString());
	}

	@Test
	public void spotWithoutContactInfoKeepsButtonsDisabled() throws Exception {
		PoiListActivity list = spots(0, 1);
		AppRunner.click((ListView) list.findViewById(R.id.poiList), 0);
		final PoiDetailActivity detail = AppRunner.next(PoiDetailActivity.class);
		final TwoImageTextButton call = (TwoImageTextButton) detail.findViewById(R.id.call_button);
		final TextView callText = (TextView) call.findViewById(R.id.button_text);
		// The call button's text turns to the number_unknown string only once the detail has
		// loaded, so that is waited for before the enabled checks.
		AppRunner.runUntil(() -> callText.getText().toString().equals(detail.getString(R.string.number_unknown)));
		assertFalse(call.isEnabled());
		assertFalse(detail.findViewById(R.id.website_button).isEnabled());
		// With no phone or site, only the address button stays enabled.
		assertTrue(detail.findViewById(R.id.showaddress_button).isEnabled());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void spotsMapWithMarkersPanelAndZoom() throws Exception {
		PoiListActivity list = spots(0, 0);
		list.findViewById(R.id.neighbourhood_map_button).performClick();
		final MapViewWithSpotsOverlay map = (MapViewWithSpotsOverlay) list.findViewById(R.id.mapView);
		assertEquals(R.id.mapContainer, ((ViewSwitcher) list.findViewById(R.id.mapListViewswitcher)).getCurrentView().getId());
		// The map opens at zoom 12, and no markers are shown at that level.
		assertEquals(12, map.getZoomLevel());
		final ItemizedIconOverlay<?> spots = (ItemizedIconOverlay<?>) map.getOverlays().get(0);
		AppRunner.settle();
		assertEquals(0, spots.size());

		// zoom-in (green) sits left of zoom-out (orange) in the bottom-right corner, drawn where
		// taps hit them (read above their words); zooming out, the map then holds both museums
		Bitmap drawn = AppRunner.draw(map);
		// Both probes are 44 px up from the bottom, at 76 px and 28 px in from the right; the taps
		// below are made at 28 px up.
		assertEquals(0xff388e3c, drawn.getPixel(map.getWidth() - 76, map.getHeight() - 44));
		assertEquals(0xfff57c00, drawn.getPixel(map.getWidth() - 28, map.getHeight() - 44));
		for (int i = 0; i < 3; i++) {
			// Each tap at 28 px from the right and bottom hits zoom-out, so three taps take the
			// zoom from 12 to 9.
			AppRunner.tap(map, map.getWidth() - 28, map.getHeight() - 28, 50);
			// The draw after each tap finishes that zoom animation before the next tap.
			AppRunner.draw(map);
		}
		assertEquals(9, map.getZoomLevel());
		AppRunner.runUntil(() -> spots.size() == 2);
		AppRunner.draw(map);

		// a tap on a marker shows the panel for 5 s; a tap on the panel opens the spot
		Point point = map.getProjection().toPixels(spots.getItem(0).getPoint(), null);
		// Subtracting the map-pixel origin turns the projected point into coordinates inside the
		// view, which tap needs.
		Point origin = map.getProjection().fromMapPixels(0, 0, null);
		AppRunner.tap(map, point.x - origin.x, point.y - origin.y - 20, 50);
		SpotInformation panel = (SpotInformation) list.findViewById(R.id.poiInformation);
		assertEquals(View.VISIBLE, panel.getVisibility());
		String name = ((TextView) panel.findViewById(R.id.poiname)).getText().toString();
		assertEquals(spots.getItem(0).getTitle(), name);
		// Five seconds of looper time hide the panel, yet performClick still reaches its listener
		// and opens the spot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.INVISIBLE, panel.getVisibility());
		panel.performClick();
		PoiDetailActivity detail = AppRunner.next(PoiDetailActivity.class);
		assertEquals(name, ((TextView) detail.findViewById(R.id.detailpoiname)).getText().toString());

	}
}
