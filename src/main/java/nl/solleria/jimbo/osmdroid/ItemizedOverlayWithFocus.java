/*
 * Thin subclass of osmdroid's ItemizedOverlayWithFocus. It takes its gesture listener type from
 * this package's ItemizedIconOverlay and adds no behaviour.
 */
package nl.solleria.jimbo.osmdroid;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * osmdroid's ItemizedOverlayWithFocus under this package's name.
 */
public class ItemizedOverlayWithFocus<Item extends OverlayItem> extends org.osmdroid.views.overlay.ItemizedOverlayWithFocus<Item> {

	public ItemizedOverlayWithFocus(List<Item> list, ItemizedIconOverlay.OnItemGestureListener<Item> listener, ResourceProxy resourceProxy) {
		super(list, listener, resourceProxy);
	}
}
