/*
 * Map view that shows points of interest in an item overlay, with zoom buttons drawn either by an
 * overlay or by a ZoomButtonsController. Zoom and scroll events pass through a delayed listener,
 * so a burst of map movement causes fewer calls. Each call refreshes the zoom button states and
 * asks the POI listener to update, and the caller answers by passing new items to update. Other
 * map listeners join through the chained listener. Long presses and single taps on POI items go to
 * the POI listener as selection and information requests.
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
import nl.solleria.jimbo.overlay.POIOverlay;
import nl.solleria.jimbo.overlay.POIOverlayListener;
import nl.solleria.jimbo.overlay.ZoomOverlay;

import org.osmdroid.ResourceProxy;
import org.osmdroid.events.DelayedMapListener;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

public class MapViewWithOverlay extends MapView implements ZoomButtonsController.OnZoomListener {

    private static final String TAG = "jimbo.mapview";
    private ZoomButtonsController zoomController;
    private View.OnTouchListener onTouchListener;

    private POIsOverlay poisOverlay;
    private ZoomOverlay zoomOverlay;
    /**
     * Wraps the delayed listener so that more listeners can join through addMapListener after
     * setMapListener has run.
     */
    private final ChainedMapListener chainedMapListener;

    public MapViewWithOverlay(Context context, AttributeSet attrs) {

        super(context, attrs);

        final ResourceProxy resourceProxy = new ResourceProxyImpl(context);
        final Resources res = context.getResources();

        poisOverlay = new POIsOverlay(context, resourceProxy);
        zoomOverlay = new ZoomOverlay(context);

        getOverlays().add(poisOverlay);
        getOverlays().add(zoomOverlay);

        // Both events do the same work. poiOverlayListener is called without a null check, so
        // setPOIOverlayListener must run before the map first moves.
        MapListener implListener = new MapListener() {

            @Override
            public boolean onZoom(ZoomEvent event) {

                checkZoomButtons();
                poisOverlay.poiOverlayListener.update();
                return true;
            }

            @Override
            public boolean onScroll(ScrollEvent event) {

                checkZoomButtons();
                poisOverlay.poiOverlayListener.update();
                return true;
            }
        };
        // the delay between map updates comes from the settings
        DelayedMapListener delayedMapListener = new DelayedMapListener(implListener,
                res.getInteger(nl.solleria.jimbo.osmdroid.R.integer.MAP_QUERY_DELAY));
        chainedMapListener = new ChainedMapListener(delayedMapListener);
        setMapListener(chainedMapListener);
    }

    @Override
    public void onZoom(boolean zoomIn) {
        if (zoomIn) {
            getController().zoomIn();
        } else {
            getController().zoomOut();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Switches from the overlay zoom buttons to a ZoomButtonsController. The overlay is removed,
     * the buttons' enabled state is set for the current zoom, and the given listener receives
     * touches that the controller does not consume.
     */
    public void layoutZoomControls(View.OnTouchListener onTouchListener) {
        zoomController = new ZoomButtonsController(MapViewWithOverlay.this);
        final ViewGroup container = zoomController.getContainer();
        final ViewGroup.LayoutParams containerParams = container.getLayoutParams();
        // set new height because the zoombuttoncontroller has a default height
        containerParams.height = 135;
        container.setLayoutParams(containerParams);
        zoomController.setOnZoomListener(this);
        getOverlays().remove(zoomOverlay);
        checkZoomButtons();
        this.onTouchListener = onTouchListener;
    }

    /**
     * Does nothing until layoutZoomControls has created the controller; after that, it disables a
     * button once the map reaches that zoom limit.
     */
    private void checkZoomButtons() {

        if (zoomController != null) {
            zoomController.setZoomInEnabled(this.canZoomIn());
            zoomController.setZoomOutEnabled(this.canZoomOut());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hides the zoom buttons so they do not stay on screen after the map leaves its window.
        if (zoomController != null) {
            zoomController.setVisible(false);
        }
        onDetach();
        super.onDetachedFromWindow();
    }

    /**
     * Each touch shows the zoom buttons. The event goes first to the controller, then to the
     * external touch listener, and reaches the map only if neither consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (zoomController != null) {
            zoomController.setVisible(true);
        }
        boolean result;

        if (zoomController != null && zoomController.onTouch(this, event)) {
            result = true;
        } else {
            if (onTouchListener != null && onTouchListener.onTouch(this, event)) {
                result = true;
            } else {
                result = super.dispatchTouchEvent(event);
            }
        }
        return result;
    }

    /**
     * Replaces all POI items; postInvalidate lets this be called from a thread other than the UI
     * thread.
     */
    public void update(ArrayList<OverlayItem> tempItems) {

        poisOverlay.updateItems(tempItems);
        postInvalidate();
    }

    public void setPOIOverlayListener(POIOverlayListener pPOIOverlayListener) {

        poisOverlay.poiOverlayListener = pPOIOverlayListener;
    }


    public void addMapListener(MapListener ml) {
        chainedMapListener.add(ml);
    }

    /**
     * Overlay that holds the POI items. Each item must be a POIOverlay, because the tap and
     * long-press handlers cast to that type to get the POI.
     */
    private class POIsOverlay extends ItemizedOverlayWithFocus<OverlayItem> {

        private POIOverlayListener poiOverlayListener;

        public POIsOverlay(Context pContext, ResourceProxy pResourceProxy) {
            super(new ArrayList<OverlayItem>(),
                    new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
                        public boolean onItemLongPress(int pIndex, OverlayItem pItem) {
                            return false;
                        }

                        public boolean onItemSingleTapUp(int pIndex, OverlayItem pItem) {
                            return false;
                        }
                    }, pResourceProxy);
        }

        @Override
        public void draw(Canvas c, MapView osmv, boolean shadow) {
            super.draw(c, osmv, shadow);
        }

        public void updateItems(ArrayList<OverlayItem> tempItems) {
            Log.d(TAG, "updating POI list");
            // Focus is cleared before the items are removed, so it never points at an item that is
            // gone.
            unSetFocusedItem();
            removeAllItems(false);
            addItems(tempItems);
        }

        /**
         * A long press reports a POI selection and consumes the gesture by returning true.
         */
        @Override
        protected boolean onLongPressHelper(int pIndex, OverlayItem pItem) {

            poiOverlayListener.onPOISelection(((POIOverlay) pItem).getPoi());
            return true;
        }

        /**
         * A single tap requests POI information and also consumes the gesture.
         */
        @Override
        protected boolean onSingleTapUpHelper(int pIndex, OverlayItem pItem, MapView mapView) {

            poiOverlayListener.onPOIInformation(((POIOverlay) pItem).getPoi());
            return true;
        }
    }
}
