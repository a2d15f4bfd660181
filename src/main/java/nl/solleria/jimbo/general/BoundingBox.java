/*
 * Holds the two corner GeoPoints given to the constructor. There are no setters, and nothing
 * checks the order of the corners.
 */
package nl.solleria.jimbo.general;

/**
 * A box given by its southwest and northeast corners.
 */
public class BoundingBox {

	private GeoPoint southWest;
	private GeoPoint northEast;

	public BoundingBox(GeoPoint southWest, GeoPoint northEast) {
		this.southWest = southWest;
		this.northEast = northEast;
	}

	public GeoPoint getSouthWest() {
		return southWest;
	}

	public GeoPoint getNorthEast() {
		return northEast;
	}
}
