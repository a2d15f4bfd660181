/*
 * Role filter built by copying only the name and value of an existing CategoryFilter.
 */
package nl.solleria.jimbo.general.categorisation;

/**
 * A filter on the role of a spot; it starts from what was read of the filter so far.
 */
public class CategoryRoleFilter extends CategoryFilter {

	public CategoryRoleFilter(CategoryFilter filter) {
		this.name = filter.getName();
		this.value = filter.getValue();
	}

}
