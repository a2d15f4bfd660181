/*
 * Activity without a title bar that shows an image from the intent's data URI. Above it go a title
 * and a description taken from the intent extras "title" and "description".
 */
package nl.solleria.jimbo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageMOIActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moi_image);
		TextView titleView = (TextView) findViewById(R.id.title);
		// Title and description come from the extras, the image from the intent data.
		titleView.setText(getIntent().getExtras().getString("title"));
		TextView textView = (TextView) findViewById(R.id.description);
		textView.setText(getIntent().getExtras().getString("description"));

		ImageView imageView = (ImageView) findViewById(R.id.image);
		imageView.setImageURI(Uri.parse(getIntent().getDataString()));
	}
}
