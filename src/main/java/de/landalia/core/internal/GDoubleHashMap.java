/*
 * Two-level map keyed by a pair of keys: each first key leads to its own HashMap keyed by the
 * second key. put creates that inner map on demand, and get and containsKey return null or false
 * when the first key is absent.
 */
package de.landalia.core.internal;

import java.util.HashMap;

public class GDoubleHashMap<T1, T2, T3> extends HashMap<T1, HashMap<T2, T3>> {
	private static final long serialVersionUID = -4986514919271372891L;

	public T3 put(T1 key1, T2 key2, T3 value) {
		if (!containsKey(key1))
			put(key1, new HashMap<T2, T3>());
		
		return get(key1).put(key2, value);
	}
	
	public T3 get(T1 key1, T2 key2) {
		if (!containsKey(key1))
			return null;
		
		return get(key1).get(key2);
	}
	
	public boolean containsKey(T1 key1, T2 key2) {
		if (!containsKey(key1))
			return false;
		
		return get(key1).containsKey(key2);
	}	
}
