/*
 * Combines several POI providers into one. A query goes to each registered provider in the order
 * they were added, and all their results are joined into one list. The category set here is only
 * stored and is not passed on to the chained providers.
 */
package nl.solleria.jimbo.poi;

import java.util.ArrayList;
import java.util.List;

import nl.solleria.jimbo.general.categorisation.Category;

/**
 * Chain of POI Providers
 * 
 */
public class ChainedPOIProvider implements POIProvider {

	protected Category category;

	protected ArrayList<POIProvider> providers = new ArrayList<POIProvider>();

	public ChainedPOIProvider() {
		super();

	}

	public ChainedPOIProvider(POIProvider... list) {
		this();
		for (POIProvider provider : list) {
			addProvider(provider);
		}
	}

	public void addProvider(POIProvider provider) {
		providers.add(provider);
	}

	public List<POIProvider> getProviders() {
		// This returns the live list, so changes made through it affect later queries.
		return providers;
	}

	public Category getCategory() {
		return category;
	}

	@Override
	public List<POI> retrievePOIs(Double lat_min, Double lat_max,
			Double lng_min, Double lng_max, Double lat, Double lng) {

		List<POI> results = new ArrayList<POI>();

		// Results are not deduplicated, so a POI returned by two providers appears twice. With no
		// providers the result is an empty list.
		for (POIProvider provider : providers) {
			results.addAll(provider.retrievePOIs(lat_min, lat_max, lng_min,
					lng_max, lat, lng));
		}

		return results;
	}

	@Override
	public void setCategory(Category category) {
		this.category = category;
	}

}
