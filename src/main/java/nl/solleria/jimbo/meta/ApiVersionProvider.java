/*
 * Supplies the server's ApiVersion; the Void filter takes no argument.
 */
package nl.solleria.jimbo.meta;

import nl.solleria.jimbo.client.ObjectDataProvider;

public interface ApiVersionProvider extends ObjectDataProvider<ApiVersion, Void> {

}
