/*
 * A LinearLayout panel that fills its poiname, poiaddress and poithumb child views, found by id,
 * from a Spot, and then makes itself visible. hide makes it invisible while keeping its layout
 * space. Those child views must already be in the layout before showSpot or showText is called.
 */
package nl.solleria.jimbo.tourism.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.solleria.jimbo.ImageDownloader;
import nl.solleria.jimbo.objects.Spot;
import nl.solleria.jimbo.tourism.R;

public class SpotInformation extends LinearLayout {

	/**
	 * A single downloader is shared by every SpotInformation instance.
	 */
	private static final ImageDownloader imageDownloader = new ImageDownloader();

	public SpotInformation(Context context, AttributeSet aset) {
		super(context, aset);
	}

	public void showSpot(Spot spot) {
		showText(spot.getName());
		TextView address = (TextView) findViewById(R.id.poiaddress); 
		// A missing address, street or locality shows as empty text.
		if (spot.getAddress() != null)
			address.setText(spot.getAddress().getStreetAndLocality());
		else
			address.setText("");
		ImageView thumb = (ImageView) findViewById(R.id.poithumb);
		setImageThumbNail(thumb, spot);
	}

	public void showText(String text) {
		TextView textView = (TextView)findViewById(R.id.poiname);
		textView.setText(text);
		this.setVisibility(View.VISIBLE);
	}

	public void hide() {
		this.setVisibility(View.INVISIBLE);
	}

	/**
	 * If spot provides thumbnail than try to download and show it.
	 */
	protected void setImageThumbNail(ImageView spotThumbnailImageView, Spot spot) {
		String thumbnailUrl = spot.getThumbNailImageUrl();
		if (thumbnailUrl != null) {
			imageDownloader.download(thumbnailUrl, spotThumbnailImageView);
		} else {
			// Clearing the image stops a thumbnail from an earlier spot from staying visible.
			spotThumbnailImageView.setImageBitmap(null);
		}
	}
}
