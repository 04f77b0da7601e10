package de.landalia.core.internal.layout;

import java.util.Iterator;
import java.util.Random;

import prefuse.util.force.AbstractForce;
import prefuse.util.force.ForceItem;
import prefuse.util.force.ForceSimulator;

/**
 * Force function that pushes nodes apart when they come closer than a
 * minimum distance and pulls them together when they are further apart
 * than a maximum distance.
 */
public class GNotOverlappingForce extends AbstractForce
{
	private Random rand;
	ForceSimulator fsim;
	
	public GNotOverlappingForce(Random rand) {
		this.rand = rand;
	}
    
    @Override
    public boolean isItemForce() { return true; }
    
    @Override
    public void init(ForceSimulator fsim) {
           // getForce reads the item list from this simulator, so init must run before the first
           // getForce call.
           this.fsim = fsim;
    }
 
    // kleinster erlaubter Abstand zwischen zwei Knoten
    public final float minAbstand = 10;
    // Wucht mit der sich die Knoten abstossen
    public final float abstossFaktor = -0.01f;
    // Wucht mit der die Knoten angezogen werden
    public final float anziehungsFaktor = 1e-4f;
    // Ist der Abstand zweier Knoten hoeher als dieser Abstand, so werden sie angezogen
    public final float maxAbstand = 1000;
        	
    @Override
    public void getForce(ForceItem item1) {
        final GItemDistance distance = new GItemDistance(item1, rand);
		Iterator items = fsim.getItems();
		while (items.hasNext()) {
			ForceItem item2 = (ForceItem)items.next();
			// A node exerts no force on itself.
			if( item2 == item1) 
				continue;
			distance.computeDistanceTo(item2);
			distance.makeOverlappingDirection();
			// Gives a negative value only when closer than minAbstand. For example, r = 4 gives
			// -0.01 * (10 - 4) = -0.06, while r >= 10 gives 0.
			float kraft = Math.min(0, abstossFaktor*(minAbstand - distance.r));
			if(kraft == 0) {
				// Between minAbstand and maxAbstand no force acts. Beyond that it grows linearly;
				// r = 1500 gives 1e-4 * 500 = 0.05.
				kraft = Math.max(0, anziehungsFaktor*(distance.r-maxAbstand));
			}
	        item1.force[0] += kraft * distance.dx;
	        item1.force[1] += kraft * distance.dy;
		}
    }

    @Override
    protected String[] getParameterNames() { return null; }
    
}
