// Stands in for Retrofit's Converter: turns one value into another.
package http;

public interface RequestHandler {
    Object convert(Object value);
}
