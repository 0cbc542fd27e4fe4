/*
 * Wires InfoDialog, a BaseDialogFragment subclass, into Hilt. On attach it wraps the host context
 * in a fragment-bound ContextWrapper, gets the component from a lazily created
 * FragmentComponentManager and injects the subclass once. getContext and the layout inflater
 * return fragment-bound wrappers, and ViewModels come from Hilt's fragment factory.
 */
package com.melmetro.visionvpn.ui.infodialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.melmetro.visionvpn.ui.base.BaseDialogFragment;

import infodialoginject.InfoDialogInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;


public abstract class Hilt_InfoDialog<VDB extends ViewDataBinding>
    extends BaseDialogFragment<VDB>
    implements GeneratedComponentManager<Object> {
  /**
   * Created on first request by getComponentManager. It is volatile so an unlocked read sees a
   * fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  /**
   * Ensures inject performs the injection only once per instance, no matter how many onAttach
   * calls arrive.
   */
  private boolean injected = false;

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final FragmentComponentManager getComponentManager() {
    // The outer check avoids locking after creation. The inner check under the lock keeps two
    // threads from each building a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Casts this to InfoDialog, so the concrete instance must be one. Injected fields exist only
   * from onAttach on.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((InfoDialogInjector) generatedComponent()).injectInfoDialog((InfoDialog) UnsafeCasts.unsafeCast(this));
    }
  }

  private void injectIfNeeded() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Since componentContext is built once, attaching again to another activity than the wrapper's
    // own fails this check.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNeeded();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectIfNeeded();
    inject();
  }

  @Override
  public Context getContext() {
    // Returns null while detached unless the flag captured at wrapper creation disables the fix.
    // In that case the cached wrapper is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    injectIfNeeded();
    return componentContext;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
