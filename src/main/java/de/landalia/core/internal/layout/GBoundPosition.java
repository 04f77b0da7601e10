package de.landalia.core.internal.layout;

/**
 * The bounds of a node as offsets from its centre, stored by GSubgraphLayout.
 */
public class GBoundPosition {
	public float minX;
	public float minY;
	public float maxX;
	public float maxY;
}
