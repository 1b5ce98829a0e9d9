/*
 * A node that normalizes to itself, always reports opaque and never dirty, and keeps the inherited
 * text form.
 */
package unnamed;

public final class OpaqueBox extends BaseNode implements Measurable {

  @Override
  public final OpaqueBox normalize() {
    return this;
  }

  @Override
  public final boolean isOpaque$repository_release() {
    return true;
  }

  @Override
  public final boolean isDirty() {
    return false;
  }

  @Override
  public final String toString() {
    return super.toString();
  }
}
