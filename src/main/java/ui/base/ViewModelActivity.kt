package ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.ads.UiEventHandler
import app.exiftool.observers.BillingViewModel

abstract class ViewModelActivity : BaseActivity() {
    lateinit var billingViewModel: BillingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so fragments using activityViewModels get this same instance.
        billingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        // The observer is removed when this activity is destroyed.
        billingViewModel.events.observe(this, UiEventHandler(this, 1))
    }

    /**
     * An unpaid user gets an interstitial on the screens whose ad flag (the Boolean each screen
     * overrides, isDarkMode here) is set.
     */
    fun shouldShowInterstitial(): Boolean = isDarkMode

    override fun onDestroy() {
        super.onDestroy()
    }

}
