/*
 * Turns Android layout resource ids and root-view tags into the binding objects that wrap inflated
 * views, for the androidx data binding framework. A static table maps each R.layout id to a small
 * local code. getDataBinder looks up that code, checks the root view's tag against the single
 * string expected for that layout, and then either builds the matching binding or throws.
 * getLayoutId goes the other way, from a tag string to an R.layout id, through a second table, and
 * convertBrIdToString turns a variable id into its name. All tables are filled in static
 * initializers and only read afterwards.
 */
package com.melmetro.visionvpn;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.binding.AboutBindingImpl;
import ui.binding.AdConsentViewBinding;
import ui.binding.ListTitleBindingImpl;
import ui.binding.ConnectBindingImpl;
import ui.binding.DisclosureBindingImpl;
import ui.binding.ConsentBindingImpl;
import ui.binding.ConsentDialogBinding;
import ui.binding.ContainerBinding;
import ui.binding.AfterConnectBindingImpl;
import ui.binding.ListBindingImpl;
import ui.binding.MainActivityBinding;
import ui.binding.NavDrawerHeader2BindingImpl;
import ui.binding.NativeAdViewBinding;
import ui.binding.PaywallBinding;
import ui.binding.PremiumBindingImpl;
import ui.binding.RatingItemBindingImpl;
import ui.binding.ServerItemBindingImpl;
import ui.binding.SpacerBindingImpl;
import ui.binding.TextWithProgressBinding;
import ui.binding.InfoDialogBindingImpl;
import ui.binding.TrialBannerBinding;
import ui.binding.TrialDrawerBinding;

/**
 * Holds no instance state, so any number of instances behave the same and share the static tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not a layout of this mapper". A code of 0 would make its layout
   * unreachable.
   */
  private static final int LAYOUT_DIALOGDISCLOSURE = 2;

  private static final int LAYOUT_DIALOGINFO = 3;

  private static final int LAYOUT_DIALOGRATEUS = 4;

  private static final int LAYOUT_FRAGMENTABOUT = 5;

  private static final int LAYOUT_FRAGMENTAFTERCONNECT = 6;

  private static final int LAYOUT_FRAGMENTCONSENT = 7;

  private static final int LAYOUT_FRAGMENTDISCLOSURE = 8;

  private static final int LAYOUT_FRAGMENTHOME = 9;

  private static final int LAYOUT_FRAGMENTOPENSOURCELICENSES = 10;

  private static final int LAYOUT_FRAGMENTPREMIUM = 11;

  private static final int LAYOUT_FRAGMENTSERVERSELECT = 12;

  private static final int LAYOUT_FRAGMENTSETTINGS = 13;

  private static final int LAYOUT_FRAGMENTTRIAL = 14;

  private static final int LAYOUT_ITEMFREETRIALCARD = 15;

  private static final int LAYOUT_ITEMLISTBANNERAD = 16;

  private static final int LAYOUT_ITEMLISTEXTRAMARGIN = 17;

  private static final int LAYOUT_ITEMLISTSERVER = 18;

  private static final int LAYOUT_ITEMLISTTITLE = 19;

  private static final int LAYOUT_ITEMNAVDRAWERHEADERLAYOUT = 20;

  private static final int LAYOUT_ITEMNAVDRAWERHEADERLAYOUT2 = 21;

  private static final int LAYOUT_NATIVEADLAYOUT = 22;

  /**
   * This is declared last but holds 1. The values 1 to 22 must stay unique because the switch in
   * getDataBinder dispatches on them.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  /**
   * Keys are R.layout ids and values are the local codes above. The capacity of 22 equals the
   * number of puts below and is only a sizing hint, because SparseIntArray grows if more are
   * added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Adding a layout takes four matching edits: a new code constant, a put here, a case in the
    // switch of getDataBinder, and the same tag string in InnerLayoutIdLookup. If any one is left
    // out, lookups for that layout return null, 0 or throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_disclosure, LAYOUT_DIALOGDISCLOSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_info, LAYOUT_DIALOGINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rate_us, LAYOUT_DIALOGRATEUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_after_connect, LAYOUT_FRAGMENTAFTERCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_consent, LAYOUT_FRAGMENTCONSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_disclosure, LAYOUT_FRAGMENTDISCLOSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_open_source_licenses, LAYOUT_FRAGMENTOPENSOURCELICENSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_premium, LAYOUT_FRAGMENTPREMIUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_server_select, LAYOUT_FRAGMENTSERVERSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trial, LAYOUT_FRAGMENTTRIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_free_trial_card, LAYOUT_ITEMFREETRIALCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_banner_ad, LAYOUT_ITEMLISTBANNERAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_extra_margin, LAYOUT_ITEMLISTEXTRAMARGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_server, LAYOUT_ITEMLISTSERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_title, LAYOUT_ITEMLISTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_nav_drawer_header_layout, LAYOUT_ITEMNAVDRAWERHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_nav_drawer_header_layout_2, LAYOUT_ITEMNAVDRAWERHEADERLAYOUT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_layout, LAYOUT_NATIVEADLAYOUT);
  }

  /**
   * Returns a fresh one-element list whose only entry is the base adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new instance is built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<>(1);
    // Fully qualified because that class has the same simple name as this one, and an import would
    // clash.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves in two steps: the framework's layout id becomes a local code, then the code selects
   * one case that checks the tag and constructs the binding. Known layouts either return a binding
   * or throw, and unknown ones return null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.fragment_home gives 9, so case LAYOUT_FRAGMENTHOME runs and builds a
    // ConnectBindingImpl if the tag is "layout/fragment_home_0". An id that was never put here
    // gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown ids skip the tag check entirely, so an untagged view of some other layout does not
    // throw here.
    if(localizedLayoutId > 0) {
      // The view must be non-null for known layouts, since getTag is called on it without a check.
      final Object tag = view.getTag();
      if(tag == null) {
        // Thrown before the switch, so a missing tag is reported the same way for all 22 layouts.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. Any other tag, including one from a different
      // layout, ends in an IllegalArgumentException that names the expected layout and the
      // received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Calling equals on the literal compares by value, so a tag that is not a String, such
          // as an Integer, never matches and falls to the exception.
          if("layout/activity_main_0".equals(tag)) {
            return new MainActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDISCLOSURE: {
          if("layout/dialog_disclosure_0".equals(tag)) {
            return new ConsentDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_disclosure is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINFO: {
          // Binding class names do not follow layout names here: dialog_info builds
          // InfoDialogBindingImpl. This switch, not naming, decides which class each layout gets.
          if("layout/dialog_info_0".equals(tag)) {
            return new InfoDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRATEUS: {
          if("layout/dialog_rate_us_0".equals(tag)) {
            return new RatingItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rate_us is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if("layout/fragment_about_0".equals(tag)) {
            return new AboutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAFTERCONNECT: {
          if("layout/fragment_after_connect_0".equals(tag)) {
            return new AfterConnectBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_after_connect is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONSENT: {
          if("layout/fragment_consent_0".equals(tag)) {
            return new ConsentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_consent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDISCLOSURE: {
          if("layout/fragment_disclosure_0".equals(tag)) {
            return new DisclosureBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_disclosure is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new ConnectBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOPENSOURCELICENSES: {
          if("layout/fragment_open_source_licenses_0".equals(tag)) {
            return new TextWithProgressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_open_source_licenses is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREMIUM: {
          if("layout/fragment_premium_0".equals(tag)) {
            return new PremiumBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_premium is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVERSELECT: {
          if("layout/fragment_server_select_0".equals(tag)) {
            return new ListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_server_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if("layout/fragment_settings_0".equals(tag)) {
            // The layout-to-class pairing in each case is fixed here, so changing which binding a
            // layout gets means editing its case, not renaming classes.
            return new AdConsentViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRIAL: {
          if("layout/fragment_trial_0".equals(tag)) {
            return new PaywallBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trial is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFREETRIALCARD: {
          if("layout/item_free_trial_card_0".equals(tag)) {
            return new TrialBannerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_free_trial_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTBANNERAD: {
          if("layout/item_list_banner_ad_0".equals(tag)) {
            return new ContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_banner_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTEXTRAMARGIN: {
          if("layout/item_list_extra_margin_0".equals(tag)) {
            return new SpacerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_extra_margin is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTSERVER: {
          if("layout/item_list_server_0".equals(tag)) {
            return new ServerItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_server is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTTITLE: {
          if("layout/item_list_title_0".equals(tag)) {
            return new ListTitleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNAVDRAWERHEADERLAYOUT: {
          if("layout/item_nav_drawer_header_layout_0".equals(tag)) {
            return new TrialDrawerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_nav_drawer_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNAVDRAWERHEADERLAYOUT2: {
          if("layout/item_nav_drawer_header_layout_2_0".equals(tag)) {
            return new NavDrawerHeader2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_nav_drawer_header_layout_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVEADLAYOUT: {
          if("layout/native_ad_layout_0".equals(tag)) {
            return new NativeAdViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for native_ad_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from INTERNAL_LAYOUT_ID_LOOKUP, so callers must expect null for
    // layouts outside these 22.
    return null;
  }

  // No layout here binds several root views; only the tag of the first view is checked.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot fail on a null or empty array, and both cases
    // return null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // As in the single-view method, an unknown id skips the tag check.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // This throw is the only outcome other than null. A known layout with a tagged first view
        // still reaches the null return below, because no binding is built from an array here.
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Guards the null case explicitly so the result is 0, the same value returned for an unknown
    // tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_home_0" gives R.layout.fragment_home, while
    // "layout/fragment_home_1" is absent and gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a null Integer would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for any id without an entry below, 1 included, rather than throwing.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // For example, 5 gives "nativeAd" and 0 gives "_all".
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Kept in a nested class so that its table is built on first use by convertBrIdToString, not
   * when the outer class loads.
   */
  private static class InnerBrLookup {
    // The variable ids the bindings report. 2, 3 and 7 stand for different variables in different
    // bindings (see their setters), so they have no single name here.
    static final SparseArray<String> sKeys = new SparseArray<>(8);

    static {
      // Id 0 is kept under the name "_all", apart from the named variables that follow.
      sKeys.put(0, "_all");
      sKeys.put(4, "subtitleText");
      sKeys.put(5, "nativeAd");
      sKeys.put(6, "buttonText");
      sKeys.put(8, "server");
      sKeys.put(9, "allowed");
      sKeys.put(10, "text");
      sKeys.put(11, "titleText");
    }
  }

  /**
   * Like InnerBrLookup, this class is initialized lazily, here on the first non-null call to
   * getLayoutId. Its keys must stay identical to the literals tested in getDataBinder, so a tag
   * renamed in one place must be renamed in the other.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap(22) rounds the table size up to 32, which gives a resize threshold of 24 at load
     * factor 0.75, so the 22 entries below fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<>(22);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/dialog_disclosure_0", R.layout.dialog_disclosure);
      sKeys.put("layout/dialog_info_0", R.layout.dialog_info);
      sKeys.put("layout/dialog_rate_us_0", R.layout.dialog_rate_us);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_after_connect_0", R.layout.fragment_after_connect);
      sKeys.put("layout/fragment_consent_0", R.layout.fragment_consent);
      sKeys.put("layout/fragment_disclosure_0", R.layout.fragment_disclosure);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_open_source_licenses_0", R.layout.fragment_open_source_licenses);
      sKeys.put("layout/fragment_premium_0", R.layout.fragment_premium);
      sKeys.put("layout/fragment_server_select_0", R.layout.fragment_server_select);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_trial_0", R.layout.fragment_trial);
      sKeys.put("layout/item_free_trial_card_0", R.layout.item_free_trial_card);
      sKeys.put("layout/item_list_banner_ad_0", R.layout.item_list_banner_ad);
      sKeys.put("layout/item_list_extra_margin_0", R.layout.item_list_extra_margin);
      sKeys.put("layout/item_list_server_0", R.layout.item_list_server);
      sKeys.put("layout/item_list_title_0", R.layout.item_list_title);
      sKeys.put("layout/item_nav_drawer_header_layout_0", R.layout.item_nav_drawer_header_layout);
      sKeys.put("layout/item_nav_drawer_header_layout_2_0", R.layout.item_nav_drawer_header_layout_2);
      sKeys.put("layout/native_ad_layout_0", R.layout.native_ad_layout);
    }
  }
}
