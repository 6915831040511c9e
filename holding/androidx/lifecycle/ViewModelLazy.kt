/*
 * Backs a property delegate that yields one view model per store key. The first read of value
 * builds the key from the class's canonical name. It then either reuses a matching instance held
 * in the store, or makes one with the factory and stores it, and caches the result; later reads
 * return the cache. The producers are called only on that first read, so the store and factory are
 * resolved when the value is first needed, not when the delegate is created.
 */
package androidx.lifecycle

import kotlin.reflect.KClass

/**
 * Lazily gets the [ViewModel] of class [viewModelClass] from the store given by [storeProducer],
 * creating it with the factory given by [factoryProducer] when the store has none.
 */
class ViewModelLazy<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory
) :
    Lazy<VM> {
    /**
     * Null until a read succeeds; an exception from a producer or the factory leaves it null, so
     * the next read tries again.
     */
    private var cached: VM? = null

    override val value: VM
        get() {
            // Cached after the first lookup, so later reads skip the store and factory.
            var viewModel = cached
            if (viewModel == null) {
                val factory = factoryProducer()
                val store = storeProducer()
                val modelClass = viewModelClass.java
                // Local and anonymous classes have no canonical name, so no key can be formed.
                val canonicalName = modelClass.canonicalName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                // For app.multifile.MultiFileMetadataViewModel the key is
                // "androidx.lifecycle.ViewModelProvider.DefaultKey:app.multifile.MultiFileMetadataViewModel".
                val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
                var model = store.a[key]
                // An existing instance is reused; the factory only gets onRequery, when it
                // supports that.
                if (modelClass.isInstance(model)) {
                    (factory as? ViewModelProvider.OnRequeryFactory)?.onRequery(model!!)
                } else {
                    // A KeyedFactory also receives the key the new instance will be stored under.
                    model = if (factory is ViewModelProvider.KeyedFactory) {
                        factory.create(key, modelClass)
                    } else {
                        factory.create(modelClass)
                    }
                    // Any previous value under the key is replaced and has onCleared called.
                    store.a.put(key, model)?.onCleared()
                }
                @Suppress("UNCHECKED_CAST")
                viewModel = model as VM
                // Set only after the store holds the instance, so later reads return the same
                // object the store keeps.
                cached = viewModel
            }
            return viewModel
        }

    override fun isInitialized(): Boolean = cached != null
}
