package unnamed;

/**
 * Base for a named value read from an object of type T; writable only where a subclass overrides
 * set.
 */
public abstract class Property<T, V> {

	private final String name;
	private final Class<V> type;


	public Property(Class<V> type, String name) {
		this.name = name;
		this.type = type;
	}

	/**
	 * Read-only by default: any property that does not override this throws.
	 */
	public void set(T object, V value) {
		throw new UnsupportedOperationException("Property " + getName()
		+ " is read-only");
	}

	public String getName() {
		return name;
	}


	/**
	 * Returns the current value of this property on the given object.
	 */
	public abstract V get(T object);
}
