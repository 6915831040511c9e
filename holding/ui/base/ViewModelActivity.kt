package ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.ads.UiEventHandler
import app.exiftool.observers.BillingViewModel

abstract class ViewModelActivity : BaseActivity() {
    lateinit var viewModel: BillingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so fragments using activityViewModels get this same instance.
        viewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        // The observer is removed when this activity is destroyed.
        viewModel.events.observe(this, UiEventHandler(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
