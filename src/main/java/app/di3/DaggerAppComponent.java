package app.di3;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.melmetro.visionvpn.base.core.OpenVPNService;
import com.melmetro.visionvpn.base.core.VpnServiceInjector;
import com.melmetro.visionvpn.data.dao.AppDatabase;
import com.melmetro.visionvpn.ui.App;
import com.melmetro.visionvpn.ui.MainActivity;
import com.melmetro.visionvpn.ui.MainViewModel;
import com.melmetro.visionvpn.ui.about.AboutFragment;
import com.melmetro.visionvpn.ui.afterconnect.AfterConnectFragment;
import com.melmetro.visionvpn.ui.afterconnect.AfterConnectViewModel;
import com.melmetro.visionvpn.ui.consent.ConsentFragment;
import com.melmetro.visionvpn.ui.consent.ConsentViewModel;
import com.melmetro.visionvpn.ui.disclosure.DisclosureDialog;
import com.melmetro.visionvpn.ui.disclosure.DisclosureViewModel;
import com.melmetro.visionvpn.ui.home.HomeFragment;
import com.melmetro.visionvpn.ui.home.HomeViewModel;
import com.melmetro.visionvpn.ui.infodialog.InfoDialog;
import com.melmetro.visionvpn.ui.infodialog.InfoDialogViewModel;
import com.melmetro.visionvpn.ui.opensourcelicenses.OpenSourceLicensesFragment;
import com.melmetro.visionvpn.ui.opensourcelicenses.OpenSourceLicensesViewModel;
import com.melmetro.visionvpn.ui.premium.PremiumFragment;
import com.melmetro.visionvpn.ui.rate.RateDialogFragment;
import com.melmetro.visionvpn.ui.rate.RateDialogViewModel;
import com.melmetro.visionvpn.ui.serverselect.ServerSelectFragment;
import com.melmetro.visionvpn.ui.serverselect.ServerSelectViewModel;
import com.melmetro.visionvpn.ui.settings.SettingsFragment;
import com.melmetro.visionvpn.ui.settings.SettingsViewModel;
import com.melmetro.visionvpn.ui.trial.TrialFragment;
import com.melmetro.visionvpn.ui.trial.TrialViewModel;

import app.analytics.AnalyticsManager;
import app.purchase.PurchaseManager;
import app.purchase.PurchaseFragment;
import ads.AdManager;
import ads.adapter.AftAdsAdapter;
import app.purchase.PurchaseViewModel;
import app.core.ForegroundActivityTracker;
import app.provider.KeyedProvider;
import app.provider.PrefProvider;
import app.purchase.BillingClientHandler;
import app.purchase.PurchaseTracker;
import app.util.AppUtil;
import app.util.StringCipher;
import auth.ApiService;
import auth.AuthorizationApi;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelrevia.purchases.core.AFTLifecycleObserver;
import com.pelrevia.purchases.data.PurchasePrefManager;
import com.pelrevia.purchases.data.local.PurchasesDatabase;
import com.revenuecat.purchases.Purchases;
import storage.Preferences;
import app.util.DurationFormatter;
import app.config.ConfigModule;
import app.config.ProvideAnalyticsManagerFactory;
import app.config.ProvideFirebaseAnalyticsFactory;
import app.config.ProvideFirebaseCrashlyticsFactory;
import app.config.ProvidePreferencesFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import app.network.ServiceModule;
import app.network.ProvideAppUtilFactory;
import app.network.ProvideStringCipherFactory;
import app.network.ProvideDurationFormatterFactory;
import app.di.ProvideMainControllerFactory;
import app.di.ProvideConnectionManagerFactory;
import app.di.ProvidePrefManagerFactory;
import app.di.ProvideGsonFactory;
import app.di.ProvideDataManagerFactory;
import app.di.ProvideDatabaseFactory;
import app.di.ProvideApiClientFactory;
import app.di.ProvideEncrypterFactory;
import app.di.ProvideNetworkControllerFactory;
import app.di.ProvideRemoteConfigManagerFactory;
import app.di.ProvideDisclosureManagerFactory;
import app.di2.AppModule;
import app.di2.ProvideAdManagerFactory;
import app.di2.ProvideAdPreferencesFactory;
import app.abtest.ApiClient;
import app.abtest.VpnConnectionManager;
import app.abtest.DatabaseCleaner;
import app.abtest.DisclosureManager;
import app.abtest.Encrypter;
import app.abtest.PremiumRepository;
import app.abtest.NetworkMonitor;
import app.abtest.AppPreferences;
import app.abtest.RemoteConfigManager;
import app.abtest.VpnConnectionController;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import app.home.inject.HomeFragmentFieldInjector;
import app.home.inject.HomeViewModelFactory;
import app.home.inject.HomeViewModelClassNameProvider;
import app.ui.base.BaseActivityInjector;
import app.ui.base.BaseFragmentInjector;
import app.ui.base.BaseDialogInjector;
import app.ui.base.BaseViewModelInjector;
import app.afterconnect.AfterConnectViewModelFactory;
import app.afterconnect.AfterConnectViewModelClassNameProvider;
import app.afterconnect.AfterConnectFragmentInjector;
import app.consent.ConsentViewModelFactory;
import app.consent.ConsentViewModelClassNameProvider;
import app.consent.ConsentFragmentInjector;
import app.disclosure.DisclosureViewModelFactory;
import app.disclosure.DisclosureViewModelClassNameProvider;
import app.infodialog.InfoDialogViewModelFactory;
import app.infodialog.InfoDialogViewModelClassNameProvider;
import app.opensource.OpenSourceLicensesViewModelFactory;
import app.opensource.OpenSourceLicensesViewModelClassNameProvider;
import app.premium.PremiumFragmentInjector;
import app.rate.RateDialogViewModelFactory;
import app.rate.RateDialogViewModelClassNameProvider;
import app.ui.serverlist.ServerSelectViewModelFactory;
import app.ui.serverlist.ServerSelectViewModelClassNameProvider;
import app.settings.SettingsViewModelFactory;
import app.settings.SettingsViewModelClassNameProvider;
import app.settings.SettingsFragmentInjector;
import app.trial.TrialViewModelFactory;
import app.trial.TrialViewModelClassNameProvider;
import app.trial.TrialFragmentInjector;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Raw Provider fields such as adsConfigProvider and gsonProvider, the raw Map returned by
 * getHiltViewModelMap(), and the (T) casts in every switching branch are why unchecked and
 * rawtypes warnings are silenced for the whole class.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public abstract class DaggerAppComponent {
    // Each call returns a new, empty Builder; appContextModule(...) must be set before build(),
    // and every other module falls back to a default instance.
    public static Builder builder() {
        return new Builder();
    }

    // Holds only the app component, so every build() creates a separate
    // ActivityRetainedComponentImpl with its own lifecycle provider while all of them share the
    // same app-level singletons.
    private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        private final AppComponentImpl appComponent;

        @Override
        public ActivityRetainedComponent build() {
            return new ActivityRetainedComponentImpl(this.appComponent);
        }

        private ActivityRetainedComponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }
    }

    // Sits between the app component and activities; it owns nothing except the retained
    // lifecycle, and it passes itself on to activity and view model builders so they can reach it.
    private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
        private final AppComponentImpl appComponent;

        /**
         * The field initializer runs before the constructor body, so component already holds this
         * when initialize() builds the switching provider and when activityComponentBuilder()
         * passes it on.
         */
        private final ActivityRetainedComponentImpl component = this;

        /**
         * Assigned only in initialize(); it stays null until the constructor has run that method,
         * and it is wrapped in DoubleCheck so one lifecycle object serves this retained component
         * for its whole life.
         */
        private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder(this.appComponent, component);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // Because the provider is cached, repeated calls on the same retained component return
            // the same lifecycle instance; a different retained component returns a different one.
            return activityRetainedLifecycleProvider.get();
        }

        private void initialize() {
            // Id 0 is the only id this provider's switch accepts, so this is the one binding the
            // retained component builds itself.
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(new AppSwitchingProvider<>(appComponent, component, 0));
        }

        private ActivityRetainedComponentImpl(AppComponentImpl appComponent) {
            this.appComponent = appComponent;

            // initialize() must run inside the constructor so that getActivityRetainedLifecycle()
            // never sees a null provider field.
            initialize();
        }

        /**
         * Resolves retained-scope bindings by id; it keeps both component references so further
         * cases could reach app-level or retained-level objects without changing the constructor.
         */
        private static final class AppSwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl appComponent;

            private final ActivityRetainedComponentImpl component;

            private final int id;

            AppSwitchingProvider(AppComponentImpl appComponent,
                                 ActivityRetainedComponentImpl component, int id) {
                this.appComponent = appComponent;
                this.component = component;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0:
                        // Every call here asks the library factory for a lifecycle, and the
                        // DoubleCheck wrapper around this provider makes sure that happens only
                        // once per retained component.
                        return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                    default:
                        // Any id other than 0 means a provider was created with a number this
                        // switch does not handle, and the failure names that id.
                        throw new AssertionError(id);
                }
            }
        }
    }

    // Collects the Activity for one ActivityComponentImpl; the app and retained components come
    // from activityComponentBuilder() and are fixed at construction.
    private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        private final AppComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private Activity activity;

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            // Preconditions.checkNotNull throws a NullPointerException on null, so a stored
            // activity is never null once the setter returns.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // build() fails if activity() was not called; null is already rejected by the
            // setter.
            Preconditions.checkBuilderRequirement(activity, Activity.class);

            return new ActivityComponentImpl(appComponent, activityRetainedComponent, activity);
        }

        private ActivityComponentBuilder(AppComponentImpl appComponent,
                                         ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    // Activity-level component with no providers of its own; every injected value comes from the
    // app component, and the retained component is kept only to hand on to view model and fragment
    // builders.
    private static final class ActivityComponentImpl extends ActivityComponent {
        private final AppComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl component = this;

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Each call builds a new factory-factory from a freshly assembled key set and a new
            // ViewModelComponentBuilder; the library later gives that builder a SavedStateHandle
            // and lifecycle, and it then creates one ViewModelComponentImpl for each view model it
            // makes.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(appComponent, activityRetainedComponent));
        }

        private ActivityComponentImpl(AppComponentImpl appComponent,
                                      ActivityRetainedComponentImpl activityRetainedComponent, Activity activity) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;

        }

        @Override
        public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
            // Fragments receive this activity component so that their own
            // getHiltInternalFactoryFactory() can delegate here and produce the same key set and
            // builder wiring as the activity.
            return new FragmentComponentBuilder(appComponent, activityRetainedComponent, component);
        }

        /**
         * This is the set of ViewModel names the default factory may create. It has to list
         * exactly the keys in ViewModelComponentImpl.getHiltViewModelMap(), and 11 is the
         * expected size.
         */
        public Set<String> getViewModelKeys() {
            // The initial capacity of 11 equals the number of add calls; each class name provider
            // supplies the string that must equal one key in the view model map, otherwise that
            // view model is either not offered or cannot be found.
            return SetBuilder.<String>newSetBuilder(11).add(AfterConnectViewModelClassNameProvider.resolveViewModelClassName())
                    .add(ConsentViewModelClassNameProvider.resolveViewModelClassName())
                    .add(DisclosureViewModelClassNameProvider.resolveViewModelClassName())
                    .add(HomeViewModelClassNameProvider.resolveViewModelClassName())
                    .add(InfoDialogViewModelClassNameProvider.resolveViewModelClassName())
                    .add(MainViewModelClassNameProvider.resolveViewModelClassName())
                    .add(OpenSourceLicensesViewModelClassNameProvider.resolveViewModelClassName())
                    .add(RateDialogViewModelClassNameProvider.resolveViewModelClassName())
                    .add(ServerSelectViewModelClassNameProvider.resolveViewModelClassName())
                    .add(SettingsViewModelClassNameProvider.resolveViewModelClassName())
                    .add(TrialViewModelClassNameProvider.resolveViewModelClassName()).build();
        }

        @Override
        public void inject(MainActivity arg0) {
            // The returned instance is ignored; injection works by setting fields on the object
            // that was passed in.
            injectMainActivity(arg0);
        }

        /**
         * Every value comes from an app-level cached provider, so the activity holds the same
         * network monitor, purchase manager, ad manager, analytics and controller instances as the
         * App object and the fragments; the base-class field is set before the activity's own
         * fields.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            BaseActivityInjector.injectNetworkMonitor(instance, this.appComponent.networkMonitorProvider.get());
            MainActivityInjector.injectPurchases(instance, this.appComponent.purchaseManagerProvider.get());
            MainActivityInjector.injectAds(instance, this.appComponent.adManagerProvider.get());
            MainActivityInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            // The serverManager field receives the VPN connection controller (id 22); if this is
            // the first request, resolving it builds its connection manager, database cleaner, api
            // client, encrypter and remote config as well.
            MainActivityInjector.injectServerManager(instance, this.appComponent.vpnConnectionControllerProvider.get());
            return instance;
        }
    }

    // Collects the Fragment for one FragmentComponentImpl and carries forward the app, retained
    // and activity components it was created with.
    private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        private final AppComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        private Fragment fragment;

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public FragmentComponent build() {
            // build() fails when fragment() was never called; null is already rejected by the
            // setter.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);

            return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
        }

        private FragmentComponentBuilder(AppComponentImpl appComponent,
                                         ActivityRetainedComponentImpl activityRetainedComponent,
                                         ActivityComponentImpl activityComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }
    }

    // Fragment-level component; like the activity component it owns no providers and fills
    // fragment and dialog fields from app-level singletons.
    private static final class FragmentComponentImpl extends FragmentComponent {
        private final AppComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        private final FragmentComponentImpl component = this;

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Delegating to the parent activity component keeps fragments and their activity on
            // one key set and one builder setup, although each call still creates new factory
            // objects.
            return activityComponent.getHiltInternalFactoryFactory();
        }

        private FragmentComponentImpl(AppComponentImpl appComponent,
                                      ActivityRetainedComponentImpl activityRetainedComponent,
                                      ActivityComponentImpl activityComponent, Fragment fragment) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;

        }

        /**
         * Each inject overload routes to a private method of the same shape; dialogs receive only
         * analytics, while fragments receive analytics and the network monitor plus, for some
         * screens, the purchase manager and ad manager.
         */
        @Override
        public void inject(AboutFragment arg0) {
            injectAboutFragment2(arg0);
        }

        @Override
        public void inject(AfterConnectFragment arg0) {
            injectAfterConnectFragment2(arg0);
        }

        @Override
        public void inject(ConsentFragment arg0) {
            injectConsentFragment2(arg0);
        }

        @Override
        public void inject(HomeFragment arg0) {
            injectHomeFragment2(arg0);
        }

        @Override
        public void inject(OpenSourceLicensesFragment arg0) {
            injectOpenSourceLicensesFragment2(arg0);
        }

        @Override
        public void inject(PremiumFragment arg0) {
            injectPremiumFragment2(arg0);
        }

        @Override
        public void inject(ServerSelectFragment arg0) {
            injectServerSelectFragment2(arg0);
        }

        @Override
        public void inject(SettingsFragment arg0) {
            injectSettingsFragment2(arg0);
        }

        @Override
        public void inject(TrialFragment arg0) {
            injectTrialFragment2(arg0);
        }

        @Override
        public void inject(DisclosureDialog arg0) {
            injectDisclosureDialog2(arg0);
        }

        @Override
        public void inject(InfoDialog arg0) {
            injectInfoDialog2(arg0);
        }

        @Override
        public void inject(RateDialogFragment arg0) {
            injectRateDialogFragment2(arg0);
        }

        // PurchaseFragment has no injected members
        @Override
        public void inject(PurchaseFragment arg0) {
        }

        /**
         * Dialog-based screens go through BaseDialogInjector and receive only the shared analytics
         * manager; no network monitor is set on them.
         */
        private DisclosureDialog injectDisclosureDialog2(DisclosureDialog instance) {
            BaseDialogInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            return instance;
        }

        /**
         * Same single analytics field as the other dialogs, taken from the same cached provider.
         */
        private InfoDialog injectInfoDialog2(InfoDialog instance) {
            BaseDialogInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            return instance;
        }

        /**
         * The rate dialog also gets only the analytics field.
         */
        private RateDialogFragment injectRateDialogFragment2(RateDialogFragment instance) {
            BaseDialogInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            return instance;
        }

        /**
         * Base-class fields first, then the purchase manager; the first
         * purchaseManagerProvider.get() anywhere in the app builds the whole purchase graph
         * described at id 4.
         */
        private AfterConnectFragment injectAfterConnectFragment2(AfterConnectFragment instance) {
            BaseFragmentInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            BaseFragmentInjector.injectNetworkMonitor(instance, this.appComponent.networkMonitorProvider.get());
            AfterConnectFragmentInjector.injectPurchases(instance, this.appComponent.purchaseManagerProvider.get());
            return instance;
        }

        /**
         * The consent screen gets the same set as the after-connect screen: analytics, network
         * monitor and the purchase manager.
         */
        private ConsentFragment injectConsentFragment2(ConsentFragment instance) {
            BaseFragmentInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            BaseFragmentInjector.injectNetworkMonitor(instance, this.appComponent.networkMonitorProvider.get());
            ConsentFragmentInjector.injectPurchases(instance, this.appComponent.purchaseManagerProvider.get());
            return instance;
        }

        /**
         * The purchases field receives the purchase manager and the ads field receives the ad
         * manager.
         */
        private HomeFragment injectHomeFragment2(HomeFragment instance) {
            BaseFragmentInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            BaseFragmentInjector.injectNetworkMonitor(instance, this.appComponent.networkMonitorProvider.get());
            HomeFragmentFieldInjector.injectPurchases(instance, this.appComponent.purchaseManagerProvider.get());
            HomeFragmentFieldInjector.injectAds(instance, this.appComponent.adManagerProvider.get());
            return instance;
        }

        /**
         * The licenses screen needs only the two base-class fields.
         */
        private OpenSourceLicensesFragment injectOpenSourceLicensesFragment2(OpenSourceLicensesFragment instance) {
            BaseFragmentInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            BaseFragmentInjector.injectNetworkMonitor(instance, this.appComponent.networkMonitorProvider.get());
            return instance;
        }

        /**
         * The premium screen adds the purchase manager to the base fields.
         */
        private PremiumFragment injectPremiumFragment2(PremiumFragment instance) {
            BaseFragmentInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            BaseFragmentInjector.injectNetworkMonitor(instance, this.appComponent.networkMonitorProvider.get());
            PremiumFragmentInjector.injectPurchases(instance, this.appComponent.purchaseManagerProvider.get());
            return instance;
        }

        /**
         * The server selection screen gets only the base fields; its view model is the one that
         * receives the VPN controller and purchase objects.
         */
        private ServerSelectFragment injectServerSelectFragment2(ServerSelectFragment instance) {
            BaseFragmentInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            BaseFragmentInjector.injectNetworkMonitor(instance, this.appComponent.networkMonitorProvider.get());
            return instance;
        }

        /**
         * The settings screen adds the purchase manager to the base fields.
         */
        private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
            BaseFragmentInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            BaseFragmentInjector.injectNetworkMonitor(instance, this.appComponent.networkMonitorProvider.get());
            SettingsFragmentInjector.injectPurchases(instance, this.appComponent.purchaseManagerProvider.get());
            return instance;
        }

        /**
         * The about screen needs only the two base-class fields.
         */
        private AboutFragment injectAboutFragment2(AboutFragment instance) {
            BaseFragmentInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            BaseFragmentInjector.injectNetworkMonitor(instance, this.appComponent.networkMonitorProvider.get());
            return instance;
        }

        /**
         * The trial screen adds the purchase manager to the base fields.
         */
        private TrialFragment injectTrialFragment2(TrialFragment instance) {
            BaseFragmentInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            BaseFragmentInjector.injectNetworkMonitor(instance, this.appComponent.networkMonitorProvider.get());
            TrialFragmentInjector.injectPurchases(instance, this.appComponent.purchaseManagerProvider.get());
            return instance;
        }
    }

    // Collects the two inputs every view model component needs; the app and retained components
    // come from ActivityComponentImpl.getHiltInternalFactoryFactory().
    private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        private final AppComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private SavedStateHandle savedStateHandle;

        private ViewModelLifecycle viewModelLifecycle;

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            // Null is rejected right away with a NullPointerException, so build() only has to
            // check that the setter ran.
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            // Both checks must pass: if either setter was skipped, build() fails before a
            // component exists, so the switching providers never see a null handle.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);

            return new ViewModelComponentImpl(appComponent, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
        }

        private ViewModelComponentBuilder(AppComponentImpl appComponent,
                                          ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    // One instance is made for each view model request; it keeps the SavedStateHandle for the view
    // models that take it and exposes a class-name-to-provider map that the default factory reads.
    private static final class ViewModelComponentImpl extends ViewModelComponent {
        private final AppComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ViewModelComponentImpl component = this;

        /**
         * Kept as a field because the static SwitchingProvider reads it through
         * viewModelComponent.savedStateHandle for ids 0 and 3.
         */
        private final SavedStateHandle savedStateHandle;

        /**
         * None of these view model providers is wrapped in DoubleCheck, so each get() constructs a
         * new view model; only the app-level dependencies passed into them are shared.
         */
        private Provider<AfterConnectViewModel> afterConnectViewModelProvider;

        private Provider<ConsentViewModel> consentViewModelProvider;

        private Provider<DisclosureViewModel> disclosureViewModelProvider;

        private Provider<HomeViewModel> homeViewModelProvider;

        private Provider<InfoDialogViewModel> infoDialogViewModelProvider;

        private Provider<MainViewModel> mainViewModelProvider;

        private Provider<OpenSourceLicensesViewModel> openSourceLicensesViewModelProvider;

        private Provider<RateDialogViewModel> rateDialogViewModelProvider;

        private Provider<ServerSelectViewModel> serverSelectViewModelProvider;

        private Provider<SettingsViewModel> settingsViewModelProvider;

        private Provider<TrialViewModel> trialViewModelProvider;

        @Override
        public Map getHiltViewModelMap() {
            // Keys are fully qualified class names, and each value is the provider created in
            // initialize(); a lookup with a name that is absent from this map yields no provider,
            // which is why the key set built in the activity component must list these same 11
            // names.
            return MapBuilder.newMapBuilder(11).put("com.melmetro.visionvpn.ui.afterconnect.AfterConnectViewModel", afterConnectViewModelProvider)
                    .put("com.melmetro.visionvpn.ui.consent.ConsentViewModel", consentViewModelProvider)
                    .put("com.melmetro.visionvpn.ui.disclosure.DisclosureViewModel", disclosureViewModelProvider)
                    .put("com.melmetro.visionvpn.ui.home.HomeViewModel", homeViewModelProvider).put("com.melmetro.visionvpn.ui.infodialog.InfoDialogViewModel", infoDialogViewModelProvider)
                    .put("com.melmetro.visionvpn.ui.MainViewModel", mainViewModelProvider)
                    .put("com.melmetro.visionvpn.ui.opensourcelicenses.OpenSourceLicensesViewModel", openSourceLicensesViewModelProvider)
                    .put("com.melmetro.visionvpn.ui.rate.RateDialogViewModel", rateDialogViewModelProvider)
                    .put("com.melmetro.visionvpn.ui.serverselect.ServerSelectViewModel", serverSelectViewModelProvider)
                    .put("com.melmetro.visionvpn.ui.settings.SettingsViewModel", settingsViewModelProvider)
                    .put("com.melmetro.visionvpn.ui.trial.TrialViewModel", trialViewModelProvider).build();
        }

        /**
         * The handle is stored before initialize() runs; the lifecycle parameter is used only as
         * an argument to initialize() and is not kept as a field.
         */
        private ViewModelComponentImpl(AppComponentImpl appComponent,
                                       ActivityRetainedComponentImpl activityRetainedComponent,
                                       SavedStateHandle savedStateHandleParam,
                                       ViewModelLifecycle viewModelLifecycleParam) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.savedStateHandle = savedStateHandleParam;

            // Providers must exist before getHiltViewModelMap() is called, so they are created
            // here rather than on first use.
            initialize(savedStateHandleParam, viewModelLifecycleParam);

        }

        @SuppressWarnings("unchecked")
        private void initialize(final SavedStateHandle savedStateHandleParam,
                                final ViewModelLifecycle viewModelLifecycleParam) {
            // Ids 0 to 10 follow the alphabetical order of the map keys in
            // getHiltViewModelMap(). Each id must match its case in SwitchingProvider.get(),
            // otherwise a key would yield the wrong ViewModel type at the unchecked cast.
            this.afterConnectViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, component, 0);
            this.consentViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, component, 1);
            this.disclosureViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, component, 2);
            this.homeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, component, 3);
            this.infoDialogViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, component, 4);
            this.mainViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, component, 5);
            this.openSourceLicensesViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, component, 6);
            this.rateDialogViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, component, 7);
            this.serverSelectViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, component, 8);
            this.settingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, component, 9);
            this.trialViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponent, component, 10);
        }

        /**
         * Every inject method below follows the same pattern: the factory constructs the view
         * model, then BaseViewModelInjector sets its prefManager field to the shared app
         * preferences (id 24) and the same instance is returned.
         */
        private AfterConnectViewModel injectAfterConnectViewModel(AfterConnectViewModel instance) {
            BaseViewModelInjector.injectPrefManager(instance, this.appComponent.appPreferencesProvider.get());
            return instance;
        }

        private ConsentViewModel injectConsentViewModel(ConsentViewModel instance) {
            BaseViewModelInjector.injectPrefManager(instance, this.appComponent.appPreferencesProvider.get());
            return instance;
        }

        private DisclosureViewModel injectDisclosureViewModel(DisclosureViewModel instance) {
            BaseViewModelInjector.injectPrefManager(instance, this.appComponent.appPreferencesProvider.get());
            return instance;
        }

        private HomeViewModel injectHomeViewModel(HomeViewModel instance) {
            BaseViewModelInjector.injectPrefManager(instance, this.appComponent.appPreferencesProvider.get());
            return instance;
        }

        private InfoDialogViewModel injectInfoDialogViewModel(InfoDialogViewModel instance) {
            BaseViewModelInjector.injectPrefManager(instance, this.appComponent.appPreferencesProvider.get());
            return instance;
        }

        private OpenSourceLicensesViewModel injectOpenSourceLicensesViewModel(OpenSourceLicensesViewModel instance) {
            BaseViewModelInjector.injectPrefManager(instance, this.appComponent.appPreferencesProvider.get());
            return instance;
        }

        private RateDialogViewModel injectRateDialogViewModel(RateDialogViewModel instance) {
            BaseViewModelInjector.injectPrefManager(instance, this.appComponent.appPreferencesProvider.get());
            return instance;
        }

        private ServerSelectViewModel injectServerSelectViewModel(ServerSelectViewModel instance) {
            BaseViewModelInjector.injectPrefManager(instance, this.appComponent.appPreferencesProvider.get());
            return instance;
        }

        private SettingsViewModel injectSettingsViewModel(SettingsViewModel instance) {
            BaseViewModelInjector.injectPrefManager(instance, this.appComponent.appPreferencesProvider.get());
            return instance;
        }

        private TrialViewModel injectTrialViewModel(TrialViewModel instance) {
            BaseViewModelInjector.injectPrefManager(instance, this.appComponent.appPreferencesProvider.get());
            return instance;
        }

        /**
         * Resolves view models by id 0 to 10; the ids are fixed in initialize() and each case must
         * construct the type stored in the matching field.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final ViewModelComponentImpl viewModelComponent;

            private final int id;

            SwitchingProvider(AppComponentImpl appComponent,
                              ActivityRetainedComponentImpl activityRetainedComponent,
                              ViewModelComponentImpl viewModelComponent, int id) {
                this.appComponent = appComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.viewModelComponent = viewModelComponent;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0:
                        // Id 0 passes the component's SavedStateHandle first, then seven app
                        // singletons, each resolved now; after construction the preference field
                        // is set by injectAfterConnectViewModel.
                        return (T) viewModelComponent.injectAfterConnectViewModel(AfterConnectViewModelFactory.createAfterConnectViewModel(viewModelComponent.savedStateHandle, this.appComponent.durationFormatterProvider.get(), this.appComponent.appDatabaseProvider.get(), this.appComponent.adManagerProvider.get(), this.appComponent.purchaseManagerProvider.get(), this.appComponent.databaseCleanerProvider.get(), this.appComponent.vpnConnectionManagerProvider.get(), this.appComponent.premiumRepositoryProvider.get()));
                    case 1:
                        // Id 1 needs only analytics and remote config; the first remote config
                        // request builds it from analytics, preferences, the network monitor and a
                        // database provider (id 31).
                        return (T) viewModelComponent.injectConsentViewModel(ConsentViewModelFactory.createConsentViewModel(this.appComponent.analyticsManagerProvider.get(), this.appComponent.remoteConfigManagerProvider.get()));
                    case 2:
                        // Id 2 combines analytics with the disclosure manager, which in turn
                        // depends on the api client and network monitor.
                        return (T) viewModelComponent.injectDisclosureViewModel(DisclosureViewModelFactory.createDisclosureViewModel(this.appComponent.analyticsManagerProvider.get(), this.appComponent.disclosureManagerProvider.get()));
                    case 3:
                        // Id 3 passes the handle last, after the controller, connection manager,
                        // database, purchase manager and remote config, which is the order
                        // HomeViewModelFactory expects.
                        return (T) viewModelComponent.injectHomeViewModel(HomeViewModelFactory.createHomeViewModel(this.appComponent.vpnConnectionControllerProvider.get(), this.appComponent.vpnConnectionManagerProvider.get(), this.appComponent.appDatabaseProvider.get(), this.appComponent.purchaseManagerProvider.get(), this.appComponent.remoteConfigManagerProvider.get(), viewModelComponent.savedStateHandle));
                    case 4:
                        // Ids 4, 7 and 10 take no constructor arguments; the only dependency they
                        // receive is the preference field set afterwards.
                        return (T) viewModelComponent.injectInfoDialogViewModel(InfoDialogViewModelFactory.createInfoDialogViewModel());
                    case 5:
                        // Id 5 calls the constructor directly, and app preferences arrive as the
                        // first constructor argument; no member-injection step follows, unlike the
                        // other ten ids.
                        return (T) new MainViewModel(this.appComponent.appPreferencesProvider.get(), this.appComponent.purchaseManagerProvider.get(), this.appComponent.remoteConfigManagerProvider.get(), this.appComponent.premiumRepositoryProvider.get());
                    case 6:
                        // The application Context comes from the context module given to
                        // Builder.appContextModule(...), not from an activity, so the view model
                        // holds no activity reference through it.
                        return (T) viewModelComponent.injectOpenSourceLicensesViewModel(OpenSourceLicensesViewModelFactory.createOpenSourceLicensesViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(this.appComponent.appContextModule)));
                    case 7:
                        return (T) viewModelComponent.injectRateDialogViewModel(RateDialogViewModelFactory.createRateDialogViewModel());
                    case 8:
                        // Id 8 mixes the application context with four app singletons; the
                        // controller and premium repository are resolved here, which builds them
                        // on first use.
                        return (T) viewModelComponent.injectServerSelectViewModel(ServerSelectViewModelFactory.createServerSelectViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(this.appComponent.appContextModule), this.appComponent.vpnConnectionControllerProvider.get(), this.appComponent.premiumRepositoryProvider.get(), this.appComponent.adManagerProvider.get(), this.appComponent.purchaseManagerProvider.get()));
                    case 9:
                        // Id 9 takes analytics and the ad manager; the ad manager's own
                        // dependencies stay lazy, as described at id 19.
                        return (T) viewModelComponent.injectSettingsViewModel(SettingsViewModelFactory.createSettingsViewModel(this.appComponent.analyticsManagerProvider.get(), this.appComponent.adManagerProvider.get()));
                    case 10:
                        return (T) viewModelComponent.injectTrialViewModel(TrialViewModelFactory.createTrialViewModel());
                    default:
                        // Reached only if a provider was created with an id outside 0 to 10.
                        throw new AssertionError(id);
                }
            }
        }
    }

    // Collects the Service for one ServiceComponentImpl; only the app component is carried, so
    // services have no activity or retained scope available.
    private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        private final AppComponentImpl appComponent;

        private Service service;

        @Override
        public ServiceComponentBuilder service(Service service) {
            // Null services are rejected here, and build() rejects a builder whose service() was
            // never called.
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public ServiceComponent build() {
            Preconditions.checkBuilderRequirement(service, Service.class);

            return new ServiceComponentImpl(appComponent, service);
        }

        private ServiceComponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }
    }

    // Service-level component; it does not keep the service instance and injects service fields
    // from app-level singletons.
    private static final class ServiceComponentImpl extends ServiceComponent {
        private final AppComponentImpl appComponent;

        private final ServiceComponentImpl component = this;

        private ServiceComponentImpl(AppComponentImpl appComponent, Service service) {
            this.appComponent = appComponent;

        }

        @Override
        public void inject(OpenVPNService arg0) {
            injectOpenVPNService(arg0);
        }

        /**
         * Six fields are set; the premium repository, purchase manager, analytics, encrypter and
         * database cleaner are resolved at once, so their graphs are built before the service
         * continues.
         */
        private OpenVPNService injectOpenVPNService(OpenVPNService instance) {
            VpnServiceInjector.injectPremiumRepository(instance, this.appComponent.premiumRepositoryProvider.get());
            // The database is passed as its caching Provider rather than as an instance, so the
            // database is built only when the service itself first calls get(), and that call
            // returns the same instance used everywhere else.
            VpnServiceInjector.injectAppDatabaseProvider(instance, this.appComponent.appDatabaseProvider);
            VpnServiceInjector.injectPurchases(instance, this.appComponent.purchaseManagerProvider.get());
            VpnServiceInjector.injectAnalytics(instance, this.appComponent.analyticsManagerProvider.get());
            VpnServiceInjector.injectEncrypter(instance, this.appComponent.encrypterProvider.get());
            VpnServiceInjector.injectDatabaseCleaner(instance, this.appComponent.databaseCleanerProvider.get());
            return instance;
        }
    }

    // Root component: it holds the six module instances and one cached provider per shared object,
    // and it creates the retained and service builders that every child component descends from.
    private static final class AppComponentImpl extends AppComponent {
        /**
         * Switching branches hand these module instances to their provide methods; three different
         * AppModule types are used, told apart by package: adsModule for ads, purchaseModule for
         * the purchase graph and domainModule for the VPN and data objects.
         */
        private final ConfigModule configModule;
        private final ApplicationContextModule appContextModule;
        private final di.AppModule purchaseModule;
        private final ServiceModule serviceModule;
        private final AppModule adsModule;
        private final app.di.AppModule domainModule;

        /**
         * Passed to every switching provider and child builder; the field initializer has run
         * before initialize(), so none of them receives null.
         */
        private final AppComponentImpl component = this;

        /**
         * The three data source providers feed id 0; each is cached separately, so the analytics
         * manager and any other user share one Firebase Analytics, one Crashlytics and one
         * Preferences wrapper.
         */
        private Provider<PrefProvider<FirebaseAnalytics>> primaryAnalyticsDataSourceProvider;

        private Provider<PrefProvider<FirebaseCrashlytics>> secondaryAnalyticsDataSourceProvider;

        private Provider<PrefProvider<Preferences>> tertiaryAnalyticsDataSourceProvider;

        private Provider<AnalyticsManager> analyticsManagerProvider;

        private Provider<ForegroundActivityTracker> activityHolderProvider;

        private Provider<PrefProvider<StringCipher>> stringCipherProvider;

        private Provider<PrefProvider<PurchasesDatabase>> purchasesDatabaseProvider;

        private Provider<PrefProvider<PurchasePrefManager>> purchasePrefManagerProvider;

        /**
         * Typed as PurchaseViewModel but built by provideCallbackManager at id 7 from the purchase
         * preference manager.
         */
        private Provider<PurchaseViewModel> callbackManagerProvider;

        private Provider<AFTLifecycleObserver> lifecycleObserverProvider;

        private Provider<AppUtil> appUtilProvider;

        private Provider<PrefProvider<BillingClientHandler>> billingClientHandlerProvider;

        /**
         * Holds the keyed RevenueCat Purchases holder built at id 14 from the application context
         * alone.
         */
        private Provider<KeyedProvider<Purchases>> revenuecatProvider;

        private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

        private Provider<AuthorizationApi> authorizationApiProvider;

        /**
         * The web server holder at id 16 depends on the Gson converter (17) and the authorization
         * API (18), both cached, so they share one converter instance.
         */
        private Provider<KeyedProvider<ApiService>> webServerProvider;

        private Provider<PrefProvider<PurchaseTracker>> purchaseTrackerProvider;

        private Provider<PurchaseManager> purchaseManagerProvider;

        /**
         * Raw provider for the ad preferences built at id 20; the ad manager receives it
         * unresolved.
         */
        private Provider adsConfigProvider;

        /**
         * Holds the uncached switching provider for id 21, while aftAdsAdapterProvider wraps that
         * same object in DoubleCheck and is the one handed to the ad manager.
         */
        private Provider<AftAdsAdapter> aftAdsAdapterSwitchingProvider;

        private Provider<AftAdsAdapter> aftAdsAdapterProvider;

        private Provider<AdManager> adManagerProvider;

        private Provider<AppPreferences> appPreferencesProvider;

        /**
         * Raw cached provider for the Gson instance at id 25; the connection manager, api client
         * and encrypter all receive it unresolved and resolve it to the same instance.
         */
        private Provider gsonProvider;

        private Provider<VpnConnectionManager> vpnConnectionManagerProvider;

        private Provider<AppDatabase> appDatabaseProvider;

        private Provider<DatabaseCleaner> databaseCleanerProvider;

        private Provider<Encrypter> encrypterProvider;

        private Provider<ApiClient> apiClientProvider;

        private Provider<NetworkMonitor> networkMonitorProvider;

        private Provider<RemoteConfigManager> remoteConfigManagerProvider;

        private Provider<VpnConnectionController> vpnConnectionControllerProvider;

        private Provider<DisclosureManager> disclosureManagerProvider;

        private Provider<DurationFormatter> durationFormatterProvider;

        private Provider<PremiumRepository> premiumRepositoryProvider;

        /**
         * The parameter order here (ads, context, config, purchase, domain, service) differs from
         * the field order, and Builder.build() passes arguments in this parameter order.
         */
        private AppComponentImpl(AppModule adsModuleParam, ApplicationContextModule appContextModuleParam,
                                 ConfigModule configModuleParam, di.AppModule purchaseModuleParam,
                                 app.di.AppModule domainModuleParam, ServiceModule serviceModuleParam) {
            this.configModule = configModuleParam;
            this.appContextModule = appContextModuleParam;
            this.purchaseModule = purchaseModuleParam;
            this.serviceModule = serviceModuleParam;
            this.adsModule = adsModuleParam;
            this.domainModule = domainModuleParam;

            // Providers are created at the end of the constructor, once every module field is set,
            // because switching branches read those module fields.
            initialize(adsModuleParam, appContextModuleParam, configModuleParam, purchaseModuleParam, domainModuleParam, serviceModuleParam);

        }

        /**
         * Each field wraps a SwitchingProvider in DoubleCheck, so every binding becomes a lazy
         * singleton for this component; the ids do not follow field order, and a field's id must
         * equal the case that builds its type, or the cast fails or returns the wrong object.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final AppModule adsModuleParam,
                                final ApplicationContextModule appContextModuleParam,
                                final ConfigModule configModuleParam,
                                final di.AppModule purchaseModuleParam,
                                final app.di.AppModule domainModuleParam,
                                final ServiceModule serviceModuleParam) {
            // Assignment order here does not affect construction order, since SwitchingProvider
            // only reads sibling fields inside get(), and no get() can happen until the
            // constructor has returned.
            this.primaryAnalyticsDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 1));
            this.secondaryAnalyticsDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 2));
            this.tertiaryAnalyticsDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 3));
            // Analytics is id 0; resolving it resolves ids 1 to 3 first, because case 0 calls
            // get() on all three data source providers.
            this.analyticsManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 0));
            this.activityHolderProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 5));
            this.stringCipherProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 9));
            this.purchasesDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 10));
            this.purchasePrefManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 8));
            this.callbackManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 7));
            this.lifecycleObserverProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 12));
            this.appUtilProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 13));
            this.billingClientHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 11));
            this.revenuecatProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 14));
            this.gsonConverterFactoryProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 17));
            this.authorizationApiProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 18));
            this.webServerProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 16));
            this.purchaseTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 15));
            // Id 4 is the purchase manager; its first get() resolves the network monitor, app
            // util, analytics, callback manager, preferences, billing handler, RevenueCat holder,
            // tracker and activity holder in argument order.
            this.purchaseManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 4));
            this.adsConfigProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 20));
            // The assignment inside the call stores the raw switching provider in its own field
            // and passes the same object to DoubleCheck in one step.
            this.aftAdsAdapterProvider = DoubleCheck.provider(this.aftAdsAdapterSwitchingProvider = new SwitchingProvider<>(component, 21));
            this.adManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 19));
            this.appPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 24));
            this.gsonProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 25));
            this.vpnConnectionManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 23));
            this.appDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 27));
            this.databaseCleanerProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 26));
            this.encrypterProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 29));
            this.apiClientProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 28));
            this.networkMonitorProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 30));
            this.remoteConfigManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 31));
            // Id 22 is the VPN connection controller, whose first resolution pulls in eleven
            // dependencies, as listed at that case.
            this.vpnConnectionControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 22));
            this.disclosureManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 32));
            this.durationFormatterProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 33));
            // Id 34 builds PremiumRepository, which resolves the purchase manager and remote
            // config, so any first consumer of the repository also triggers those two graphs.
            this.premiumRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(component, 34));
        }

        @Override
        public void inject(App arg0) {
            injectApp(arg0);
        }

        /**
         * Resolving these six providers in order builds analytics first, then the purchase graph
         * (which reuses the cached analytics), the ad manager, the controller, the disclosure
         * manager and remote config; later requests from other components receive these same
         * instances.
         */
        private App injectApp(App instance) {
            AppMembersInjector.injectAnalytics(instance, this.analyticsManagerProvider.get());
            AppMembersInjector.injectPurchases(instance, this.purchaseManagerProvider.get());
            AppMembersInjector.injectAds(instance, this.adManagerProvider.get());
            AppMembersInjector.injectVpnController(instance, this.vpnConnectionControllerProvider.get());
            AppMembersInjector.injectDisclosureManager(instance, this.disclosureManagerProvider.get());
            AppMembersInjector.injectRemoteConfigManager(instance, this.remoteConfigManagerProvider.get());
            return instance;
        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // Each call returns a new builder over this same app component, and each build() of
            // that builder makes a separate retained component.
            return new ActivityRetainedComponentBuilder(this.component);
        }

        @Override
        public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
            // Services get their own builder straight from the app component; it skips the
            // retained and activity levels entirely.
            return new ServiceComponentBuilder(this.component);
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            // No module contributes a value to this set, so the empty set leaves the fragment
            // context behaviour at the library's default.
            return Collections.<Boolean>emptySet();
        }

        /**
         * Resolves every app-level binding by id; it reads module fields and sibling providers
         * through appComponent at get() time, which is why all fields must be assigned before the
         * first call.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl appComponent;

            private final int id;

            SwitchingProvider(AppComponentImpl appComponent, int id) {
                this.appComponent = appComponent;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0:
                        // Id 0 passes the config module, the application context and the three
                        // resolved data sources; each data source is built by its own cached
                        // provider the first time.
                        return (T) ProvideAnalyticsManagerFactory.provideAnalyticsManager(appComponent.configModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule), appComponent.primaryAnalyticsDataSourceProvider.get(), appComponent.secondaryAnalyticsDataSourceProvider.get(), appComponent.tertiaryAnalyticsDataSourceProvider.get());
                    case 1:
                        // Ids 1, 2 and 3 each need only the config module and the application
                        // context, so they can be built in any order.
                        return (T) ProvideFirebaseAnalyticsFactory.provideFirebaseAnalytics(appComponent.configModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule));
                    case 2:
                        return (T) ProvideFirebaseCrashlyticsFactory.provideFirebaseCrashlytics(appComponent.configModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule));
                    case 3:
                        return (T) ProvidePreferencesFactory.providePreferences(appComponent.configModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule));
                    case 4:
                        // The purchase graph is di/AppModule's. On first use this builds the
                        // network monitor, app util, analytics, callback manager, the purchase
                        // preferences, the billing handler, RevenueCat and the tracker. The
                        // lifecycle observer is passed unresolved to keep its cycle with this
                        // case open.
                        return (T) appComponent.purchaseModule.providePurchasesManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule), appComponent.networkMonitorProvider.get(), appComponent.appUtilProvider.get(), appComponent.analyticsManagerProvider.get(), appComponent.callbackManagerProvider.get(), appComponent.purchasePrefManagerProvider.get(), appComponent.billingClientHandlerProvider.get(), appComponent.revenuecatProvider.get(), appComponent.purchaseTrackerProvider.get(), appComponent.activityHolderProvider.get(), appComponent.lifecycleObserverProvider);
                    case 5:
                        // The activity holder needs no inputs; because it is cached, the purchase
                        // manager and billing handler receive the same holder.
                        return (T) appComponent.purchaseModule.provideActivityHolder();
                    case 7:
                        // Resolving the callback manager builds the purchase preference manager
                        // (id 8) first, which in turn builds the string cipher (id 9) and the
                        // purchases database (id 10).
                        return (T) appComponent.purchaseModule.provideCallbackManager(appComponent.purchasePrefManagerProvider.get());
                    case 8:
                        // Id 8 passes the context, the cipher and the database, so the preference
                        // manager owns no separate copies of either; every later user sees the
                        // same cipher and database.
                        return (T) appComponent.purchaseModule.providePurchasePrefManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule), appComponent.stringCipherProvider.get(), appComponent.purchasesDatabaseProvider.get());
                    case 9:
                        // The string cipher comes from the service module together with the app
                        // util (13) and the duration formatter (33).
                        return (T) ProvideStringCipherFactory.provideStringCipher(appComponent.serviceModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule));
                    case 10:
                        // Named provideDatabaseProvider but bound to the PrefProvider of
                        // PurchasesDatabase field at id 10.
                        return (T) appComponent.purchaseModule.provideDatabaseProvider(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule));
                    case 11:
                        // The billing handler receives the purchase manager's provider rather
                        // than its instance because case 4 calls billingClientHandlerProvider.get()
                        // while building the purchase manager. If this line called
                        // purchaseManagerProvider.get(), it would re-enter the purchase manager's
                        // provider before that provider holds an instance. Keep it a Provider, and
                        // resolve it only after construction.
                        return (T) appComponent.purchaseModule.provideBillingClientHandler(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule), appComponent.purchaseManagerProvider, appComponent.analyticsManagerProvider.get(), appComponent.lifecycleObserverProvider, appComponent.activityHolderProvider.get());
                    case 12:
                        // This is the same cycle as case 11: the lifecycle observer and the
                        // purchase manager refer to each other. Each side receives the other as an
                        // unresolved Provider, so neither construction has to finish first.
                        return (T) appComponent.purchaseModule.provideLifecycleObserver(appComponent.purchaseManagerProvider);
                    case 13:
                        return (T) ProvideAppUtilFactory.provideAppUtil(appComponent.serviceModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule));
                    case 14:
                        // Id 14 needs only the application context; the purchase manager receives
                        // the resulting holder already built.
                        return (T) appComponent.purchaseModule.provideRevenueCatProvider(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule));
                    case 15:
                        // Resolving the tracker builds the billing handler (11), reuses the cached
                        // preference manager (8) and builds the web server holder (16), in that
                        // order.
                        return (T) appComponent.purchaseModule.providePurchaseTracker(appComponent.billingClientHandlerProvider.get(), appComponent.purchasePrefManagerProvider.get(), appComponent.webServerProvider.get());
                    case 16:
                        // The converter is resolved before the authorization API, and id 18
                        // resolves the same cached converter again, so both receive one instance.
                        return (T) appComponent.purchaseModule.provideWebServerProvider(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule), appComponent.gsonConverterFactoryProvider.get(), appComponent.authorizationApiProvider.get());
                    case 17:
                        // Id 17 takes no inputs from the graph.
                        return (T) appComponent.purchaseModule.provideGsonConverterFactory();
                    case 18:
                        return (T) appComponent.purchaseModule.provideAuthorizationApi(appComponent.gsonConverterFactoryProvider.get());
                    case 19:
                        // Id 19 passes analytics, the purchase manager, the ad preferences and the
                        // adapter as unresolved Providers; id 21 builds the adapter from
                        // adManagerProvider.get(), so resolving the adapter while the ad manager
                        // is still being built would re-enter this provider before it holds an
                        // instance.
                        return (T) ProvideAdManagerFactory.provideAdManager(appComponent.adsModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule), appComponent.analyticsManagerProvider, appComponent.purchaseManagerProvider, appComponent.adsConfigProvider, appComponent.aftAdsAdapterProvider);
                    case 20:
                        // Ad preferences need only the ads module and the application context.
                        return (T) ProvideAdPreferencesFactory.provideAdPreferences(appComponent.adsModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule));
                    case 21:
                        // The adapter calls adManagerProvider.get() when it is built, so it can
                        // only be resolved after the ad manager's provider holds an instance,
                        // which is the reason id 19 receives it as a Provider.
                        return (T) new AftAdsAdapter(appComponent.adManagerProvider.get());
                    case 22:
                        // Id 22 resolves all of its dependencies at once: connection manager,
                        // cleaner, purchases, analytics, ads, api client, encrypter, network
                        // monitor and remote config, each built on first use and cached.
                        return (T) ProvideMainControllerFactory.provide(appComponent.domainModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule), appComponent.vpnConnectionManagerProvider.get(), appComponent.databaseCleanerProvider.get(), appComponent.purchaseManagerProvider.get(), appComponent.analyticsManagerProvider.get(), appComponent.adManagerProvider.get(), appComponent.apiClientProvider.get(), appComponent.encrypterProvider.get(), appComponent.networkMonitorProvider.get(), appComponent.remoteConfigManagerProvider.get());
                    case 23:
                        // Preferences are resolved now, but Gson is passed as the raw cached
                        // provider, so the connection manager builds Gson only when it first asks
                        // for it.
                        return (T) ProvideConnectionManagerFactory.provide(appComponent.domainModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule), appComponent.appPreferencesProvider.get(), appComponent.gsonProvider);
                    case 24:
                        // App preferences need only the domain module and the application context;
                        // every view model's prefManager field receives this cached instance.
                        return (T) ProvidePrefManagerFactory.provide(appComponent.domainModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule));
                    case 25:
                        // Gson depends only on the domain module, so resolving it never triggers
                        // other bindings.
                        return (T) ProvideGsonFactory.provide(appComponent.domainModule);
                    case 26:
                        // The cleaner receives the database as a Provider, so creating the cleaner
                        // does not open the database; that happens at its first get(), which
                        // returns the shared instance.
                        return (T) ProvideDataManagerFactory.provide(appComponent.domainModule, appComponent.appDatabaseProvider);
                    case 27:
                        // The database is built once per app component; the cleaner, remote config
                        // and the VPN service all reach it through this provider.
                        return (T) ProvideDatabaseFactory.provide(appComponent.domainModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule));
                    case 28:
                        // The encrypter is resolved before the api client is created, and both
                        // receive the same cached Gson provider, so they end up sharing one Gson
                        // instance.
                        return (T) ProvideApiClientFactory.provide(appComponent.domainModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule), appComponent.gsonProvider, appComponent.encrypterProvider.get());
                    case 29:
                        return (T) ProvideEncrypterFactory.provide(appComponent.domainModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule), appComponent.gsonProvider);
                    case 30:
                        // The network monitor needs only the context; purchases, remote config,
                        // the disclosure manager, the controller and base screens all receive this
                        // one instance.
                        return (T) ProvideNetworkControllerFactory.provide(appComponent.domainModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule));
                    case 31:
                        // Analytics, preferences and the network monitor are resolved now, while
                        // the database is passed as a Provider, so building remote config does not
                        // by itself open the database.
                        return (T) ProvideRemoteConfigManagerFactory.provide(appComponent.domainModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule), appComponent.analyticsManagerProvider.get(), appComponent.appPreferencesProvider.get(), appComponent.appDatabaseProvider, appComponent.networkMonitorProvider.get());
                    case 32:
                        // Resolving the disclosure manager builds the api client (28) and, through
                        // it, the encrypter (29) if neither exists yet.
                        return (T) ProvideDisclosureManagerFactory.provide(appComponent.domainModule, appComponent.apiClientProvider.get(), appComponent.networkMonitorProvider.get());
                    case 33:
                        // The duration formatter comes from the service module and the context;
                        // only the after-connect view model receives it.
                        return (T) ProvideDurationFormatterFactory.provideDurationFormatter(appComponent.serviceModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appContextModule));
                    case 34:
                        // Built with a plain constructor; because both arguments are resolved, the
                        // first repository request also builds the purchase graph and remote
                        // config.
                        return (T) new PremiumRepository(appComponent.purchaseManagerProvider.get(), appComponent.remoteConfigManagerProvider.get());
                    default:
                        // Any id without a case throws and names the id, which points to a
                        // provider created with a number this switch does not handle.
                        throw new AssertionError(id);
                }
            }
        }
    }

    // Collects the modules for one AppComponentImpl; only the context module has a setter, so the
    // other five are always the defaults created in build().
    public static final class Builder {
        private AppModule adsModule;

        private ApplicationContextModule appContextModule;

        private ConfigModule configModule;

        private di.AppModule purchaseModule;

        private app.di.AppModule domainModule;

        private ServiceModule serviceModule;

        public Builder appContextModule(ApplicationContextModule module) {
            // Null is rejected immediately; without this call build() fails on the requirement
            // check.
            this.appContextModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * For example, builder().appContextModule(m).build() creates five default modules and one
         * component; calling build() again on the same builder reuses those module objects but
         * returns a second, independent component with its own singletons.
         */
        public AppComponent build() {
            if (adsModule == null) {
                this.adsModule = new AppModule();
            }
            // The ads module default is created before this check, but if the context module is
            // missing the call throws and no component is returned.
            Preconditions.checkBuilderRequirement(appContextModule, ApplicationContextModule.class);
            if (configModule == null) {
                this.configModule = new ConfigModule();
            }
            if (purchaseModule == null) {
                this.purchaseModule = new di.AppModule();
            }
            if (domainModule == null) {
                this.domainModule = new app.di.AppModule();
            }
            if (serviceModule == null) {
                this.serviceModule = new ServiceModule();
            }
            // Arguments follow the AppComponentImpl constructor order rather than the field order
            // of this builder.
            return new AppComponentImpl(adsModule, appContextModule, configModule, purchaseModule, domainModule, serviceModule);
        }

        /**
         * Private, so a Builder can only be obtained through DaggerAppComponent.builder().
         */
        private Builder() {
        }
    }
}
