/*
 * Formats a distance in kilometres to at most one decimal: values above 1 stay in km, and smaller
 * ones become metres. For example, 2.34 gives 2.3 km and 0.25 gives 250 m.
 */
package nl.solleria.jimbo.util;

import java.text.DecimalFormat;

public class FormatUtils {

	public static final String formatDistance(double distance) {
		String distanceString = null;
		if (distance > 1) {
			DecimalFormat df = new DecimalFormat("#.#");
			distanceString = df.format(distance) + " km";
		} else {
			DecimalFormat df = new DecimalFormat("#.#");
			distanceString = df.format(distance * 1000) + " m";
		}
		return distanceString;
	}

}
