/*
 * Two stream handlers for POI responses: the list handler hands the whole stream to
 * SolrQueryResultHandler for parsing, while the single-object handler always throws a
 * RuntimeException.
 */
package nl.solleria.jimbo.poi;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import nl.solleria.jimbo.client.BaseHandler;
import nl.solleria.jimbo.poi.solr.gson.SolrQueryResultHandler;

public class POIResponseJsonHandler {

    public static class ListResponseJsonHandler extends BaseHandler<List<POI>> {
        @Override
        public List<POI> process(InputStream is) throws IOException {
            return SolrQueryResultHandler.process(is);
        }
    }

    public static class ObjectResponseJsonHandler extends BaseHandler<POI> {
        @Override
        public POI process(InputStream is) throws IOException {
            throw new RuntimeException("NOT IMPLEMENTED use spots");
        }
    }
}
