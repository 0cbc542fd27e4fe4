package com.melmetro.visionvpn.ui.serverselect;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.x0_2;

import com.melmetro.visionvpn.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.f_2;

import serverselect.ServerSelectFragmentInjector;

import wa.a_2;
import ya.b_2;
import ya.c_2;
import ya.d_2;

/**
 * Fragment base whose fields are filled in through ServerSelectFragmentInjector, which is obtained
 * from q1().
 */
public abstract class Hilt_ServerSelectFragment<VDB extends ViewDataBinding> extends BaseFragment<VDB> implements b_2 {
    private ContextWrapper componentContext;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private boolean contextInjected;
    private boolean injected = false;

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    /**
     * Only the first call builds the wrapper, so every later caller sees the same component
     * context.
     */
    private void attachContext() {
        if (this.componentContext == null) {
            this.componentContext = f_2.b(super.w(), this);
            this.contextInjected = ta.a_2.a(super.w());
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
        // A second attach must resolve to the same activity as the held wrapper; otherwise this
        // check fails.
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

    /**
     * Double-checked locking on componentLock ensures that only one manager is created, even when
     * threads race here.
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
    public Context w() {
        // Before any attach, this returns null rather than wrapping a null context.
        if (super.w() == null && !contextInjected) {
            return null;
        }
        attachContext();
        return componentContext;
    }

    /**
     * The flag makes injection happen at most once across both attach callbacks.
     */
    protected void injectFragment() {
        if (!injected) {
            injected = true;
            ((ServerSelectFragmentInjector) q1()).injectServerSelectFragment((ServerSelectFragment) d_2.a(this));
        }
    }

    @Override
    public x0_2.b_2 k() {
        return a_2.b(this, super.k());
    }
}
