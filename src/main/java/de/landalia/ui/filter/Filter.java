package de.landalia.ui.filter;

import prefuse.data.Schema;
import prefuse.data.Tuple;
import prefuse.data.expression.Predicate;

/**
 * Extends prefuse's Predicate so a filter can be passed wherever prefuse expects a predicate;
 * getBoolean is the test every filter here implements.
 */
public interface Filter extends Predicate
{
	/**
	 * Get a boolean value indicating if this filter element is active or not.
	 * @param t the Tuple to test for activity. this argument <b>must not be null<b>
	 * @return a boolean value indicating if the Tuple is active or not
	 */
	public boolean getBoolean(Tuple t);

	/**
	 * Get the value of a field in the given Tuple.
	 * @param t the Tuple from which data will be retrieved. this argument <b>must not be null<b>
	 * @return the value of the field, or null if this field does not exist.
	 */
	public Object get(Tuple t);
	
	/**
	 * Get the data type of the field with that name in the given Schema. If this field does not exist,
	 * null is returned.
	 * @param s the Schema from which to infer types. This argument <b>must not be null<b>
	 * @return the data type of the field with the given name, or null if this field does not exist.
	 */	
	public Class getType(Schema s);
	
	public String getName();
	
}
