/*
 * Top-level shape of a Solr JSON reply, pairing the header with the response body.
 */
package nl.solleria.jimbo.poi.solr.gson;

public class SolrResponse {
	public ResponseHeader responseHeader;
	public Response response;
}
