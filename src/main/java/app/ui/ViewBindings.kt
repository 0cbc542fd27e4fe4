/*
 * Extension setters that map app state onto views: status text, a signal icon, visibility, server
 * name and flag, and consent-label styling. A null state leaves the label unchanged, while a null
 * server falls back to the best-location default.
 */
@file:JvmName("ViewBindings")

package app.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.ConsentState
import com.bumptech.glide.Glide
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.data.model.RemoteServer
import vpn.state.VpnStatus

fun TextView.setLabelText(status: VpnStatus?) {
    if (status != null) {
        text = status.getStatusText(context)
    }
}

fun ImageView.setSignalIcon(signal: Float) {
    val level = SignalLevel.level(signal)
    // Only levels 0 to 3 have icons; any other level throws.
    val iconRes = when (level) {
        0 -> R.drawable.ic_signal_zero
        1 -> R.drawable.ic_signal_one
        2 -> R.drawable.ic_signal_two
        3 -> R.drawable.ic_signal_three
        else -> throw IllegalArgumentException("Unknown signal value: $level")
    }
    setImageResource(iconRes)
}

fun View.setInvisible(invisible: Boolean) {
    // INVISIBLE keeps the view's layout space, while setVisible uses GONE, which gives it up.
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun ImageView.setImageRes(resId: Int) {
    setImageResource(resId)
}

fun TextView.setServerName(server: RemoteServer?) {
    if (server == null || server.isBestLocation) {
        setText(R.string.best_location)
    } else {
        text = server.serverName
    }
}

fun ImageView.setServerImage(server: RemoteServer?) {
    if (server == null || server.isBestLocation) {
        setImageResource(R.drawable.ic_best_location_icon)
    } else {
        // Waits for layout so the measured width and height can size the Glide load, and skips it
        // once the context is no longer alive.
        whenLaidOut(false) { imageView ->
            if (imageView.context.isContextAlive()) {
                Glide
                    .with(imageView)
                    .load(server.flagUrl)
                    .override(imageView.width, imageView.height)
                    .into(this)
            }
        }
    }
}

fun TextView.setStatusStyle(state: ConsentState?) {
    // A null state (no model bound yet) leaves the label as it is.
    if (state == null) return
    setTextResOrEmpty(state.labelResId)
    // Branch order matters: an unhighlighted state is white even when denied or failed, so only
    // highlighted Denied or Failed states get the error color.
    when {
        !state.isHighlighted -> {
            setTextColor(getColorFromView(android.R.color.white))
        }

        state is ConsentState.Denied || state is ConsentState.Failed -> {
            setTextColor(getColorFromView(R.color.errorColor))
        }

        else -> {
            setTextColor(getColorFromView(R.color.highlightColor))
        }
    }
}

fun TextView.setTextResOrEmpty(resId: Int) {
    // An id of 0 means no label, so the text is cleared rather than passing 0 to setText, which
    // would throw.
    if (resId == 0) {
        text = ""
    } else {
        this.setText(resId)
    }
}
