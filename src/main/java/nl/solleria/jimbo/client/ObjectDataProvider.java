/*
 * Generic source that maps a filter to one object of type Result.
 */
package nl.solleria.jimbo.client;

/**
 * Delivers the one result that a filter names; GetObjectTask calls it off the UI thread.
 */
public interface ObjectDataProvider<Result, Filter> {

	Result getObject(Filter filter);

}
