/*
 * Screen that shows a title and description taken from intent extras. It plays the media at the
 * intent's data URI in a VideoView, starting as soon as the view is set up. Touching the view
 * toggles between pause and play.
 */
package nl.solleria.jimbo;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.VideoView;

public class AudioMOIActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.moi_audio);
        TextView titleView = (TextView) findViewById(R.id.title);
        // The launching intent must carry extras; getExtras() returns null when it has none.
        titleView.setText(getIntent().getExtras().getString("title"));
        TextView textView = (TextView) findViewById(R.id.description);
        textView.setText(getIntent().getExtras().getString("description"));

        String url = getIntent().getDataString();
        final VideoView audioView = (VideoView) findViewById(R.id.audioView);
        // The data string is used as the media path unchanged, so it must be a URI or path the
        // VideoView can open.
        audioView.setVideoPath(url);
        audioView.start();

        audioView.setOnTouchListener(new View.OnTouchListener() {

            boolean paused = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each press flips between pause and play. Returning true consumes every event of
                // the touch.
                if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
                if (!paused) {
                    paused = true;
                    audioView.pause();
                } else {
                    paused = false;
                    audioView.start();
                }
                return true;
            }
        });


    }

}
