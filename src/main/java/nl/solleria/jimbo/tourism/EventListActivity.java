/*
 * Lists events for a chosen day. The chosen day type and date are stored in the application
 * through getTourismApp. The today, tomorrow and other-day buttons write them there, updateEvents
 * asks the application for the event list, and setButtonState redraws the buttons, pointers and
 * date label from the stored values. The list callback refills the adapter or shows the no-results
 * text. Tapping a row stores that event result in the application and opens EventDetailActivity,
 * which reads it back.
 */
package nl.solleria.jimbo.tourism;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nl.solleria.jimbo.client.ResultsCallBack;
import nl.solleria.jimbo.objects.EventResult;
import nl.solleria.jimbo.tourism.adapters.EventAdapter;
import nl.solleria.jimbo.tourism.components.PointerWidget;

public class EventListActivity extends BaseActivity {

	/**
	 * Starts empty and is cleared and refilled by each updateEvents callback.
	 */
	private EventAdapter eventAdapter;

	private ProgressBar progressBar;
	private ListView eventListView;

	private TextView selectedDay;
	private TextView noResults;

	private Button otherDayButton;
	private Button toDayButton;
	private Button tommorowButton;

	/**
	 * One pointer per day button. setButtonState shows only the one under the selected button, and
	 * initPointers colours them with the area's dark colour.
	 */
	private PointerWidget toDayPointer;
	private PointerWidget toMorrowPointer;
	private PointerWidget otherDayPointer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.event_list);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		eventListView = (ListView) findViewById(R.id.eventList);

		toDayPointer = (PointerWidget) findViewById(R.id.todayPointer);
		toMorrowPointer = (PointerWidget) findViewById(R.id.tomorrowPointer);
		otherDayPointer = (PointerWidget) findViewById(R.id.otherdayPointer);
		noResults = (TextView) findViewById(R.id.noResults);
		selectedDay = (TextView) findViewById(R.id.selectedDay);

		// The views must be looked up above before these calls: initButtons calls setButtonState,
		// which uses selectedDay and the pointers, and initEvents uses eventListView and
		// progressBar.
		initAreaStyling();
		initButtons();
		initHeader();
		initEvents();
		initPointers();

	}

	/**
	 * Only colours depend on the area, so styling and pointer colours are applied again without
	 * reloading the events.
	 */
	@Override
	public void areaChanged(Area selectedArea) {
		initAreaStyling();
		initPointers();
	}

	/**
	 * The header shows the selected category's localized description, or the agenda string when no
	 * category is selected.
	 */
	private void initHeader() {
		if (this.getTourismApp().getSelectedCategory() != null) {
			initNavigationHeader(this, this.getTourismApp().getSelectedCategory().getDescription().getLocalizedValue());
		} else {
			initNavigationHeader(this, getResources().getString(R.string.agenda));

		}
	}

	private void initButtons() {
		toDayButton = (Button) findViewById(R.id.agenda_today);
		toDayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// updateEvents passes no day itself, so the selection is stored in the application
				// first and the buttons are redrawn afterwards.
				getTourismApp().setSelectedDayType(DayType.TODAY);
				updateEvents();
				setButtonState();
			}
		});

		tommorowButton = (Button) findViewById(R.id.agenda_tomorrow);
		tommorowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTourismApp().setSelectedDayType(DayType.TOMORROW);
				updateEvents();
				setButtonState();
			}
		});

		otherDayButton = (Button) findViewById(R.id.agenda_otherday);
		otherDayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// OTHER is stored, and the list and buttons are updated, only in onDateSet.
				// Cancelling the dialog leaves all of them as they were.
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(getSupportFragmentManager(), "datePicker"); //$NON-NLS-1$
			}
		});
		// Sets the first highlight from whatever day type the application already holds.
		setButtonState();
	}

	private void initPointers() {
		int color = getAreaDarkColor();
		toDayPointer.setColor(color);
		toMorrowPointer.setColor(color);
		otherDayPointer.setColor(color);
	}

	/**
	 * Exactly one button is selected and one pointer is visible, matching the stored day type. Any
	 * value other than TODAY or TOMORROW, null included, takes the last branch, which also shows
	 * the chosen date.
	 */
	private void setButtonState() {
		DayType selectedDayType = getTourismApp().getSelectedDayType();
		if (DayType.TODAY.equals(selectedDayType)) {
			toDayButton.setSelected(true);
			tommorowButton.setSelected(false);
			otherDayButton.setSelected(false);

			selectedDay.setVisibility(View.GONE);
			toMorrowPointer.setVisibility(View.INVISIBLE);
			toDayPointer.setVisibility(View.VISIBLE);
			otherDayPointer.setVisibility(View.INVISIBLE);
		} else if (DayType.TOMORROW.equals(selectedDayType)) {
			toDayButton.setSelected(false);
			tommorowButton.setSelected(true);
			otherDayButton.setSelected(false);

			selectedDay.setVisibility(View.GONE);
			toMorrowPointer.setVisibility(View.VISIBLE);
			toDayPointer.setVisibility(View.INVISIBLE);
			otherDayPointer.setVisibility(View.INVISIBLE);
		} else {
			toDayButton.setSelected(false);
			tommorowButton.setSelected(false);
			otherDayButton.setSelected(true);

			selectedDay.setVisibility(View.VISIBLE);
			toMorrowPointer.setVisibility(View.INVISIBLE);
			toDayPointer.setVisibility(View.INVISIBLE);
			otherDayPointer.setVisibility(View.VISIBLE);

			// Formats the stored date as a two-digit day, a two-digit month and a four-digit year
			// separated by dashes, and puts it into the selectedDay string resource.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy"); //$NON-NLS-1$
			selectedDay.setText(getResources().getString(R.string.selectedDay, sdf.format(getTourismApp().getSelectedDate())));
		}
	}

	private void initAreaStyling() {
		setViewColorOnAreaBase(R.id.maincontentholder);
		setViewColorOnAreaDark(R.id.secondHeader);
		setViewColorOnAreaLight(R.id.eventListArea);
	}

	private void initEvents() {
		// Starts with an empty list; the updateEvents call at the end of this method fills it.
		eventAdapter = new EventAdapter(this, R.layout.category_item, new ArrayList<EventResult>());
		eventListView.setAdapter(eventAdapter);

		eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The tapped result goes into the application before the detail screen starts,
				// because onEventResultSelection passes no extras and EventDetailActivity reads it
				// from there.
				EventResult eventResult = eventAdapter.getItem(position);
				((TourismApplication) EventListActivity.this.getApplication()).setSelectedEventResult(eventResult);

				onEventResultSelection(eventResult);
			}
		});
		updateEvents();
	}

	/**
	 * Each successful result clears the adapter and adds all results again, so the list shows only
	 * the latest query. A null or empty result shows the noResults text instead. onStart and onEnd
	 * show and hide the progress bar.
	 */
	private void updateEvents() {
		((TourismApplication) EventListActivity.this.getApplication()).updateEventList(new ResultsCallBack<List<EventResult>>() {

			public void processResults(List<EventResult> results) {
				eventAdapter.clear();
				if (results == null || results.size() <= 0) {
					noResults.setVisibility(View.VISIBLE);
				} else {
					noResults.setVisibility(View.GONE);
					for (int i = 0; i < results.size(); i++) {
						eventAdapter.add(results.get(i));
					}
				}
				eventAdapter.notifyDataSetChanged();
			}

			public void processError(String error) {
				Log.e("jimbo.tourism.events", "Error getting events: " + error);// TODO: error fixen :) //$NON-NLS-1$ //$NON-NLS-2$
			}

			public void onStart() {
				progressBar.setVisibility(View.VISIBLE);
			}

			public void onEnd() {
				progressBar.setVisibility(View.INVISIBLE);
			}

		});
	}

	/**
	 * Starts EventDetailActivity without extras, so the event shown is the one most recently
	 * stored with setSelectedEventResult.
	 */
	public void onEventResultSelection(EventResult eventResult) {
		Intent intent = new Intent(EventListActivity.this, EventDetailActivity.class);

		startActivity(intent);

	}

	/**
	 * Static, so that the fragment manager can make it again, for example after a rotation. It
	 * reaches getTourismApp, setButtonState and updateEvents through its activity.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		/**
		 * The picker opens on the current date each time, not on the date chosen before.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Do something with the date chosen by the user
			Calendar c = Calendar.getInstance();
			// DatePicker and Calendar both count months from zero, so month is set unchanged; the
			// time of day stays at the current time.
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month);
			c.set(Calendar.DATE, day);
			// Type and date must be stored before setButtonState, whose OTHER branch formats the
			// selected date, and before updateEvents reloads the list.
			EventListActivity activity = (EventListActivity) getActivity();
			activity.getTourismApp().setSelectedDayType(DayType.OTHER);
			activity.getTourismApp().setSelectedDate(c.getTime());
			activity.setButtonState();
			activity.updateEvents();
		}

	}

}
