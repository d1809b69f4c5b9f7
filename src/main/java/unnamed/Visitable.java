/*
 * Serializable contract for objects that accept a visitor and report whether they are active.
 */
package unnamed;

import java.io.Serializable;

public interface Visitable extends Serializable {
	public abstract void accept(Visitor visitor);

	public abstract boolean isActive();
}
