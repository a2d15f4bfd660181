package nl.solleria.jimbo.action;

/**
 * The action categories are always fetched whole, so the filter holds nothing.
 */
public class ActionCategoryFilter {

}
