/*
 * Injects a data-binding fragment base through Hilt. When the fragment attaches, the host context
 * is wrapped once, and the fields are filled from a component held by a lazily created
 * FragmentComponentManager. The wrapper backs getContext and the inflater clone, so inflated views
 * share the fragment's component. The default view-model factory is routed through Hilt's fragment
 * factories.
 */
package com.melmetro.visionvpn.ui.serverselect;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.melmetro.visionvpn.ui.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import serverselect.ServerSelectFragmentInjector;


/**
 * Fragment base whose fields are filled in through ServerSelectFragmentInjector, which is obtained
 * from generatedComponent().
 */
public abstract class Hilt_ServerSelectFragment<VDB extends ViewDataBinding> extends BaseFragment<VDB> implements GeneratedComponentManager<Object> {
    /**
     * Created once by attachContext and reused for every later getContext call.
     */
    private ContextWrapper componentContext;
    /**
     * Volatile because getComponentManager reads it outside the lock.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Taken from the host context when the wrapper is first built and false before that.
     */
    private boolean disableGetContextFix;
    /**
     * Prevents a second injection when both onAttach overloads fire for one attach.
     */
    private boolean injected = false;

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private void attachContext() {
        if (this.componentContext == null) {
            // The guard keeps the first wrapper even across reattaches. onAttach(Activity) rejects
            // a reattach to a different activity.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater carries a context wrapper, so views it creates can reach this
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Fails with IllegalStateException when an existing wrapper's activity differs from the
        // one now attaching.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        attachContext();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext();
        injectFragment();
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            // Only the first thread to see null inside the lock creates the manager, so there is
            // one per fragment.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // A detached fragment yields null unless the fix flag is disabled. In that case the
        // wrapper cached from the earlier attach comes back.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        attachContext();
        return componentContext;
    }

    protected void injectFragment() {
        if (!injected) {
            // Flag is set first, so re-entry from the other onAttach overload does nothing.
            injected = true;
            ((ServerSelectFragmentInjector) generatedComponent()).injectServerSelectFragment((ServerSelectFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets this fragment obtain Hilt-injected view models by wrapping the default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
