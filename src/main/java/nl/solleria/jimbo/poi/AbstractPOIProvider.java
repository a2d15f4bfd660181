/*
 * Base for POI providers that keeps the selected category and the result cap given at
 * construction. Subclasses call determineCategory to copy the category id into a Solr query.
 */
package nl.solleria.jimbo.poi;

import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.poi.solr.SolrQuery;

/**
 * Abstract provider of POI
 * 
 */
public abstract class AbstractPOIProvider implements POIProvider {

	protected final static String TAG = "jimbo.poi";

	protected Category selectedCategory = null;

	protected int maxPois;
	
	/**
	 * @param maxPois the maximum number of POIs to query
	 */
	public AbstractPOIProvider(int maxPois) {
		this.maxPois = maxPois;
	}

	/**
	 * Sets the query's category only when one is selected; the return value tells the caller
	 * whether a category filter was applied.
	 */
	public boolean determineCategory(SolrQuery query) {
		if (selectedCategory != null) {
			query.setCategory(selectedCategory.getId());
			return true;
		}
		return false;
	}

	@Override
	public void setCategory(Category category) {
		selectedCategory = category;
	}

	@Override
	public Category getCategory() {
		return selectedCategory;
	}
}
