/*
 * Acts as a progress monitor that forwards to the monitor of a background Eclipse job it schedules
 * itself. beginTask schedules a job whose run method publishes its monitor into the shared field,
 * then polls every 300 ms until done, cancel, or the job's own cancellation. Every forwarding
 * method drops its call while no monitor is published. The volatile done and canceled flags let
 * the polling job see changes made under the manager's lock.
 */
package de.landalia.core.eclipse;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;

public class ProgressMonitorManager implements IProgressMonitor
{
	protected IJobManager jobMan;
	protected IProgressMonitor monitor;
	protected String name;
	protected volatile boolean done = false;
	protected volatile boolean canceled = false;

	public ProgressMonitorManager(IJobManager jobMan, String name) {
		if(jobMan==null){
			// beginTask needs the job manager to create the progress group, so a null one is
			// rejected here.
			throw new NullPointerException("IProgressService and not null exspected");
		}
		this.jobMan = jobMan;
		this.name = name;
	}

	protected class DummyJob extends Job {
		protected int totalWork;
		protected String taskName;

		public DummyJob(String name, String taskName, int totalWork) {
			super(name);
			setUser(false);
			this.totalWork = totalWork;
			this.taskName = taskName;
		}
		
		@Override
		protected IStatus run(IProgressMonitor monitor) {
			monitor.beginTask(taskName, totalWork);
			// Publishing under the manager's lock keeps the field consistent with the synchronized
			// forwarding methods.
			synchronized (ProgressMonitorManager.this) {
				ProgressMonitorManager.this.monitor = monitor;
			}

			// keep the job alive until the manager is done or canceled
			while(!ProgressMonitorManager.this.done && !ProgressMonitorManager.this.canceled && !monitor.isCanceled()) {
				try {
					Thread.sleep(300L);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
			monitor.done();
			synchronized (ProgressMonitorManager.this) {
				// done() may have come before this job ran and set the monitor
				if (ProgressMonitorManager.this.done && ProgressMonitorManager.this.monitor == monitor)
					ProgressMonitorManager.this.monitor = null;
			}
			return new Status(IStatus.OK, "null", -1, "Job done", null);
		}
	}
	
	public synchronized void beginTask(String taskName, int totalWork) {
		// A monitor that is still set means an earlier job is running and done has not yet cleared
		// it.
		if(monitor!=null){
			throw new RuntimeException("Progress manager is not finished yet");
		}
		// Both flags are reset before scheduling, otherwise the new job would leave its wait loop
		// at once.
		done = false;
		canceled = false;
		Job job = new DummyJob(name, taskName, totalWork);
        job.setProgressGroup(jobMan.createProgressGroup(), totalWork);
        job.setPriority(Job.BUILD);
        job.schedule();
	}

	public synchronized void done() {
		// If the job has not published its monitor yet, only the flag is set, and the job later
		// ends its loop and calls done on its own monitor.
		if(monitor==null){
			done = true;
			return;
		}
		monitor.done();
		done = true;
		monitor = null;
	}

	public synchronized void internalWorked(double work) {
		if(monitor==null){
			return;
		}
		monitor.internalWorked(work); 
	}

	public synchronized boolean isCanceled() {
		if(monitor==null){
			return canceled;
		}
		// Cancellation counts if it comes from either the manager's flag or the job's progress
		// monitor.
		return canceled || monitor.isCanceled();
	}

	public synchronized void setCanceled(boolean value) {
		if(monitor==null){
			canceled = value;
		} else {
			monitor.setCanceled(value);
			canceled = value;
		}
	}

	public synchronized void setTaskName(String name) {
		if(monitor==null){
			return;
		}
		monitor.setTaskName(name);
	}

	public synchronized void subTask(String name) {
		if(monitor==null){
			return;
		}
		monitor.subTask(name);
	}

	public synchronized void worked(int work) {
		// Work reported before the job has started is dropped, not queued.
		if(monitor==null){
			return;
		}
		monitor.worked(work); 
	}
}
