/*
 * Returns the same four fixed POIs on every call and ignores the bounds and the centre. The
 * category setters do nothing, and the getters return null.
 */
package nl.solleria.jimbo.poi;

import java.util.ArrayList;
import java.util.List;

import nl.solleria.jimbo.general.categorisation.Category;

/**
 * A class for providing POI's to the application.
 */
public class StaticPOIProvider implements POIProvider {

    @Override
    public List<POI> retrievePOIs(Double lat_min, Double lat_max, Double lng_min, Double lng_max, Double lat, Double lng) {
        ArrayList<POI> items = new ArrayList<POI>();

        // Each POI is a single point, so its min and max coordinates are equal and latitude()
        // returns the given value.
        items.add(new POI("Home", "There's no place like home.", 53.2273, 6.5447));
        items.add(new POI("Work", "Work work work!", 53.223, 6.5624));
        items.add(new POI("D'Oale stad", "Hier kun je de contouren zien van de oude stadsmuur.", 53.2257, 6.5544));
        items.add(new POI("Het paterswoldsemeer", "Hier kun je een rondje om het paterswoldsemeer maken.", 53.1678, 6.5692));

        return items;
    }


    @Override
    public void setCategory(Category category) {
    }

    public void setSubcategory(Category subcategory) {
    }

    @Override
    public Category getCategory() {
        return null;
    }


    public Category getSubcategory() {
        return null;
    }
}
