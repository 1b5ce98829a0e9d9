/*
 * Describes a ToggleNode by a flag and a target Producer. create builds a new node holding both
 * values, and update copies them onto an existing node. equals and hashCode let an equal element
 * be recognised, with flags compared by value and targets by reference.
 */
package unnamed;

public final class ToggleNodeElement extends NodeSpec {
    public final Producer target;
    public final boolean flag;

    public ToggleNodeElement(Producer producer, boolean z) {
        this.flag = z;
        this.target = producer;
    }

    @Override // unnamed.NodeSpec
    public final km1 create() {
        ToggleNode node = new ToggleNode();
        node.flag = this.flag;
        node.target = this.target;
        return node;
    }

    @Override // unnamed.NodeSpec
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ToggleNodeElement) {
            ToggleNodeElement toggleNodeElement = (ToggleNodeElement) obj;
            // Targets are compared with ==, so two elements are equal only when they share the
            // same Producer instance.
            if (this.flag == toggleNodeElement.flag && this.target == toggleNodeElement.target) {
                return true;
            }
        }
        return false;
    }

    @Override // unnamed.NodeSpec
    public final int hashCode() {
        // The hash is the target's hash plus 31 times the flag's hash. Equal elements share the
        // same target, so their hashes match.
        return this.target.hashCode() + (Boolean.hashCode(this.flag) * 31);
    }

    @Override // unnamed.NodeSpec
    public final void update(km1 node) {
        // Passing any node other than a ToggleNode throws ClassCastException.
        ToggleNode toggleNode = (ToggleNode) node;
        toggleNode.flag = this.flag;
        toggleNode.target = this.target;
    }
}
