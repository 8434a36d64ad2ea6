/*
 * Robolectric test that pushes each screen fragment of the sign-in SDK onto a fresh
 * FragmentActivity and checks that screen's actions against it. reaches adds the fragment to the
 * back stack, optionally fires the screen's ShowEffectAction and compares the latest toast, then
 * runs the BackAction and expects the fragment removed and the back stack empty. The actions are
 * Kotlin function objects, so the test holds them as Function0 or calls invoke on them.
 */
package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelpFragment;
import ru.evtatia.sdk.auth.finishing.failure.AuthFinishingFailureFragment;
import ru.evtatia.sdk.auth.nickname.Nickname;
import ru.evtatia.sdk.auth.nickname.NicknameFragment;
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound;
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFoundFragment;
import ru.evtatia.sdk.auth.password.create.PasswordCreate;
import ru.evtatia.sdk.auth.password.create.PasswordCreateFragment;
import ru.evtatia.sdk.auth.password.enter.PasswordEnter;
import ru.evtatia.sdk.auth.password.enter.PasswordEnterFragment;
import ru.evtatia.sdk.auth.password.finish.PasswordFinish;
import ru.evtatia.sdk.auth.password.finish.PasswordFinishFragment;
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirm;
import ru.evtatia.sdk.auth.phone.confirm.PhoneConfirmFragment;
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter;
import ru.evtatia.sdk.auth.phone.enter.PhoneEnterFragment;

/** The sign-in SDK's actions: each BackAction and ShowEffectAction reaches the screen fragment it was made for. */
@RunWith(RobolectricTestRunner.class)
public class AuthSdkActionsTest {
    @Test
    public void eachActionReachesItsFragment() {
        // The two screens without a ShowEffectAction pass null, so only their back path is
        // checked.
        reaches(new ConfirmationHelpFragment(), ru.evtatia.sdk.auth.confirmationHelp.BackAction::new, null);
        reaches(new AuthFinishingFailureFragment(), ru.evtatia.sdk.auth.finishing.failure.BackAction::new, null);
        reaches(new NicknameFragment(), ru.evtatia.sdk.auth.nickname.BackAction::new,
                (f, m) -> new ru.evtatia.sdk.auth.nickname.ShowEffectAction(f).invoke(new Nickname.Effect(m)));
        reaches(new OauthNotFoundFragment(), ru.evtatia.sdk.auth.oauth.notFound.BackAction::new,
                (f, m) -> new ru.evtatia.sdk.auth.oauth.notFound.ShowEffectAction(f).invoke(new OauthNotFound.Effect(m)));
        reaches(new PasswordCreateFragment(), ru.evtatia.sdk.auth.password.create.BackAction::new,
                (f, m) -> new ru.evtatia.sdk.auth.password.create.ShowEffectAction(f).invoke(new PasswordCreate.Effect(m)));
        reaches(new PasswordEnterFragment(), ru.evtatia.sdk.auth.password.enter.BackAction::new,
                (f, m) -> new ru.evtatia.sdk.auth.password.enter.ShowEffectAction(f).invoke(new PasswordEnter.Effect(m)));
        reaches(new PasswordFinishFragment(), ru.evtatia.sdk.auth.password.finish.BackAction::new,
                (f, m) -> new ru.evtatia.sdk.auth.password.finish.ShowEffectAction(f).invoke(new PasswordFinish.Effect(m)));
        reaches(new PhoneConfirmFragment(), ru.evtatia.sdk.auth.phone.confirm.BackAction::new,
                (f, m) -> new ru.evtatia.sdk.auth.phone.confirm.ShowEffectAction(f).invoke(new PhoneConfirm.Effect(m)));
        reaches(new PhoneEnterFragment(), ru.evtatia.sdk.auth.phone.enter.BackAction::new,
                (f, m) -> new ru.evtatia.sdk.auth.phone.enter.ShowEffectAction(f).invoke(new PhoneEnter.Effect(m)));
    }

    /** Shows the fragment as a pushed screen; its effect (if it has one) is shown, then back leaves the screen. */
    private static void reaches(Fragment fragment, Function<Object, Function0<?>> back, BiConsumer<Object, String> showEffect) {
        // setup() takes the host through create, start and resume, so the fragment added next
        // comes up at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The back stack entry is what the BackAction has to pop; without it, the final count
        // would already be zero before back ran.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
        // commit() is asynchronous; idling the main looper runs the transaction before the
        // fragment is used.
        shadowOf(Looper.getMainLooper()).idle();
        String name = fragment.getClass().getSimpleName();
        if (showEffect != null) {
            // The toast text carries the fragment's class name, so a toast left over from an
            // earlier screen cannot satisfy the check.
            showEffect.accept(fragment, "Эффект " + name);
            assertEquals("Эффект " + name, ShadowToast.getTextOfLatestToast());
        }
        // apply builds the BackAction around this fragment and invoke runs it; the idle after it
        // lets a posted pop of the back stack finish.
        back.apply(fragment).invoke();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the fragment and the stack are checked, with the class name as the message so that
        // a failure names the screen.
        assertFalse(name, fragment.isAdded());
        assertEquals(name, 0, host.getSupportFragmentManager().getBackStackEntryCount());
    }
}
