/*
 * An ImageView that remembers the resource id of its XML src attribute and drops the drawable the
 * framework loaded from it. When attached to a window, it switches the window to RGBA_8888 with
 * dithering and decodes that resource again as an ARGB_8888 bitmap. On detach the decoded bitmap
 * is recycled and cleared, so a later attach decodes it again. The context must be an Activity, or
 * the cast in onAttachedToWindow fails.
 */
package nl.solleria.jimbo.tourism.components;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class HiQImageView extends ImageView {
	
	private static String TAG = "jimbo.components";

	private int srcId;
	private Bitmap hiQBitmap;

	public HiQImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int src[] = { android.R.attr.src };
		TypedArray a = context.obtainStyledAttributes(attrs, src, defStyle, 0);
		// get the bitmap resouce id of the 'src' android attribute
		srcId = a.getResourceId(0, -1);
		a.recycle();

		// clear existing low res img to save some memory
		this.setImageDrawable(null);
	}

	public HiQImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HiQImageView(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// use a 32-bit window format with dithering
		Window window = ((Activity) this.getContext()).getWindow();
		if (window != null) {
			window.setFormat(PixelFormat.RGBA_8888);
			window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
			// reload higher resolution img
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			if (srcId != -1) {
				hiQBitmap = BitmapFactory.decodeResource(getResources(), srcId,
						options);
				// The bitmap is kept in a field so onDetachedFromWindow can recycle it.
				setImageDrawable(new BitmapDrawable(hiQBitmap));
			} else {
				Log.e(TAG, "src attribute does not have a valid resource Id");
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// release bitmap memory if used
		if (hiQBitmap != null) {
			hiQBitmap.recycle();
		}
		// Clearing the field stops a second detach from recycling the same bitmap again.
		hiQBitmap = null;
	}
}
