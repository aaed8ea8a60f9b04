/*
 * Creates threads through the platform default factory, wrapping each task in a PriorityRunnable
 * built with argument 1. Each thread is named from a fixed prefix, a shared running counter and
 * two fixed string pieces.
 */
package app.concurrent;

import runnables.PriorityRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.strings.StringDecoder;

public final class NamedThreadFactory2 implements ThreadFactory
{
	public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
	public final AtomicInteger threadCount = new AtomicInteger();
	public final String namePrefix = StringDecoder.decrypt("vOYO");

	@Override
	public Thread newThread(Runnable target)
	{
		final PriorityRunnable priorityRunnable = new PriorityRunnable(target, 1);

		Thread thread = defaultFactory.newThread(priorityRunnable);

		// getAndIncrement hands out 0, 1, 2 and so on, so each thread from one factory gets a
		// distinct number even when threads are requested concurrently.
		int threadNumber = threadCount.getAndIncrement();

		// The capacity is only a sizing hint; the builder grows if the appended pieces are longer
		// than estimated.
		final StringBuilder sb = new StringBuilder(namePrefix.length() + 1 + String.valueOf(threadNumber).length() + 1);
		sb.append(namePrefix);
		sb.append(StringDecoder.decrypt("vOY6"));
		sb.append(threadNumber);
		sb.append(StringDecoder.decrypt("vOYt"));
		String name = sb.toString();

		thread.setName(name);
		return thread;
	}
}
