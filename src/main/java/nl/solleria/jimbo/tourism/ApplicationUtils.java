/*
 * Keeps the app's shared Rockwell typefaces and a helper that opens the configured home screen.
 * init must run before the font setters, which otherwise leave text views unchanged.
 */
package nl.solleria.jimbo.tourism;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

public class ApplicationUtils {
    public static final String TAG = "jimbo.tourism";

    private static Typeface rockwellFont;
    private static Typeface rockwellBoldFont;

    public static void init(Context context) {
        // Any failure, such as a missing asset file, is only logged, leaving a font not yet loaded
        // at null so its setter does nothing.
        try {
            rockwellFont = Typeface.createFromAsset(context.getAssets(), "fonts/Rockwell.ttf");
            rockwellBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Rockwell-Bold.ttf");
        } catch (Exception e) {
            Log.e("STYLING", "could not retrieve  font", e);
        }
    }

    public static void setRockwellFont(TextView textView) {
        if (rockwellFont != null) {
            textView.setTypeface(rockwellFont);
        }
    }

    public static void setRockwellBoldFont(TextView textView) {
        if (rockwellBoldFont != null) {
            textView.setTypeface(rockwellBoldFont);
        }
    }

    public static void startMainActivity(Activity baseActivity) {
        try {
            Resources res = baseActivity.getResources();
            // The home activity is named by a string resource and loaded by reflection; an unknown
            // class name is logged and nothing starts.
            String activityClazz = res.getString(R.string.HOME_ACTIVITY_CLASS);

            Intent intent = new Intent(baseActivity, Class.forName(activityClazz));
            baseActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Home activity class not found; maybe misspelled in constants.xml?");
        }
    }
}
