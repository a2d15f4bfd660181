/*
 * Source of actions: a list for an ActionFilter, and a single Action looked up by string.
 */
package nl.solleria.jimbo.action;

import java.util.List;

import nl.solleria.jimbo.client.ListDataProvider;
import nl.solleria.jimbo.client.ObjectDataProvider;
import nl.solleria.jimbo.objects.Action;

public interface ActionsProvider extends ListDataProvider<List<Action>, ActionFilter>, ObjectDataProvider<Action, String> {

}
