/*
 * Carries the area used to narrow visuals queries; null means no area parameter.
 */
package nl.solleria.jimbo.services;

import nl.solleria.jimbo.tourism.Area;

public class VisualFilter {
	public Area area;

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public VisualFilter(Area area) {
		this.area = area;
	}

}
