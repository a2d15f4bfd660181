package nl.solleria.jimbo.action;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActionFilter {

	Integer actionId = null;
	
	public ActionFilter(String actionUrl) {
		// takes the trailing numeric path segment of the url as the action id
		if (actionUrl != null) {
			Pattern p = Pattern.compile("^.*/(\\d+)$");
			Matcher m = p.matcher(actionUrl);
			if (m.find()) {
				// Only digits after the last slash count, so a url ending in a slash leaves the id
				// null. More digits than an int holds make parseInt throw.
				actionId = Integer.parseInt(m.group(1));
			}
		}
	}
	
	public Integer getActionId() {
		return actionId;
	}
	
}
