/*
 * Fetches POIs from a POIProvider on a background thread and hands them to a list adapter or a map
 * view, depending on the constructor used. The progress bar is shown before the fetch and hidden
 * when it finishes or is cancelled. A failed fetch is kept in error and reported with a toast
 * instead of updating anything.
 */
package nl.solleria.jimbo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nl.solleria.jimbo.general.GeoPoint;
import nl.solleria.jimbo.overlay.POIOverlay;
import nl.solleria.jimbo.poi.POI;
import nl.solleria.jimbo.poi.POIProvider;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.views.overlay.OverlayItem;

public class POIRetrievalTask extends AsyncTask<GeoPoint, Void, List<POI>> {
	private final static String TAG = "jimbo.poi";
	protected Exception error;
	protected ArrayAdapter<POI> adapter = null;
	protected POIProvider poiProvider;
	protected ProgressBar progressBar;
	protected Context context;
	protected MapViewWithOverlay mapView = null;

	public POIRetrievalTask(final Context context, final POIProvider poiProvider, final ProgressBar progressBar) {
		this.poiProvider = poiProvider;
		this.progressBar = progressBar;
		this.context = context;
	}

	public POIRetrievalTask(final Context context, final POIProvider poiProvider, final ProgressBar progressBar, final MapViewWithOverlay mapView) {
		this(context, poiProvider, progressBar);
		this.mapView = mapView;
	}

	public POIRetrievalTask(final Context context, final POIProvider poiProvider, final ProgressBar progressBar, final ArrayAdapter<POI> adapter) {
		this(context, poiProvider, progressBar);
		this.adapter = adapter;
	}

	@Override
	protected List<POI> doInBackground(final GeoPoint... location) {
		List<POI> pois;
		try {
			this.error = null;
			// Without a map view the four bounds are passed as null and only the point from the
			// first GeoPoint is sent.
			if (this.mapView != null) {
				final BoundingBoxE6 bb = this.mapView.getBoundingBox();
				// Arguments go south, north, west, east, then the point; E6 values are
				// microdegrees, so 52370000 / 1000000.0 gives 52.37 degrees.
				pois = this.poiProvider.retrievePOIs(bb.getLatSouthE6() / 1000000.0, bb.getLatNorthE6() / 1000000.0, bb.getLonWestE6() / 1000000.0, bb.getLonEastE6() / 1000000.0, location[0].getLat() / 1000000.0, location[0].getLon() / 1000000.0);
			}
			else
				pois = this.poiProvider.retrievePOIs(null, null, null, null, location[0].getLat() / 1000000.0, location[0].getLon() / 1000000.0);
		}
		catch (final Exception e) {
			Log.e(TAG, "Error retrieving POIs", e);
			this.error = e;
			// An empty list means onPostExecute gets a list rather than null after a failure.
			pois = new ArrayList<POI>();
		}
		return pois;
	}

	@Override
	protected void onPreExecute() {
		this.progressBar.setVisibility(ProgressBar.VISIBLE);
	}

	@Override
	protected void onCancelled(final List<POI> result) {
		this.progressBar.setVisibility(ProgressBar.INVISIBLE);
	}

	@Override
	protected void onPostExecute(final List<POI> result) {
		this.progressBar.setVisibility(ProgressBar.INVISIBLE);
		// An error wins, then the adapter, then the map view; each constructor sets at most one of
		// the two targets.
		if (this.error != null)
			Toast.makeText(this.context, this.context.getResources().getText(nl.solleria.jimbo.osmdroid.R.string.error_poi), Toast.LENGTH_LONG).show();
		else if (this.adapter != null) {
			// The list is cleared even for an empty result, so an empty fetch empties it.
			this.adapter.clear();
			if (result != null && result.size() > 0)
				for (int i = 0; i < result.size(); i++)
					this.adapter.add(result.get(i));
			this.adapter.notifyDataSetChanged();
		}
		else if (this.mapView != null) {
			final ArrayList<OverlayItem> mapResult = new ArrayList<OverlayItem>();
			for (final POI poi : result) {
				final OverlayItem spot = new POIOverlay(poi);
				// Each POI's marker is its own preview bitmap.
				final Drawable marker = new BitmapDrawable(poi.getPreview(this.context));
				spot.setMarker(marker);
				mapResult.add(spot);
			}
			this.mapView.update(mapResult);
		}

	}
}
