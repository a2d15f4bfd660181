/*
 * Thin subclass of osmdroid's ItemizedIconOverlay. Its constructor passes the items, gesture
 * listener and resource proxy straight through, and it adds no behaviour.
 */
package nl.solleria.jimbo.osmdroid;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * osmdroid's ItemizedIconOverlay under this package's name; its OnItemGestureListener comes with
 * it.
 */
public class ItemizedIconOverlay<Item extends OverlayItem> extends org.osmdroid.views.overlay.ItemizedIconOverlay<Item> {

	public ItemizedIconOverlay(List<Item> list, OnItemGestureListener<Item> listener, ResourceProxy resourceProxy) {
		super(list, listener, resourceProxy);
	}
}
