/*
 * Tests the Eclipse glue: running a script and logging with no workbench, and how GMonitor and
 * ProgressMonitorManager drive a job on the global job manager. JobWatch listens to that manager
 * and opens one latch when a job of its name starts running and another when it is done, so the
 * tests wait on real job events with a timeout instead of sleeping. The cancel and done tests
 * suspend the job manager so their job cannot start, act on the manager, then resume and wait for
 * the job to end. tearDown clears the progress runner so one test's runner does not carry into the
 * next.
 */
package junit;

import de.landalia.core.eclipse.EclipseUI;
import de.landalia.core.eclipse.GMonitor;
import de.landalia.core.eclipse.ProgressMonitorManager;
import de.landalia.core.eclipse.ProgressRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.osgi.framework.Bundle;

public class EclipseTest extends TestCase {

	// counts down when the job of that name runs, and when it is done
	private static class JobWatch extends JobChangeAdapter {
		/**
		 * Events are matched by job name, so jobs of any other name pass without touching the
		 * latches.
		 */
		String name;
		CountDownLatch running = new CountDownLatch(1);
		CountDownLatch done = new CountDownLatch(1);

		JobWatch(String name) {
			this.name = name;
			// Registered in the constructor, before the test starts its job, so the running and
			// done events cannot be missed.
			Job.getJobManager().addJobChangeListener(this);
		}

		public void running(IJobChangeEvent event) {
			if (name.equals(event.getJob().getName())) running.countDown();
		}

		public void done(IJobChangeEvent event) {
			if (name.equals(event.getJob().getName())) done.countDown();
		}
	}

	protected void tearDown() {
		EclipseUI.setProgressRunner(null);
	}

	public void testRunScriptAndLogWithoutWorkbench() {
		// An array, so the anonymous Runnable can set it; the assertion right after the call
		// requires runScript to have run it before returning.
		final boolean[] ran = { false };
		EclipseUI.runScript(new Runnable() {
			public void run() {
				ran[0] = true;
			}
		});
		assertTrue(ran[0]);

		final List<IStatus> logged = new ArrayList<IStatus>();
		// The real log is put back in the finally block, so a failing log call cannot leave the
		// fake log installed for later tests.
		ILog old = EclipseUI.getLog();
		EclipseUI.setPluginId("de.landalia.test");
		EclipseUI.setLog(new ILog() {
			public void addLogListener(ILogListener listener) {}
			public Bundle getBundle() { return null; }
			public void log(IStatus status) { logged.add(status); }
			public void removeLogListener(ILogListener listener) {}
		});
		try {
			EclipseUI.log(IStatus.ERROR, "message", null);
		} finally {
			EclipseUI.setLog(old);
		}
		assertEquals(1, logged.size());
		// The plugin id set above must reach the logged status.
		assertEquals("de.landalia.test", logged.get(0).getPlugin());
		assertEquals("message", logged.get(0).getMessage());
	}

	public void testGMonitorRunsAJobThroughTheProgressRunner() throws Exception {
		// The runner hands GMonitor a manager on the global job manager, with the monitor's name
		// as the job's name, which JobWatch watches for.
		EclipseUI.setProgressRunner(new ProgressRunner() {
			public ProgressMonitorManager getProgressMonitorManager(String name) {
				return new ProgressMonitorManager(Job.getJobManager(), name);
			}
		});
		JobWatch watch = new JobWatch("monitored");
		GMonitor monitor = new GMonitor("monitored");
		monitor.beginTask("task", 10);
		assertTrue(watch.running.await(10, TimeUnit.SECONDS));
		// worked returns false while the task is not cancelled; layouts go on while it does.
		assertFalse(monitor.worked(1));
		// The job stays open between beginTask and done: its done latch has not counted down yet.
		assertEquals(1, watch.done.getCount());
		monitor.done();
		assertTrue(watch.done.await(10, TimeUnit.SECONDS));
	}

	public void testCancelBeforeTheJobRunsEndsIt() throws Exception {
		JobWatch watch = new JobWatch("cancelled");
		ProgressMonitorManager manager = new ProgressMonitorManager(Job.getJobManager(), "cancelled");
		// With the job manager suspended, the job from beginTask cannot start, so the cancel below
		// comes before it runs.
		Job.getJobManager().suspend();
		try {
			manager.beginTask("task", 10);
			manager.setCanceled(true);
			assertTrue(manager.isCanceled());
		} finally {
			Job.getJobManager().resume();
		}
		// Once resumed, the cancelled job still reaches done, and the manager keeps reporting
		// cancelled.
		assertTrue(watch.done.await(10, TimeUnit.SECONDS));
		assertTrue(manager.isCanceled());
	}

	public void testDoneBeforeTheJobRunsLetsTheNextTaskBegin() throws Exception {
		JobWatch watch = new JobWatch("early");
		ProgressMonitorManager manager = new ProgressMonitorManager(Job.getJobManager(), "early");
		Job.getJobManager().suspend();
		try {
			manager.beginTask("task", 10);
			manager.done();
		} finally {
			Job.getJobManager().resume();
		}
		assertTrue(watch.done.await(10, TimeUnit.SECONDS));
		// After done ended the first job, the same manager must be able to begin a second task.
		manager.beginTask("task", 10);
		manager.done();
	}
}
