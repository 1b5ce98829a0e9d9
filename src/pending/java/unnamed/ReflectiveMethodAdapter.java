/*
 * Exposes MethodAdapter's class-taking constructor, passing its NoSuchMethodException along.
 */
package unnamed;

public final class ReflectiveMethodAdapter extends MethodAdapter {
  public ReflectiveMethodAdapter(Class<?> cls) throws NoSuchMethodException {
    super(cls);
  }
}
