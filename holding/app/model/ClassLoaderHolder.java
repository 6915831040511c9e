/*
 * Keeps the class loader that loaded this class in a static field.
 */
package app.model;

public class ClassLoaderHolder {
  public static final ClassLoader classLoader = ClassLoaderHolder.class.getClassLoader();
}
