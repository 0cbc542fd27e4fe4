/*
 * Holds the service's component manager, created lazily, and injects the service once, before
 * VpnService's own onCreate runs, so OpenVPNService's fields are set by the time its onCreate body
 * continues.
 */
package com.melmetro.visionvpn.base.core;

import android.net.VpnService;

import androidx.annotation.CallSuper;

import app.di3.ServiceComponent;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt generates as Hilt_OpenVPNService: the service's component holder; the service is injected through the
 * graph's service component before its own onCreate body runs.
 */
public abstract class Hilt_OpenVPNService extends VpnService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking: the volatile read skips the lock once the manager exists, and the
    // second check stops two threads from both creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    // The flag ensures that repeated onCreate or inject calls inject only once.
    if (!injected) {
      injected = true;
      ((ServiceComponent) generatedComponent()).inject(UnsafeCasts.<OpenVPNService>unsafeCast(this));
    }
  }
}
