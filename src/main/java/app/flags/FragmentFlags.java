/*
 * Looks up a Boolean flag bound through a Hilt entry point on the given Context. At most one
 * binding is allowed, and having none yields true.
 */
package app.flags;

import android.content.Context;

import java.util.Set;

import dagger.hilt.EntryPoints;
import dagger.hilt.internal.Preconditions;

public abstract class FragmentFlags {
  public static boolean isFragmentGetContextFixDisabled(Context context) {
    Set<Boolean> set = EntryPoints.get(context, FlagSet.class).getFlags();
    // Two or more bindings fail this check.
    Preconditions.checkState((set.size() <= 1), "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
    // No bound flag means the default value
    return set.isEmpty() ? true : set.iterator().next();
  }
  
  public static interface FlagSet {
    Set<Boolean> getFlags();
  }
}
