package app.service.callbacks;

final class ServiceDisconnectedTask extends ConnectionTask {
  final ServiceConnection2 connection;

  /**
   * Undoes the connected task's state; tasks still queued are left untouched.
   */
  @Override
  public final void run() {
    ServiceHelper.markUnbound(connection.state);
    ServiceHelper.setService(connection.state, null);
    ServiceHelper.setChecking(connection.state, false);
  }

  ServiceDisconnectedTask(ServiceConnection2 connection) {
    this.connection = connection;
  }
}
