/*
 * Supplies the one Categorisation; its Void filter means no query argument is needed.
 */
package nl.solleria.jimbo.general.categorisation;

import nl.solleria.jimbo.client.ObjectDataProvider;

public interface CategorisationProvider extends ObjectDataProvider<Categorisation, Void> {

}
