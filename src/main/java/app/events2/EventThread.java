/*
 * Runs posted tasks one at a time on a single lazily created thread, which is recorded in current
 * so that runOnEventThread can run a task inline when the caller is already on it. postTask counts
 * pending tasks under the class lock. When the last pending task finishes, the executor is shut
 * down and cleared, and the next post starts a fresh thread whose daemon flag copies the thread
 * that caused its creation.
 */
package app.events2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventThread extends Thread
{
	private static final Logger LOG = Logger.getLogger(EventThread.class.getName());
	private static final ThreadFactory threadFactory = new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable runnable)
		{
			current = new EventThread(runnable);
			current.setName("EventThread");
			current.setDaemon(Thread.currentThread().isDaemon());
			return current;
		}
	};
	private static EventThread current;
	private static ExecutorService executor;
	private static int pendingTasks = 0;

	public static void runOnEventThread(Runnable runnable)
	{
		if (isEventThread())
			runnable.run();
		else
			postTask(runnable);
	}

	public static boolean isEventThread()
	{
		return Thread.currentThread() == current;
	}

	public static void postTask(final Runnable task)
	{
		Executor taskExecutor;
		synchronized (EventThread.class)
		{
			// The task is counted before execute, so a task finishing in the meantime cannot drop
			// the count to zero and shut this executor down.
			pendingTasks++;
			if (executor == null)
				executor = Executors.newSingleThreadExecutor(threadFactory);
			taskExecutor = executor;
		}
		taskExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					task.run();
				}
				catch (Throwable t)
				{
					LOG.log(Level.SEVERE, "Task threw exception", t);
					// The exception is logged and then rethrown, and the finally block still
					// decrements the count.
					throw t;
				}
				finally
				{
					synchronized (EventThread.class)
					{
						pendingTasks--;
						if(pendingTasks == 0)
						{
							executor.shutdown();
							executor = null;
							current = null;
						}
					}
				}
			}
		});
	}

	private EventThread(Runnable runnable)
	{
		super(runnable);
	}
}
