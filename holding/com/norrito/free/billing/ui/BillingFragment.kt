package com.norrito.free.billing.ui

import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ac.d_2
import ui.base.ViewModelFragment
import app.billing.flow.BillingAdapter
import billingui.BillingObserver
import app.billing.flow.ObserverMenuListener
import app.billing.flow.PurchaseFlow
import app.billing.flow.RewardedAdCallback
import app.billing.flow.RewardedAdLoadCallback
import com.norrito.free.R
import com.google.android.material.appbar.MaterialToolbar
import dialogs.ConfirmDialog
import e8.n_2
import logging.Logger2
import o7.x0_2
import o8.cn
import o8.dn
import o8.j20
import o8.t20
import o8.u20
import v7.b_2
import app.exiftool.observers.BillingViewModel

/**
 * Billing screen: a list backed by [BillingAdapter] and a rewarded-ad flow.
 */
internal class BillingFragment : ViewModelFragment() {

    companion object {
        @JvmField
        val DEFAULT_INDEX: Int = 0

        fun loadRewardedAd(fragment: BillingFragment) {
            // With an ad already held it is used directly; otherwise a new load is started and the
            // screen blocked meanwhile.
            if (fragment.rewardedAd != null) {
                fragment.rewardedAd?.b(RewardedAdCallback(fragment))
                fragment.rewardedAd?.c(fragment.requireActivity(), ObserverMenuListener(fragment, DEFAULT_INDEX));
            } else {
                Logger2.instance.log("AdRewarded: The rewarded ad wasn't ready yet, trying loading")
                // Touches stay blocked until showProgress(false) is called.
                fragment.showProgress(true)
                val context = fragment.requireContext()
                val adUnitId = fragment.getString(R.string.ads_admob_id_rewarded)
                // Ad request registering a test device
                val requestBuilder = cn()
                requestBuilder.d.add("YOUR_TEST_DEVICE_ID")
                val request = dn(requestBuilder)
                val loadCallback = RewardedAdLoadCallback(fragment)
                n_2.i(context, "Context cannot be null.")
                n_2.i(adUnitId, "AdUnitId cannot be null.")
                val loader = t20(context, adUnitId)
                try {
                    // If loader.a is null, no request is sent and loadCallback is never handed
                    // over.
                    val remote: j20? = loader.a
                    remote?.q2(d_2.p.c(loader.b, request), u20(loadCallback, loader))
                } catch (e: RemoteException) {
                    x0_2.j("#007 Could not call remote method.", e)
                }
            }
        }
    }

    private val viewModel: BillingViewModel by viewModels()
    lateinit var recyclerView: RecyclerView
    var dialog: ConfirmDialog? = null
    var rewardedAd: b_2? = null
    lateinit var llProgressBar: LinearLayout
    lateinit var toolBar: MaterialToolbar

    fun showProgress(show: Boolean) {
        if (show) {
            llProgressBar.visibility = View.VISIBLE
            // Passing the flag as its own mask turns on only FLAG_NOT_TOUCHABLE and leaves other
            // window flags unchanged.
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
    // attachToRoot is false because the fragment manager adds the returned view to container
    // itself.
    return LayoutInflater.from(requireContext()).inflate(
      R.layout.fragment_billing,
      container,
      false
    )
  }

  override fun onDestroyView() {
      super.onDestroyView()
    // Dismissed with the view so the dialog never outlives the views it was shown over.
    dialog?.dismiss()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(view) {
      recyclerView = findViewById(R.id.recyclerView)
        llProgressBar = findViewById(R.id.llProgressBar)
        toolBar = findViewById(R.id.toolBar)
      with(recyclerView) {
        // Item changes never resize the RecyclerView itself, so it can skip relaying out its
        // parent.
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
      viewModel.liveData.f(viewLifecycleOwner, BillingObserver(this, DEFAULT_INDEX))

  }

  override fun containerView(): ViewGroup? = null

}
