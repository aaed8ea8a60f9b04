/*
 * Runs one of two status jobs for a ServiceWorker: type 0 disconnects the worker after a verbose
 * log when it reports a connection, and every other type only logs a warning.
 */
package app.measurement;

import app.strings.StringDecoder;

public final class StatusTask extends BaseTask {

  public final int taskType;
  public final ServiceWorker service;

  public StatusTask(ServiceWorker service, AppContext appContext, int taskType) {
    super(appContext);
    this.taskType = taskType;
    this.service = service;
  }

  @Override
  public final void runTask() {
    ServiceWorker worker;
    DiagnosticLogger logger;
    // Case 0 checks the worker thread first and does nothing when the worker is not connected.
    switch (taskType) {
      case 0:
        {
          worker = service;
          worker.checkOnWorkerThread();
          if (worker.isConnected()) {
            logger = ((AppContext) worker.context).diagnosticLogger;
            AppContext.checkComponent(logger);
            logger.verbose.log(StringDecoder.decode("vKthv"));
            worker.disconnect();
          }
          break;
        }
      default:
        worker = service;
        logger = ((AppContext) worker.context).diagnosticLogger;
        AppContext.checkComponent(logger);
        logger.warning.log(StringDecoder.decode("vKthQ"));
        break;
    }
  }
}
