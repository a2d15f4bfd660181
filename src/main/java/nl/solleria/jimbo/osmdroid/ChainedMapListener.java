/*
 * MapListener that fans one map's events out so that several listeners can share them; add appends
 * a listener to the end of the chain.
 */
package nl.solleria.jimbo.osmdroid;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;

/**
 * Hands each map event to the listener it was made with, then to each added one, in that order.
 */
public class ChainedMapListener implements MapListener {

	private final List<MapListener> listeners = new ArrayList<MapListener>();

	public ChainedMapListener(MapListener mapListener) {
		listeners.add(mapListener);
	}

	public void add(MapListener mapListener) {
		listeners.add(mapListener);
	}

	@Override
	public boolean onScroll(ScrollEvent event) {
		boolean handled = false;
		for (MapListener listener : listeners) {
			// The non-short-circuit |= calls every listener even after one returns true. The
			// result is true if any of them handled the event.
			handled |= listener.onScroll(event);
		}
		return handled;
	}

	@Override
	public boolean onZoom(ZoomEvent event) {
		boolean handled = false;
		for (MapListener listener : listeners) {
			handled |= listener.onZoom(event);
		}
		return handled;
	}
}
