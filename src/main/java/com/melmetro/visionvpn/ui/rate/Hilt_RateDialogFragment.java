package com.melmetro.visionvpn.ui.rate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.x0_2;

import com.melmetro.visionvpn.ui.base.BaseDialogFragment;

import dagger.hilt.android.internal.managers.f_2;

import rate.RateDialogFragmentInjector;

import wa.a_2;
import ya.b_2;
import ya.c_2;
import ya.d_2;

/**
 * Fragment base whose fields are filled in through RateDialogFragmentInjector, which is obtained
 * from q1().
 */
public abstract class Hilt_RateDialogFragment<VDB extends ViewDataBinding> extends BaseDialogFragment<VDB> implements b_2 {
    private ContextWrapper componentContext;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private boolean contextInjected;
    private boolean injected = false;

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    /**
     * Runs only once: later calls keep the first wrapper, so the component context stays fixed
     * once attached.
     */
    private void attachContext() {
        if (this.componentContext == null) {
            this.componentContext = f_2.b(super.w(), this);
            this.contextInjected = ta.a_2.a(super.w());
        }
    }

    /**
     * The flag limits injection to one run, even though both attach callbacks call this method.
     */
    protected void injectFragment() {
        if (!injected) {
            injected = true;
            ((RateDialogFragmentInjector)q1()).injectRateDialogFragment((RateDialogFragment)d_2.a(this));
        }
    }

    @Override
    public LayoutInflater G0(Bundle bundle) {
        LayoutInflater lInf = super.G0(bundle);
        return lInf.cloneInContext(f_2.c(lInf, this));
    }

    @Override
    public void t0(Activity activity) {
        super.t0(activity);
        ContextWrapper wrapper = componentContext;
        // A second attach must resolve to the same activity as the wrapper already held; otherwise
        // this check fails.
        c_2.c(wrapper == null || f_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        attachContext();
        injectFragment();
    }

    @Override
    public void u0(Context context) {
        super.u0(context);
        attachContext();
        injectFragment();
    }

    @Override
    public Context w() {
        // Before any attach, this returns null instead of building a wrapper around a null
        // context.
        if (super.w() == null && !contextInjected) {
            return null;
        }
        attachContext();
        return componentContext;
    }

    /**
     * Double-checked locking: the volatile field plus the lock ensure that only one manager is
     * ever created.
     */
    public final f_2 getComponentManager() {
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
    public final Object q1() {
        return getComponentManager().q1();
    }

    @Override
    public x0_2.b_2 k() {
        return a_2.b(this, super.k());
    }
}
