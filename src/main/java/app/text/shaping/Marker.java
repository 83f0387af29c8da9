/*
 * Declares an interface with no members, which adds a type but no behavior.
 */
package app.text.shaping;

public interface Marker {
}
