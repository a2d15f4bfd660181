/*
 * Holds the criteria for an event search. These are a day, either a bounding box or a centre
 * location depending on the constructor, optional subcategories, paging values and extra key/value
 * parameters. EventQuery reads the day, location, count, extra params and the flattened category
 * filters from it to build its request.
 */
package nl.solleria.jimbo.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nl.solleria.jimbo.general.BoundingBox;
import nl.solleria.jimbo.general.GeoPoint;
import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.general.categorisation.CategoryFilter;

public class EventsFilter {

	private Date day;
	private List<Category> subCategories;
	private BoundingBox boundingBox;
	private GeoPoint location;
	/**
	 * Default page size, which EventQuery sends as count while it stays positive.
	 */
	private Integer nrResults = 100;
	private Integer start = 0;
	private HashMap<String, String> extraParams = new HashMap<String, String>();
	
	public EventsFilter(Date day, BoundingBox boundingBox, List<Category> subCategories, String[] extraParams) {
		this.day = day;
		this.subCategories = subCategories;
		this.boundingBox = boundingBox;
		setExtraParams(extraParams);
	}
	
	public EventsFilter(Date day, GeoPoint location, List<Category> subCategories, String[] extraParams) {
		this.day = day;
		this.subCategories = subCategories;
		this.location = location;
		setExtraParams(extraParams);
	}

	/**
	 * The bounding-box constructor leaves location null, so this tells the two forms apart; a null
	 * location passed to the other constructor also reads as false.
	 */
	public boolean isLocationFilter() {
		return location != null;
	}

	// returns the category list
	public List<Category> getSubCategories() {
		return subCategories;
	}

	// returns a list of the category ids
	public List<String> getSubCategoryNames() {
		List<String> categoryNames = new ArrayList<String>();
		// Unlike getFilters, this loop assumes subCategories is non-null.
		for (Category category : subCategories) {
			categoryNames.add(category.getId());
		}
		return categoryNames;
	}
	
	// collects the filters of all subcategories
	public List<CategoryFilter> getFilters() {
		List<CategoryFilter> filters = new ArrayList<CategoryFilter>();
		// A null subcategory list yields an empty filter list.
		if (subCategories != null) {
			for (Category category : subCategories) {
				filters.addAll(Arrays.asList(category.getFilters()));
			}
		}
		return filters;
	}
	
	public Date getDay() {
		return day;
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public Integer getStart () {
		return start;
	}	

	public Integer getNrResults () {
		return nrResults;
	}		

	public HashMap<String, String> getExtraParams() {
		// The map itself is returned, so changes made by callers affect later queries.
		return extraParams;
	}	
	
	// each entry is "key|value"
	public void setExtraParams(String[] extraParams) {
		// The array must be non-null and each entry must contain a bar. "type|music" gives key
		// type and value music. An entry without a bar fails on index 1, segments after the second
		// are dropped, and a repeated key keeps the last value.
		for (String s: extraParams){
			String [] splitResult = s.split("\\|");
			this.extraParams.put(splitResult[0], splitResult[1]);
		}
	}
}
