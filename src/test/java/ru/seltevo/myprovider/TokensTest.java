/*
 * Drives sign-in and token handling for contract 101, signed in as "test", against the
 * ProviderServer that StandIn.setUp returns. The first test moves the server clock and edits the
 * stored AccountData through AccountDao to force renewal. The second loops over four refusal cases
 * and rebuilds the server for each. For every case it checks the toast, the start of LoginActivity
 * and the cleared access token. The third checks AccountData's token readers and the query string
 * ConUtils builds from tokens made locally by jwt.
 */
package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.seltevo.myprovider.activity.LoginActivity;
import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.dao.AccountDao;
import ru.seltevo.myprovider.stub.ProviderServer;
import ru.seltevo.myprovider.utils.AccountData;
import ru.seltevo.myprovider.utils.AppUtils;
import ru.seltevo.myprovider.utils.ConUtils;

@RunWith(RobolectricTestRunner.class)
public class TokensTest {
    /**
     * Milliseconds in a minute, 60 000; every clock shift and expiry in this class is built from
     * it.
     */
    private static final long MINUTE = 60 * 1000L;

    @Test
    public void expiredAccessTokenIsRenewedWithTheRefreshTokenAndTheRequestRepeated() {
        ProviderServer server = StandIn.setUp();
        StandIn.signIn("test", "12345");
        // Refresh token stored for contract 101 right after sign-in, kept to show later that it
        // was replaced.
        String first = SignInSteps.saved(101).getRjwt();
        // The server's clock runs past the access token's life while the app still holds it valid.
        server.advanceClock(31 * MINUTE);
        // Signing in again must end on the main screen with contract 101 loaded and a new refresh
        // token, which the checks below assert.
        Intent main = SignInSteps.tapSignIn(StandIn.launcher());
        assertEquals(NavigationSlideActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(101, AppUtils.Companion.getContractData().getId());
        String renewed = SignInSteps.saved(101).getRjwt();
        assertNotEquals(first, renewed);

        // An access token that the app itself sees expired is not sent: the rjwt goes instead.
        AccountData saved = SignInSteps.saved(101);
        // Expiry one minute before now, so the app's own check finds the access token expired.
        saved.setAjwt(jwt(101, System.currentTimeMillis() - MINUTE));
        // Written back so the next sign-in sees the expired access token.
        new AccountDao(RuntimeEnvironment.getApplication(), 1).update(saved);
        assertNotNull(SignInSteps.tapSignIn(StandIn.launcher()));
        // A valid access token again and a third, different refresh token show that the rjwt was
        // used to renew.
        assertTrue(SignInSteps.saved(101).isValidAjwt());
        assertNotEquals(renewed, SignInSteps.saved(101).getRjwt());
    }

    @Test
    public void refusedTokensSendTheUserBackToSignIn() {
        String incorrect = "Ошибка. Не корректный токен, пройдите авторизацию вновь";
        // Each pair is the case name, also used as the assertion message, and the toast expected
        // for it; two causes share the generic message.
        String[][] cases = {
                {"refresh token expired", "Вы давно не заходили, пройдите авторизацию вновь"},
                {"refresh token withdrawn", "Внимание. Авторизация была отозвана, кол-во устройств было привышено либо учетные данные были скомпрометированы."},
                {"refresh token malformed", incorrect},
                {"contract unknown", incorrect},
        };
        for (String[] c : cases) {
            // A fresh server and sign-in for each case, so one case's revoked or removed data
            // cannot reach the next.
            ProviderServer server = StandIn.setUp();
            while (StandIn.nextStarted() != null) {
                // screens the last case started
            }
            StandIn.signIn("test", "12345");
            // Drops the toasts from sign-in, so the toast compared below comes from the refusal.
            SignInSteps.clearToasts();
            switch (c[0]) {
                case "refresh token expired":
                    // 31 days: 31 × 24 × 60 × 60 000 ms = 2 678 400 000 ms, far beyond the 31
                    // minutes used in the other cases.
                    server.advanceClock(31L * 24 * 60 * MINUTE);
                    break;
                case "refresh token withdrawn":
                    // The 31-minute shift lets the access token lapse as in the first test, so the
                    // revoked refresh token is what the server is shown.
                    server.revokeTokens(101);
                    server.advanceClock(31 * MINUTE);
                    break;
                case "refresh token malformed":
                    AccountData saved = SignInSteps.saved(101);
                    // A string with no dots is no token at all; it is written back through
                    // AccountDao so the app sends it.
                    saved.setRjwt("not-a-token");
                    new AccountDao(RuntimeEnvironment.getApplication(), 1).update(saved);
                    server.advanceClock(31 * MINUTE);
                    break;
                default:
                    // Only the contract disappears from the server's data; the clock is not moved.
                    server.data.getAsJsonArray("contracts").remove(server.contract(101));
            }
            // The main screen shown again asks for the news.
            NavigationSlideActivity main = StandIn.open(new Intent(RuntimeEnvironment.getApplication(), NavigationSlideActivity.class));
            // Gives the screen's requests time to be answered before waiting for it to finish.
            StandIn.idleFor(300);
            StandIn.waitFor(main::isFinishing);
            assertEquals(c[0], c[1], SignInSteps.toast());
            // Each refusal must also start LoginActivity and leave no access token stored for 101.
            assertNotNull(c[0], SignInSteps.started(LoginActivity.class));
            assertNull(c[0], SignInSteps.saved(101).getAjwt());
        }
    }

    @Test
    public void tokensAreReadAsTheAppReadsThem() {
        StandIn.setUp();
        StandIn.launcher();
        long now = System.currentTimeMillis();
        // The third argument is the access token, expired a minute ago, and the fourth the refresh
        // token, still valid for a minute, as isValidAjwt below shows.
        AccountData account = new AccountData(1, 101, jwt(101, now - MINUTE), jwt(101, now + MINUTE));
        // The contract id is read from an expired token too; a malformed one gives none.
        assertEquals(101, AccountData.getContractIdFromRjwt(account.getAjwt()));
        assertEquals(-1, AccountData.getContractIdFromRjwt("not-a-token"));
        assertFalse(account.isValidAjwt());
        // With the next two checks: an expired access token with a live refresh token counts as
        // valid, while both expired or a null refresh token does not.
        assertTrue(account.isValidJwt());
        assertFalse(new AccountData(1, 101, jwt(101, now - MINUTE), jwt(101, now - MINUTE)).isValidJwt());
        assertFalse(new AccountData(1, 101, jwt(101, now + MINUTE), null).isValidJwt());

        // Stored so that getUrlRequest can find the tokens for contract 101.
        new AccountDao(RuntimeEnvironment.getApplication(), 1).add(account);
        String url = ConUtils.INSTANCE.getUrlRequest(101, "news", RuntimeEnvironment.getApplication(), new HashMap<>(), true);
        // With the last argument true, the expired access token is left out and the refresh token
        // is appended as &rjwt=; the message shows the whole URL on failure.
        assertTrue(url, url.contains("&rjwt=" + account.getRjwt()));
        assertFalse(url, url.contains("ajwt="));
        // With false, no token parameter goes into the URL at all.
        assertFalse(ConUtils.INSTANCE.getUrlRequest(101, "news", RuntimeEnvironment.getApplication(), new HashMap<>(), false).contains("jwt="));
    }

    /** An unsigned token of the form the provider's server issues. */
    private static String jwt(int cid, long exp) {
        // URL-safe Base64 without padding, the form JWT segments use.
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        // exp in seconds: (now + 60 000 ms) / 1000, with the integer division dropping leftover
        // milliseconds.
        String payload = "{\"cid\":" + cid + ",\"exp\":" + exp / 1000 + "}";
        // Header, payload and an empty signature joined by dots, so the token ends with a dot.
        return enc.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + enc.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
    }
}
