// Stands in for retrofit's Converter: turns one value into another.
package conversion;

public interface Converter {
    Object convert(Object value);
}
