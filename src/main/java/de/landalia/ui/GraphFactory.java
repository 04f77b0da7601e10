/*
 * Supplies a finished RootGraph; both random samples implement it.
 */
package de.landalia.ui;

public interface GraphFactory{
	public RootGraph getGraph();
}
