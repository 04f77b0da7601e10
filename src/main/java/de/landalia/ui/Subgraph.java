/*
 * A graph that is also a node, so it can hold nodes and be joined by edges.
 */
package de.landalia.ui;

public interface Subgraph extends Graph,Node {
}
