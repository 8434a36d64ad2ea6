/*
 * Tests under Robolectric the choice of provider, sign-in and the loading of the provider config.
 * LoginActivity is driven through its buttons and fields; the provider picker's result is handed
 * back with receiveResult. Stored state is then checked in AppUtils preferences, AccountDao and
 * the shared AppUtils.Companion lists. The config test rewrites the config file in the app's files
 * dir, clears AppUtils's static loaded flags by reflection so loading runs again, and in finally
 * restores the StandIn setup for later tests.
 */
package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ru.seltevo.myprovider.activity.LoginActivity;
import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.activity.SelectProviderActivity;
import ru.seltevo.myprovider.beans.Provider;
import ru.seltevo.myprovider.dao.AccountDao;
import ru.seltevo.myprovider.utils.AccountData;
import ru.seltevo.myprovider.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ProviderAndSignInTest {
    @Test
    public void providerPickedInTheListIsStoredAndShownOnTheLauncher() {
        StandIn.setUp();
        // The login screen is built directly here, so the provider button can be reached without
        // signing in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonChangeProvider).performClick();
        // The intent the provider button started for a result, reused below both to open the list
        // and to deliver its result.
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        SelectProviderActivity providers = StandIn.open(pick);
        ListView list = providers.findViewById(R.id.listProvider);
        assertEquals(2, list.getAdapter().getCount());
        // getView builds row 1 outside any layout pass, so its texts can be read at once.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Сельтево Телеком", ((TextView) row.findViewById(R.id.textViewProviderTitle)).getText().toString());
        assertEquals("Сельтево", ((TextView) row.findViewById(R.id.textViewCityProvider)).getText().toString());

        // Row 1 is the provider with id 2, as the stored preference below shows.
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        ShadowActivity picked = shadowOf(providers);
        assertTrue(providers.isFinishing());
        shadowOf(login).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        assertEquals("Сельтево Телеком", ((TextView) login.findViewById(R.id.buttonChangeProvider)).getText().toString());
        // After the provider changes, the login field is empty.
        assertEquals("", ((EditText) login.findViewById(R.id.editTextLogin)).getText().toString());
        assertEquals(2, new AppUtils(login).getPreferencesInt(AppUtils.AP_SELECT_PROVIDER_ID));

        // The list opens again with the last choice on top, checked.
        View first = ((ListView) StandIn.<SelectProviderActivity>open(pick).findViewById(R.id.listProvider)).getChildAt(0);
        CheckedTextView title = first.findViewById(R.id.textViewProviderTitle);
        assertEquals("Сельтево Телеком", title.getText().toString());
        assertTrue(title.isChecked());
    }

    @Test
    public void signInStoresTheTokensAndOpensTheMainScreen() {
        StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        assertEquals(101, AppUtils.Companion.getContractData().getId());
        AccountData saved = SignInSteps.saved(101);
        assertTrue(saved.isValidJwt());
        assertEquals(101, AccountData.getContractIdFromRjwt(saved.getRjwt()));
        assertEquals("Д-101 Демо", saved.getContractTitle());
        // The chosen contract, 101, is saved under AP_SELECT_CONTRACT_ID with 1 appended.
        assertEquals(101, new AppUtils(main).getPreferencesInt(AppUtils.AP_SELECT_CONTRACT_ID + 1));
        assertEquals("Активен", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void signedOutContractOfAProviderIsOfferedAgainByItsTitle() {
        StandIn.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // An account with no tokens, the same form the exit test leaves behind, for contract 301
        // in the store that takes 2.
        AccountData signedOut = new AccountData(2, 301, null, null);
        signedOut.setContractTitle("Д-301 Иванов");
        new AccountDao(app, 2).add(signedOut);
        // Provider 2 is selected before the login screen is built, so that screen offers this
        // account.
        new AppUtils(app).putPreferencesInt(AppUtils.AP_SELECT_PROVIDER_ID, 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login field is prefilled with the stored contract title, and the other-contracts
        // button shows.
        assertEquals("Д-301 Иванов", ((EditText) login.findViewById(R.id.editTextLogin)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.buttonOtherContracts).getVisibility());
        ((EditText) login.findViewById(R.id.editTextPassword)).setText("qwerty");
        // tapSignIn returns the intent that was started; here it is the main screen.
        assertEquals(NavigationSlideActivity.class.getName(), SignInSteps.tapSignIn(login).getComponent().getClassName());
        assertTrue(new AccountDao(app, 2).getByContractId(301).isValidJwt());
    }

    @Test
    public void signInRefusesEmptyFieldsAndShowsTheServersRefusal() {
        StandIn.setUp();
        // Old toasts are cleared, so SignInSteps.toast reads the one from this attempt.
        SignInSteps.clearToasts();
        LoginActivity login = StandIn.launcher();
        EditText loginField = login.findViewById(R.id.editTextLogin);
        EditText password = login.findViewById(R.id.editTextPassword);
        // A single space counts as an empty login.
        loginField.setText(" ");
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Не введен логин/договор", loginField.getError().toString());
        loginField.setText("test");
        password.setText("");
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Не введен пароль", password.getError().toString());

        password.setText("54321");
        // The server refuses this password for "test": no activity starts, a toast shows, and no
        // account is saved.
        assertNull(SignInSteps.tapSignIn(login));
        assertEquals("Не верный логин и/или пароль", SignInSteps.toast());
        assertNull(SignInSteps.saved(101));
    }

    @Test
    public void providerConfigIsTakenOnlyWithAHigherVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File setting = new File(app.getFilesDir(), AppUtils.FILE_PROVIDER_CONFIG);
        try {
            // No saved setting: the bundled config, version 2, with its three providers of hosts that name no server.
            Files.write(setting.toPath(), new byte[0]);
            reload(app, 1);
            assertEquals(3, AppUtils.Companion.getProviderList().size());
            assertEquals(2, AppUtils.Companion.getVersionConfigProvider());
            Provider vega = AppUtils.Companion.getProvider(3);
            assertEquals("Сельтево", AppUtils.Companion.getCityTitle(vega.getCitys()[0]));
            // Each bundled host contains ".invalid/".
            for (Provider p : AppUtils.Companion.getProviderList()) assertTrue(p.getHost().contains(".invalid/"));

            // A setting of version 1 is not above the app's own and is refused.
            Files.write(setting.toPath(), "{\"version\": 1, \"citys\": [], \"providers\": [{\"id\": 9, \"title\": \"X\", \"citys\": [], \"host\": \"h\"}]}"
                    .getBytes(StandardCharsets.UTF_8));
            // The list is emptied first, so a list still empty after reload shows nothing was
            // taken from the refused file.
            AppUtils.Companion.setProviderList(java.util.Collections.emptyList());
            reload(app, 1);
            assertTrue(AppUtils.Companion.getProviderList().isEmpty());
            assertNull(AppUtils.Companion.getProvider(9));

            // A setting that is no config at all, such as a portal's page, is refused too.
            Files.write(setting.toPath(), "<html>Вход в сеть</html>".getBytes(StandardCharsets.UTF_8));
            reload(app, 1);
            assertTrue(AppUtils.Companion.getProviderList().isEmpty());
        } finally {
            // The StandIn config is put back and read again, so later tests see its providers.
            StandIn.setUp();
            reload(app, 1);
        }
        // After the restore, the config version is 3 and provider 1 points at the server's host.
        assertEquals(3, AppUtils.Companion.getVersionConfigProvider());
        assertEquals(StandIn.setUp().host(), AppUtils.Companion.getProvider(1).getHost());
    }

    /** Lets the app read its provider config again, as on a fresh start with the given known version. */
    private static void reload(Application app, int knownVersion) throws Exception {
        // Clears both static flags on AppUtils, so loadProvidersIfNeeded does not skip the load; a
        // NoSuchFieldException follows if either field is missing.
        for (String flag : new String[]{"isProvidersInited", "providersIsLoaded"}) {
            Field f = AppUtils.class.getDeclaredField(flag);
            f.setAccessible(true);
            // A null target is used because these are static fields.
            f.setBoolean(null, false);
        }
        // The known version is set before loading, so a file is taken only if its version is
        // higher.
        AppUtils.Companion.setVersionConfigProvider(knownVersion);
        AppUtils.Companion.loadProvidersIfNeeded(app);
    }
}
