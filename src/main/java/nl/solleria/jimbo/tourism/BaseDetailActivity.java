/*
 * Shared base for detail screens that show one item with an image pager, a description text and
 * call, website and map buttons. Subclasses run onCreate, which decodes the two fallback bitmaps,
 * then set their layout, call initActionButtons and initViewPager, and later push data in through
 * setLocation, setContactInfo, setDescription and setDetailImage. Each setter stores its value in
 * a field and, if the matching button has already been looked up, enables or disables it. The
 * click listeners read those fields at click time, so a tap acts on the value set most recently.
 */
package nl.solleria.jimbo.tourism;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Locale;

import nl.solleria.jimbo.objects.ContactInfo;
import nl.solleria.jimbo.objects.Location;
import nl.solleria.jimbo.tourism.components.ImagePagerAdapter;
import nl.solleria.jimbo.tourism.components.TwoImageTextButton;

public class BaseDetailActivity extends BaseActivity {

	// two image text button fields
	protected TwoImageTextButton showAddressButton;
	protected TwoImageTextButton websiteButton;
	protected TwoImageTextButton callButton;

	/**
	 * Pages of the image pager. It is created in initViewPager with an empty list, and subclasses
	 * put image views into it once data is available.
	 */
	protected ImagePagerAdapter adapter;
	/**
	 * Hidden in initViewPager together with indicatorBackground; subclasses make both visible when
	 * there is more than one image.
	 */
	protected CirclePageIndicator indicator;
	protected View indicatorBackground;

	private Location location;
	private String websiteUrl;
	private String phone;
	/**
	 * Fallback bitmaps decoded once in onCreate: the list one for setImageThumbNail and the detail
	 * one for setDetailImage, used when the image URL is null.
	 */
	private Bitmap defaultImage;
	private Bitmap defaultDetailImage;

	/**
	 * The address button is enabled only while a location is set. The null check lets this run
	 * before initActionButtons has looked the button up, which then sets its state.
	 */
	protected void setLocation(Location location) {
		this.location = location;
		if (showAddressButton != null) {
			showAddressButton.setEnabled(this.location != null);
		}
	}

	/**
	 * Stores the URL that the website button's listener opens. The button is enabled only for a
	 * non-null URL, and only if initActionButtons has already looked it up.
	 */
	protected void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
		if (websiteButton != null) {
			websiteButton.setEnabled(websiteUrl != null);
		}

	}

	protected String getPhone() {
		return phone;
	}

	/**
	 * Besides enabling the call button, this changes its label: a non-null number is put into the
	 * call_number format string, and null shows number_unknown instead.
	 */
	protected void setPhone(String phone) {
		this.phone = phone;
		if (callButton != null) {
			callButton.setEnabled(this.phone != null);
			if (phone != null) {
				callButton.setButtonText(String.format(getResources().getString(R.string.call_number), phone));
			} else {
				callButton.setButtonText(getResources().getString(R.string.number_unknown));
			}
		}
	}

	/**
	 * Looks the three buttons up in the current layout, so setContentView must have run first.
	 * Only the address button gets its enabled state here, taken from the location already set.
	 */
	protected void initActionButtons() {
		callButton = (TwoImageTextButton) findViewById(R.id.call_button);
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getPhone() != null) {
					// Builds a tel: URI from the stored number, e.g. 0201234567 gives
					// tel:0201234567; ACTION_CALL asks the system to place the call.
					String url = String.format("tel:%s", getPhone()); //$NON-NLS-1$
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
					startActivity(callIntent);
				}
			}

		});

		websiteButton = (TwoImageTextButton) findViewById(R.id.website_button);
		websiteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (websiteUrl != null) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(websiteUrl));
					startActivity(i);
				}
			}
		});

		showAddressButton = (TwoImageTextButton) findViewById(R.id.showaddress_button);
		showAddressButton.setEnabled(location != null);
		showAddressButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double lat = location.getLat();
				double lng = location.getLng();
				// Locale.ENGLISH keeps the decimal separator a dot whatever the device locale. For
				// lat 52.37 and lng 4.89 this gives geo:52.370000,4.890000?q=52.370000,4.890000,
				// with the same point as map centre and as search query.
				Uri uri = Uri.parse(String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f", lat, lng, lat, lng)); //$NON-NLS-1$

				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
	}

	/**
	 * The pager starts with an empty list, and the page indicator and its background start hidden;
	 * subclasses fill the adapter through setImageView or setImageViews.
	 */
	protected void initViewPager() {

		final ViewPager viewPager = (ViewPager) findViewById(R.id.imagePager);
		adapter = new ImagePagerAdapter(getApplicationContext());
		ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

		adapter.setImageViews(imageViews);

		viewPager.setAdapter(adapter);

		indicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
		indicator.setVisibility(View.INVISIBLE);
		indicator.setViewPager(viewPager);
		indicator.setSnap(true);
		indicatorBackground = findViewById(R.id.indicatorBackground);
		indicatorBackground.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		defaultImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.lijst_geenfotobeschikbaar);
		defaultDetailImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.detailslider_geenfotobeschikbaar);
	}

	/**
	 * Shows the description parsed as HTML and makes the text tappable. A tap opens
	 * DetailDetailActivity with the parsed text and the current title as the extras description
	 * and title, which that activity reads back.
	 */
	protected void setDescription(final String description) {
		TextView poidescriptionTextView = (TextView) findViewById(R.id.detailpoidescription);

		final Spanned descr = Html.fromHtml(description);

		poidescriptionTextView.setText(descr);

		// on click listener
		poidescriptionTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (description != null) {
					Intent intent = new Intent(BaseDetailActivity.this, DetailDetailActivity.class);
					intent.putExtra("description", descr); //$NON-NLS-1$
					intent.putExtra("title", getTitle()); //$NON-NLS-1$
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * A null contactInfo, or a missing field within it, sets phone or website to null, so buttons
	 * left over from an earlier item are disabled.
	 */
	protected void setContactInfo(ContactInfo contactInfo) {
		// phone number
		if (contactInfo != null && contactInfo.getPhone() != null) {
			setPhone(contactInfo.getPhone());
		} else {
			setPhone(null);
		}

		// website
		if (contactInfo != null && contactInfo.getWebsiteUrl() != null) {
			setWebsiteUrl(contactInfo.getWebsiteUrl());
		} else {
			setWebsiteUrl(null);
		}
	}

	@Override
	public void areaChanged(Area selectedArea) {
		initAreaStyling();
	}

	protected void initAreaStyling() {
		setViewColorOnAreaLight(R.id.maincontentholder);

		setViewColorOnAreaBase(R.id.navigation_header);

		setViewColorOnAreaDark(R.id.poiDetailHeader2);

		setViewColorOnAreaLight(R.id.poidescription_container);

		ApplicationUtils.setRockwellFont((TextView) findViewById(R.id.detailpoidescription));

	}

	/**
	 * A non-null URL is handed to the application's shared image downloader for this view; a null
	 * URL shows the list fallback bitmap at once.
	 */
	protected void setImageThumbNail(ImageView poiThumbnailImageView, String imageUrl) {

		if (imageUrl != null) {

			((TourismApplication) getApplication()).getImageDownloader().download(imageUrl, poiThumbnailImageView);

		} else {
			poiThumbnailImageView.setImageBitmap(defaultImage);

		}

	}

	/**
	 * Same as setImageThumbNail, but a null URL shows the larger detail fallback bitmap.
	 */
	protected void setDetailImage(ImageView poiThumbnailImageView, String imageUrl) {

		if (imageUrl != null) {

			((TourismApplication) getApplication()).getImageDownloader().download(imageUrl, poiThumbnailImageView);

		} else {
			poiThumbnailImageView.setImageBitmap(defaultDetailImage);

		}
	}

}
