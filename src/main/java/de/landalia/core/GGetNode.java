/*
 * Exposes the prefuse Node behind a wrapper, as edge creation requires.
 */
package de.landalia.core;

import prefuse.data.Node;

public interface GGetNode {
	Node getNode();
}
