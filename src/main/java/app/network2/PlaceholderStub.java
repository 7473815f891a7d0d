/*
 * Empty class with no fields, methods or behavior.
 */
package app.network2;

public class PlaceholderStub {
}
