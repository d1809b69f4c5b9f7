/*
 * Builds thread pools sized from the CPU count and supplies an executor that posts work to the
 * Android main thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ThreadPools2
{
	private static final int cpuCount = Runtime.getRuntime().availableProcessors();
	static final int corePoolSize = cpuCount + 1;
	/**
	 * With 4 processors, core size is 5 and max size is 9.
	 */
	static final int maxPoolSize = cpuCount * 2 + 1;

	private static final ThreadPools2 instance = new ThreadPools2();

	public static ExecutorService createThreadPool()
	{
		// Because the LinkedBlockingQueue is unbounded, extra tasks wait in the queue once core
		// threads are busy, so the pool holds at most corePoolSize threads; idle threads end after
		// 1 second.
		ThreadPoolExecutor ret = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1l, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		ThreadPools2.setAllowCoreTimeout(ret, true);
		return ret;
	}

	@SuppressLint("NewApi")
	public static void setAllowCoreTimeout(ThreadPoolExecutor executor, boolean value)
	{
		// allowCoreThreadTimeOut exists from API 9, so older devices keep core threads alive.
		if (Build.VERSION.SDK_INT >= 9)
		{
			executor.allowCoreThreadTimeOut(value);
		}
	}

	public static Executor getMainThreadExecutor()
	{
		return instance.mainThreadExecutor;
	}

	private final Executor mainThreadExecutor = new MainThreadExecutor();

	private ThreadPools2()
	{
	}

	static class MainThreadExecutor implements Executor
	{
		private MainThreadExecutor()
		{
		}

		@Override
		public void execute(Runnable r)
		{
			// Each call makes a new Handler on the main looper; r runs later on the main thread,
			// never inline.
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
