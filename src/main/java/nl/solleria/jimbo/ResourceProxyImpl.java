/*
 * Supplies osmdroid map strings, bitmaps and drawables from this app's own resources, and falls
 * back to the library defaults. Each getter looks for a static field named after the requested
 * enum constant in the matching generated resource class and uses its id. Any exception along the
 * way, such as no field of that name, sends the request to the parent implementation.
 */
package nl.solleria.jimbo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;

public class ResourceProxyImpl extends DefaultResourceProxyImpl {

	private final Context mContext;

	public ResourceProxyImpl(Context pContext) {
		super(pContext);
		this.mContext = pContext;
	}

	@Override
	public String getString(ResourceProxy.string pResId) {
		String result = null;
		try {
			// getInt(null) reads the static field; a missing name throws NoSuchFieldException,
			// which the catch below turns into the default lookup.
			final int res_id = nl.solleria.jimbo.osmdroid.R.string.class.getDeclaredField(pResId.name()).getInt(null);
			result = mContext.getString(res_id);
		} catch (final Exception e) {
			result = super.getString(pResId);
		}
		return result;
	}

	@Override
	public Bitmap getBitmap(ResourceProxy.bitmap pResId) {
		Bitmap result = null;
		try {
			final int res_id = nl.solleria.jimbo.osmdroid.R.drawable.class.getDeclaredField(pResId.name()).getInt(null);
			result = BitmapFactory.decodeResource(mContext.getResources(), res_id);
		} catch (final Exception e) {
			result = super.getBitmap(pResId);
		}
		return result;
	}

	@Override
	public Drawable getDrawable(ResourceProxy.bitmap pResId) {
		Drawable result = null;
		try {
			final int res_id = nl.solleria.jimbo.osmdroid.R.drawable.class.getDeclaredField(pResId.name()).getInt(null);
			result = mContext.getResources().getDrawable(res_id);
		} catch (final Exception e) {
			result = super.getDrawable(pResId);
		}
		return result;
	}
}
