/*
 * Rewarded-ad callback for the purchase fragment. Closing the ad hides the ads layout and loads
 * another ad. Earning a reward shows a toast, gets the billing repository for the application,
 * starts its connection and launches UserEarnedRewardContinuation in the fragment's lifecycle
 * scope. Opening the ad and failure to show it do nothing.
 */
package es.brinora.slide_bishop;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository;
import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepositoryProvider;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;

public final class RewardAdCallback extends RewardedAdCallback {
    final MakePurchaseFragment.OnRewardedVideoAdListener owner;

    RewardAdCallback(MakePurchaseFragment.OnRewardedVideoAdListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onRewardedAdClosed() {
        MakePurchaseFragment.getAdsLayout(owner.fragment).setVisibility(View.GONE);
        // Another ad is loaded right after hiding the layout, so one can be ready for the next
        // request.
        MakePurchaseFragment.reloadRewardedAd(owner.fragment);
    }

    @Override
    public void onRewardedAdOpened() {
    }

    @Override
    public void onUserEarnedReward(RewardItem p0) {
        // Throws at once if the SDK passes a null reward item.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(p0, "p0");
        // The toast text is the reward string, then the amount and the type, separated by spaces.
        Toast.makeText(owner.fragment.getContext(), owner.fragment.getResources().getString(R.string.app_watchAdGotFree) + "  " + p0.getAmount() + " " + p0.getType(),
                Toast.LENGTH_LONG).show();
        Log.e("TAG", "onUserEarnedReward.");
        // ObjectRef is a mutable holder; the continuation receives the repository through this
        // shared reference.
        kotlin.jvm.internal.Ref.ObjectRef repository = new kotlin.jvm.internal.Ref.ObjectRef();
        BillingRepositoryProvider provider = BillingRepository.provider;
        Activity activity = owner.fragment.getActivity();
        Application application;
        if (activity != null) {
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            application = activity.getApplication();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(application, "activity!!.application");
            // repository.element is set and connected before the coroutine that receives repository is
            // created.
            repository.element = provider.getRepository(application);
            ((BillingRepository) repository.element).startConnection();
            // The lifecycle scope cancels this coroutine when the fragment's lifecycle is
            // destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner.fragment), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new UserEarnedRewardContinuation(repository, p0, null));
        } else {
            // A detached fragment has no activity; this throws NullPointerException after the
            // toast, so no repository work starts.
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }

    }

    @Override
    public void onRewardedAdFailedToShow(int p0) {

    }
}
