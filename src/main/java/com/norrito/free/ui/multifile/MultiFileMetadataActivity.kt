package com.norrito.free.ui.multifile

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.navigation.navArgs
import ui.base.ViewModelActivity
import com.norrito.free.R
import app.multifile.MultiFileMetadataViewModel
import app.ads.SwitchCallback

class MultiFileMetadataActivity : ViewModelActivity() {
	val viewModel: MultiFileMetadataViewModel by viewModels()
	/**
	 * Arguments are read from the launching intent's extras on first access.
	 */
	private val args: MultiFileMetadataActivityArgs by navArgs()

	companion object {
		const val NONE = 0
	}

	override val isDarkMode: Boolean = false

	override val adContainer: ViewGroup? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_multiple_file)

		// The view model outlives a recreated activity, so the URIs are added only once. A missing
		// argument leaves the list unchanged.
		if (viewModel.uris.isEmpty()) args.DATAARGUMENTURILIST?.let { viewModel.uris.addAll(it) }
		viewModel.snackbarMessage.observe(this, SwitchCallback(this, 7))
	}
}
