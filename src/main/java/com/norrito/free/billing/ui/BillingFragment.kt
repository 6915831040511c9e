/*
 * Shows the billing screen: a list whose adapter gets a PurchaseFlow tied to this fragment, plus a
 * rewarded-ad path. Views are bound in onViewCreated, and then the view model's liveData is
 * observed through a BillingObserver. loadRewardedAd either shows an ad already held or starts a
 * load behind a progress bar. Any open dialog is dismissed when the view is destroyed.
 */
package com.norrito.free.billing.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.ViewModelFragment
import app.billing.flow.BillingAdapter
import billingui.BillingObserver
import app.billing.flow.ObserverMenuListener
import app.billing.flow.PurchaseFlow
import app.billing.flow.RewardedAdCallback
import app.billing.flow.RewardedAdLoadCallback
import com.norrito.free.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.appbar.MaterialToolbar
import com.afollestad.materialdialogs.MaterialDialog
import logging.Logger

/**
 * Billing screen: a list backed by [BillingAdapter] and a rewarded-ad flow.
 */
class BillingFragment : ViewModelFragment() {

    companion object {
        @JvmField
        val DEFAULT_INDEX: Int = 0

        /**
         * With a held ad, it shows the ad with RewardedAdCallback for screen events and
         * ObserverMenuListener as the reward listener. With no ad, it shows progress and asks the
         * SDK to load one, handing the result to RewardedAdLoadCallback.
         */
        fun loadRewardedAd(fragment: BillingFragment) {
            if (fragment.rewardedAd != null) {
                fragment.rewardedAd?.setFullScreenContentCallback(RewardedAdCallback(fragment))
                fragment.rewardedAd?.show(fragment.requireActivity(), ObserverMenuListener(fragment, DEFAULT_INDEX));
            } else {
                Logger.instance.log("AdRewarded: The rewarded ad wasn't ready yet, trying loading")
                // The view must be bound first: llProgressBar is lateinit, and requireActivity
                // throws when the fragment is detached.
                fragment.showProgress(true)
                val context = fragment.requireContext()
                val adUnitId = fragment.getString(R.string.ads_admob_id_rewarded)
                // Ad request registering a test device
                val request = AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build()
                RewardedAd.load(context, adUnitId, request, RewardedAdLoadCallback(fragment))
            }
        }
    }

    lateinit var recyclerView: RecyclerView
    var dialog: MaterialDialog? = null
    var rewardedAd: RewardedAd? = null
    lateinit var llProgressBar: LinearLayout
    lateinit var toolBar: MaterialToolbar

    fun loadRewardedAd() = loadRewardedAd(this)

    fun showProgress(show: Boolean) {
        if (show) {
            llProgressBar.visibility = View.VISIBLE
            // FLAG_NOT_TOUCHABLE stops the whole window from taking touches until
            // showProgress(false) clears it.
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            llProgressBar.visibility = View.GONE
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return LayoutInflater.from(requireContext()).inflate(
      R.layout.fragment_billing,
      container,
      false
    )
  }

  override fun onDestroyView() {
      super.onDestroyView()
    // Closes the dialog so it does not outlive the view it was shown over.
    dialog?.dismiss()
  }

  /**
   * Binds the views before anything uses them. The liveData observer uses viewLifecycleOwner, so
   * it is removed with the view and added again when the view is recreated.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(view) {
      recyclerView = findViewById(R.id.recyclerView)
        llProgressBar = findViewById(R.id.llProgressBar)
        toolBar = findViewById(R.id.toolBar)
      with(recyclerView) {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(requireContext())
        adapter = BillingAdapter(requireContext(), PurchaseFlow(this@BillingFragment))
        addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
      }

        toolBar.setNavigationOnClickListener {
              requireActivity().onBackPressed()
        }

    }
    // Observe the view model:
      billingViewModel.liveData.observe(viewLifecycleOwner, BillingObserver(this, DEFAULT_INDEX))

  }

  override val containerView: ViewGroup? = null

}
