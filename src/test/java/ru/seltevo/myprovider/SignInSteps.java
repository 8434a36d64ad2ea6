package ru.seltevo.myprovider;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.seltevo.myprovider.activity.LoginActivity;
import ru.seltevo.myprovider.dao.AccountDao;
import ru.seltevo.myprovider.utils.AccountData;
import ru.seltevo.myprovider.utils.AppUtils;
import ru.seltevo.myprovider.utils.Utils;
import ru.seltevo.myprovider.utils.UtilsKt;

/** Test helper of the sign-in, contract and token tests: saved contracts of the demo provider and the app's toasts. */
final class SignInSteps {
    private SignInSteps() {
    }

    /** The demo provider's saved contract, as the app stored it. */
    static AccountData saved(int contractId) {
        return new AccountDao(RuntimeEnvironment.getApplication(), AppUtils.DEMO_SERVER_ID).getByContractId(contractId);
    }

    /** Drops toasts that an earlier test left queued, so that the next one is shown at once. */
    static void clearToasts() {
        Utils.INSTANCE.setCountDownTimer(null);
        UtilsKt.getMessageQueue().clear();
    }

    /** Waits for the app's next toast and returns its text. */
    static String toast() {
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast().toString();
        clearToasts();
        return text;
    }

    /** Taps "Войти" on the launcher and returns the screen that the app starts, or null once a toast came instead. */
    static Intent tapSignIn(LoginActivity login) {
        while (StandIn.nextStarted() != null) {
            // screens started before the tap (such as a permission request) are not its answer
        }
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.buttonLogin).performClick();
        Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = StandIn.nextStarted()) != null || ShadowToast.shownToastCount() > toasts);
        return next[0];
    }

    /** The next screen of this class that the app started. */
    static Intent started(Class<?> screen) {
        Intent next;
        while ((next = StandIn.nextStarted()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }
}
