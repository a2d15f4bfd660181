package nl.solleria.jimbo.overlay;

import nl.solleria.jimbo.poi.POI;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * "A point of interest" overlay
 * */
public class POIOverlay extends OverlayItem {

	private POI poi;
	
	public POIOverlay(POI poi) {
		 // The description falls back to the title, so the item gets text whenever the title is
		 // set.
		 super(poi.title, poi.description == null ? poi.title : poi.description, new GeoPoint(poi.latitude(),poi.longitude()));
		 this.poi = poi;
	}

	public POI getPoi() {
		return poi;
	}

}
