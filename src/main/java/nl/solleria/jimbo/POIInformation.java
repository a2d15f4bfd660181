/*
 * Panel that shows a text in its child view with id textView and can be hidden again.
 */
package nl.solleria.jimbo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class POIInformation extends LinearLayout {
	public POIInformation(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void showText(final String text) {
		final TextView t = (TextView) this.findViewById(R.id.textView);
		t.setText(text);
		this.setVisibility(LinearLayout.VISIBLE);
	}

	public void hide() {
		// INVISIBLE keeps the panel's layout space, so the views around it do not shift.
		this.setVisibility(LinearLayout.INVISIBLE);
	}
}
