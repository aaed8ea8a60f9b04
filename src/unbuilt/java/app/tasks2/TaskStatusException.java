/*
 * Exception carrying a Status, which is passed unchanged to the superclass constructor.
 */
package app.tasks2;

import com.google.android.gms.common.api.Status;

public final class TaskStatusException extends com.google.android.gms.common.api.f_2 {

  public TaskStatusException(Status status) {
    super(status);
  }
}
