package nl.solleria.jimbo.overlay;

import nl.solleria.jimbo.poi.POI;

/**
 * Listener for selecting POI
 */
public interface POIOverlayListener {

	/**
	 * Each callback receives the POI the event concerns. update takes none.
	 */
	public void onPOISelection(POI item);
	
	public void onPOIInformation(POI item);
	
	public void update();
	
}
