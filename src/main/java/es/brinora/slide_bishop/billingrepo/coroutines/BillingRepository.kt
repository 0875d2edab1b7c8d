/*
 * Drives Play Billing. startConnection builds one BillingClient with this object as both its
 * purchases listener and its state listener. A successful setup queries product details and the
 * store's current purchases. Purchases from a query or an update go to ProcessPurchasesCoroutine
 * on the IO scope. grantConsumables consumes gas purchases and grantNonConsumables acknowledges
 * the rest; the store's callbacks then launch the disburse coroutines. The companion holds
 * process-wide state, plus static helpers that let the Java classes reach the private database,
 * client and application.
 */
package es.brinora.slide_bishop.billingrepo.coroutines

import android.app.Activity
import android.app.Application
import android.util.Base64
import android.util.Log
import androidx.lifecycle.LiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import es.brinora.slide_bishop.R
import es.brinora.slide_bishop.billingrepo.localdb.CalcTankLevel
import es.brinora.slide_bishop.billingrepo.localdb.GoldStatus
import es.brinora.slide_bishop.billingrepo.localdb.LocalBillingDb
import es.brinora.slide_bishop.billingrepo.localdb.PurchaseEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Purchases, subscriptions and the calculation credits: connects to Play Billing, keeps the
 * products, the store's purchases and the calc tank in the local database (LocalBillingDb), and
 * grants what a verified purchase buys. One instance per process (BillingRepository.provider).
 *
 * The second constructor argument is unused; it lets Java build the repository as the provider
 * does.
 */
class BillingRepository(private val application: Application, unused: Any?) :
        PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Null until localDatabase opens the database or setLocalDb sets one.
     */
    private var localDb: LocalBillingDb? = null
    private var billingClient: BillingClient? = null
    /**
     * All background work in this class is launched on this IO scope.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * Built on first access: each provider object is the initializer that lazy calls once, so each
     * LiveData exists only after its getter is first called and is shared after that.
     */
    private val inAppPurchasesData by lazy(PurchaseListFlowProvider(this))
    private val subscriptionPurchasesData by lazy(PurchaseListLiveDataProvider(this))
    private val calcTankLevelData by lazy(PurchaseLiveDataProvider(this))
    private val goldStatusData by lazy(SubscriptionLiveDataProvider(this))

    /** The product rows of one-time products (gas packs and stability products). */
    fun getInAppPurchases(): LiveData<List<PurchaseEntity>> = inAppPurchasesData

    /** The product rows of the subscriptions. */
    fun getSubscriptionPurchases(): LiveData<List<PurchaseEntity>> = subscriptionPurchasesData

    /** The calc tank; its value is null while the tank has no row (first start). */
    fun getCalcTankLevel(): LiveData<CalcTankLevel> = calcTankLevelData

    fun getGoldStatus(): LiveData<GoldStatus> = goldStatusData

    /** Connects to Play Billing unless offline mode is on; once connected, reads products and purchases. */
    fun startConnection() {
        // Offline mode skips building the client, so later calls that need billingClient return
        // early or do nothing.
        if (offlineMode) {
            Log.d(TAG, "startConnection: offline mode, no billing")
            return
        }
        // The client is built once and reused; later calls only reconnect when it is not ready.
        val client = billingClient ?: BillingClient.newBuilder(application)
                .enablePendingPurchases()
                .setListener(this)
                .build()
                .also { billingClient = it }
        if (!client.isReady) {
            client.startConnection(this)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "onBillingSetupFinished successfully")
            // Gas and stability SKUs are queried together as one-time products. Subscriptions are
            // queried separately because each request carries a single SKU type.
            querySkuDetailsAsync(BillingClient.SkuType.INAPP, Skus.INSTANCE.gasSkus + Skus.INSTANCE.stabilitySkus)
            querySkuDetailsAsync(BillingClient.SkuType.SUBS, Skus.INSTANCE.infiniteCalcsSkus)
            // Runs without waiting for the two details queries to finish.
            queryPurchasesAsync()
        } else {
            Log.d(TAG, billingResult.debugMessage)
        }
    }

    override fun onBillingServiceDisconnected() {
        // Nothing reconnects here. startConnection runs again from onPurchasesUpdated on
        // SERVICE_DISCONNECTED and from launchBillingFlow.
        Log.d(TAG, "onBillingServiceDisconnected")
    }

    private fun querySkuDetailsAsync(skuType: String, skuList: List<String>) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()
        // Does nothing before startConnection has built a client. Results arrive on a
        // SkuDetailsListener tied to this repository.
        billingClient?.querySkuDetailsAsync(params, SkuDetailsListener(this))
    }

    /** Reads the purchases the store holds and processes them. */
    fun queryPurchasesAsync() {
        val client = billingClient ?: return
        scope.launch {
            // The HashSet merges both lists, so a purchase that is equal by Purchase equality is
            // processed once.
            val purchases = HashSet<Purchase>()
            // queryPurchases returns its result directly rather than through a callback, which is
            // why it runs inside the IO scope. A null list adds nothing.
            client.queryPurchases(BillingClient.SkuType.INAPP).purchasesList?.let { purchases.addAll(it) }
            client.queryPurchases(BillingClient.SkuType.SUBS).purchasesList?.let { purchases.addAll(it) }
            ProcessPurchasesCoroutine(this@BillingRepository, purchases).run()
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.let {
                // Copied to a set before launching, so the coroutine does not see later changes to
                // the listener's mutable list, and duplicates drop out.
                val batch = it.toSet()
                scope.launch { ProcessPurchasesCoroutine(this@BillingRepository, batch).run() }
            }
            // The item is already owned, so all purchases are read again and the owned one is
            // processed from the store's record.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchasesAsync()
            // Only reconnects; the purchase flow that failed is not retried here.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> startConnection()
            else -> Log.i(TAG, "onPurchasesUpdated: " + billingResult.debugMessage)
        }
    }

    /** Opens the store's purchase screen for the product of the row. */
    fun launchBillingFlow(activity: Activity, purchaseEntity: PurchaseEntity) {
        // Rows saved with only a flag have no JSON, so no purchase screen opens for them.
        val json = purchaseEntity.originalJson ?: return
        val params = BillingFlowParams.newBuilder().setSkuDetails(SkuDetails(json)).build()
        // Builds the client if none exists yet, so the call below has a client to use.
        startConnection()
        billingClient?.launchBillingFlow(activity, params)
    }

    /** Adds calculations to the tank (see AddToCalcTankCoroutine); runs on the IO dispatcher. */
    suspend fun addToCalcTank(value: CalcTankLevel, purchaseEvent: Boolean, notify: Boolean) =
            withContext(Dispatchers.IO) {
                AddToCalcTankCoroutine(this@BillingRepository, value, purchaseEvent, notify).run()
            }

    /** Stores the level as given, replacing the stored one; runs on the IO dispatcher. */
    suspend fun updateCalcTankLevel(level: CalcTankLevel) = withContext(Dispatchers.IO) {
        InsertCoroutine(this@BillingRepository, level).run()
    }

    fun updateGoldStatus(goldStatus: GoldStatus) {
        if (isDebugMode) Log.d(TAG, "updateGoldStatus: " + goldStatus.isGold)
        // Only the in-memory SubscriptionState changes; the gold_status row is not written here.
        currentSubscriptions.setActive(goldStatus.isGold)
    }

    /** Whether a subscription or a stability product gives unlimited use. */
    class SubscriptionState {
        /**
         * Volatile, so a value set on an IO thread is seen at once by other threads.
         */
        @Volatile
        private var active = false

        @Volatile
        private var oldOwner = false

        fun isSubscribed(): Boolean = active

        fun setActive(active: Boolean) {
            this.active = active
        }

        /** Set for a stability product bought once (noAds, complete, pdf), not for a subscription. */
        fun isOldOwner(): Boolean = oldOwner

        fun setOldOwner(oldOwner: Boolean) {
            this.oldOwner = oldOwner
        }
    }

    companion object {
        private const val TAG = "BillingRepository"

        /** The free calculations of a new user. */
        const val DEFAULT_LEVEL = 2

        /** The billing state; 5 after an uncaught error in a billing coroutine. */
        @JvmField
        var state = 0

        @JvmField
        val provider = BillingRepositoryProvider()

        /** The calculations the user holds, as last applied from the calc tank. */
        @JvmField
        var numberCalcs = DEFAULT_LEVEL

        @JvmField
        val currentSubscriptions = SubscriptionState()

        @Volatile
        @JvmStatic
        var instance: BillingRepository? = null

        /** Logs more about what billing does. */
        @JvmStatic
        var isDebugMode = false

        /** With offline mode on, the repository does not connect to Play Billing. */
        @JvmStatic
        var offlineMode = false

        /** The repository's database, opened on first use. */
        @JvmStatic
        fun localDatabase(repository: BillingRepository): LocalBillingDb =
                repository.localDb ?: LocalBillingDb.Companion.getInstance(repository.application)
                        .also { repository.localDb = it }

        /**
         * Unlike localDatabase, this never opens the database; it gives null until something has
         * opened it.
         */
        @JvmStatic
        fun getLocalDbOrNull(repository: BillingRepository): LocalBillingDb? = repository.localDb

        @JvmStatic
        fun setLocalDb(repository: BillingRepository, localDb: LocalBillingDb) {
            repository.localDb = localDb
        }

        @JvmStatic
        fun getApplication(repository: BillingRepository): Application = repository.application

        /** After the store acknowledged a purchase: grant what it buys. */
        @JvmStatic
        fun handleAcknowledgedPurchase(repository: BillingRepository, purchase: Purchase) {
            // The acknowledge and consume callbacks arrive outside any coroutine, so the grant is
            // launched on the repository's IO scope.
            repository.scope.launch { DisburseNonConsumableCoroutine(repository, purchase).run() }
        }

        /** After the store consumed a purchase: grant its calculations, once. */
        @JvmStatic
        fun handleConsumedPurchase(repository: BillingRepository, purchase: Purchase) {
            repository.scope.launch { DisburseConsumableCoroutine(repository, purchase).run() }
        }

        /**
         * True only when the purchase's signature is a valid SHA1withRSA signature of its JSON
         * by the store, checked against the app's public key (R.string.base64_public_key).
         */
        @JvmStatic
        fun isValidSignature(repository: BillingRepository, purchase: Purchase): Boolean {
            val signature = purchase.signature
            // A missing or empty signature fails at once, before any key work.
            if (signature.isNullOrEmpty()) return false
            return try {
                // The resource holds Base64 text of an X.509 SubjectPublicKeyInfo key, which is
                // the form X509EncodedKeySpec accepts.
                val keyBytes = Base64.decode(repository.application.getString(R.string.base64_public_key), Base64.DEFAULT)
                val publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(keyBytes))
                val verifier = Signature.getInstance("SHA1withRSA")
                verifier.initVerify(publicKey)
                // The signed bytes are the JSON exactly as the store sent it, encoded as UTF-8;
                // JSON built again from parsed fields would not match.
                verifier.update(purchase.originalJson.toByteArray(Charsets.UTF_8))
                verifier.verify(Base64.decode(signature, Base64.DEFAULT))
            } catch (e: Exception) {
                Log.w(TAG, "signature check failed: $e")
                false
            }
        }

        /** Asks the store to consume each gas purchase; its calculations are granted once consumed. */
        @JvmStatic
        fun grantConsumables(repository: BillingRepository, consumables: List<Purchase>) {
            // Without a client, nothing is consumed and so nothing is granted.
            val client = repository.billingClient ?: return
            consumables.forEach { purchase ->
                val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                // Each purchase gets its own listener, so the callback knows which purchase to
                // grant.
                client.consumeAsync(params, PurchaseConsumeListener(purchase, repository))
            }
        }

        /** Acknowledges each new purchase with the store, then grants it; known ones are granted at once. */
        @JvmStatic
        fun grantNonConsumables(repository: BillingRepository, nonConsumables: List<Purchase>) {
            nonConsumables.forEach { purchase ->
                if (purchase.isAcknowledged) {
                    handleAcknowledgedPurchase(repository, purchase)
                } else {
                    // return@forEach skips only this purchase; the rest of the list is still
                    // handled.
                    val client = repository.billingClient ?: return@forEach
                    val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    client.acknowledgePurchase(params, AcknowledgeListener(purchase, repository))
                }
            }
        }
    }
}
