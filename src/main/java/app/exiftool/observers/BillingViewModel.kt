/*
 * Android view model that re-exposes two LiveData streams of the billing repository. isPremium
 * reads the entitlements' current value without observing, so it returns false while that LiveData
 * has no value yet, since orEmpty turns null into an empty list.
 */
package app.exiftool.observers

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.norrito.free.billing.entity.AugmentedSkuDetails
import com.norrito.free.billing.entity.PremiumVersion

/**
 * Premium state and the upgrade products, read from the local billing database that
 * BillingRepository keeps in step with Play Billing.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Comes from the repository's getInstance factory with the application; both LiveData fields
     * below are read from it at construction.
     */
    val repository: BillingRepository = BillingRepository.getInstance(application)

    /** Products listed on the upgrade screen. */
    val liveData: LiveData<List<AugmentedSkuDetails>> = repository.skuDetails

    /** Entitlements held by the user. */
    val events: LiveData<List<PremiumVersion>> = repository.entitlements

    /** True once an entitled row is stored (a verified purchase or the ad award). */
    fun isPremium(): Boolean = events.value.orEmpty().any { it.isEntitled }
}
