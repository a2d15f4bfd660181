/*
 * Checks that an events query for one afternoon asks for that calendar day through the next day,
 * and that the end date rolls over the year boundary.
 */
package nl.solleria.jimbo.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import nl.solleria.jimbo.general.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The events request covers the one day asked for, up to the next day, across a month or year end.
 */
@RunWith(RobolectricTestRunner.class)
public class EventQueryTest {

	@Test
	public void periodIsTheDayUpToTheNext() {
		// GregorianCalendar months count from zero, so 11 is December and this is 31 December 2026
		// at 15:30; the time of day does not appear in the request.
		EventsFilter filter = new EventsFilter(new GregorianCalendar(2026, 11, 31, 15, 30).getTime(), new GeoPoint(52.9, 6.6),
				new ArrayList<>(), new String[] { "site|drenthe" });
		// The expected end date 2027-01-01 shows that the day after 31 December moves to the next
		// month and year. The site filter "site|drenthe" ends up as the parameter site=drenthe,
		// after a fixed count of 100.
		assertEquals("http://h/api/events?location.lat=52.9&location.lng=6.6&period.startDate=2026-12-31&period.endDate=2027-01-01"
				+ "&count=100&site=drenthe", new EventQuery("h/api/events", filter).buildRequestURI().getURI().toString());
	}
}
