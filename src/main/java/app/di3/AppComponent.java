/*
 * Declares the root component as an abstract class that BaseApplication builds through
 * DaggerAppComponent. BaseApplication casts its generated component to this type and calls
 * inject(App) on it once, so App's fields are filled before the rest of App's startup runs.
 */
package app.di3;

import com.melmetro.visionvpn.ui.App;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

// What Hilt generates as the application's SingletonC: the root component and the entry points Hilt's managers read.
public abstract class AppComponent implements GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    public abstract void inject(App app);
}
