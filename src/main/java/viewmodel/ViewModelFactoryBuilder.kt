package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.java
import kotlin.reflect.KClass

/**
 * A builder for creating a [ViewModelProvider.Factory] that knows how to construct [ViewModel]s.
 *
 * If you do need custom behavior when creating [ViewModel]s, use this [ViewModelFactoryBuilder]
 * class to construct a [ViewModelProvider.Factory] and pass it to the instance of [ViewModelProvider]
 */
class ViewModelFactoryBuilder {

    /**
     * Kept in insertion order, and ViewModelFactory lets the last match win, so a later
     * addInitializer for the same class overrides an earlier one.
     */
    private val initializers: MutableList<ViewModelInitializer<ViewModel>> = mutableListOf()

    /**
     * Adds an initializer for a [VM] class.
     * Allows to set a custom initializer for your ViewModel.
     */
    fun <VM : ViewModel> addInitializer(
        clazz: KClass<VM>,
        initializer: (extras: CreationExtras) -> VM
    ) {
        // Only the type argument is widened; VM is bounded by ViewModel, so every initializer
        // still returns a ViewModel.
        @Suppress("UNCHECKED_CAST")
        initializers.add(
            ViewModelInitializer(clazz.java, initializer) as ViewModelInitializer<ViewModel>
        )
    }

    /**
     * Builds new instance of [ViewModelProvider.Factory].
     */
    fun build(): ViewModelProvider.Factory = ViewModelFactory(*initializers.toTypedArray())
}
