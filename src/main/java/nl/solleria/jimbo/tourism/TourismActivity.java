/*
 * The main tourism screen. onCreate installs a logging default exception handler, loads the
 * layout, wires the category list and four navigation buttons, then builds an image carousel for
 * the selected area through initAreaStyling, which runs again on every area change. The timer
 * field is shared by initAreaStyling, addAutoScrollTimer, the gesture listener and onDestroy, and
 * every reschedule cancels the previous timer first. onDestroy detaches the carousel drawables and
 * stops the timer.
 */
package nl.solleria.jimbo.tourism;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.tourism.adapters.CategoryListAdapter;
import nl.solleria.jimbo.tourism.components.ImagePagerAdapter;

public class TourismActivity extends BaseActivity  {

    public final static String TAG = "jimbo.tourism.main";

	/**
	 * Image views of the current area's carousel, in the order of the area's visuals;
	 * initAreaStyling replaces the list and onDestroy walks it.
	 */
	private List<ImageView> images;

    /**
     * Milliseconds before the first automatic page advance and between later advances: 10000 ms,
     * so 10 seconds.
     */
    private static final int AUTO_SCROLL_TIME = 10000;
    /**
     * Stays null until an area with at least one visual is shown, hence the null checks before
     * cancel.
     */
    private Timer timer;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each onCreate wraps whatever default handler is current, so a re-created activity adds
        // another logging layer that forwards to the earlier one.
        setDefaultUncaughtExceptionHandler();

        images = new ArrayList<ImageView>();

        // Must come before the init calls, which find their views by id; buttons, list and
        // progress bar are skipped when absent, but the carousel code expects the pager and
        // indicator views.
        setContentView(R.layout.main);

        initCategories();
        initAgendaBtn();
        initActionBtn();
        initRegionBtn();
        initAboutBtn();
        initAreaStyling();
    }

    /**
       This is the last place where an uncaught exception can show up. It is logged, then handed
       on to the handler that was there before.
     */
    private static void setDefaultUncaughtExceptionHandler() {
        try {
            // Captured once so the new handler can forward to it; when it is null the handler only
            // logs.
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(
                    new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread t, Throwable e) {
                            Log.e(TAG, "Uncaught Exception detected in thread {" + t + "}", e);
                            if (previous != null) previous.uncaughtException(t, e);
                        }
                    });
        } catch (SecurityException e) {
            // If the runtime refuses the change, the existing default handler simply stays in
            // place.
            Log.e(TAG, "Could not set the Default Uncaught Exception Handler", e);
        }
    }

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy called; setting drawable callbacks to null");
		for (ImageView view: images) {
			// Detaching the callback stops each drawable from holding a reference back to its
			// view. A visual that has not come in has no drawable.
			if (view.getDrawable() != null) {
				view.getDrawable().setCallback(null);
			}
		}
		if (timer != null) {
			timer.cancel();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public void areaChanged(Area area){
        // Rebuilds the header text and the whole carousel for the newly selected area.
        initAreaStyling();
	}

	protected void initAreaStyling(){
        // Stops the old area's auto-scroll before its pages are replaced; an area without visuals
        // gets no new timer, so scrolling stays stopped.
        if (timer != null) {
            timer.cancel();
        }

		setViewColorOnAreaBase(R.id.maincontentholder);

		TextView headerLabelView = (TextView) this.findViewById(R.id.ontdekheader);
		if (headerLabelView != null) {
			Area area = getTourismApp().getSelectedArea();
			// Drenthe uses its own fixed string; every other area uses its display name resource.
			if (area.equals(Area.DRENTHE)) {
				headerLabelView.setText(getResources().getString(R.string.drenthe));
			} else {
				headerLabelView.setText(getResources().getString(area.getDisplayNameId()));
			}
		}
	    final ViewPager viewPager = (ViewPager) findViewById(R.id.imagePager);

		// A fresh list, so onDestroy only sees the views of the area currently shown.
		images = new ArrayList<ImageView>();

		ImagePagerAdapter adapter = new ImagePagerAdapter(getApplicationContext());
		viewPager.setAdapter(adapter);
		// the touch listener of the previous area's visuals goes with them
		viewPager.setOnTouchListener(null);

		final Area area = getTourismApp().getSelectedArea();
        CirclePageIndicator indicator =(CirclePageIndicator) findViewById(R.id.pageIndicator);
        View indicatorBackground = findViewById(R.id.indicatorBackground);

		// A null or empty visual list leaves the pager with an empty adapter and schedules no
		// timer or touch handling.
		if(area.getVisuals() != null && area.getVisuals().size() > 0){
			for (Visual visual : area.getVisuals()) {
				ImageView teaserImageView = new ImageView(getApplicationContext());
				((TourismApplication) getApplication()).getImageDownloader()
						.download(visual.getImage().getImage_url(), teaserImageView);
				teaserImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				images.add(teaserImageView);
				// The adapter is handed the same growing list each pass, so after the loop it
				// holds every view.
				adapter.setImageViews(images);
			}

            indicator.setViewPager(viewPager, 0);
			viewPager.setCurrentItem(0);
            // With one visual the dots and their background are hidden, since there is nothing to
            // page to; INVISIBLE keeps their layout space.
            int visibility = area.getVisuals().size() > 1 ? View.VISIBLE : View.INVISIBLE;
            indicator.setVisibility(visibility);
            indicatorBackground.setVisibility(visibility);

            addAutoScrollTimer();

            GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    Log.d(TAG, "onScroll; reset autoscroll timer");
                    // Any drag restarts the countdown, so automatic paging waits a full 10 seconds
                    // after the user's last scroll.
                    addAutoScrollTimer();
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    Log.d(TAG, "onSingleTapConfirmed; lets see if this visual has a target");

                    // Page index equals visual index because the views were added in the order of
                    // getVisuals.
                    final int visualNo = viewPager.getCurrentItem();
                    Visual visual = area.getVisuals().get(visualNo);
                    // Only a link whose rel is "action" opens ActionsActivity, with its href as
                    // the "url" extra; taps on other visuals do nothing.
                    if(visual.getLink() != null && visual.getLink().getRel().equals("action")){
                        Log.d(TAG, "visual has an action: " + visual.getLink().getHref());
                        Intent intent = new Intent(TourismActivity.this, ActionsActivity.class);
                        intent.putExtra("url", visual.getLink().getHref());
                        startActivity(intent);
                    }
                    return false;
                }
            };

            final GestureDetector gestureDetector = new GestureDetector(getBaseContext(), gestureListener);
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The detector's result is returned; a true result keeps the event from the
                    // pager's own swipe handling.
                    return gestureDetector.onTouchEvent(event);
                }
            });

		}
	}

	protected void initAgendaBtn() {
		if (this.findViewById(R.id.agendabtn) != null) {
			Button agendaButton = (Button) findViewById(R.id.agendabtn);
			agendaButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    // The agenda flag is stored on the application before the subcategory screen
                    // opens; category clicks set it back to false.
                    getTourismApp().setAgendaSelected(true);
                    Intent intent = new Intent(TourismActivity.this, SelectSubcategoryActivity.class);
                    startActivity(intent);
				}
			});
		}
	}

    protected void initActionBtn() {
        if (this.findViewById(R.id.funbtn) != null) {
            Button actionButton = (Button) findViewById(R.id.funbtn);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TourismActivity.this, ActionsCategoryActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

	protected void initAboutBtn() {
		if (this.findViewById(R.id.aboutbtn) != null) {
			Button aboutButton = (Button) findViewById(R.id.aboutbtn);
			aboutButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TourismActivity.this, AboutActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	protected void initRegionBtn() {
		if (this.findViewById(R.id.regiobtn) != null) {
			Button regionButton = (Button) findViewById(R.id.regiobtn);
			regionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TourismActivity.this, RegionSelectActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	protected void initCategories() {
        ProgressBar progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        if (progressBar != null) {
            // Categories come straight from the application object here, so there is nothing to
            // wait for.
            progressBar.setVisibility(View.INVISIBLE);
        }
		final ListView categoryListView = (ListView)this.findViewById(R.id.categoryList);
		final Category[] categories = getTourismApp().getMainCategorisation().getRootCategories();
        if (categoryListView != null) {
			categoryListView.setAdapter(new CategoryListAdapter(this, categories, false));
			categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes the same array given to the adapter.
					Category category = categories[position];
					getTourismApp().setSelectedCategory(category);
                    getTourismApp().setAgendaSelected(false);

                    // A category with children opens the subcategory picker; one with null or no
                    // children goes straight to its point-of-interest list. The selection is
                    // stored first so the next screen can read it.
                    if(category.getCategories() != null && category.getCategories().length > 0) {
                        Intent intent = new Intent(TourismActivity.this, SelectSubcategoryActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(TourismActivity.this, PoiListActivity.class);
                        startActivity(intent);
                    }
				}
			});
		}
	}


    protected void addAutoScrollTimer() {
        // Cancelling first keeps at most one live timer, so repeated scrolls never stack several
        // auto-advances.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        // First run 10 seconds from now, then again every 10 seconds after each run.
        Date startDate = new Date(System.currentTimeMillis() + AUTO_SCROLL_TIME);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer task runs on the timer's background thread; paging the view has to
                // happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewPager viewPager = (ViewPager) findViewById(R.id.imagePager);

                        // The area is read when the task fires, so the page count matches what is
                        // shown now.
                        final Area area =  getTourismApp().getSelectedArea();
                        int amountOfPages =  area.getVisuals().size();
                        if (amountOfPages > 0) {
                            // With 3 pages and page 2 showing, (2 + 1) % 3 = 0 wraps back to the
                            // first; the check above rules out a modulo by zero.
                            int nextPage = (viewPager.getCurrentItem() + 1) % amountOfPages;
                            viewPager.setCurrentItem(nextPage, true);
                        }
                    }
                });
            }
        }, startDate, AUTO_SCROLL_TIME);
    }
}
