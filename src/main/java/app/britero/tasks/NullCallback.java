/*
 * Marker type that declares no fields or methods of its own.
 */
package app.britero.tasks;

public final class NullCallback implements markers.Marker {
}
