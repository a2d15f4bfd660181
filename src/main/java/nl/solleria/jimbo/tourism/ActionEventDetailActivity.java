/*
 * Shows the event detail screen, then replaces its navigation header label with the offer text;
 * the label is set after super.onCreate so the header view already exists.
 */
package nl.solleria.jimbo.tourism;

import android.os.Bundle;

/**
 * Same {@link nl.solleria.jimbo.tourism.EventDetailActivity} with adjusted header label.
 */

public class ActionEventDetailActivity extends EventDetailActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationHeader(this, this.getResources().getString(R.string.aanbieding));
    }
}
