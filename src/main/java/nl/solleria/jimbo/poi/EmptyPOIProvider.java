package nl.solleria.jimbo.poi;

import java.util.ArrayList;
import java.util.List;

/**
 * POI provider which does not return any POI.
 * 
 */
public class EmptyPOIProvider extends AbstractPOIProvider {

	public EmptyPOIProvider() {
		// The maximum is zero because this provider never returns any POI.
		super(0);
	}

	/**
	 * Always returns an empty list. Parameters are ignored.
	 * 
	 * @param lat_min
	 *            unused
	 * @param lat_max
	 *            unused
	 * @param lng_min
	 *            unused
	 * @param lng_max
	 *            unused
	 * @param lat
	 *            unused
	 * @param lng
	 *            unused
	 * @return an empty list of POI items
	 */
	@Override
	public List<POI> retrievePOIs(Double lat_min, Double lat_max,
			Double lng_min, Double lng_max, Double lat, Double lng) {

		// A new list is made per call, so callers may modify it without affecting later calls.
		return new ArrayList<POI>();
	}
}
