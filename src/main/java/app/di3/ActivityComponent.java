/*
 * The activity-scoped Hilt component. Its entry points give the activity its default ViewModel
 * factory and fragment component builders, and inject fills MainActivity's injected members.
 */
package app.di3;

import com.melmetro.visionvpn.ui.MainActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

// What Hilt generates as ActivityC.
public abstract class ActivityComponent implements GeneratedComponent,
        dagger.hilt.android.components.ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint {
    public abstract void inject(MainActivity activity);
}
