/*
 * Source of events: search results with distances for an EventsFilter, and a single Event looked
 * up by string.
 */
package nl.solleria.jimbo.event;

import java.util.List;

import nl.solleria.jimbo.client.ListDataProvider;
import nl.solleria.jimbo.client.ObjectDataProvider;
import nl.solleria.jimbo.objects.Event;
import nl.solleria.jimbo.objects.EventResult;

public interface EventsProvider extends ListDataProvider<List<EventResult>, EventsFilter>, ObjectDataProvider<Event, String> {

}
