package nl.solleria.jimbo.tourism;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * This is a helper class from which all other activity classes should derive,
 * in order to provide common functions such as handling the navigation header and context background color.
 */
public abstract class BaseActivity extends FragmentActivity implements Area.AreaListener {

    protected TourismApplication getTourismApp(){
        return (TourismApplication) this.getApplication();
    }

    /**
     * Colors follow the application's selected area, so they change when the area does.
     */
    protected int getAreaBaseColor() {
        return this.getResources().getColor(getTourismApp().getSelectedArea().getBaseColorId());
    }

    protected int getAreaDarkColor(){
        return this.getResources().getColor(getTourismApp().getSelectedArea().getDarkColorId());
    }

    protected int getAreaLightColor() {
        return this.getResources().getColor(getTourismApp().getSelectedArea().getLightColorId());
    }

    /**
     * The view must exist in the current layout, otherwise findViewById returns null and this
     * throws.
     */
    protected void setViewColorOnAreaBase(int viewId){
        View view = findViewById(viewId);
        view.setBackgroundColor(getAreaBaseColor());
    }

    protected void setViewColorOnAreaDark(int viewId){
        View view = findViewById(viewId);
        view.setBackgroundColor(getAreaDarkColor());
    }

    protected void setViewColorOnAreaLight(int viewId){
        View view = findViewById(viewId);
        view.setBackgroundColor(getAreaLightColor());
    }

    /**
     * In order to add a navigation header in your activities, add the following lines in the
     * onCreate method:
     * <p/>
     * {@code
     * initNavigationHeader(this, "category label");
     * }
     */
    protected void initNavigationHeader(Activity activity, String label) {
        // The header is optional; layouts without the label or home button skip those parts.
        final TextView headerLabelView = (TextView) findViewById(R.id.categorylabel);
        if (headerLabelView != null) {
            ApplicationUtils.setRockwellFont(headerLabelView);
            headerLabelView.setText(label);
        }
        ImageButton homeButton = (ImageButton) findViewById(R.id.homebtn);
        if (homeButton != null) {
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplicationUtils.startMainActivity(BaseActivity.this);
                }
            });
        }

    }

    @Override
    protected void onPause() {
        // Pairs with onResume: the listener and GPS are released whenever this activity leaves the
        // foreground.
        super.onPause();
        getTourismApp().removeAreaListener(this);
        getTourismApp().disableGPS();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTourismApp().addAreaListener(this);
        getTourismApp().enableGPS();
        // Calls areaChanged at once, so an area change made while paused is applied on return.
        areaChanged(getTourismApp().getSelectedArea());
    }

    public abstract void areaChanged(Area area);

}
