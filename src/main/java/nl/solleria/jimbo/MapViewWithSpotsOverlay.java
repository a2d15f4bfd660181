/*
 * Shows an osmdroid map with a layer of tappable spot markers and a zoom overlay, and turns map
 * movement into refresh requests. After scrolling or zooming settles, the zoom buttons are matched
 * to the zoom limits and the SpotOverlayListener is asked to update; it answers by calling update
 * with new items. Taps and long presses on markers go to that same listener. layoutZoomControls
 * swaps the zoom overlay for floating zoom buttons plus an extra touch listener.
 */
package nl.solleria.jimbo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomButtonsController;

import java.util.ArrayList;

import nl.solleria.jimbo.osmdroid.ChainedMapListener;
import nl.solleria.jimbo.osmdroid.ItemizedIconOverlay;
import nl.solleria.jimbo.osmdroid.ItemizedOverlayWithFocus;
import nl.solleria.jimbo.overlay.SpotOverlay;
import nl.solleria.jimbo.overlay.SpotOverlayListener;
import nl.solleria.jimbo.overlay.ZoomOverlay;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.events.DelayedMapListener;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

public class MapViewWithSpotsOverlay extends MapView implements ZoomButtonsController.OnZoomListener {

	private static final String TAG = "jimbo.mapview";
	private SpotsOverlay spotsOverlay;
	private ZoomOverlay zoomOverlay;
	private ZoomButtonsController zoomController;
	private View.OnTouchListener onTouchListener;
	private final ChainedMapListener chainedMapListener;

	public MapViewWithSpotsOverlay(final Context context, final AttributeSet attrs) {
		super(context, 512, new DefaultResourceProxyImpl(context), null, null, attrs);
		final ResourceProxy rp = new ResourceProxyImpl(context);
		final Resources res = context.getResources();

		this.spotsOverlay = new SpotsOverlay(context, rp);
		this.zoomOverlay = new ZoomOverlay(context);

		// add overlays to mapview;
		this.getOverlays().add(this.spotsOverlay);
		this.getOverlays().add(this.zoomOverlay);

		// The delayed listener reports only once scroll or zoom events pause for MAP_QUERY_DELAY
		// milliseconds, so one drag gives one update; addMapListener adds more listeners to this
		// chain.
		this.chainedMapListener = new ChainedMapListener(new DelayedMapListener(new MapListener() {
			@Override
			public boolean onScroll(final ScrollEvent event) {
				MapViewWithSpotsOverlay.this.checkZoomButtons();
				// spotOverlayListener is read without a null check, so setSpotOverlayListener must
				// be called before the first delayed event arrives.
				MapViewWithSpotsOverlay.this.spotsOverlay.spotOverlayListener.update();
				return true;
			}

			@Override
			public boolean onZoom(final ZoomEvent event) {
				MapViewWithSpotsOverlay.this.checkZoomButtons();
				MapViewWithSpotsOverlay.this.spotsOverlay.spotOverlayListener.update();
				return true;
			}

		}, res.getInteger(nl.solleria.jimbo.osmdroid.R.integer.MAP_QUERY_DELAY)));
		this.setMapListener(this.chainedMapListener);
	}

	/**
	 * Button presses go through the map controller, so the resulting zoom event later refreshes
	 * the buttons' enabled state through the delayed listener.
	 */
	public void onZoom(final boolean zoomIn) {
		if (zoomIn) {
			this.getController().zoomIn();
		}
		else {
			this.getController().zoomOut();
		}
	}

	public void onVisibilityChanged(final boolean visible) {
	}

	/**
	 * Add the zoom controls to the map view
	 * 
	 * @param onTouchListener
	 *            an onTouchListener that also receives the touch events of the map view
	 */
	public void layoutZoomControls(final View.OnTouchListener onTouchListener) {
		this.zoomController = new ZoomButtonsController(this);
		final ViewGroup.LayoutParams p = this.zoomController.getContainer().getLayoutParams();
		p.height = 135;
		this.zoomController.getContainer().setLayoutParams(p);
		this.zoomController.setOnZoomListener(this);

		// change list of overlays that are shown
		this.getOverlays().remove(this.zoomOverlay);

		// Sets the enabled state at once instead of waiting for the first scroll or zoom event.
		this.checkZoomButtons();

		this.onTouchListener = onTouchListener;
	}

	private void checkZoomButtons() {
		if (this.zoomController != null) {
			this.zoomController.setZoomInEnabled(this.canZoomIn());
			this.zoomController.setZoomOutEnabled(this.canZoomOut());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (this.zoomController != null) {
			// Hiding the controller keeps its button window from staying on screen after the map
			// leaves the window.
			this.zoomController.setVisible(false);
		}
		this.onDetach();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		if (this.zoomController != null) {
			// Any touch shows the buttons. The controller sees the event first, the extra listener
			// only if the controller did not consume it, and the map only if neither did.
			this.zoomController.setVisible(true);
		}
		if ((this.zoomController != null && this.zoomController.onTouch(this, ev))
				|| (this.onTouchListener != null && this.onTouchListener.onTouch(this, ev))) {
			return true;
		}
		else {
			return super.dispatchTouchEvent(ev);
		}
	}

	public void update(final ArrayList<OverlayItem> overlays) {
		this.spotsOverlay.updateItems(overlays);
		// postInvalidate allows this to be called off the UI thread.
		this.postInvalidate();
	}

	public void setSpotOverlayListener(final SpotOverlayListener spotOverlayListener) {
		this.spotsOverlay.spotOverlayListener = spotOverlayListener;
	}

	public void addMapListener(final MapListener ml) {
		this.chainedMapListener.add(ml);
	}

	public void removeZoomOverlay() {
		this.getOverlays().remove(this.zoomOverlay);
	}

	/**
	 * The listener given to super declines both gestures; the helper overrides below do the tap
	 * handling instead.
	 */
	private class SpotsOverlay extends ItemizedOverlayWithFocus<OverlayItem> {

		private SpotOverlayListener spotOverlayListener;

		public SpotsOverlay(final Context context, final ResourceProxy pResourceProxy) {
			super(new ArrayList<OverlayItem>(), new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
				@Override
				public boolean onItemLongPress(final int index, final OverlayItem item) {
					return false;
				}

				@Override
				public boolean onItemSingleTapUp(final int index, final OverlayItem item) {
					return false;
				}
			}, pResourceProxy);
		}

		@Override
		public void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
			super.draw(canvas, mapView, shadow);
		}

		public void updateItems(final ArrayList<OverlayItem> list) {
			Log.d(TAG, "updating POI list");
			// Focus is cleared before removal so no focused item points into the old list.
			unSetFocusedItem();
			removeAllItems(false);
			addItems(list);
		}

		@Override
		protected boolean onLongPressHelper(final int index, final OverlayItem item) {
			// Items must be SpotOverlay instances or the cast throws; a long press selects the
			// spot, a single tap asks for its information.
			this.spotOverlayListener.onSpotSelection(((SpotOverlay) item).getSpot());
			return true;
		}

		@Override
		protected boolean onSingleTapUpHelper(final int index, final OverlayItem item, final MapView mv) {
			this.spotOverlayListener.onSpotInformation(((SpotOverlay) item).getSpot());
			return true;
		}
	}
}
