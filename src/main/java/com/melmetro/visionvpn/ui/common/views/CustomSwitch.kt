/*
 * Keeps its own copy of the checked-change listener so it can be unhooked while state is restored
 * or set through setCheckedNoListener, then put back. Neither of those changes reaches the
 * listener. Text on the switch is turned off.
 */
package com.melmetro.visionvpn.ui.common.views

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat

class CustomSwitch(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs) {

    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        setShowText(false)
    }

    /**
     * Restoring saved state can change the checked flag; unhooking the listener keeps that change
     * out of the callback.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        super.setOnCheckedChangeListener(null)
        super.onRestoreInstanceState(state)
        super.setOnCheckedChangeListener(checkedChangeListener)
    }

    fun setCheckedNoListener(checked: Boolean) {
        super.setOnCheckedChangeListener(null)
        setChecked(checked)
        super.setOnCheckedChangeListener(checkedChangeListener)
    }

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        super.setOnCheckedChangeListener(listener)
        checkedChangeListener = listener
    }
}
