/*
 * Base home view model that exposes LiveData flags for the screen and acts as a coroutine scope
 * whose coroutines are children of one Job, cancelled in onCleared.
 */
package app.listeners

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

open class HomeBaseViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    val updateNeeded = MutableLiveData<Boolean>()
    val showReview = MutableLiveData<Boolean>()
    val unpackSuccess = MutableLiveData<Boolean>()
    /**
     * Only this flag starts with a value (false); the others hold nothing until first set.
     */
    val unpacking = MutableLiveData<Boolean>(false)

    val storageGranted = MutableLiveData<Boolean>()

    val job = Job()
    val ioDispatcher = Dispatchers.IO

    /**
     * Coroutines launched here run on Main under job, so cancelling job cancels all of them.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main


    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
