/*
 * Backs an EXIF tag editor screen, holding its state in LiveData fields. setTargetFile or
 * updateSource picks the file, and loadTags then reads its tags. loadTags parses the JSON from
 * ExifToolUtils.getExifData with Gson, orders the groups, fills each tag from the Room catalogue
 * and publishes the result to groups. updateTag writes one tag through changeExif on the IO
 * dispatcher and reports failures through message. The export helpers write a cache file, then
 * copy it into a document tree the user picked. All coroutines run in a MainScope owned by the
 * view model and cancelled in onCleared, and updateTag needs filePath to be set first.
 */
package app.exif.editor

import android.app.Application
import android.content.IntentSender
import android.media.MediaScannerConnection
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.exiftool.util.ExifGroups
import app.exiftool.util.ExifToolUtils
import app.exiftool.util.changeExif
import logging.Logger
import app.media.MediaUtils
import com.norrito.free.R
import com.norrito.free.datasource.room.AppDatabase
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.GroupData
import com.norrito.free.model.MetaDataDeSerializer
import com.norrito.free.model.MetaDataInfo
import com.norrito.free.model.TagData
import com.norrito.free.model.filetype.DefaultFileType
import com.norrito.free.model.filetype.FileType
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.util.Locale
import kotlin.coroutines.CoroutineContext

class ExifEditorViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    companion object {
        /**
         * A null path changes nothing and keeps the previous target. A null uri is looked up from
         * the path through MediaUtils.findMediaUri, and an empty path gives a null fileType
         * instead of a detection. The LiveData fields are written with value, so this must run on
         * the main thread, as updateSource does.
         */
        fun setTargetFile(viewModel: ExifEditorViewModel, path: String?, uri: Uri?) {
            if (path != null) {
                viewModel.filePath.value = path
                viewModel.targetUri = uri ?: MediaUtils.findMediaUri(viewModel.getApplication(), path)
                Logger.instance.log("UriProcessing: setTargetFile: path: $path - uri: ${viewModel.targetUri}")
                val defaultFileType = DefaultFileType()
                viewModel.fileType.value = if (path.isNotEmpty()) defaultFileType.detectFileType(path) else null
            }
        }

        /**
         * Writes the single tag into a cache file named exportName, then copies that file into the
         * picked tree under the same name. Both steps run on the calling thread; the result is
         * reported through message with postValue.
         */
        fun exportTagToUri(vm: ExifEditorViewModel, data: TagData, uri: Uri, path: String, exportName: String) {
            val cachedLogFile = File(vm.getApplication<Application>().cacheDir, exportName)
            val app = vm.getApplication<Application>()
            ExifToolUtils.exportTagToFile(app, path, data, cachedLogFile)
            vm.writeToPickedUri(uri, cachedLogFile, "image/jpg")
        }

        /**
         * Same flow as exportTagToUri, but ExifToolUtils.exportTagsToCsv writes all tags of the
         * file, and the document is created as text/csv.
         */
        fun exportTagsToUri(vm: ExifEditorViewModel, uri: Uri, path: String, exportName: String) {
            val cachedLogFile = File(vm.getApplication<Application>().cacheDir, exportName)
            val app = vm.getApplication<Application>()
            ExifToolUtils.exportTagsToCsv(app, path, cachedLogFile)
            vm.writeToPickedUri(uri, cachedLogFile, "text/csv")
        }
    }

    /**
     * MainScope pairs a SupervisorJob with Dispatchers.Main, so a failed launch does not cancel
     * the other jobs of this view model.
     */
    private val scope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    /**
     * Jobs that run exiftool or read files are launched here, off the main thread; they publish
     * their results with postValue.
     */
    val workContext: CoroutineDispatcher = Dispatchers.IO

    var filePath: MutableLiveData<String?> = MutableLiveData()
    var fileName: MutableLiveData<String?> = MutableLiveData()
    var targetUri: Uri? = null
    var fileType: MutableLiveData<FileType?> = MutableLiveData()

    var groups: MutableLiveData<List<GroupData>?> = MutableLiveData()
    var lastMessage: MutableLiveData<String?> = MutableLiveData()
    var isLoading: MutableLiveData<Boolean?> = MutableLiveData()
    var message: MutableLiveData<String?> = MutableLiveData()
    var isDone: MutableLiveData<Boolean> = MutableLiveData()
    var toastMessage: MutableLiveData<String?> = MutableLiveData()
    var infoMessage: MutableLiveData<String?> = MutableLiveData()

    /** Name of the group on the selected tab; the speed-dial actions work on it. */
    var currentGroup: MutableLiveData<String?> = MutableLiveData()
    /** Set once the preview had its time to load; the activity then starts the enter transition. */
    var previewTimeout: MutableLiveData<Boolean> = MutableLiveData()
    /** MIME type read by exiftool, published to open the tag picker for it. */
    var mimeType: MutableLiveData<String?> = MutableLiveData()
    /** Cache path of the GPX track picked to import a location from. */
    var trackFilePath: MutableLiveData<String?> = MutableLiveData()
    /** Value copied to the clipboard by a long press. */
    var copiedValue: MutableLiveData<String?> = MutableLiveData()

    /**
     * Points the editor at a file and reads its tags.
     */
    fun updateSource(path: String?, uri: Uri?) {
        // Runs on the main dispatcher so setTargetFile can use setValue; loadTags then starts its
        // own job in the same scope.
        launch(mainDispatcher) {
            setTargetFile(this@ExifEditorViewModel, path, uri)
            if (path != null) loadTags(path)
        }
    }

    fun updateTag(
        tagData: TagData,
        tagValue: String,
        isRawValue: Boolean = false,
        onSuccess: ((result: CommandStatus) -> Unit)?
    ) {
        // The path is read when the call is made; with no file selected, nothing is written and
        // onSuccess is never called.
        val filePath = this.filePath.value ?: return
        val groupName = tagData.groupName
        var tagNameToUse = tagData.tagName
        // With a raw value, for example, "Orientation" becomes "Orientation#"; the suffixed name
        // goes to changeExif and also into the error messages.
        if (isRawValue) {
            tagNameToUse += "#"
        }

        val cxt = getApplication<Application>()

        launch(mainDispatcher) {
            isLoading.value = true
            try {
                Logger.instance.log("changeExif: path: $filePath - $tagNameToUse=$tagValue")

                // async followed at once by await acts like a plain withContext: the main thread
                // stays free while changeExif runs on IO.
                val result = async(mainDispatcher) {
                    withContext(Dispatchers.IO) {
                        val status = changeExif(cxt, groupName, tagNameToUse, tagValue, filePath)
                        status
                    }
                }.await()

                Logger.instance.log("changeExif: result $result")
                // onSuccess runs on the main thread, before the media store is asked to rescan.
                if (result.isSuccess) {
                    onSuccess?.invoke(result)

                    // This compares against the suffixed name, so a date tag changed with
                    // isRawValue set never triggers the date-taken update.
                    when (tagNameToUse) {
                        "ModifyDate", "CreateDate", "DateTimeOriginal" -> {
                            updateDateTaken(cxt, filePath)
                        }
                    }
                } else {
                    // A message containing "Error creating file" is replaced by a localized text;
                    // any other message is shown as is, and a null message becomes the text
                    // "null".
                    val error: String = if (result.message?.contains("Error creating file") == true) {
                        cxt.getString(R.string.error_created_file)
                    } else {
                        result.message.toString()
                    }
                    message.value = cxt.getString(
                        R.string.exif_editor_change_item_error,
                        tagNameToUse,
                        error
                    )
                }
            } catch (e: Exception) {
                // Thrown errors are reported in the same format as failed results; the finally
                // block clears isLoading even on an exception or cancellation.
                e.printStackTrace()
                message.value = cxt.getString(R.string.exif_editor_change_item_error, tagNameToUse, e.message.toString())
            } finally {
                isLoading.value = false
            }
        }
    }

    /**
     * The media store reads the file again, so galleries show and sort it by its new date.
     */
    private fun updateDateTaken(context: Application, filePath: String) {
        // No MIME types and no callback are passed, so the scan is started and not awaited.
        MediaScannerConnection.scanFile(context, arrayOf(filePath), null, null)
    }

    /**
     * treeUri must be a document tree the app may write to; otherwise an error message is posted.
     * If createFile or openOutputStream returns null, no message is posted. Messages use
     * postValue, so this can be called from a worker thread. Mode "w" opens the new document for
     * writing.
     */
    private fun writeToPickedUri(treeUri: Uri, cachedLogFile: File, mediaType: String) {
        val cxt = getApplication<Application>()
        val contentResolver = cxt.contentResolver
        val logDocFile: DocumentFile? = DocumentFile.fromTreeUri(cxt, treeUri)
        if (logDocFile != null && logDocFile.canWrite()) {
            val newFile: DocumentFile? = logDocFile.createFile(mediaType, cachedLogFile.name)
            if (newFile != null) {
                // copy log content to doc file:
                Logger.instance.log("onResultPicked3: cached ${cachedLogFile.absolutePath}")
                val srcStream = FileInputStream(cachedLogFile)
                val destStream = contentResolver.openOutputStream(newFile.uri, "w")
                if (destStream != null) {
                    try {
                        // copy file to another
                        srcStream.copyTo(destStream)
                        message.postValue(cxt.getString(R.string.export_data_into_doc_provider_successfully))
                    } catch (e: Exception) {
                        message.postValue(cxt.getString(R.string.export_data_failed, e.message))
                    } finally {
                        srcStream.close()
                        destStream.close()
                    }
                }
            }
        } else {
            message.postValue(cxt.getString(R.string.export_data_write_file_failed))
        }
    }

    /**
     * Sets isLoading, parses the tags, then publishes groups and clears isLoading. Any Exception
     * during the fetch or parse leaves metaDataList empty, so groups becomes an empty list. Other
     * Throwables publish the empty list, clear the flag and are rethrown.
     */
    fun loadTags(path: String) {
        launch(mainDispatcher) {
            isLoading.value = true
            var list: List<GroupData> = emptyList()
            var metaDataList: List<MetaDataInfo> = emptyList()
            try {
                // getExifData runs exiftool on the IO dispatcher, so the main thread only waits.
                val exifData = ExifToolUtils.getExifData(getApplication(), path)
                Logger.instance.log("readExifData: $exifData")
                val gson = GsonBuilder()
                    .registerTypeAdapter(MetaDataInfo::class.java, MetaDataDeSerializer())
                    .create()
                val mapType = object : TypeToken<List<MetaDataInfo>>() {}.type
                metaDataList = gson.fromJson(exifData, mapType)
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Throwable) {
                groups.value = list
                isLoading.value = false
                throw e
            }
            // Grouping and database lookups run outside the guarded parse
            if (metaDataList.isNotEmpty()) {
                // Only the first MetaDataInfo of the parsed array is used; any further entries are
                // ignored.
                val metaData = metaDataList[0]
                val listRaw = metaData.groups
                val priorityGroups = arrayListOf<GroupData>()
                val normalGroups = arrayListOf<GroupData>()
                // A group counts as a priority group when its name, upper-cased in the default
                // locale, appears in ExifGroups.supportedGroups.
                listRaw.forEach { groupInfo ->
                    if (ExifGroups.supportedGroups.contains(groupInfo.groupName?.uppercase(Locale.getDefault()))) {
                        priorityGroups.add(groupInfo)
                    } else {
                        normalGroups.add(groupInfo)
                    }
                }
                // Suppose supportedGroups lists EXIF before XMP. Then the groups XMP, File, EXIF
                // and Composite come out as EXIF, XMP, Composite, File: priority groups first in
                // list order, the rest by name.
                list = priorityGroups.sortedWith(GroupPriorityComparator()) +
                        normalGroups.sortedWith(GroupNameComparator())
                // The catalogue is read off the main thread.
                withContext(Dispatchers.IO) {
                    list.forEach {
                        val groupTags = it.tags
                            .fillTagsFromDatabase()
                        it.tags = groupTags.toMutableList()
                    }
                }
            }
            // groups is published only after all tags are filled, so observers never see a
            // half-filled list.
            groups.value = list
            isLoading.value = false
        }
    }

    /**
     * Orders groups by their position in supportedGroups. It only sorts groups already found in
     * that list, so indexOf never returns -1 here.
     */
    private inner class GroupPriorityComparator : Comparator<GroupData> {
        override fun compare(o1: GroupData, o2: GroupData): Int {
            val priorityGroups = ExifGroups.supportedGroups
            val index1 = priorityGroups.indexOf(o1.groupName?.uppercase(Locale.getDefault()))
            val index2 = priorityGroups.indexOf(o2.groupName?.uppercase(Locale.getDefault()))
            return compareValues(index1, index2)
        }
    }

    /**
     * Plain string order, case-sensitive; compareValues places a null name before any non-null
     * one.
     */
    private inner class GroupNameComparator : Comparator<GroupData> {
        override fun compare(o1: GroupData, o2: GroupData): Int {
            return compareValues(o1.groupName, o2.groupName)
        }
    }

    /**
     * Changes the tags in place and returns the same list. Only tags with a non-empty id, tagName
     * and table are looked up, with one DAO query per tag; other tags keep their fields.
     */
    private fun List<TagData?>.fillTagsFromDatabase(): List<TagData> {
        for (tag in this) {
            if (!tag!!.id.isNullOrEmpty() && tag.tagName.isNotEmpty() && !tag.table.isNullOrEmpty()) {
                val tagEntity = AppDatabase[getApplication<Application>()].getDao()
                    .findTag(tag.tagName, tag.table!!)
                if (tagEntity != null) {
                    tag.updateFromEntity(tagEntity)
                }
                // A tag is writable only when its catalogue entry exists, is not in the "Extra"
                // table and has isWritable set; with no entry it becomes read-only.
                tag.isCanWritable = if (tagEntity?.table == "Extra") {
                    false
                } else {
                    tagEntity?.isWritable ?: false
                }
            }
        }
        return this as List<TagData>
    }

    /**
     * Cancelling the scope cancels every coroutine launched through this view model, so the
     * finally blocks of updateTag still reset isLoading.
     */
    override fun onCleared() {
        super.onCleared()
        // Cancels the jobs still running in this view model's scope, the preview timer included.
        scope.cancel()
    }

    val intentSender: MutableLiveData<IntentSender> = MutableLiveData()
}
