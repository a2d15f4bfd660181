package nl.solleria.jimbo.tourism.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import nl.solleria.jimbo.tourism.R;

/**
 * Draws a filled triangular pointer, shifted right by the offset read from the layout attributes.
 */
public class PointerWidget extends View {

	private float left;
	private float width;
	private float height;
	private int color = Color.BLACK;

    public PointerWidget(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.PointerWidget, defStyle, 0);

        // The horizontal offset in pixels, 0 when absent.
        left = a.getDimension(R.styleable.PointerWidget_left, 0);

		// Pointer is 12dp wide and 6dp tall; at density 2.0 that is 24 by 12 pixels.
		width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				12, getResources().getDisplayMetrics());
		
		height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				6, getResources().getDisplayMetrics());
		
		a.recycle();
	}

	public PointerWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}
	
	@Override
    protected void onDraw(Canvas canvas) {

        Path path = new Path();
        path.moveTo(left + 0, 0);
        path.lineTo(left + width, 0);
        // Using height as the x offset puts the tip under the base midpoint only because height is
        // half of width.
        path.lineTo(left + height, height);
        path.close();
        Paint paint = new Paint();
        paint.setColor(this.color);
        canvas.drawPath(path, paint);
    }
	
	/**
	 * EXACTLY returns the given size, AT_MOST the smaller of both, UNSPECIFIED the preferred size.
	 */
	private int getMeasurement(int measureSpec, int preferred) {
		// See how big we are told to be.
		int defaultSize = preferred;
		int n = defaultSize;

		// Depending on how big we are told to be, compute the real size.
		switch (MeasureSpec.getMode(measureSpec)) {
		case MeasureSpec.EXACTLY:
			// We were told how big to be
			n = MeasureSpec.getSize(measureSpec);
			break;
		case MeasureSpec.AT_MOST:
			// Use the smaller of our preferred size and the maximum given to
			// us.
			n = Math.min(defaultSize, MeasureSpec.getSize(measureSpec));
			break;
		case MeasureSpec.UNSPECIFIED:
			// We can have as many pixels as we want.
			break;
		}

		return n;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		// 24dp plus the offset so a shifted pointer still fits; density 2.0 with left 20px gives
		// 68px.
		float preferred = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				24, getResources().getDisplayMetrics()) + left;

		return getMeasurement(measureSpec, (int) preferred);
	}
	
	private int measureHeight(int measureSpec) {
		// Height ignores the offset and is 24dp, truncated to whole pixels.
		float preferred = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				24, getResources().getDisplayMetrics());
		return getMeasurement(measureSpec, (int) preferred);
	}
}
