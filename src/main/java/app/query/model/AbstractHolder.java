/*
 * Declares an empty package-private abstract class with no members.
 */
package app.query.model;

abstract
class AbstractHolder {
}
