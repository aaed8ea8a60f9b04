/*
 * Binder stub holding a signature checker and a task completion source for its callbacks.
 */
package app.tasks2;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.gms.service.TagLogger;
import app.gms.service.TaskServiceStub;
import app.strings.StringDecoder;

public final class ServiceCallbackStub extends TaskServiceStub {

  public final TagLogger logger = new TagLogger(StringDecoder.decrypt("v2Wx"), 0);
  public final PackageSignatureChecker helper;
  public final TaskCompletionSource taskSource;

  public ServiceCallbackStub(PackageSignatureChecker helper, TaskCompletionSource taskSource) {
    this.helper = helper;
    // Lets queryLocalInterface with this descriptor return this object directly to in-process
    // callers.
    this.attachInterface(this, StringDecoder.decrypt("v2Wp"));
    this.taskSource = taskSource;
  }
}
