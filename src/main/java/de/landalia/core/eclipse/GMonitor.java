/*
 * Forwards progress reporting to an optional Eclipse monitor taken from the registered progress
 * runner. Without a runner, every call does nothing except count worked calls.
 */
package de.landalia.core.eclipse;

import org.eclipse.core.runtime.IProgressMonitor;

public class GMonitor
{
	private int workedCount = 0;
	private IProgressMonitor monitor = null;

	public GMonitor(){
		this("Layouter");
	}

	public GMonitor(String name) {
		ProgressRunner pr = EclipseUI.getProgressRunner();
		if(pr!=null){
			monitor = pr.getProgressMonitorManager(name);
		}
	}


	public void beginTask(String name, int totalWork) {
		if(monitor!=null){
			monitor.beginTask(name, totalWork);
		}
	}


	/**
	 * Returns whether the monitor was cancelled. Without a monitor it always returns false and
	 * raises workedCount by one per call, not by count.
	 */
	public boolean worked(int count) {
		if(monitor!=null){
			monitor.worked(count);
			return monitor.isCanceled();
		}
		workedCount++;
		return false;
	}


	public void done() {
		if(monitor!=null){
			monitor.done();
		}
	}
}
