/*
 * Holds the Solr reply header: its status code and QTime value.
 */
package nl.solleria.jimbo.poi.solr.gson;

public class ResponseHeader {
	public int status;
	public int QTime;
}
