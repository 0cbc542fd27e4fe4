package ads

import android.content.Context
import android.widget.FrameLayout

/**
 * The view a loaded banner is shown in: it holds the banner's ad view.
 */
class BannerAdView(context: Context) : FrameLayout(context)
