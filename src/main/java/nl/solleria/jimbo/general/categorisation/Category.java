/*
 * One node of a category tree, read recursively from JSON. fromJson fills description, filters, id
 * and child categories, calling listFromJson for the "categories" array, which calls fromJson
 * again for each element. Equality is by id alone, which the recursive contains search relies on,
 * and getAllSubCategories flattens a subtree into a list.
 */
package nl.solleria.jimbo.general.categorisation;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.solleria.jimbo.objects.LocalizedString;

public class Category {

    protected LocalizedString description;
    protected Category[] categories;
    /**
     * Not set by fromJson; only setParent assigns it.
     */
    protected Category parent;
    protected CategoryFilter[] filters;
    protected String id;

    public Category() {
    }

    public Category(String id) {
        this.id = id;
    }

    public LocalizedString getDescription() {
        return description;
    }

    public void setDescription(LocalizedString description) {
        this.description = description;
    }

    public Category[] getCategories() {
        return categories;
    }

    public void setCategories(Category[] categories) {
        this.categories = categories;
    }

    public void setCategories(List<Category> list) {
        this.setCategories(list.toArray(new Category[list.size()]));
    }

    public CategoryFilter[] getFilters() {
        return filters;
    }

    public void setFilters(CategoryFilter[] filters) {
        this.filters = filters;
    }

    public void setFilters(List<CategoryFilter> list) {
        this.setFilters(list.toArray(new CategoryFilter[list.size()]));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParent(Category parent) {
        this.parent = parent;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only ids, so two nodes with different children or descriptions are equal if
        // their ids match.
        return o instanceof Category && ((Category)o).id.equals(id);
    }

    public Category getParent() {
        return parent;
    }

    public static Category fromJson(JsonReader jr) throws IOException {
        Category category = new Category();
        jr.beginObject();
        while (jr.hasNext()) {
            String name = jr.nextName();

            if (name.equals("verbose_name")) {
                category.setDescription(LocalizedString.fromJson(jr));
            } else if (name.equals("filters")) {
                category.setFilters(CategoryFilter.listFromJson(jr));
            } else if (name.equals("id") && jr.peek() != JsonToken.NULL) {
                category.setId(jr.nextString());
            } else if (name.equals("categories")) {
                category.setCategories(Category.listFromJson(jr));
            } else {
                jr.skipValue();
            }
        }
        jr.endObject();

        return category;
    }


    public static List<Category> listFromJson(JsonReader jr) throws IOException {
        jr.beginArray();
        List<Category> categories = new ArrayList<Category>();
        while (jr.hasNext()) {
            categories.add(Category.fromJson(jr));
        }
        jr.endArray();
        return categories;
    }

    public static boolean contains(Category[] categories, Category category) {
        // Depth-first: each node is tested before its children, and the first match anywhere
        // returns true.
        for (Category search : categories) {
            if (search.equals(category)
                    || (search.categories != null && contains(search.categories, category))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns descendants in pre-order without this node, but a node with no children returns a
     * list holding only itself. For A with children B (whose child is C) and D, the result is [B,
     * C, D].
     */
    public List<Category> getAllSubCategories() {
        List<Category> categories = new ArrayList<Category>();
        if (this.categories!=null && this.categories.length>0) {
            for (Category category : this.categories) {
                categories.add(category);
                // Leaf children are not recursed into, since their call would return themselves
                // and add them a second time.
                if (category.categories != null && category.categories.length > 0) {
                    categories.addAll(category.getAllSubCategories());
                }
            }
        }
        else {
            categories.add(this);
        }
        return categories;
    }
}
