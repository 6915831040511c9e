package app.exif.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.TagData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

class EditorTagsViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

	/**
	 * coroutineContext below delegates to this scope, so launches from this view model run in it.
	 */
	val scope = MainScope()

	override val coroutineContext: CoroutineContext
		get() = scope.coroutineContext

	val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

	/**
	 * LiveData holding the tags.
	 */
	var tags = MutableLiveData<List<TagData>>()

	/**
	 * LiveData holding the command status.
	 */
	var commandStatus = MutableLiveData<CommandStatus>()

	/**
	 * LiveData holding the progress.
	 */
	var progress = MutableLiveData<Int>()

	/**
	 * File name and tag kept while a picker started for a tag is open.
	 */
	var pendingFileName: String? = null
	/**
	 * Set just before a picker is started, so its result for request 8000 or 3000 can tell which
	 * tag it belongs to.
	 */
	var pendingTag: TagData? = null

}
