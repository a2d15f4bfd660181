/*
 * A TextView that passes itself to ApplicationUtils.setRockwellBoldFont in both constructors, so
 * every instance built from layout XML attributes gets that call.
 */
package nl.solleria.jimbo.tourism.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import nl.solleria.jimbo.tourism.ApplicationUtils;

public class DrentheBoldTextView extends TextView {

	public DrentheBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ApplicationUtils.setRockwellBoldFont(this);
	}

	public DrentheBoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ApplicationUtils.setRockwellBoldFont(this);
	}

}
