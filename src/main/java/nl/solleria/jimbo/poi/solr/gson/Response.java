/*
 * Holds the "response" part of a Solr JSON reply: hit count, start offset and POI documents.
 */
package nl.solleria.jimbo.poi.solr.gson;

import java.util.List;

import nl.solleria.jimbo.poi.POI;

public class Response {
	public int numFound;
	public int start;
	public List<POI> docs;
}
