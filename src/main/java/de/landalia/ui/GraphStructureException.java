/*
 * Unchecked, so graph calls can throw it without declaring it.
 */
package de.landalia.ui;

public class GraphStructureException  extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public GraphStructureException(String s) {
 		super(s);
	}
	
	
}
