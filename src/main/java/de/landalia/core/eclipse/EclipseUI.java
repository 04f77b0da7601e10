/*
 * Holds process-wide static settings for running with or without an Eclipse workbench. A plugin id
 * and a log are combined into status entries, a progress runner supplies monitors, and a running
 * flag decides whether scripts run on the workbench display thread or inline. Until setLog is
 * called, log entries are printed to standard output.
 */
package de.landalia.core.eclipse;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

public class EclipseUI {
	protected static String pluginid = "-";
	protected static ProgressRunner runner;
	protected static boolean isWorkbenchRunning = false;
	
	protected static ILog log = new ILog()
	{

		@Override
		public void addLogListener(ILogListener listener) {}

		@Override
		public Bundle getBundle() { return null; }

		@Override
		public void log(IStatus status) { System.out.println(status); }

		@Override
		public void removeLogListener(ILogListener listener) {}
	};

	public static void setPluginId(String id) {
		EclipseUI.pluginid = id;
	}

	public static String getPluginId() {
		return pluginid;
	}
	
	public static void setLog(ILog log) {
		EclipseUI.log = log;
	}

	public static ILog getLog() {
		return log;
	}

	public static void log(int severity, String message, Throwable exception) {
		// The status is built with code -1 and carries the severity, message and exception exactly
		// as given.
		getLog().log(new Status(severity, getPluginId(), -1, message, exception));
	}
	
	public static synchronized void setProgressRunner(ProgressRunner runner){
		EclipseUI.runner = runner;
	}


	public static ProgressRunner getProgressRunner(){
		return runner;
	}
	
	/**
	 * This needs a running workbench, and runScript only calls it while the running flag is set.
	 */
	public static Display getDisplay() {
		return PlatformUI.getWorkbench().getDisplay();
	}
	
	public static boolean getWorkbenchRunning(){
		return isWorkbenchRunning;
	}

	public static void setWorkbenchRunning(boolean run){
		isWorkbenchRunning = run;
	}

	public static void runScript(Runnable r) {
		if (isWorkbenchRunning) {
			// asyncExec queues r on the SWT UI thread and returns at once, whereas the else branch
			// runs r synchronously on the caller's thread.
			getDisplay().asyncExec(r);
		} else {
			r.run();
		}
	}
}
