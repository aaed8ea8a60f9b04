/*
 * Tear-down step with two modes chosen by kind. Kind 0 releases one reference on a
 * ServiceConnectionManager under its lock. When no references remain, it unbinds the service and
 * fails outstanding tasks. Any other kind treats owner as a ServiceConnectionAdapter, unlinks its
 * manager's death recipient and drops the service.
 */
package app.gms.service;

import callbacks.ServiceConnectionAdapter;

import app.strings.StringDecoder;

public final class DisconnectTask
	extends TaskRunnable
{
	public final int kind;
	public final Object owner;

	public DisconnectTask(final Object o, final int type) {
		this.kind = type;
		this.owner = o;
	}

	public void execute() {
		switch (this.kind) {
			case 0 -> {
				ServiceConnectionManager connection = (ServiceConnectionManager) this.owner;
				synchronized (connection.lock) {
					// The short-circuit keeps a zero count from going negative. A count of 2
					// becomes 1 and the connection stays open. A count of 1 becomes 0 and the
					// connection is unbound. A count of 0 is left alone, and the unbind path runs.
					if (((ServiceConnectionManager) this.owner).connectionCount.get() > 0 &&
						((ServiceConnectionManager) this.owner).connectionCount.decrementAndGet() > 0) {
						((ServiceConnectionManager) this.owner).logger.info("Leaving the connection open for other ongoing calls.");
					} else {
						// Pending tasks are failed on this path even when no service was bound.
						ServiceConnectionManager connection2 = (ServiceConnectionManager) this.owner;
						if (connection2.service != null) {
							connection2.logger.info("Unbind from service.");
							connection2.context.unbindService(connection2.serviceConnection);
							connection2.bound = false;
							connection2.service = null;
							connection2.serviceConnection = null;
						}
						((ServiceConnectionManager) this.owner).failPendingRequests();
					}
				}
			}
			default -> {
				ServiceConnectionManager manager = (ServiceConnectionManager) ((ServiceConnectionAdapter) this.owner).manager;
				manager.logger.info(StringDecoder.decrypt("vONN"));
				manager.service.asBinder().unlinkToDeath(manager.deathRecipient, 0);
				manager.service = null;
				manager.bound = false;
			}
		}
	}
}
