/*
 * Hands out one shared billing repository, built on the first request from the given application,
 * and passes the debug and offline flags straight through to the repository's static settings.
 */
package es.brinora.slide_bishop.billingrepo.coroutines;

import android.app.Application;

public final class BillingRepositoryProvider {

    BillingRepositoryProvider() {
    }

    public final BillingRepository getRepository(Application application) {
        BillingRepository instance = BillingRepository.getInstance();
        if (instance == null) {
            synchronized (this) {
                // The instance is read again under the lock so that two threads which both saw
                // null build only one repository.
                instance = BillingRepository.getInstance();
                if (instance == null) {
                    instance = new BillingRepository(application, null);
                    BillingRepository.setInstance(instance);
                }
            }
        }
        return instance;
    }

    public final void setDebugMode(boolean z) {
        BillingRepository.setDebugMode(z);
    }

    public final boolean isDebugMode() {
        return BillingRepository.isDebugMode();
    }

    public final void setOfflineMode(boolean z) {
        BillingRepository.setOfflineMode(z);
    }
}
