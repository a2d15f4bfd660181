/*
 * Combines list lookup by VisualFilter with single lookup by String key for Visual objects.
 */
package nl.solleria.jimbo.services;

import java.util.List;

import nl.solleria.jimbo.client.ListDataProvider;
import nl.solleria.jimbo.client.ObjectDataProvider;
import nl.solleria.jimbo.tourism.Visual;

public interface VisualsProvider  extends ListDataProvider<List<Visual>, VisualFilter>, ObjectDataProvider<Visual, String>  {
	
}
