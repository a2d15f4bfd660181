/*
 * Shows the point-of-interest detail screen and then overwrites its header label with the offer
 * text, after the parent's onCreate has set up the layout.
 */
package nl.solleria.jimbo.tourism;

import android.os.Bundle;

/**
 * Same {@link nl.solleria.jimbo.tourism.PoiDetailActivity} with adjusted header label.
 */
public class ActionPoiDetailActivity extends PoiDetailActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initNavigationHeader(this, getResources().getString(R.string.aanbieding));
    }
}
