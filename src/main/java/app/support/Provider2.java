/*
 * Minimal supplier contract: each call returns an object, with no arguments.
 */
package app.support;

public interface Provider2 {

    Object provide();

}
