/*
 * Declares an empty class with no fields or methods.
 */
package app.coroutines;

public class EmptyModule {
}
