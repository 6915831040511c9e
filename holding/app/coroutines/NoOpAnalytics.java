/*
 * Implements the analytics connector interface so that it records nothing. Every query returns 0
 * or null, and every other call is ignored. Registering a listener returns the shared
 * NoOpListener, whose method also ignores its input.
 */
package app.coroutines;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Analytics connector that records nothing. */
public class NoOpAnalytics implements qb.a_2 {

  public static final NoOpAnalytics INSTANCE = new NoOpAnalytics();

  @Override
  public int g(String origin) {
    return 0;
  }

  @Override
  public List<qb.a_2.c_2> b(
      String origin, String propertyNamePrefix) {
    // Returns null rather than an empty list, so callers must check for null before iterating.
    return null;
  }

  @Override
  public void f(
      String origin, String name, Bundle params) {}

  @Override
  public Map<String, Object> a(boolean includeInternal) {
    return null;
  }

  @Override
  public void c(
      String origin, String name, Object value) {
    // No-Op
  }

  @Override
  public void clearConditionalUserProperty(
      String origin, String name, Bundle params) {}

  @Override
  public void d(qb.a_2.c_2 conditionalUserProperty) {}

  @Override
  public qb.a_2.a_3 e(
      String origin, qb.a_2.b_2 listener) {
    // Hands back the same listener instance for every origin and listener, and the listener
    // argument is never kept.
    return NoOpListener.INSTANCE;
  }

  /** NoOp Analytics listener that currently does nothing. */
  public static class NoOpListener implements qb.a_2.a_3 {
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public void a(Set<String> conditionalUserProperty) {
      // No-Op.
    }
  }
}
