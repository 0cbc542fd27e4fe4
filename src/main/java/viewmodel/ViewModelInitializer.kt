package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * This class holds important data to initialize a ViewModel with a custom [ViewModelFactory].
 *
 * @param <T> A ViewModel that should be initialized
 * @param [clazz] a class of ViewModel type that we declare
 * @param [initializer] A block that takes a [CreationExtras] and returns an instance of type [T].
 * [CreationExtras] contains data which you can use when constructing your ViewModel.
 */
class ViewModelInitializer<T : Any>(
    val clazz: Class<T>,
    val initializer: (extras: CreationExtras) -> T
)
