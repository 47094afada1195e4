/*
 * Declares the public ConfigLoader interface, which has no members.
 */
package unnamed;

public interface ConfigLoader {
}
