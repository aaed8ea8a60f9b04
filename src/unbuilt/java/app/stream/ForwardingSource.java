/*
 * DataSource that forwards fetch and getData to a delegate. Before fetching, it wraps the incoming
 * task in a new TransformStep built with null and 0.
 */
package app.stream;

import async.ResumeCallback;

import flows.DataFlow;

import functions.BaseTask;

import store.DataSource;

public final class ForwardingSource implements DataSource {

	public final DataSource delegate;

	public ForwardingSource(DataSource delegate) {
		this.delegate = delegate;
	}

	@Override
	public final Object fetch(BaseTask task, ResumeCallback continuation) {
		TransformStep stream = new TransformStep(task, null, 0);
		return this.delegate.fetch(stream, continuation);
	}

	@Override
	public final DataFlow getData() {
		return this.delegate.getData();
	}
}
