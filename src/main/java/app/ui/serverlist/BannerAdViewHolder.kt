package app.ui.serverlist

import ads.BannerAdView
import android.view.View
import app.ui.base.BaseViewHolder
import ui.binding.ContainerBindingBase
import app.ui.dpToPx
import util.removeFromParent

class BannerAdViewHolder(binding: ContainerBindingBase) : BaseViewHolder<ContainerBindingBase, ServerSelectItem>(binding) {

    override fun setItem(item: ServerSelectItem) {
        super.setItem(item)

        val container = binding.container.apply {
            // Clears the ad from an earlier bind before this one is added.
            removeAllViews()

            //Ads can't have a parent view when they're added to another view, so remove its parent if it exists.
            val adView = item.data as View
            adView.removeFromParent()
            addView(item.data)
        }

        // The ad is sized to 300x250 dp only when it already has layout params; data must be a
        // BannerAdView.
        val params = (item.data as BannerAdView).layoutParams
        if (params != null) {
            params.width = container.dpToPx(300f)
            params.height = container.dpToPx(250f)
            (item.data).layoutParams = params
        }
    }
}
