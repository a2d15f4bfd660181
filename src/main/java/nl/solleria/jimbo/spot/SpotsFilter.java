/*
 * Holds the search criteria for a spot query, built through the nested builder and read by
 * SpotsQuery when it assembles request parameters. A filter searches either around a point or
 * inside a bounding box, and may add category filters, a page size, a start offset and free-form
 * key/value parameters. The builder passes its values to the constructor as they stand, so the
 * filter keeps the builder's own extraParams map.
 */
package nl.solleria.jimbo.spot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import nl.solleria.jimbo.general.BoundingBox;
import nl.solleria.jimbo.general.GeoPoint;
import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.general.categorisation.CategoryFilter;

public class SpotsFilter {
    /**
     * These initial values are always replaced by the constructor; the builder carries the same
     * defaults of 50 results from offset 0.
     */
    private Integer nrResults = 50;
    private Integer start = 0;
    private HashMap<String, String> extraParams = new HashMap<String, String>();

    private GeoPoint location;
    private BoundingBox boundingBox;
    private List<Category> categories;

    public SpotsFilter(GeoPoint location, BoundingBox boundingBox, List<Category> categories,
                       Integer nrResults, Integer start, HashMap<String, String> extraParams) {
        this.location = location;
        this.boundingBox = boundingBox;
        this.categories = categories;
        this.nrResults = nrResults;
        this.start = start;
        this.extraParams = extraParams;
    }

    /**
     * SpotsQuery checks this first: a set location wins, and the bounding box is used only when
     * the location is null.
     */
    public boolean isLocationFilter(){
        return location != null;
    }

    /**
     * Flattens the filters of every category into one list in category order; with no categories
     * set it returns an empty list rather than null.
     */
    public List<CategoryFilter> getFilters() {
        List<CategoryFilter> filters = new ArrayList<CategoryFilter>();
        if(categories != null){
            for (Category category : categories) {
                filters.addAll(Arrays.asList(category.getFilters()));
            }
        }
        return filters;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public Integer getStart() {
        return start;
    }

    public Integer getNrResults() {
        return nrResults;
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public static class SpotFilterBuilder {
        private List<Category> categories = null;
        private HashMap<String, String> extraParams = new HashMap<String, String>();
        private GeoPoint location = null;
        private BoundingBox boundingBox = null;
        private Integer nrResults = 50;
        private Integer start = 0;

        public SpotsFilter build() {
            return new SpotsFilter(this.location, this.boundingBox, this.categories, this.nrResults, this.start, this.extraParams);
        }

        public SpotFilterBuilder categories(List<Category> categories) {
            this.categories = categories;
            return this;
        }

        public SpotFilterBuilder location(GeoPoint location) {
            this.location = location;
            return this;
        }

        public SpotFilterBuilder boundingBox(BoundingBox boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public SpotFilterBuilder nrResults(Integer nrResults) {
            this.nrResults = nrResults;
            return this;
        }

        public SpotFilterBuilder start(Integer start) {
            this.start = start;
            return this;
        }

        /**
         * Each string is a key and value joined by a pipe, split on a literal pipe (escaped
         * because split takes a regex), so "lang|nl" stores lang=nl. A repeated key keeps the last
         * value, and a string without a pipe throws ArrayIndexOutOfBoundsException.
         */
        public SpotFilterBuilder extraParams(String[] extraParams) {
            for (String s : extraParams) {
                String[] splitResult = s.split("\\|");
                this.extraParams.put(splitResult[0], splitResult[1]);
            }
            return this;
        }
    }
}
