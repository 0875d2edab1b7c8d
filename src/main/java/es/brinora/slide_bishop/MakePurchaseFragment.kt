/*
 * Builds the purchase screen from three sources: the credit count from the arguments, a list fed
 * by the repository's two LiveData product lists, and a button that plays a rewarded video.
 * onCreateView must run before onViewCreated, because the observers set up there write to
 * purchaseAdapter, a lateinit that only onCreateView sets. Each list observer keeps its own latest
 * rows and gives the adapter the two lists joined, subscriptions first, so an update to one list
 * never drops the other. The rewarded ad loads with a new OnRewardedVideoAdListener, and the same
 * listener goes to RewardAdCallback when the ad is shown.
 */
package es.brinora.slide_bishop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import es.brinora.slide_bishop.adapter.PurchaseAdapter
import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository
import es.brinora.slide_bishop.billingrepo.localdb.PurchaseEntity

/**
 * The purchase screen: the calculations left, the products from the billing repository (a click
 * buys one), and a rewarded video that gives free calculations once it is loaded.
 * Arguments: "numcalcs" (Int), the calculations left, and "mIsSubscrition" (Boolean).
 */
class MakePurchaseFragment : Fragment() {

    private lateinit var billingRepository: BillingRepository
    private lateinit var purchaseAdapter: PurchaseAdapter
    private lateinit var adsLayout: View
    private var creditsText: TextView? = null
    private var rewardedAd: RewardedAd? = null
    private var adListener: OnRewardedVideoAdListener? = null
    /**
     * Latest rows from each LiveData. Both start empty, so whichever observer fires first can join
     * the lists without waiting for the other.
     */
    private var inAppRows: List<PurchaseEntity> = emptyList()
    private var subscriptionRows: List<PurchaseEntity> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_purchase, container, false)
        creditsText = view.findViewById(R.id.purchase_credits)
        adsLayout = view.findViewById(R.id.ads_layout)
        purchaseAdapter = PurchaseAdapter(this)
        val list = view.findViewById<RecyclerView>(R.id.purchase_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = purchaseAdapter
        view.findViewById<Button>(R.id.button_watch_ad).setOnClickListener { showRewardedAd() }
        val args = arguments
        // Missing arguments fall back to the static BillingRepository.numberCalcs and to not
        // subscribed. For example, with no bundle and numberCalcs at 2, the screen shows the
        // CalculationLeft text followed by 2.
        showCredits(args?.getInt("numcalcs", BillingRepository.numberCalcs) ?: BillingRepository.numberCalcs,
                args?.getBoolean("mIsSubscrition", false) ?: false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        billingRepository = BillingRepository.provider.getRepository(requireActivity().application)
        // In offline mode startConnection returns at once, and no products or purchases are
        // queried from the store.
        billingRepository.startConnection()
        // The observers are tied to viewLifecycleOwner, so they stop with the view and a recreated
        // view registers new ones. A null emission is treated as an empty list.
        billingRepository.getSubscriptionPurchases().observe(viewLifecycleOwner) { rows ->
            subscriptionRows = rows ?: emptyList()
            purchaseAdapter.setPurchases(subscriptionRows + inAppRows)
        }
        billingRepository.getInAppPurchases().observe(viewLifecycleOwner) { rows ->
            inAppRows = rows ?: emptyList()
            purchaseAdapter.setPurchases(subscriptionRows + inAppRows)
        }
        reloadRewardedAd()
    }

    override fun onDestroyView() {
        // Nulled so the destroyed view is not held. Because of the safe call, showCredits writes
        // nothing after this.
        creditsText = null
        super.onDestroyView()
    }

    /** Shows the calculations left, or "unlimited" with a subscription. */
    fun showCredits(numCalcs: Int, subscribed: Boolean) {
        // The text is the string resource followed by the number, e.g. the CalculationLeft text
        // plus 5. When subscribed is true, the count is ignored.
        creditsText?.text = if (subscribed) getString(R.string.CalculationUnlimited)
        else getString(R.string.CalculationLeft) + numCalcs
    }

    /** Opens the store's purchase screen for the product. */
    fun buy(purchase: PurchaseEntity) {
        // Needs onViewCreated to have run, since billingRepository is lateinit. A row with no
        // originalJson opens nothing.
        billingRepository.launchBillingFlow(requireActivity(), purchase)
    }

    private fun reloadRewardedAd() {
        // Returns without loading when the fragment is detached, since RewardedAd needs a context.
        val context = context ?: return
        val listener = OnRewardedVideoAdListener(this)
        // Kept so that showRewardedAd can pass this same listener instance to RewardAdCallback.
        adListener = listener
        // Each call builds a new RewardedAd and replaces the previous one.
        rewardedAd = RewardedAd(context, getString(R.string.rewarded_ad_unit_id)).also {
            it.loadAd(AdRequest.Builder().build(), listener)
        }
    }

    private fun showRewardedAd() {
        val ad = rewardedAd ?: return
        val listener = adListener ?: return
        // A click before loading has finished, or after a failed load, does nothing.
        if (ad.isLoaded) {
            ad.show(requireActivity(), RewardAdCallback(listener))
        }
    }

    /** Loads the rewarded video: once it is loaded, the screen offers it. */
    class OnRewardedVideoAdListener(@JvmField val fragment: MakePurchaseFragment) : RewardedAdLoadCallback() {
        /**
         * Called when loading ends: success shows the ads area and failure hides it.
         */
        override fun onRewardedAdLoaded() {
            fragment.adsLayout.visibility = View.VISIBLE
        }

        override fun onRewardedAdFailedToLoad(errorCode: Int) {
            fragment.adsLayout.visibility = View.GONE
        }
    }

    /**
     * Static entry points for Java callers, which cannot reach the private reloadRewardedAd or the
     * private adsLayout field.
     */
    companion object {
        @JvmStatic
        fun getAdsLayout(fragment: MakePurchaseFragment): View = fragment.adsLayout

        @JvmStatic
        fun reloadRewardedAd(fragment: MakePurchaseFragment) = fragment.reloadRewardedAd()
    }
}
