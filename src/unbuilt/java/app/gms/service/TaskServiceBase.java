/*
 * Abstract TaskService built on TaskServiceStub with the default variant 0, plus a DEFAULT_VERSION
 * constant of zero.
 */
package app.gms.service;

public abstract class TaskServiceBase extends TaskServiceStub implements TaskService
{
	public TaskServiceBase() {
		super();
	}

	static {
		DEFAULT_VERSION = 0;
	}

	public static final int DEFAULT_VERSION;
}
