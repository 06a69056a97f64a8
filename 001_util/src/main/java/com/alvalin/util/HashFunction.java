/*
 * Declares a strategy interface whose implementations compute an int hash for an element,
 * separately from that element's own hashCode.
 */
package com.alvalin.util;

public interface HashFunction<E> {
    
    /**
     * <p>
     * Function that determines the hash code of <tt>object</tt>. Unlike the
     * {@link Object#hashCode()} method, this is not tied to the hash code of
     * the E.
     * 
     */
    public int hashCode(E object);
}
