/*
 * Describes a list node by its expanded flag, label and click lambda: createNode builds a ListNode
 * from them, and updateNode pushes them into an existing one, with null and true as the first two
 * arguments in both calls.
 */
package unnamed;

final class ListNodeSpec extends NodeSpec {

  public final boolean expanded;
  public final String label;
  public final Lambda onClick;

  public ListNodeSpec(boolean expanded, String label, Lambda onClick) {
    this.expanded = expanded;
    this.label = label;
    this.onClick = onClick;
  }

  @Override
  public final Node createNode() {
    return new ListNode(null, true, this.expanded, this.label, this.onClick);
  }

  @Override
  public final void updateNode(Node node) {
    ((ListNode) node).update(null, true, this.expanded, this.label, this.onClick);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (other == null || getClass() != other.getClass()) return false;
    ListNodeSpec that = (ListNodeSpec) other;
    // onClick is compared by reference, so specs with equal flags and labels but distinct lambda
    // instances are unequal.
    return this.expanded == that.expanded && Compare.areEqual(this.label, that.label) && this.onClick == that.onClick;
  }

  @Override
  public final int hashCode() {
    int hash = Formatter.combine(1231 * 31, 31, this.expanded);
    hash = (hash + (this.label != null ? this.label.hashCode() : 0)) * 961;
    // onClick must be non-null, because its hashCode is called without a check.
    return this.onClick.hashCode() + hash;
  }

}
