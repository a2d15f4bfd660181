/*
 * Combines list lookup by POIFilter with single lookup by string key.
 */
package nl.solleria.jimbo.poi;

import java.util.List;

import nl.solleria.jimbo.client.ListDataProvider;
import nl.solleria.jimbo.client.ObjectDataProvider;

public interface PoiProviderV1 extends ListDataProvider<List<POI>, POIFilter>, ObjectDataProvider<POI, String> {
}
