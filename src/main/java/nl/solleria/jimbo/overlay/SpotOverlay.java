/*
 * Map item for a spot: the name serves as both title and snippet, the location gives the point,
 * and the spot stays attached for listeners.
 */
package nl.solleria.jimbo.overlay;

import nl.solleria.jimbo.objects.Spot;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * "A spot" overlay
 * */
public class SpotOverlay extends OverlayItem {

	private Spot spot;

	public SpotOverlay(Spot spot) {
		super(spot.getName(), spot.getName(), new GeoPoint(spot.getLocation().getLat(), spot.getLocation().getLng()));
		this.spot = spot;
	}

	public Spot getSpot() {
		return spot;
	}

}
