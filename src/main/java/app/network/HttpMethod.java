/*
 * Names the HTTP verbs used for request methods and log entries.
 */
package app.network;

public enum HttpMethod {POST, GET, PUT, DELETE};
