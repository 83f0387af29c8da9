/*
 * Declares an interface with no members, which adds a type but no behavior.
 */
package app.util.marker;

public interface Placeholder {
}
