/*
 * Checks the URL that SpotsQuery builds from a SpotsFilter. With both a location and a box set,
 * only the location goes out, together with count=50 (though no count is set), the category's
 * filter as name=value and each extra parameter. The extra parameter "site|drenthe" arrives as
 * site=drenthe. With only a box and nrResults(0), the URL carries the four corner values and no
 * count.
 */
package nl.solleria.jimbo.spot;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import nl.solleria.jimbo.general.BoundingBox;
import nl.solleria.jimbo.general.GeoPoint;
import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.general.categorisation.CategoryFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The spots request: a location wins over a box; the box's corners, count, filters and extra
 * parameters go along.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotsQueryTest {

	@Test
	public void locationOrBox() {
		Category museums = new Category("musea");
		CategoryFilter roles = new CategoryFilter();
		roles.setName("roles");
		roles.setValue("museum");
		museums.setFilters(new CategoryFilter[] { roles });
		BoundingBox box = new BoundingBox(new GeoPoint(52.8, 6.5), new GeoPoint(53.0, 6.9));

		// The box is set as well, yet the expected URL has no bbox parameters, because the
		// location takes its place.
		SpotsFilter near = new SpotsFilter.SpotFilterBuilder().location(new GeoPoint(52.9, 6.6)).boundingBox(box)
				.categories(Arrays.asList(museums)).extraParams(new String[] { "site|drenthe" }).build();
		assertEquals("http://h/api/spots?location.lat=52.9&location.lng=6.6&count=50&roles=museum&site=drenthe",
				new SpotsQuery("h/api/spots", near).buildRequestURI().getURI().toString());

		// The box's second GeoPoint (53.0, 6.9) becomes the ne corner and the first (52.8, 6.5)
		// the sw corner. nrResults(0) leaves count out altogether.
		SpotsFilter inBox = new SpotsFilter.SpotFilterBuilder().boundingBox(box).nrResults(0).build();
		assertEquals("http://h/api/spots?bbox.ne.lat=53.0&bbox.ne.lng=6.9&bbox.sw.lat=52.8&bbox.sw.lng=6.5",
				new SpotsQuery("h/api/spots", inBox).buildRequestURI().getURI().toString());
	}
}
