/*
 * Generic source that maps a filter of type Filter to a ResultList.
 */
package nl.solleria.jimbo.client;

/**
 * Delivers the list of results that matches a filter; GetListTask calls it off the UI thread.
 */
public interface ListDataProvider<ResultList, Filter> {

	ResultList getList(Filter filter);

}
