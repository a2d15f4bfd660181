package nl.solleria.jimbo.poi;

import java.util.List;

import nl.solleria.jimbo.general.categorisation.Category;

/**
 * A source of POIs for a search area. Each implementation decides how it handles null bounds or a
 * null centre.
 */
public interface POIProvider {
    /**
     * Retrieves Points Of Interest within the given parameters.
     *
     * @param lat_min Smallest latitude to used for Points Of Interest search area.
     * @param lat_max Largest latitude to used for Points Of Interest search area.
     * @param lng_min Smallest longitude to used for Points Of Interest search area.
     * @param lng_max Largest longitude to used for Points Of Interest search area.
     * @param lat     The latitude where relevance for Points Of Interest is highest.
     * @param lng     The longitude where relevance for Points Of Interest is highest.
     * @return A List of Points Of Interest, which can be empty.
     */
    List<POI> retrievePOIs(Double lat_min, Double lat_max, Double lng_min, Double lng_max, Double lat, Double lng);

    /**
     * The category this provider limits results to. It may be null.
     */
    Category getCategory();

    void setCategory(Category category);
}
