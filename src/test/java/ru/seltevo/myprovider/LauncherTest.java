/*
 * Checks that LoginActivity, set up after StandIn.setUp, opens showing the login and password
 * fields, the login button and the provider choice button.
 */
package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.seltevo.myprovider.activity.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherOpensTheSignInScreen() {
        StandIn.setUp();
        // setup() takes the activity through create, start and resume before its views are read.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.layoutNewLoginPwd).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.buttonLogin).getVisibility());
        assertEquals("Выберите провайдера", ((Button) login.findViewById(R.id.buttonChangeProvider)).getText().toString());
    }
}
