/*
 * A RelativeLayout that reads two icon drawables and a text from its XML attributes at
 * construction. In onFinishInflate it inflates detail_buttons_layout into itself and copies those
 * values into the inflated button_text, button_icon_left and button_icon_right views. The values
 * sit in fields until inflation, so setButtonText works only after onFinishInflate has set
 * buttonTextView. The context must be an Activity for its layout inflater.
 */
package nl.solleria.jimbo.tourism.components;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.solleria.jimbo.tourism.R;

public class TwoImageTextButton extends RelativeLayout {

	private Drawable drawableLeft;
	private Drawable drawableRight;
	private String buttonText;
	private ImageView leftImageView;
	private ImageView rightImageView;
	private TextView buttonTextView;

	public TwoImageTextButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TwoImageTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		// Load attributes
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TwoImageTextButton, defStyle, 0);

		// Absent values are null.
		drawableLeft = a.getDrawable(R.styleable.TwoImageTextButton_icon_left_src);
		drawableRight = a.getDrawable(R.styleable.TwoImageTextButton_icon_right_src);
		buttonText = a.getString(R.styleable.TwoImageTextButton_text);

		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Activity activity = (Activity) getContext();
		// onFinishInflate runs only when the view is inflated from XML; a view created in code
		// keeps null child fields.
		activity.getLayoutInflater().inflate(R.layout.detail_buttons_layout, this);
		setupViewItems();
	}

	private void setupViewItems() {
		//text
		buttonTextView = (TextView)this.findViewById(R.id.button_text);
		buttonTextView.setText(buttonText);
		
		// images
		leftImageView = (ImageView)this.findViewById(R.id.button_icon_left);
		leftImageView.setImageDrawable(drawableLeft);
		rightImageView = (ImageView)this.findViewById(R.id.button_icon_right);
		rightImageView.setImageDrawable(drawableRight);
	}
	
	public void setButtonText(String text) {
		buttonTextView.setText(text);
	}

}
