/*
 * Accepts a tuple whose integer landalia.parentNode column equals the master node ID given; tuples
 * without that column are rejected.
 */
package de.landalia.ui.filter;

import prefuse.data.Tuple;

public class IsGraphMember extends GFilter
{
	protected int masterNodeID;
	
	public IsGraphMember()
	{
		// Defaults the master ID to -1, matching parentNode values of -1.
		this(-1);
	}
	
	public IsGraphMember(int masterNodeID)
	{
		this.masterNodeID = masterNodeID;
	}
	
	@Override
	public boolean getBoolean(Tuple t)
	{
		if (t.canGetInt("landalia.parentNode"))
		{
			if (t.getInt("landalia.parentNode") == masterNodeID)
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	@Override
	public String getGeneratedName()
	{
		return "IsGraphMember(" + masterNodeID + ")";
	}
}
