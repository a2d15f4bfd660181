/*
 * Callbacks from the spot overlay for selecting a spot, asking for its information, and updating.
 */
package nl.solleria.jimbo.overlay;

import nl.solleria.jimbo.objects.Spot;

/**
 * Listener for selecting a spot
 */
public interface SpotOverlayListener {

	public void onSpotSelection(Spot spot);

	public void onSpotInformation(Spot spot);

	public void update();

}
