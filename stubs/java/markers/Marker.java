// Stands in for the library marker interface NullCallback implements; it has no members.
package markers;

public interface Marker {
}
