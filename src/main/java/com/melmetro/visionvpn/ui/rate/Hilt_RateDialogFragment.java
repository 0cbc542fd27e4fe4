/*
 * Adds dependency injection to a data-binding dialog fragment base. On attach, the host context is
 * wrapped once in a component-aware ContextWrapper, and the fields are injected from the component
 * of a lazily built FragmentComponentManager. getContext and the cloned layout inflater both hand
 * out wrapped contexts, so views and callers resolve against this fragment's component. View
 * models come through Hilt's fragment factory.
 */
package com.melmetro.visionvpn.ui.rate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.melmetro.visionvpn.ui.base.BaseDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import rate.RateDialogFragmentInjector;


/**
 * Fragment base whose fields are filled in through RateDialogFragmentInjector, which is obtained
 * from generatedComponent().
 */
public abstract class Hilt_RateDialogFragment<VDB extends ViewDataBinding> extends BaseDialogFragment<VDB> implements GeneratedComponentManager<Object> {
    /**
     * Built by the first attachContext call that runs and never replaced afterwards; getContext
     * returns it.
     */
    private ContextWrapper componentContext;
    /**
     * Volatile so that the unlocked first read in getComponentManager sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Stays false until attachContext reads it from the host context, so getContext returns null
     * before the first attach.
     */
    private boolean disableGetContextFix;
    /**
     * Set before injecting, so a repeated onAttach skips injection.
     */
    private boolean injected = false;

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private void attachContext() {
        if (this.componentContext == null) {
            // Later attaches keep this first wrapper, which is why onAttach(Activity) checks that
            // it still belongs to the new activity.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected void injectFragment() {
        if (!injected) {
            injected = true;
            ((RateDialogFragmentInjector)generatedComponent()).injectRateDialogFragment((RateDialogFragment)UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated by this fragment receive a wrapper around the inflater's context and can
        // reach the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Throws IllegalStateException if an earlier attach left a wrapper tied to a different
        // activity.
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

    @Override
    public Context getContext() {
        // With the fix enabled, a detached fragment reports null. With it disabled, the cached
        // wrapper is still returned after detach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        attachContext();
        return componentContext;
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: only a thread that still finds null inside the lock calls
        // createComponentManager, so one manager is built per fragment.
        if (this.componentManager == null) {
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
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models with Hilt bindings can be created for this
        // fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
