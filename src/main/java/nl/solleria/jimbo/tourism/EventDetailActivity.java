/*
 * Detail screen for one event. onCreate prepares the layout, buttons and pager, then takes the
 * event either from a url extra or from the event result selected in the application. In the
 * second case it first shows the cached name and image, then fetches the full event by its link.
 * updateEvent loads asynchronously and on success stores the result and calls updateEventView,
 * which fills in the description, contact info, location, title and image pages.
 */
package nl.solleria.jimbo.tourism;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import nl.solleria.android.utils.BitmapUtils;
import nl.solleria.jimbo.client.ResultCallBack;
import nl.solleria.jimbo.objects.Event;
import nl.solleria.jimbo.objects.EventResult;
import nl.solleria.jimbo.objects.Image;

public class EventDetailActivity extends BaseDetailActivity {

	private Event event;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.poi_detail);

		initAreaStyling();
		initActionButtons();
		initViewPager();

		String eventUrl = null;
		// Extras can be absent: EventListActivity starts this screen without any, and then the
		// event result stored in the application is used.
		if (getIntent().getExtras() != null) {
			eventUrl = getIntent().getExtras().getString("url"); //$NON-NLS-1$
		}

		if (eventUrl != null) {
			updateEvent(eventUrl);
		} else {
			EventResult eventResult = ((TourismApplication) EventDetailActivity.this.getApplication()).getSelectedEventResult();
			if (eventResult != null) {
				event = eventResult.getEvent(); // We update the view with event
											// later
				setTitle(event.getName());
				// Shows the summary data right away so the screen has content while the full event
				// loads.
				showEvent();
				updateEvent(eventResult.getEvent().getLink().getHref());
			}
		}
	}

	protected void showEvent() {
		TextView detailpoinameView = (TextView) findViewById(R.id.detailpoiname);
		detailpoinameView.setText(event.getName());

		ImageView poiImage = new ImageView(getApplicationContext());
		// Asks BitmapUtils for a 480 by 200 variant of the image URL, the same size used for the
		// pages in updateEventView.
		String imgUrl = BitmapUtils.getImageUrl(event.getImageUrl(), 480, 200);
		setDetailImage(poiImage, imgUrl);
		// The pager gets this single preview image; updateEventView replaces the list when the
		// loaded event has images.
		adapter.setImageView(poiImage);

		setLocation(event.getSpot().getLocation());

		if (this.getTourismApp().getSelectedCategory() != null) {
			initNavigationHeader(this, this.getTourismApp().getSelectedCategory().getDescription().getLocalizedValue());
		} else {
			initNavigationHeader(this, getResources().getString(R.string.agenda));

		}

	}

	/**
	 * The progress bar is shown in onStart and hidden in onEnd; a successful result replaces the
	 * event field before the view is refreshed from it.
	 */
	protected void updateEvent(String eventUri) {
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

		this.getTourismApp().updateEvent(eventUri, new ResultCallBack<Event>() {

			@Override
			public void processResult(Event result) {
				event = result;
				updateEventView();
			}

			@Override
			public void processError(String error) {
				// TODo: handel error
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

	protected void updateEventView() {
		// description
		setDescription(event.getDescription());

		// contact info
		setContactInfo(event.getContactInfo());

		// location
		setLocation(event.getSpot().getLocation());

		// name in header
		TextView detailpoinameView = (TextView) findViewById(R.id.detailpoiname);
		detailpoinameView.setText(event.getName());
		setTitle(event.getName());

		// add images
		if (event.getImages().size() > 0) {
			// One page per image. When the event has no images, the pager keeps whatever it
			// already showed.
			ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

			Iterator<Image> i = event.getImages().iterator();
			while (i.hasNext()) {
				Image imageEntry = i.next();
				ImageView poiImage = new ImageView(getApplicationContext());
				String imgUrl = BitmapUtils.getImageUrl(imageEntry.getImage_url(), 480, 200);
				setDetailImage(poiImage, imgUrl);
				imageViews.add(poiImage);
			}

			adapter.setImageViews(imageViews);

			// The dot indicator is useful only with two or more pages, so it stays hidden for a
			// single image.
			if (event.getImages().size() > 1) {
				indicator.setVisibility(View.VISIBLE);
				indicatorBackground.setVisibility(View.VISIBLE);
			}
		}
	}
}
