/*
 * Holds the criteria for one point-of-interest search: an optional centre point, an optional
 * bounding box, category and subcategory lists, a row count and offset, and an optional site tag
 * and priority. Instances are made through the nested builder, whose build passes every builder
 * field straight to the constructor, so any value left unset arrives as the builder's default.
 * POIQuery reads the filter only through its getters when it assembles request parameters.
 */
package nl.solleria.jimbo.poi;

import java.util.ArrayList;
import java.util.List;

import nl.solleria.jimbo.general.BoundingBox;
import nl.solleria.jimbo.general.GeoPoint;
import nl.solleria.jimbo.general.categorisation.Category;

public class POIFilter {
    private BoundingBox boundingBox;
    private List<Category> categories;
    private List<Category> subCategories;
    private GeoPoint location;

    /**
     * These initializers are always overwritten by the constructor, so a null passed in for
     * nrResults or start stays null; the working defaults are the builder's.
     */
    private Integer start = 0;
    private Integer nrResults = 50;
    private String sitetag;
    /**
     * When null, POIQuery adds no priority clause.
     */
    private Integer priority;

    public POIFilter(GeoPoint location, BoundingBox boundingBox, List<Category> categories,
            List<Category> subCategories, Integer nrResults, Integer start, String sitetag, Integer priority) {
        super();
        this.location = location;
        this.boundingBox = boundingBox;
        this.categories = categories;
        this.subCategories = subCategories;
        this.nrResults = nrResults;
        this.start = start;
        this.sitetag = sitetag;
        this.priority = priority;
    }

    /**
     * Mirrors the check POIQuery makes before it adds the pt centre-point parameter.
     */
    public boolean isLocationFilter() {
        return location != null;
    }

    /**
     * Despite the name, returns each category's getId value in list order; an unset list gives an
     * empty list rather than null.
     */
    public List<String> getCategoryNames() {
        return ids(categories);
    }

    /**
     * Returns subcategory ids, like getCategoryNames.
     */
    public List<String> getSubCategoryNames() {
        return ids(subCategories);
    }

    /**
     * Builds a new list on each call, so callers can change it without touching the filter; a null
     * input yields an empty list, which lets POIQuery call size on the result without a null
     * check.
     */
    private static List<String> ids(List<Category> categories) {
        List<String> categoryNames = new ArrayList<String>();
        if (categories != null) {
            for (Category category : categories) {
                categoryNames.add(category.getId());
            }
        }
        return categoryNames;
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

    public String getSitetag() {
        return sitetag;
    }

    public Integer getPriority() {
        return priority;
    }

    public static class POIFilterBuilder {
        private List<Category> subCategories = null;
        private List<Category> categories = null;
        private GeoPoint location = null;
        private BoundingBox boundingBox = null;

        /**
         * Defaults are 50 rows from offset 0; every other criterion starts unset.
         */
        private Integer nrResults = 50;
        private Integer start = 0;

        private String sitetag = null;
        private Integer priority = null;

        /**
         * Can be called more than once; each call makes a new filter that holds the same list and
         * object references as the builder.
         */
        public POIFilter build() {
            return new POIFilter(location, boundingBox, categories, subCategories, nrResults, start, sitetag, priority);
        }

        /**
         * Each setter replaces any earlier value and returns the builder for chaining; passing
         * null clears that criterion.
         */
        public POIFilterBuilder subCategories(List<Category> subCategories) {
            this.subCategories = subCategories;
            return this;
        }

        public POIFilterBuilder categories(List<Category> categories) {
            this.categories = categories;
            return this;
        }

        public POIFilterBuilder location(GeoPoint location) {
            this.location = location;
            return this;
        }

        public POIFilterBuilder boundingBox(BoundingBox boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public POIFilterBuilder nrResults(Integer nrResults) {
            this.nrResults = nrResults;
            return this;
        }

        public POIFilterBuilder start(Integer start) {
            this.start = start;
            return this;
        }

        public POIFilterBuilder sitetag(String sitetag) {
            this.sitetag = sitetag;
            return this;
        }

        public POIFilterBuilder priority(Integer priority) {
            this.priority = priority;
            return this;
        }
    }
}
