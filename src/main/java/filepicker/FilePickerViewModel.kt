package filepicker

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.norrito.free.model.FileItem
import com.norrito.free.model.NavItem
import app.exiftool.observers.ExifObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File
import kotlin.coroutines.CoroutineContext

class FilePickerViewModel(application: Application) : AndroidViewModel(application),
    CoroutineScope {
    private val viewModelScope = MainScope()

    val dispatcher = Dispatchers.IO

    /* PROPERTIES */

    @JvmField
    val navItems: MutableLiveData<List<NavItem>> = MutableLiveData()

    @JvmField
    val currentPath: MutableLiveData<String> = MutableLiveData()

    @JvmField
    val openedPath: MutableLiveData<String> = MutableLiveData()

    @JvmField
    val fileItems: MutableLiveData<List<FileItem>> = MutableLiveData(emptyList())

    @JvmField
    val navPathItems: MutableLiveData<List<NavItem>> = MutableLiveData(emptyList())

    @JvmField
    val loading: MutableLiveData<Boolean> = MutableLiveData()

    /* Observers are kept as fields so the same instances can be removed in onCleared */
    private val currentPathObserver = ExifObserver(this, 6)

    /**
     * Posting an openedPath value makes this observer list that directory through CurrentPathLoader.
     */
    private val openedPathObserver = Observer<String> { path ->
        launch(dispatcher) { CurrentPathLoader(this@FilePickerViewModel, path).load() }
    }

    /**
     * A currentPath value resolves a root through RootFileLoader, and the openedPath it posts
     * triggers the listing. observeForever has no lifecycle owner, so onCleared must remove both
     * observers.
     */
    init {
        currentPath.observeForever(currentPathObserver)
        openedPath.observeForever(openedPathObserver)
    }



    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    fun navigateTo(newPath: String) {
        val file = File(newPath)
        // A file path lists its parent directory instead. Assigning value requires the main
        // thread.
        if (file.isDirectory) this.openedPath.value = newPath
        else this.openedPath.value = file.parent
    }

    override fun onCleared() {
        super.onCleared()
        dispatcher.cancel()
        viewModelScope.cancel()
        currentPath.removeObserver(currentPathObserver)
        openedPath.removeObserver(openedPathObserver)
    }


}
