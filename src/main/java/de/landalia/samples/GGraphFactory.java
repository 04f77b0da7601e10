package de.landalia.samples;

import de.landalia.core.GRootGraph;
import de.landalia.ui.GraphFactory;
import de.landalia.ui.RootGraph;
import de.landalia.ui.ScriptFactory;

/**
 * Super-Klasse aller graph generator Implementierungen:
 * die RootGraph-Instanz wird nicht nur weitergereicht, sondern ohne Argument
 * auch automatisch erzeugt.
 */
public abstract class GGraphFactory implements GraphFactory {

	protected RootGraph g;
	/**
	 * Stays null until setScriptFactory is called, because no constructor sets it.
	 */
	private ScriptFactory factory;
	public GGraphFactory() {
		g = new GRootGraph();
	}
	/**
	 * Calls the other factory's getGraph once, here, and later adds to that graph.
	 */
	public GGraphFactory(GraphFactory factory) {
		this.g = factory.getGraph();
	}
	public GGraphFactory(RootGraph g) {
		this.g = g;
	}
	
	@Override
	abstract public RootGraph getGraph() ;

	public void setScriptFactory(ScriptFactory factory) {
		this.factory = factory;
	}
	
	public ScriptFactory getScriptFactory() {
		return(this.factory);
	}

}
