/*
 * Works out the source file from an intent and passes its path and URI to the view model's
 * updateSource. For an internal launch it reads the exif_uri and exif_file_path extras, and falls
 * back to resolving a path from the URI. For an external share it takes the stream of ACTION_SEND
 * or the first stream of ACTION_SEND_MULTIPLE. The scope parameter is not used.
 */
package app.exif.editor

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import app.media.MediaUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import logging.Logger

class IntentProcessingJob(
	private val isInternal: Boolean, private val intent: Intent, private val viewModel: ExifEditorViewModel
): suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		Logger.instance.logInfo("UriProcessing: processDataToGetFilePath: $isInternal")
		// Without extras, neither source is updated.
		if (isInternal) intent.extras?.let { extras ->
			viewModel.targetUri = extras.getParcelable<Uri>("exif_uri")

			var dataPath: String? = extras.getString("exif_file_path")
			Logger.logInfo("UriProcessing: Internal Initial-> uri: ${viewModel.targetUri}")
			Logger.instance.logInfo("UriProcessing: Internal Initial -> path: $dataPath")


			// A given path that is missing on disk, with a URI present, is replaced by the path
			// resolved from the URI.
			if ((dataPath.isNullOrEmpty() || !File(dataPath).exists()) && viewModel.targetUri != null) {
				dataPath = viewModel.targetUri?.let { u ->
					MediaUtils.resolveDataPath(viewModel.getApplication(), u)
				}

				Logger.instance.logInfo("UriProcessing: Internal (!=null) -> path: $dataPath")
			}

			viewModel.updateSource(path = dataPath, uri = viewModel.targetUri)
		}
		else
		{
			try {
				intent.action?.also { action ->
					val uri: Uri? = when (action) {
						Intent.ACTION_SEND -> {
							val stream = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM)
							stream as? Uri
						}
						Intent.ACTION_SEND_MULTIPLE -> {
							val streams = (intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM) as? ArrayList<*>)
							// Only the first of several shared items is opened.
							streams?.firstOrNull() as? Uri
						}
						else -> null
					}

					uri?.let { u ->
						val cvtUri = MediaUtils.convertUriToRealPath(viewModel.getApplication(), u)
						val source = if (action == Intent.ACTION_SEND) "S" else "M[0]"
						Logger.instance.logInfo("UriProcessing: External ($source) -> uri: $uri")
						Logger.instance.logInfo("UriProcessing: External ($source) -> path: $cvtUri")
						viewModel.updateSource(path = cvtUri, uri = u)

					}
				}
			}
			catch (e: Exception) {
				e.printStackTrace()
			}
		}

	}
}
