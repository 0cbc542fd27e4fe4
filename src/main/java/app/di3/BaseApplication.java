/*
 * A supplier builds DaggerAppComponent with an ApplicationContextModule wrapping this application,
 * the manager holds it, and generatedComponent returns whatever the manager gives. onCreate
 * injects before calling super.onCreate, so App's fields are ready before the platform's own
 * onCreate work, and CallSuper flags overrides that skip super.
 */
package app.di3;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.melmetro.visionvpn.ui.App;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

// What Hilt generates as Hilt_App: builds DaggerAppComponent and injects App before App.onCreate's own body runs.
public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
    private boolean injected = false;

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerAppComponent.builder().appContextModule(new ApplicationContextModule(BaseApplication.this)).build();
        }
    });

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

    protected void inject() {
        // The flag is set before injecting, so a repeat call does nothing and an injection that
        // throws is not tried again. The cast to App means the running instance must be an App.
        if (!injected) {
            injected = true;
            ((AppComponent) generatedComponent()).inject(UnsafeCasts.<App>unsafeCast(this));
        }
    }
}
