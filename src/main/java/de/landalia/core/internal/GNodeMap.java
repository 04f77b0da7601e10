/*
 * Counts edges per unordered node pair. put, get and containsKey store a pair under the node with
 * the lower row as the outer key, so (a,b) and (b,a) share one entry. A loop has equal rows and is
 * stored under (n,n).
 */
package de.landalia.core.internal;

import java.util.HashMap;
import java.util.Iterator;

import prefuse.data.Node;

public class GNodeMap extends GDoubleHashMap<Node, Node, Integer> {


	private static final long serialVersionUID = 481930107486980275L;

	
	@Override
	public Integer put(Node key1, Node key2, Integer value) {
		
		if (key1.getRow() < key2.getRow())
			return super.put(key1, key2, value);
		else
			return super.put(key2, key1, value);
	}

	@Override
	public Integer get(Node key1, Node key2) {
		if (key1.getRow() < key2.getRow())
			return super.get(key1, key2);
		else
			return super.get(key2, key1);
	}

	@Override
	public boolean containsKey(Node key1, Node key2) {
		if (key1.getRow() < key2.getRow())
			return super.containsKey(key1, key2);
		else
			return super.containsKey(key2, key1);
	}

	/**
	 * Sums every pair count that involves key1, whether key1 is the outer or the inner key.
	 */
	public int getDegree(Node key1)
	{
		HashMap<Node, Integer> pairCounts;
		Integer i;
		int count = 0;
		Iterator<Node> iter;
		
		pairCounts = get(key1);
		
		// pairs stored with key1 as the second key; a loop is counted below
		iter = keySet().iterator();
		while(iter.hasNext()) {
			Node key2 = iter.next();
			// Skipping key2 == key1 keeps a loop from being counted here, so it is added only
			// once, by the second loop.
			i = (key2 == key1) ? null : get(key2).get(key1);
			count += (i == null) ? 0 : i;
		}

		if (pairCounts == null) // key1 is not stored as a first key
			return count;
		
		iter = pairCounts.keySet().iterator();
		while(iter.hasNext())
			count += pairCounts.get(iter.next());
		 
		return count;
	}
	
	/**
	 * Increments the pair's count, starting from 1 when the pair is absent, stores it and returns
	 * the new value.
	 */
	public int countEdge(Node key1, Node key2)
	{
		Integer c;
		
		if (key1.getRow() < key2.getRow())
			c = get(key1, key2);
		else
			c = get(key2, key1);
		
		c = (c == null) ? 1 : c + 1;
		
		put(key1, key2, c);
		return c;
	}
}
