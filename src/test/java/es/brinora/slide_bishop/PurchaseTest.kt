/*
 * Runs purchases, credits and the rewarded ad through the live app. setUp and tearDown both call
 * resetProcess, so no database or static flag passes between tests. A test makes the store or the
 * ad act by calling BillingClient.makePurchase, onPurchasesUpdated or RewardedAd.earnReward
 * itself. It then uses waitFor until the count that calculationsLeft reads has changed, or staysAt
 * to show that nothing changed.
 */
package es.brinora.slide_bishop

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.rewarded.RewardedAd
import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository
import es.brinora.slide_bishop.billingrepo.localdb.CalcTankLevel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast

/**
 * Purchases, calculation credits and the rewarded ad, through the running app. Each test starts
 * as a new user (the free calculations); only the test's own calls to the stand-ins pay or
 * reward.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    @Before
    fun setUp() {
        resetProcess()
        // A calculation that the unlimited tests start ends within the test, not in the next one.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
    }

    /**
     * Resetting afterwards as well leaves no open database or set flag for the next test class.
     */
    @After
    fun tearDown() = resetProcess()

    /** A new user who has used up the free calculations. */
    private fun startWithNoCalculations(): MainActivity {
        val activity = startApp()
        // The free count is waited for first, so the zero written next comes after it and is what
        // the second wait sees.
        waitFor("the free calculations") { calculationsLeft(activity) == BillingRepository.DEFAULT_LEVEL }
        runBlocking { activity.billingRepository.updateCalcTankLevel(CalcTankLevel(0)) }
        waitFor("an empty tank") { calculationsLeft(activity) == 0 }
        return activity
    }

    private fun screen(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun openPurchaseScreen(activity: MainActivity): MakePurchaseFragment {
        // With no credits left, the calculate button replaces the input screen with the purchase
        // screen; the cast fails if it does not.
        activity.findViewById<View>(R.id.button_calc).performClick()
        idle()
        return screen(activity) as MakePurchaseFragment
    }

    @Test
    fun noCalculationsLeftOpensThePurchaseScreenWithTheProducts() {
        val activity = startWithNoCalculations()
        val fragment = openPurchaseScreen(activity)
        val view = fragment.requireView()
        // The label is the string with the count appended, here 0.
        assertEquals(activity.getString(R.string.CalculationLeft) + 0,
            view.findViewById<TextView>(R.id.purchase_credits).text.toString())
        val list = view.findViewById<RecyclerView>(R.id.purchase_list)
        // The list fills in after the screen opens, so it is polled until it has nine rows.
        waitFor("the product list") { list.adapter!!.itemCount == 9 }
        // The order is not checked, only which skus appear.
        val products = (0 until 9).map { (list.adapter as es.brinora.slide_bishop.adapter.PurchaseAdapter).getPurchaseAt(it)!!.sku }
        assertEquals(setOf("slope_gas10", "slope_gas25", "slope_gas100.1", "slope_stability_noads.1",
            "slope_stability_complete.1", "slope_stability_pdf.1", "infinite_calcs_weekly",
            "infinite_calcs_monthly", "infinite_calcs_yearly"), products.toSet())

        // Tapping a pack opens the store, which the user leaves without paying: nothing is granted.
        val row = products.indexOf("slope_gas100.1")
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list scrolls to it and idles first.
        list.scrollToPosition(row)
        idle()
        val holder = list.findViewHolderForAdapterPosition(row)
        assertNotNull(holder)
        holder!!.itemView.performClick()
        // Half a second with the count at 0 and no subscription shows that opening the store
        // granted nothing.
        staysAt(0) { calculationsLeft(activity) }
        assertFalse(BillingRepository.currentSubscriptions.isSubscribed())
    }

    @Test
    fun gasPacksAddTheirCalculationsOnce() {
        val activity = startApp()
        // Two free calculations, then 2 + 10 = 12, 12 + 25 = 37 and 37 + 100 = 137.
        waitFor("the free calculations") { calculationsLeft(activity) == 2 }
        BillingClient.makePurchase(activity, "slope_gas10", BillingClient.SkuType.INAPP)
        waitFor("10 more calculations") { calculationsLeft(activity) == 12 }
        BillingClient.makePurchase(activity, "slope_gas25", BillingClient.SkuType.INAPP)
        waitFor("25 more calculations") { calculationsLeft(activity) == 37 }
        BillingClient.makePurchase(activity, "slope_gas100.1", BillingClient.SkuType.INAPP)
        waitFor("100 more calculations") { calculationsLeft(activity) == 137 }
        assertFalse(BillingRepository.currentSubscriptions.isSubscribed())

        // The next start keeps the count: no free calculations again, no pack granted twice.
        val again = startApp()
        staysAt(137) { calculationsLeft(again) }
        assertFalse(again.isFinishing)
    }

    @Test
    fun aSubscriptionLiftsTheLimit() {
        val activity = startWithNoCalculations()
        BillingClient.makePurchase(activity, "infinite_calcs_monthly", BillingClient.SkuType.SUBS)
        // The monthly subscription sets isSubscribed without adding credits.
        waitFor("the subscription") { BillingRepository.currentSubscriptions.isSubscribed() }
        // With no calculations left, the calculate button no longer opens the purchase screen.
        activity.findViewById<View>(R.id.button_calc).performClick()
        idle()
        // The button no longer opens the purchase screen, and the count stays at 0.
        assertFalse(screen(activity) is MakePurchaseFragment)
        assertEquals(0, calculationsLeft(activity))
    }

    @Test
    fun aStabilityProductLiftsTheLimit() {
        val activity = startWithNoCalculations()
        BillingClient.makePurchase(activity, "slope_stability_pdf.1", BillingClient.SkuType.INAPP)
        // This product sets both isSubscribed and isOldOwner, so both are waited for.
        waitFor("unlimited use, as an owner of the product") {
            BillingRepository.currentSubscriptions.isSubscribed() && BillingRepository.currentSubscriptions.isOldOwner()
        }
        activity.findViewById<View>(R.id.button_calc).performClick()
        idle()
        assertFalse(screen(activity) is MakePurchaseFragment)
    }

    @Test
    fun purchasesWithoutTheStoresSignatureGrantNothing() {
        val activity = startApp()
        waitFor("the free calculations") { calculationsLeft(activity) == 2 }
        // An OK result code, so only each purchase's own data decides whether it is granted.
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        val forged = """{"orderId":"GPA.1","productId":"slope_gas100.1","purchaseState":0,"purchaseToken":"t1","acknowledged":false}"""
        val forgedSubscription = """{"orderId":"GPA.2","productId":"infinite_calcs_yearly","purchaseState":0,"purchaseToken":"t2","acknowledged":false}"""
        val real = BillingClient.makePurchase(activity, "slope_gas10", BillingClient.SkuType.INAPP)
        waitFor("the bought pack") { calculationsLeft(activity) == 12 }
        // Three purchases: one with an empty signature, one with the real purchase's signature
        // attached to other JSON, and a subscription with a signature string not made for it.
        activity.billingRepository.onPurchasesUpdated(ok, mutableListOf(
            Purchase(forged, ""), Purchase(forged, real.signature), Purchase(forgedSubscription, "c2lnbmF0dXJl")))
        // None of the three adds calculations or sets the subscription flag.
        staysAt(12) { calculationsLeft(activity) }
        assertFalse(BillingRepository.currentSubscriptions.isSubscribed())
    }

    @Test
    fun aWatchedAdAddsItsReward() {
        val activity = startWithNoCalculations()
        val view = openPurchaseScreen(activity).requireView()
        val ads = view.findViewById<View>(R.id.ads_layout)
        // The ads area is shown only some time after the screen opens, so it is polled for.
        waitFor("the rewarded ad") { ads.visibility == View.VISIBLE }
        // Loading and showing an ad rewards nothing.
        view.findViewById<View>(R.id.button_watch_ad).performClick()
        staysAt(0) { calculationsLeft(activity) }
        // The user watches it to the end.
        assertTrue(RewardedAd.earnReward(3, "calculations"))
        // 0 + 3 = 3: the reward adds exactly its amount to the empty tank.
        waitFor("the reward") { calculationsLeft(activity) == 3 }
        // The toast text is the string, two spaces, the amount and the reward type.
        assertEquals(activity.getString(R.string.app_watchAdGotFree) + "  3 calculations", ShadowToast.getTextOfLatestToast())
        assertFalse(BillingRepository.currentSubscriptions.isSubscribed())
    }
}
