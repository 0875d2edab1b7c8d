package es.brinora.slide_bishop;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository;
import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepositoryProvider;

/**
 * Rewarded-ad callback. On a reward it shows a toast and starts billing work in a coroutine.
 */
public final class RewardAdCallback extends com.google.android.gms.ads.y.c {
    final MakePurchaseFragment.OnRewardedVideoAdListener owner;

    RewardAdCallback(MakePurchaseFragment.OnRewardedVideoAdListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void a() {
        // Hides the ad layout and loads another rewarded ad.
        MakePurchaseFragment.getAdsLayout(owner.fragment).setVisibility(View.GONE);
        MakePurchaseFragment.reloadRewardedAd(owner.fragment);
    }

    @Override
    public void b() {
    }

    @Override
    public void a(com.google.android.gms.ads.y.a p0) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(p0, "p0");
        // The toast text is the reward string, then p0.z() and p0.h(), separated by spaces.
        Toast.makeText(owner.fragment.p(), owner.fragment.C().getString(R.string.app_watchAdGotFree) + "  " + p0.z() + " " + p0.h(),
                Toast.LENGTH_LONG).show();
        Log.e("TAG", "onUserEarnedReward.");
        kotlin.jvm.internal.Ref.ObjectRef repository = new kotlin.jvm.internal.Ref.ObjectRef();
        BillingRepositoryProvider provider = BillingRepository.provider;
        Activity activity = owner.fragment.g();
        Application application;
        if (activity != null) {
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            application = activity.getApplication();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(application, "activity!!.application");
            // repository.e is set and connected before the coroutine that receives repository is
            // created.
            repository.e = provider.getRepository(application);
            ((BillingRepository) repository.e).startConnection();
            kotlinx.coroutines.d_2.a(androidx.lifecycle.r.a(owner.fragment), null, null, new UserEarnedRewardContinuation(repository, p0, null), 3, null);
        } else {
            // With no activity this branch always ends by throwing, and no reward work starts.
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }

    }

    @Override
    public void a(int p0) {

    }
}
