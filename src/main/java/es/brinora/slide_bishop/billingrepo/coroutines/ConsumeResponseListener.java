package es.brinora.slide_bishop.billingrepo.coroutines;

/**
 * The app's name for Play Billing's consume listener, which BillingClient.consumeAsync takes.
 */
interface ConsumeResponseListener extends com.android.billingclient.api.ConsumeResponseListener {
}
