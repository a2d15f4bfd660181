/*
 * One source for action categories: the whole category list for an ActionCategoryFilter, and a
 * single Category looked up by string.
 */
package nl.solleria.jimbo.action;

import java.util.List;

import nl.solleria.jimbo.client.ListDataProvider;
import nl.solleria.jimbo.client.ObjectDataProvider;
import nl.solleria.jimbo.general.categorisation.Category;

public interface ActionCategoriesProvider extends ListDataProvider<List<Category>, ActionCategoryFilter>, ObjectDataProvider<Category, String> {

}
