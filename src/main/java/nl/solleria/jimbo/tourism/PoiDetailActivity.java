/*
 * Detail screen for a point of interest. onCreate prepares the layout, buttons and pager, then
 * either loads the spot from a url extra or shows the spot selected in the application at once. In
 * the second case it then fetches the full data from a URL built from the SPOT_URL and host
 * resources and the spot's id. updateSpotData loads asynchronously; on success it replaces the
 * spot and calls updateSpotView, and on failure it shows an error toast.
 */
package nl.solleria.jimbo.tourism;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import nl.solleria.android.utils.BitmapUtils;
import nl.solleria.jimbo.MarkerFactory;
import nl.solleria.jimbo.client.ResultCallBack;
import nl.solleria.jimbo.objects.Image;
import nl.solleria.jimbo.objects.Location;
import nl.solleria.jimbo.objects.Spot;

public class PoiDetailActivity extends BaseDetailActivity {

	/**
	 * Holds the selected spot from the application at first, and the fetched result once a load
	 * succeeds.
	 */
	protected Spot spot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.poi_detail);

		initAreaStyling();
		initActionButtons();
		initViewPager();

		// getExtras() is used directly, so the starting intent must carry extras; a non-null url
		// extra selects loading by URL.
		String spotUrl = getIntent().getExtras().getString("url"); //$NON-NLS-1$

		if (spotUrl != null) {
			updateSpotData(spotUrl);
		} else {
			spot = ((TourismApplication) PoiDetailActivity.this.getApplication()).getSelectedSpot();
			if (spot != null) {
				setTitle(spot.getName());
				showPoi();
				String poiUri = String.format(PoiDetailActivity.this.getResources().getString(
						R.string.SPOT_URL,
						"http://" + PoiDetailActivity.this.getResources().getString(R.string.host), spot.getUsoId())); //$NON-NLS-1$
				updateSpotData(poiUri);
				// The navigation header is set only on this path, and only when a category is
				// selected.
				initHeader();
			}
		}
	}

	private void initHeader() {
		if (this.getTourismApp().getSelectedCategory() != null) {
			initNavigationHeader(this, this.getTourismApp().getSelectedCategory().getDescription().getLocalizedValue());

		}
	}

	/**
	 * The progress bar is shown in onStart and hidden in onEnd. A successful result becomes the
	 * new spot before the view is refreshed, and an error shows the error_poi toast.
	 */
	protected void updateSpotData(String spotUrl) {
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

		this.getTourismApp().updateSpot(spotUrl, new ResultCallBack<Spot>() {

			@Override
			public void processResult(Spot result) {
				spot = result;
				updateSpotView();
			}

			@Override
			public void processError(String error) {
				Toast.makeText(PoiDetailActivity.this, R.string.error_poi, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onEnd() {
				progressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onStart() {
				progressBar.setVisibility(View.VISIBLE);

			}

		});
	}

	protected void updateSpotView() {
		// name in header
		TextView detailpoinameView = (TextView) findViewById(R.id.detailpoiname);
		detailpoinameView.setText(spot.getName());
		setTitle(spot.getName());

		// Shows the spot's localized description, which also replaces the name that showPoi put in
		// that text view.
		setDescription(spot.getLocalizedDescriptions().getLocalizedValue());

		// contact info
		setContactInfo(spot.getContactInfo());

		// add images
		if (spot.getImages().size() > 0) {
			ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

			Iterator<Image> i = spot.getImages().iterator();
			while (i.hasNext()) {
				Image imageEntry = i.next();
				ImageView poiImage = new ImageView(getApplicationContext());
				// CENTER_CROP fills the 480 by 200 page by cropping the image rather than leaving
				// empty bands, the same as the preview in showPoi.
				poiImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String imgUrl = BitmapUtils.getImageUrl(imageEntry.getImage_url(), 480, 200);
				setDetailImage(poiImage, imgUrl);
				imageViews.add(poiImage);
			}

			adapter.setImageViews(imageViews);

			// The dot indicator and its background appear only when there are two or more pages.
			if (spot.getImages().size() > 1) {
				indicator.setVisibility(View.VISIBLE);
				indicatorBackground.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows what is known before loading: the name, the category marker icon, a preview image, the
	 * name as placeholder description text, and the location.
	 */
	protected void showPoi() {
		TextView detailpoinameView = (TextView) findViewById(R.id.detailpoiname);
		detailpoinameView.setText(spot.getName());

		// marker
		Bitmap marker = MarkerFactory.getIconForSpot(spot, this);

		ImageView categoryIconView = (ImageView) findViewById(R.id.poidetailcategoryicon);
		categoryIconView.setImageBitmap(marker);

		ImageView poiImage = new ImageView(getApplicationContext());
		poiImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String imgUrl = BitmapUtils.getImageUrl(spot.getImageUrl(), 480, 200);
		setDetailImage(poiImage, imgUrl);
		adapter.setImageView(poiImage);

		TextView detailpoidescriptionView = (TextView) findViewById(R.id.detailpoidescription);
		detailpoidescriptionView.setText(spot.getName());

		// A new Location holding only latitude and longitude is passed to setLocation, which
		// enables the address button.
		Location location = new Location();
		location.setLat(spot.getLocation().getLat());
		location.setLng(spot.getLocation().getLng());
		setLocation(location);

	}
}
