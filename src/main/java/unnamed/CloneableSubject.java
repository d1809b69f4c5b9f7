/*
 * Abstract base that holds a lazily created list of Listener objects and supports cloning. clone
 * delegates to copy, which makes a shallow Object clone and then gives the copy its own list
 * holding the same listener objects.
 */
package unnamed;

import java.util.ArrayList;

public abstract class CloneableSubject implements Cloneable {

    public interface Listener {
        void onBegin(CloneableSubject source);

        void onEnd(CloneableSubject source);

        void onChange(CloneableSubject source);
    }

    ArrayList<Listener> listeners = null;

    public CloneableSubject() {
        super();
    }

    @Override
    public Object clone() {
        return copy();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void addListener(Listener l) {
        if (listeners == null) {
            listeners = new ArrayList<Listener>();
        }
        listeners.add(l);
    }

    public CloneableSubject copy() {
        try {
            final CloneableSubject copy = (CloneableSubject) super.clone();
            if (listeners != null) {
                final ArrayList<Listener> ll = listeners;
                // super.clone copies only the field reference, so without a fresh list a listener
                // added to either instance would show up in both.
                copy.listeners = new ArrayList<Listener>();
                for (int i = 0, ni = ll.size(); i < ni; i++)
                    copy.listeners.add(ll.get(i));
            }
            return copy;
        } catch (CloneNotSupportedException exc) {
            throw new AssertionError();
        }

    }


}
