/*
 * A linked list of raw-typed Script entries that adds no behavior.
 */
package de.landalia.core;

import de.landalia.ui.Script;

import java.util.LinkedList;

@SuppressWarnings("rawtypes")
public class ScriptList extends LinkedList<Script> {
	private static final long serialVersionUID = 1L;
}
