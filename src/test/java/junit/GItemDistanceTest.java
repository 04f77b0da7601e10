/*
 * Unit tests for GItemDistance, which measures the box-to-box gap from one ForceItem to another
 * and leaves the result in its public r, dx and dy fields. Each case builds a fixed 20 by 20 box
 * at the origin and places a same-sized box at a chosen offset. The assertions show the sign
 * rules: a positive r with dx and dy pointing toward the other box when the boxes are apart, a
 * negative r with a push away from it when they overlap, and zero when the edges touch.
 */
package junit;

import de.landalia.core.internal.layout.GItemDistance;

import java.util.Random;

import junit.framework.TestCase;

import prefuse.util.force.ForceItem;

public class GItemDistanceTest extends TestCase {
    /**
     * Built with the shared seeded Random; the "Next" cases give it only loose bounds.
     */
    private GItemDistance dist;
    /**
     * Built without a Random; the "Det" cases demand exact zeros from it when boxes touch.
     */
    private GItemDistance distDet;
    private Random rand;

    protected void setUp() throws Exception {
        // A fixed seed makes every run draw the same random boxes.
        rand = new Random(123345);
        dist = new GItemDistance(makeForceItem(0,0, -10,10, -10,10), rand);
        distDet = new GItemDistance(makeForceItem(0,0, -10,10, -10,10));
    }
    

    /**
     * The parameters come in the order left, right, up, down, but location stores them as left,
     * up, right, down at indexes 2 to 5. The symmetric boxes used below hide this difference.
     */
    private ForceItem makeForceItem(float x, float y, float xl, float xr, float yup, float ydown) {
        ForceItem fitem = new ForceItem();
        fitem.location = new float[6];
        fitem.location[0] = x;
        fitem.location[1] = y;
        fitem.location[2] = xl;
        fitem.location[3] = yup;
        fitem.location[4] = xr;
        fitem.location[5] = ydown;
        return fitem;
    }
    
    /**
     * Checks over 500 random pairs that measuring A to B and B to A gives the same r and opposite
     * dx and dy. The same Random also feeds each GItemDistance, so its draws interleave with those
     * used for the boxes.
     */
    public final void testSymmetric() {
        for (int i= 0; i<500; i++) {
            ForceItem f1 = makeForceItem(rand.nextFloat(), rand.nextFloat(), -rand.nextFloat(), rand.nextFloat(), -rand.nextFloat(), rand.nextFloat());
            ForceItem f2 = makeForceItem(rand.nextFloat(), rand.nextFloat(), -rand.nextFloat(), rand.nextFloat(), -rand.nextFloat(), rand.nextFloat());
            GItemDistance dist1 = new GItemDistance(f1, rand);
            GItemDistance dist2 = new GItemDistance(f2, rand);
            dist1.computeDistanceTo(f2);
            dist2.computeDistanceTo(f1);
            assertEquals(dist1.r , dist2.r);
            assertTrue((dist1.dx == 0 && dist2.dx == 0) || (-1*dist1.dx == dist2.dx));
            assertTrue((dist1.dy == 0 && dist2.dy == 0) || (-1*dist1.dy == dist2.dy));
        }
    }
    
    public final void testOverlapCenter() {
        // Identical boxes overlap by 20 on both axes, so r is -20 and the push is expected along y
        // alone.
        dist.computeDistanceTo(makeForceItem(0,0, -10,10, -10,10));
        assertEquals(-20f, dist.r);
        // The two-argument assertEquals boxes floats and compares them with Float.equals, which
        // tells -0f from 0f, so Math.abs folds a negative zero first.
        assertEquals(0f, Math.abs(dist.dx));
        assertEquals(-20f, dist.dy);
    }
    public final void testOverlapLeftDown() {
        // An offset of 10 leaves 20 - 10 = 10 of overlap on each axis, so r is -10 and only one
        // axis is expected to carry the push.
        dist.computeDistanceTo(makeForceItem(10,10, -10,10, -10,10));
        assertEquals(-10f, dist.r);
        assertTrue((dist.dx <0) & (dist.dy == 0) || dist.dy < 0 && dist.dx == 0);
    }
    public final void testOverlapRightUp() {
        dist.computeDistanceTo(makeForceItem(-10,-10, -10,10, -10,10));
        assertEquals(-10f, dist.r);
        assertTrue((dist.dx >0) & (dist.dy == 0) || dist.dy > 0 && dist.dx == 0);
    }

    public final void testLeftDown() {
        // The gap on each axis is 30 - 10 - 10 = 10, so dx = dy = 10 and r = sqrt(10² + 10²) =
        // sqrt(200).
        dist.computeDistanceTo(makeForceItem(30,30, -10,10, -10,10));
        assertEquals((float)Math.sqrt(200), dist.r);
        assertEquals(10f, dist.dx);
        assertEquals(10f, dist.dy);
    }
    public final void testRightUp() {
        dist.computeDistanceTo(makeForceItem(-30,-30, -10,10, -10,10));
        assertEquals((float)Math.sqrt(200), dist.r);
        assertEquals(-10f, dist.dx);
        assertEquals(-10f, dist.dy);
    }
    public final void testOverlapLeft() {
        // An overlap of 10 from the left gives a positive dx, away from the other box.
        dist.computeDistanceTo(makeForceItem(-10,0, -10,10, -10,10));
        assertEquals(-10f, dist.r);
        assertEquals(10f, dist.dx);
        assertEquals(0f, Math.abs(dist.dy));
    }
    public final void testNextLeftDet() {
        // At an offset of 20 the edges touch exactly, so the gap is 0.
        distDet.computeDistanceTo(makeForceItem(-20,0, -10,10, -10,10));
        assertEquals(0f, Math.abs(distDet.dx));
        assertEquals(0f, Math.abs(distDet.dy));
        assertEquals(0f, Math.abs(distDet.r));
    }
    public final void testNextLeft() {
        // The randomized instance may leave a small r, up to 0.01, and only the sign of dx is
        // fixed.
        dist.computeDistanceTo(makeForceItem(-20,0, -10,10, -10,10));
        assertTrue(dist.dx <= 0f);
        assertEquals(0f, Math.abs(dist.dy));
        assertTrue(Math.abs(dist.r) <= 0.01f);
    }
    public final void testLeft() {
        // A gap of 30 - 20 = 10 to the left gives dx = -10 and r = 10.
        dist.computeDistanceTo(makeForceItem(-30,0, -10,10, -10,10));
        assertEquals(-10f, dist.dx);
        assertEquals(0f, Math.abs(dist.dy));
        assertEquals(10f, dist.r);
    }
    public final void testOverlapRight() {
        dist.computeDistanceTo(makeForceItem(10,0, -10,10, -10,10));
        assertEquals(-10f, dist.r);
        assertEquals(-10f, dist.dx);
        assertEquals(0f, Math.abs(dist.dy));
    }
    public final void testNextRightDet() {
        distDet.computeDistanceTo(makeForceItem(+20,0, -10,10, -10,10));
        assertEquals(0f, Math.abs(distDet.dx));
        assertEquals(0f, Math.abs(distDet.dy));
        assertEquals(0f, Math.abs(distDet.r));
    }
    public final void testNextRight() {
        dist.computeDistanceTo(makeForceItem(+20,0, -10,10, -10,10));
        assertTrue(dist.dx >= 0f);
        assertEquals(0f, Math.abs(dist.dy));
        assertTrue(Math.abs(dist.r) <= 0.01f);
    }
    public final void testRight() {
        dist.computeDistanceTo(makeForceItem(+30,0, -10,10, -10,10));
        assertEquals(10f, dist.dx);
        assertEquals(0f, Math.abs(dist.dy));
        assertEquals(10f, dist.r);
    }
    public final void testOverlapDown() {
        dist.computeDistanceTo(makeForceItem(0,10, -10,10, -10,10));
        assertEquals(-10f, dist.r);
        assertEquals(-10f, dist.dy);
        assertEquals(0f, Math.abs(dist.dx));
    }
    public final void testNextDownDet() {
        distDet.computeDistanceTo(makeForceItem(0,20, -10,10, -10,10));
        assertEquals(0f, Math.abs(distDet.dx));
        assertEquals(0f, Math.abs(distDet.dy));
        assertEquals(0f, Math.abs(distDet.r));
    }
    public final void testNextDown() {
        dist.computeDistanceTo(makeForceItem(0,20, -10,10, -10,10));
        assertTrue(dist.dy >= 0f);
        assertEquals(0f, Math.abs(dist.dx));
        assertTrue(Math.abs(dist.r) <= 0.01f);
    }
    public final void testDown() {
        // Positive y counts as down here, so a box at y = 30 gives dy = +10.
        dist.computeDistanceTo(makeForceItem(0,30, -10,10, -10,10));
        assertEquals(10f, dist.dy);
        assertEquals(0f, Math.abs(dist.dx));
        assertEquals(10f, dist.r);
    }
    public final void testOverlapUp() {
        dist.computeDistanceTo(makeForceItem(0,-10, -10,10, -10,10));
        assertEquals(-10f, dist.r);
        assertEquals(10f, dist.dy);
        assertEquals(0f, Math.abs(dist.dx));
    }
    public final void testNextUpDet() {
        distDet.computeDistanceTo(makeForceItem(0,-20, -10,10, -10,10));
        assertEquals(0f, Math.abs(distDet.dx));
        assertEquals(0f, Math.abs(distDet.dy));
        assertEquals(0f, Math.abs(distDet.r));
    }
    public final void testNextUp() {
        dist.computeDistanceTo(makeForceItem(0,-20, -10,10, -10,10));
        assertTrue(dist.dy <= 0f);
        assertEquals(0f, Math.abs(dist.dx));
        assertTrue(Math.abs(dist.r) <= 0.01f);
    }
    public final void testUp() {
        dist.computeDistanceTo(makeForceItem(0,-30, -10,10, -10,10));
        assertEquals(-10f, dist.dy);
        assertEquals(0f, Math.abs(dist.dx));
        assertEquals(10f, dist.r);
    }
    
}
