package de.landalia.core.eclipse;

/**
 * Supplies the manager that GMonitor obtains through EclipseUI.getProgressRunner().
 */
public interface ProgressRunner {


	/**
	 * creates a progress monitor
	 *
	 * @param name The name of the Job
	 * @return The progress monitor manager
	 */
	ProgressMonitorManager getProgressMonitorManager(String name);
}
