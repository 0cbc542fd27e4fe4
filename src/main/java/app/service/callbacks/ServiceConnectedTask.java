package app.service.callbacks;

import android.os.IBinder;

import java.util.List;

final class ServiceConnectedTask extends ConnectionTask {
  final ServiceConnection2 connection;

  final IBinder binder;

  @Override
  public final void run() {
    // Service and bound state are set before the queue drains, so pending tasks see the
    // connection.
    ServiceHelper.setService(connection.state, BinderHelper.toRemoteService(binder));
    ServiceHelper.markBound(connection.state);
    ServiceHelper.setChecking(connection.state, false);
    // Run the tasks that were queued while the service was not connected
    for (Runnable pending : (List<Runnable>) ServiceHelper.getPendingTasks(connection.state)) {
      pending.run();
    }
    // Cleared only after all tasks ran; a task that throws leaves the list intact.
    ServiceHelper.getPendingTasks(connection.state).clear();
  }

  ServiceConnectedTask(ServiceConnection2 connection, IBinder binder) {
    this.connection = connection;
    this.binder = binder;
  }
}
