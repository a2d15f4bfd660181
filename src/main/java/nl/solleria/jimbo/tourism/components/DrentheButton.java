/*
 * A Button that passes itself to ApplicationUtils.setRockwellFont in both constructors; there is
 * no single-argument constructor, so callers must supply an AttributeSet.
 */
package nl.solleria.jimbo.tourism.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import nl.solleria.jimbo.tourism.ApplicationUtils;

public class DrentheButton extends Button {

	public DrentheButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		ApplicationUtils.setRockwellFont(this);
	}

	public DrentheButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ApplicationUtils.setRockwellFont(this);
	}

}
