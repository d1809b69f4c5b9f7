/*
 * Holds one shared set of executors created once at class load: a background pool chosen by
 * runtime, a single-thread scheduled executor, and a serial executor that runs work inline. The
 * serial executor falls back to the background pool when nesting gets deep, so the two are linked
 * through getBackgroundExecutor.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class TaskExecutors
{

	private static final TaskExecutors instance = new TaskExecutors();

	private final ExecutorService backgroundExecutor;
	private final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
	private final Executor serialExecutor;

	private static boolean isAndroidRuntime()
	{
		String javaRuntimeName = System.getProperty("java.runtime.name");
		// A missing runtime name counts as not Android.
		if (javaRuntimeName == null)
		{
			return false;
		}
		return javaRuntimeName.toLowerCase(Locale.US).contains("android");
	}

	private TaskExecutors()
	{
		// Android gets the pool from ThreadPools2, other runtimes an unbounded cached pool.
		backgroundExecutor = isAndroidRuntime() ? ThreadPools2.createThreadPool() : Executors.newCachedThreadPool();
		serialExecutor = new DepthLimitedExecutor();
	}

	public static ExecutorService getBackgroundExecutor()
	{
		return instance.backgroundExecutor;
	}

	/**
	 * An {@link java.util.concurrent.Executor} that runs commands on the calling thread up to a
	 * nesting depth of 15 and hands deeper ones to the background executor.
	 */
	static class DepthLimitedExecutor implements Executor
	{
		/**
		 * Nesting count per thread; no value means depth 0.
		 */
		private ThreadLocal<Integer> depth = new ThreadLocal<Integer>();

		private DepthLimitedExecutor()
		{
		}

		private int incrementDepth()
		{
			Integer oldDepth = depth.get();
			if (oldDepth == null)
			{
				oldDepth = 0;
			}
			int newDepth = oldDepth + 1;
			depth.set(newDepth);
			return newDepth;
		}

		private int decrementDepth()
		{
			Integer oldDepth = depth.get();
			if (oldDepth == null)
			{
				oldDepth = 0;
			}
			int newDepth = oldDepth - 1;
			if (newDepth == 0)
			{
				// Removing the entry at zero leaves no ThreadLocal value behind on reused threads.
				depth.remove();
			}
			else
			{
				depth.set(newDepth);
			}
			return newDepth;
		}

		@Override
		public void execute(Runnable command)
		{
			int depth = incrementDepth();
			try
			{
				// Calls 1 to 15 deep run on this thread; the 16th nested call goes to the
				// background pool, which stops chained inline work from deepening the stack
				// further.
				if (depth <= 15)
				{
					command.run();
				}
				else
				{
					getBackgroundExecutor().execute(command);
				}
			}
			finally
			{
				// finally restores the count even when the command throws.
				decrementDepth();
			}
		}
	}

	/**
	 * Returns the executor that runs commands on the calling thread with limited nesting.
	 */
	static Executor getSerialExecutor()
	{
		return instance.serialExecutor;
	}
}
