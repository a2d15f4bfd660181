/*
 * Screen without a title bar that plays the video whose address arrives as the Intent's data
 * string, starting playback at once. Tapping the video pauses or resumes it.
 */
package nl.solleria.jimbo;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.VideoView;

public class VideoMOIActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moi_video);

		String url = getIntent().getDataString();
		final VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVideoPath(url);
		videoView.start();

		videoView.setOnTouchListener(new View.OnTouchListener() {

			// The listener's own record of playback, starting false because playback begins in
			// onCreate.
			boolean paused = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
				if (!paused) {
					paused = true;
					videoView.pause();
				} else {
					paused = false;
					videoView.start();
				}
				// Every touch is consumed, and each press flips between pause and play.
				return true;
			}
		});

	}
}
