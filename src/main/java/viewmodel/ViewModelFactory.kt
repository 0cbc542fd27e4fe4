package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * An implementation of [ViewModelProvider.Factory] interface that allows specifying different
 * lambdas to create various ViewModels.
 *
 * You can create ViewModelFactory using [ViewModelFactoryBuilder].
 */
class ViewModelFactory(private vararg val initializers: ViewModelInitializer<*>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: T? = null
        // every matching initializer is invoked; the last match wins
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                @Suppress("UNCHECKED_CAST")
                viewModel = initializer.initializer(extras) as? T
            }
        }
        // Throws IllegalArgumentException when no initializer's class equals modelClass exactly; a
        // subclass or superclass of a registered class does not count as a match.
        return requireNotNull(viewModel) {"No initializer set for given class ${modelClass.name}"}
    }
}
