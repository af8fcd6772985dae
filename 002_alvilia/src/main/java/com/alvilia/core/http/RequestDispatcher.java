package com.alvilia.core.http;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on worker threads and hands their results to the thread of the given handler.
 */
public class RequestDispatcher {

	private final Handler handler;

	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "RequestDispatcher");
			thread.setDaemon(true);
			return thread;
		}
	});

	public RequestDispatcher(Handler handler) {
		this.handler = handler;
	}

	/** Runs a task on a worker thread. */
	void execute(Runnable task) {
		executor.execute(task);
	}

	/** Runs a task on the handler's thread. */
	void deliver(Runnable task) {
		handler.post(task);
	}
}
