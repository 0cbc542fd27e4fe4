/*
 * Declares the fragment-scoped component as an abstract class whose generated subclass supplies
 * the thirteen abstract inject overloads. Each injectX method required by a per-screen injector
 * interface is concrete here and forwards to the overload for its type, so a caller holding only
 * the interface still reaches the generated field setting. Adding a screen means keeping three
 * pieces in step: the interface in the implements list, an abstract inject overload and its
 * forwarder. DefaultViewModelFactories.FragmentEntryPoint also lets Hilt fetch the ViewModel
 * factory through this component.
 */
package app.di3;

import com.melmetro.visionvpn.ui.about.AboutFragment;
import com.melmetro.visionvpn.ui.afterconnect.AfterConnectFragment;
import com.melmetro.visionvpn.ui.consent.ConsentFragment;
import com.melmetro.visionvpn.ui.disclosure.DisclosureDialog;
import com.melmetro.visionvpn.ui.home.HomeFragment;
import com.melmetro.visionvpn.ui.infodialog.InfoDialog;
import com.melmetro.visionvpn.ui.opensourcelicenses.OpenSourceLicensesFragment;
import com.melmetro.visionvpn.ui.premium.PremiumFragment;
import com.melmetro.visionvpn.ui.rate.RateDialogFragment;
import com.melmetro.visionvpn.ui.serverselect.ServerSelectFragment;
import com.melmetro.visionvpn.ui.settings.SettingsFragment;
import com.melmetro.visionvpn.ui.trial.TrialFragment;

import app.purchase.PurchaseFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

// What Hilt generates as FragmentC: it implements the injector each Hilt_ base casts to, each one
// going to the component's inject method for that fragment.
public abstract class FragmentComponent implements GeneratedComponent,
        dagger.hilt.android.components.FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        aboutinject.AboutFragmentInjector, afterconnectinject.AfterConnectFragmentInjector,
        consentinject.ConsentFragmentInjector, app.home.inject.HomeFragmentInjector,
        licensesinject.OpenSourceLicensesFragmentInjector, premiuminject.PremiumFragmentInjector,
        serverselect.ServerSelectFragmentInjector, settings.SettingsFragmentInjector,
        trial.TrialFragmentInjector, disclosureinject.DisclosureDialogInjector,
        infodialoginject.InfoDialogInjector, rate.RateDialogFragmentInjector {
    /**
     * Each overload sets the injected fields of its own class; the parameter types must all differ
     * so Java can keep them apart as overloads.
     */
    public abstract void inject(AboutFragment fragment);
    public abstract void inject(AfterConnectFragment fragment);
    public abstract void inject(ConsentFragment fragment);
    public abstract void inject(HomeFragment fragment);
    public abstract void inject(OpenSourceLicensesFragment fragment);
    public abstract void inject(PremiumFragment fragment);
    public abstract void inject(ServerSelectFragment fragment);
    public abstract void inject(SettingsFragment fragment);
    public abstract void inject(TrialFragment fragment);
    /**
     * Dialog classes go through this same fragment component, in the same way as full-screen
     * fragments.
     */
    public abstract void inject(DisclosureDialog dialog);
    public abstract void inject(InfoDialog dialog);
    public abstract void inject(RateDialogFragment dialog);
    public abstract void inject(PurchaseFragment fragment);

    /**
     * Java chooses the overload from the argument's declared type, so injectHomeFragment, for
     * example, always reaches inject(HomeFragment) even though all thirteen methods share the name
     * inject.
     */
    @Override public void injectAboutFragment(AboutFragment fragment) { inject(fragment); }
    @Override public void injectAfterConnectFragment(AfterConnectFragment fragment) { inject(fragment); }
    @Override public void injectConsentFragment(ConsentFragment fragment) { inject(fragment); }
    @Override public void injectHomeFragment(HomeFragment fragment) { inject(fragment); }
    @Override public void injectOpenSourceLicensesFragment(OpenSourceLicensesFragment fragment) { inject(fragment); }
    @Override public void injectPremiumFragment(PremiumFragment fragment) { inject(fragment); }
    @Override public void injectServerSelectFragment(ServerSelectFragment fragment) { inject(fragment); }
    @Override public void injectSettingsFragment(SettingsFragment fragment) { inject(fragment); }
    @Override public void injectTrialFragment(TrialFragment fragment) { inject(fragment); }
    @Override public void injectDisclosureDialog(DisclosureDialog dialog) { inject(dialog); }
    @Override public void injectInfoDialog(InfoDialog dialog) { inject(dialog); }
    @Override public void injectRateDialogFragment(RateDialogFragment dialog) { inject(dialog); }
}
