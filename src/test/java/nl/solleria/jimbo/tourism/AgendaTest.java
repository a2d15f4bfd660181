/*
 * Drives the agenda screens through Robolectric against the served test data. The flow goes from
 * the home's agenda button, through the category choice, to the event list by day, then to an
 * event's detail. pick() opens the date dialog and confirms a date a given number of days from
 * today. Event lists load in the background, so each check waits with AppRunner.runUntil until the
 * expected rows appear.
 */
package nl.solleria.jimbo.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import nl.solleria.jimbo.tourism.adapters.EventAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The agenda, from the home's agenda button to an event's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

	/**
	 * Dates are taken from the real calendar, so the events served for a given day must be
	 * relative to today for these checks to hold.
	 */
	private static void pick(EventListActivity events, int daysFromToday) {
		events.findViewById(R.id.agenda_otherday).performClick();
		AppRunner.settle();
		// The "other day" click has just shown this dialog, so it is the latest one and can be
		// cast to DatePickerDialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, daysFromToday);
		// Calendar.MONTH is zero-based, the same as updateDate expects, so the value is passed on
		// unchanged.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.settle();
	}

	@Test
	public void eventsByDayAndTheirDetail() throws Exception {
		TourismActivity home = AppRunner.home();
		home.findViewById(R.id.agendabtn).performClick();
		SelectSubcategoryActivity select = AppRunner.next(SelectSubcategoryActivity.class);
		ListView categories = (ListView) select.findViewById(R.id.subcategoryList);
		// Only the two event categories of the served data are listed here, with their labels in
		// served order.
		assertEquals(List.of("Markets", "Music"), AppRunner.rows(categories, R.id.categorylabel));
		select.findViewById(R.id.allcategoryButton).performClick();

		EventListActivity events = AppRunner.next(EventListActivity.class);
		final ListView list = (ListView) events.findViewById(R.id.eventList);
		// The rows appear only after the background load and layout, which is why the child count
		// is waited for before rows() reads it.
		AppRunner.runUntil(() -> list.getChildCount() == 2);
		assertEquals(List.of("Boerenmarkt Borger", "Heideconcert"), AppRunner.rows(list, R.id.eventname));
		assertEquals("Bronnegerstraat 12 Borger", ((TextView) list.getChildAt(0).findViewById(R.id.eventaddress)).getText().toString());
		// The today pointer is visible only while today is the chosen day; after "tomorrow" it
		// turns INVISIBLE.
		assertEquals(View.VISIBLE, events.findViewById(R.id.todayPointer).getVisibility());

		events.findViewById(R.id.agenda_tomorrow).performClick();
		AppRunner.runUntil(() -> list.getChildCount() == 1);
		assertEquals(List.of("Concert in de Brink"), AppRunner.rows(list, R.id.eventname));
		assertTrue(events.findViewById(R.id.agenda_tomorrow).isSelected());
		assertEquals(View.INVISIBLE, events.findViewById(R.id.todayPointer).getVisibility());

		pick(events, 5);
		// The condition compares the names themselves, because the previous list also had one row
		// and a child count alone would match too early.
		AppRunner.runUntil(() -> AppRunner.rows(list, R.id.eventname).equals(List.of("Kerstmarkt Emmen")));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 5);
		// The heading is built from the selectedDay string resource, filled with the chosen date
		// formatted as dd-MM-yyyy.
		assertEquals(events.getString(R.string.selectedDay, new SimpleDateFormat("dd-MM-yyyy").format(day.getTime())),
				((TextView) events.findViewById(R.id.selectedDay)).getText().toString());

		// a day without events
		pick(events, 2);
		// An empty day shows the noResults view, and the adapter then holds no items at all.
		AppRunner.runUntil(() -> events.findViewById(R.id.noResults).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());

		events.findViewById(R.id.agenda_today).performClick();
		AppRunner.runUntil(() -> list.getChildCount() == 2);
		// a reused row of an event without address shows none
		EventAdapter adapter = (EventAdapter) list.getAdapter();
		// Changing the data object under item 1 and passing row 0 as convertView checks that the
		// adapter clears the address text left from the earlier event.
		adapter.getItem(1).getEvent().getSpot().setAddress(null);
		assertEquals("", ((TextView) adapter.getView(1, list.getChildAt(0), list).findViewById(R.id.eventaddress)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		final EventDetailActivity detail = AppRunner.next(EventDetailActivity.class);
		assertEquals("Boerenmarkt Borger", ((TextView) detail.findViewById(R.id.detailpoiname)).getText().toString());
		final TextView description = (TextView) detail.findViewById(R.id.detailpoidescription);
		// The detail's description arrives after a separate load, so the test waits for its text.
		AppRunner.runUntil(() -> description.getText().toString().equals("Streekproducten bij het hunebed."));
		assertEquals("Bel 0599-111111", ((TextView) detail.findViewById(R.id.call_button).findViewById(R.id.button_text)).getText().toString());
	}

	@Test
	public void categoryNarrowsTheEvents() throws Exception {
		TourismActivity home = AppRunner.home();
		home.findViewById(R.id.agendabtn).performClick();
		SelectSubcategoryActivity select = AppRunner.next(SelectSubcategoryActivity.class);
		// Choosing the first category leaves one event where "all" showed two.
		AppRunner.click((ListView) select.findViewById(R.id.subcategoryList), 0);
		EventListActivity events = AppRunner.next(EventListActivity.class);
		final ListView list = (ListView) events.findViewById(R.id.eventList);
		AppRunner.runUntil(() -> list.getChildCount() == 1);
		assertEquals(List.of("Boerenmarkt Borger"), AppRunner.rows(list, R.id.eventname));

		// the open date picker comes back after a rotation
		events.findViewById(R.id.agenda_otherday).performClick();
		AppRunner.settle();
		Dialog picker = ShadowDialog.getLatestDialog();
		// recreate() goes through a configuration change, so the dialog shown afterwards must be a
		// new instance and still a date picker.
		events.recreate();
		AppRunner.settle();
		assertNotSame(picker, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
	}
}
