/*
 * Wraps a tuple iterator and yields only the tuples the predicate accepts, looking ahead to buffer
 * one match at a time in next.
 */
package de.landalia.core;

import java.util.Iterator;

import prefuse.data.Tuple;
import prefuse.data.expression.Predicate;

public class PredicateIterator<T extends Tuple> implements Iterator<T> {
	protected Iterator<Tuple> iter;
	protected Predicate p;
	protected T next;

	public PredicateIterator(Iterator<Tuple> iter, Predicate p) {
		this.iter = iter;
		this.p = p;
	}

	public boolean hasNext() {
		// Keeps pulling from the underlying iterator until a match is buffered, so repeated
		// hasNext calls without next do not skip past a buffered match.
		while (next == null && iter.hasNext()) {
			T nextCandidate = (T) iter.next();

			if (p.getBoolean(nextCandidate)) {
				next = nextCandidate;
			}
		}
		if (next != null) {
			return true;
		} else {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	public T next() {
		if (hasNext()) {
			T ret = next;
			// Clearing the buffer lets the following hasNext fetch a fresh match, and once none
			// remains next returns null.
			next = null;
			return ret;
		} else {
			return null;
		}
	}

	public void remove() {}
}
