/*
 * Works like DrentheBoldTextView, but both constructors call ApplicationUtils.setRockwellFont
 * instead of the bold variant, on a plain TextView.
 */
package nl.solleria.jimbo.tourism.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import nl.solleria.jimbo.tourism.ApplicationUtils;

public class DrentheTextView extends TextView {

	public DrentheTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ApplicationUtils.setRockwellFont(this);
	}

	public DrentheTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ApplicationUtils.setRockwellFont(this);
	}

}
