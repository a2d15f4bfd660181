/*
 * Base class for query builders; it provides appendList, which turns a list into a required OR
 * group.
 */
package nl.solleria.jimbo.util;

import java.util.List;

/**
 * Base of the classes that build a request from a filter.
 */
public abstract class QueryBuilder {

	//appends "+(term:a OR term:b OR ... false)"; a null or empty list appends nothing
	protected StringBuffer appendList(StringBuffer b, String term, List<String> list) {
		// For the term role and the list [museum, park], it appends "+(role:museum OR role:park OR
		// false) " and returns the same buffer.
		if (list != null && list.size() > 0) {
			b.append("+(");
			for (String entry : list) {
				b.append(term + ":" + entry + " OR ");
			}
			// The closing "false" takes up the trailing " OR " left by the loop and matches
			// nothing itself, so the group stays valid.
			b.append("false) ");
		}
		return b;
	}
}
