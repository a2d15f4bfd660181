/*
 * Reuses the audio media point but with a video icon, a video detail activity and the VIDEO type.
 */
package nl.solleria.jimbo.poi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import nl.solleria.jimbo.VideoMOIActivity;

/**
 * A class for displaying videos from a POI.
 */
public class VideoMOI extends AudioMOI {

    public VideoMOI(String title, String description, double lat, double lon, String location) {
        super(title, description, lat, lon, location);
    }

    @Override
    public Bitmap getPreview(Context context, int width, int height) {
        // The icon is loaded once and cached in the inherited preview field; width and height are
        // ignored, and 68 by 68 is always requested.
        if (preview == null) {
            preview = getFromAssets(context, "icon/video.png", 68, 68);
        }
        return preview;
    }

    @Override
    public Intent getIntent(Activity activity) {
        Intent intent = new Intent(activity, VideoMOIActivity.class);
        // The detail URL built from uso_id is passed to the activity as the intent data.
        intent.setData(Uri.parse(this.getDetailURL(activity.getApplicationContext())));
        return intent;
    }

    @Override
    public MOI.Type getType() {
        return MOI.Type.VIDEO;
    }
}
