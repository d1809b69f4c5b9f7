package com.elvedex.api.protocolapi.util;

/**
 * Represents an operation that accepts a single input argument and returns no
 * result.
 */
public interface Consumer<T> {

	/**
	 * Performs this operation on the given argument.
	 *
	 * @param t the input argument
	 */
	public void accept(T t);
}
