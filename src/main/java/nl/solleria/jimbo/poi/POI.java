package nl.solleria.jimbo.poi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nl.solleria.jimbo.DetailActivity;
import nl.solleria.jimbo.MarkerFactory;
import nl.solleria.jimbo.R;
import nl.solleria.jimbo.general.LocalizedURL;

/**
 * A point of interest. Its position is stored as a box (min and max of latitude and longitude) and
 * reported as the centre of that box.
 */
public class POI {
    private static final String GIDS_THUMBNAIL_URL = "http://www.thumbnail-service.example/index.php?cmd=thumb&width=%d&height=%d&url=";

    public int uso_id;
    public double lng_min, lat_min;
    public double lng_max, lat_max;

    @SerializedName("category")
    public List<String> categories = new ArrayList<String>();     // List of categories

    @SerializedName("subcategory")
    public List<String> subcategories = new ArrayList<String>();     // List of subcategories

    public String title;
    public String description;

    public String image_url;        // Can point to an image showing this Point Of Interest
    public String location;
    public String street;
    public double score;

    public POI() {
    }

    public POI(String title, String description, double lat, double lon) {
        this.title = title;
        this.description = description;
        // A single point is stored as a zero-size box, so latitude() and longitude() return
        // exactly lat and lon.
        this.lat_min = this.lat_max = lat;
        this.lng_min = this.lng_max = lon;
    }

    /**
     * Returns the POI's latitude. This is calculated by taking the middle of
     * lat_min and lat_max.
     */
    public double latitude() {
        // Example: lat_min 53.0 and lat_max 53.2 give 53.1.
        return (lat_min + lat_max) / 2.0;
    }

    /**
     * Returns the POI's longitude. This is calculated by taking the middle of
     * lng_min and lng_max.
     */
    public double longitude() {
        return (lng_min + lng_max) / 2.0;
    }

    public String subcategory() {
        // Returns null when the list is null or empty. Only the first subcategory counts.
        if (subcategories != null && subcategories.size() > 0) {
            return subcategories.get(0);
        }
        return null;
    }

    @Override
    public String toString() {
        return categories + " // " + subcategories + " // " + title + " // " + description + " // " + latitude() + " // " + longitude();
    }

    public String getDistance() {
        String kmField;

        // score is read as kilometres. Above 1.0 it is shown in km, otherwise in metres, each with
        // at most one decimal. Example: 2.34 gives "2.3 km" and 0.4567 gives "456.7 m".
        if (score > 1.0) {
            DecimalFormat kmFormat = new DecimalFormat("#.#");
            kmField = kmFormat.format(score) + " km";
        } else {
            DecimalFormat meterFormat = new DecimalFormat("#.#");
            kmField = meterFormat.format(score * 1000) + " m";
        }
        return kmField;
    }

    /**
     * Returns a Bitmap that is an icon representing this POI, chosen by its
     * first subcategory.
     *
     * @param context Context used to access the resources.
     * @return A Bitmap that graphically represents this POI.
     */
    public Bitmap getPreview(Context context, int width, int height) {
        return MarkerFactory.getMarkerForCategory(context.getResources(), this.subcategory());
    }

    public Bitmap getPreview(Context context) {
        return getPreview(context, 0, 0);
    }

    public String getDetailURL(Context context) {
        // The detail URL is the DETAIL_URL resource followed by uso_id and a slash, localized for
        // the current configuration locale.
        return LocalizedURL.buildURL(context.getResources().getString(R.string.DETAIL_URL) + this.uso_id + "/",
                context.getResources().getConfiguration().locale);
    }

    public String getImageUrl() {
        return getImageUrl(200, 200);
    }

    public String getImageUrl(int width, int height) {
        if (image_url != null) {
            // Images from the thumbnail service are requested at the given size.
            if (image_url.indexOf("thumbnail-service.example") >= 0) {
                // Width and height fill the two %d slots, and image_url is appended encoded after
                // "url=".
                return String.format(GIDS_THUMBNAIL_URL, width, height) + Uri.encode(image_url);
            }
            // Other URLs are returned unchanged. A null image_url gives null.
            return image_url;
        }

        return null;
    }

    /**
     * Static method to instantiate POI class.
     */
    public static POI newInstance(int uso_id, String name, String description, double lat, double lon) {
        POI pointOfInterest = new POI(name, description, lat, lon);
        pointOfInterest.uso_id = uso_id;
        return pointOfInterest;
    }

    /**
     * Return the intent for starting the right detail activity for the given poi.
     * By default, this is the generic {@link DetailActivity}. Subclasses of
     * {@link POI} override this method to load a more specific activity.
     */
    public Intent getIntent(Activity activity) {
        // The intent's data is the localized detail URL, which the activity uses to find the POI.
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.setData(Uri.parse(this.getDetailURL(activity.getApplicationContext())));
        return intent;
    }
}
