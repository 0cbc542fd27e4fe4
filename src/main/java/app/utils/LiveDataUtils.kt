/*
 * Posts a non-null value to a MutableLiveData only when it differs from the current value.
 */
package app.utils

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.setIfChanged(value: T?) {
    if (value == null) return
    if (this.value != value)
        this.postValue(value)
}
