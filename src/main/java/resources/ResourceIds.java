/*
 * Holds the ID of the fragment_view view from the app's R class as a constant.
 */
package resources;

import com.melmetro.visionvpn.R;

public abstract class ResourceIds {
    public static final int resourceId = R.id.fragment_view;
}
