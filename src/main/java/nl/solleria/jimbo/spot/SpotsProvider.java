/*
 * Source of spots: search results for a SpotsFilter, and a single Spot looked up by string.
 */
package nl.solleria.jimbo.spot;

import java.util.List;

import nl.solleria.jimbo.client.ListDataProvider;
import nl.solleria.jimbo.client.ObjectDataProvider;
import nl.solleria.jimbo.objects.Spot;
import nl.solleria.jimbo.objects.SpotResult;

public interface SpotsProvider extends ListDataProvider<List<SpotResult>, SpotsFilter>, ObjectDataProvider<Spot, String> {

}
