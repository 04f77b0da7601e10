package de.landalia.core.internal.layout;

import java.util.Random;

import prefuse.util.force.ForceItem;

/**
 * Distance between the bounding boxes of two force items. The location of a
 * force item holds x, y and then the offsets of its bounds from (x, y):
 * left, up, right, down.
 */
public class GItemDistance {
	// signed gap between the boxes, negative where they overlap
	public float r;
	// the gap along each axis, signed by the side the other item is on
	public float dx;
	public float dy;

	// largest nudge given to two boxes that just touch
	protected static final float NUDGE = 0.01f;

	protected ForceItem item;
	protected Random rand;

	public GItemDistance(ForceItem item) {
		this(item, null);
	}

	public GItemDistance(ForceItem item, Random rand) {
		this.item = item;
		this.rand = rand;
	}

	public void computeDistanceTo(ForceItem other) {
		float[] a = item.location;
		float[] b = other.location;
		float gapX = gap(a[0] + a[2], a[0] + a[4], b[0] + b[2], b[0] + b[4]);
		float gapY = gap(a[1] + a[3], a[1] + a[5], b[1] + b[3], b[1] + b[5]);
		float signX = b[0] < a[0] ? -1 : 1;
		float signY = b[1] < a[1] ? -1 : 1;

		if (gapX > 0 && gapY > 0) {
			// apart on both axes: the diagonal distance
			r = (float) Math.sqrt(gapX * gapX + gapY * gapY);
			dx = gapX * signX;
			dy = gapY * signY;
		} else if (gapX > gapY) {
			// apart on x only, or overlapping least on x
			r = nudge(gapX);
			dx = r * signX;
			dy = 0;
		} else {
			r = nudge(gapY);
			dx = 0;
			dy = r * signY;
		}
	}

	/**
	 * Turns the direction around where the boxes overlap, so that it points
	 * to the other item's side there too.
	 */
	public void makeOverlappingDirection() {
		if (r < 0) {
			dx = -dx;
			dy = -dy;
		}
	}

	// the gap between [min1, max1] and [min2, max2], the negative overlap where they overlap
	protected static float gap(float min1, float max1, float min2, float max2) {
		return Math.max(min1, min2) - Math.min(max1, max2);
	}

	protected float nudge(float gap) {
		if (gap == 0 && rand != null) {
			return rand.nextFloat() * NUDGE;
		}
		return gap;
	}
}
