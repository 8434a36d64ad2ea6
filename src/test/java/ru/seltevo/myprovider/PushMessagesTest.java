/*
 * Drives the app's push handling end to end under Robolectric. Each test signs in through StandIn
 * against one shared ProviderServer, or builds the intent a push tap delivers. Messages are handed
 * to BGFirebaseMessagingService.onMessageReceived as the push service would hand them. The tests
 * then check the posted notification, the toasts, the local NotificationDao store, the screen a
 * tap opens, and the confirmations and tokens the server recorded. Server data is read and written
 * only inside synchronized(server), because the app's network thread answers its requests at the
 * same time. Started activities are drained before a tap, so nextMain sees only what that tap
 * starts.
 */
package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import ru.seltevo.myprovider.activity.LoginActivity;
import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.activity.NewsActivity;
import ru.seltevo.myprovider.beans.MobileContractNotification;
import ru.seltevo.myprovider.dao.AccountDao;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;
import ru.seltevo.myprovider.kernel.notifications.NotificationDao;
import ru.seltevo.myprovider.kernel.notifications.NotificationFragment;
import ru.seltevo.myprovider.kernel.push.BGFirebaseMessagingService;
import ru.seltevo.myprovider.stub.ProviderServer;
import ru.seltevo.myprovider.utils.AccountData;
import ru.seltevo.myprovider.utils.AppUtils;

/** Push messages handed to the app's messaging service as the push service does, and the device token. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    /**
     * Shared across the whole run and reset before each test; every read or write here locks on
     * it.
     */
    private ProviderServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts from a reset server, empty toast and snackbar queues and no loaded
        // contract, with providers 1 and 2 both sent to this server.
        server = StandIn.setUp();
    }

    @Test
    public void aPushInTheBackgroundIsNotifiedKeptConfirmedAndItsTapSignsInToTheScreenItNames() {
        StandIn.signIn("test", "12345");
        inBackground();
        // The payload travels as a JSON string; storable asks for it to be kept locally, and
        // params.menuItem names the screen a tap leads to.
        receive("1", "Оплата", "{\"id\":11,\"contractId\":101,\"text\":\"Платёж 500 ₽ зачислен\",\"dateSend\":1797327000000,"
                + "\"storable\":true,\"params\":{\"menuItem\":\"notification\"}}");
        // Confirmation reaches the server asynchronously, so this polls until push 11 under
        // contract 101 carries dateConfirm.
        StandIn.waitFor(() -> confirmedAt(101, 11));
        assertEquals("Платёж 500 ₽ зачислен", new NotificationDao(app, 1).getById(11).getText());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // In the background the push becomes a system notification on the default channel, with
        // the message title as its title and the payload text as its body.
        Notification shown = shadowOf(manager).getNotification(1000011);
        assertEquals(app.getString(R.string.default_notification_channel_id), shown.getChannelId());
        assertEquals("Оплата", shadowOf(shown).getContentTitle().toString());
        assertEquals("Платёж 500 ₽ зачислен", shadowOf(shown).getContentText().toString());

        // The content intent can hold a stack of intents; the last one is what a tap brings up,
        // here the launcher, so a tap passes through sign-in.
        Intent[] tap = shadowOf(shown.contentIntent).getSavedIntents();
        Intent login = tap[tap.length - 1];
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Earlier starts are dropped so that nextMain below returns the main screen started by
        // this launcher.
        drainStarted();
        StandIn.open(login);
        // Opening the launcher from the tap has cleared every shown notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        NavigationSlideActivity main = StandIn.open(nextMain());
        // Runs the looper clock on so the app's delayed screen switch happens before the fragment
        // is checked.
        StandIn.idleFor(300);
        assertEquals(101, AppUtils.Companion.getContractData().getId());
        // Fragments are tagged with the menu item's enum name, so menuItem "notification" must
        // land on NotificationFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(NavMenuItemEnum.notification.name()) instanceof NotificationFragment);
    }

    @Test
    public void anOlderPushTappedAfterANewerOneOpensItsOwnScreen() {
        StandIn.signIn("test", "12345");
        inBackground();
        receive("1", "Оплата", "{\"id\":81,\"contractId\":101,\"text\":\"Зачислено 300 ₽\",\"params\":{\"menuItem\":\"balance\"}}");
        // A newer push for the same contract, naming another screen, arrives before the older one
        // is tapped.
        receive("1", "Тариф", "{\"id\":82,\"contractId\":101,\"text\":\"Смена тарифа\",\"params\":{\"menuItem\":\"tariff\"}}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The older push's tap is taken after the newer push was posted, so it must still carry
        // its own balance data.
        Intent[] tap = shadowOf(shadowOf(manager).getNotification(1000081).contentIntent).getSavedIntents();
        drainStarted();
        StandIn.open(tap[tap.length - 1]);
        NavigationSlideActivity main = StandIn.open(nextMain());
        StandIn.idleFor(300);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(NavMenuItemEnum.balance.name()));
        // The newer push's tariff screen must not open from the older push's tap.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(NavMenuItemEnum.tariff.name()));
    }

    @Test
    public void inTheForegroundAPushIsToastedUnlessItAsksNotToAndDoNotShowSkipsShowingAndKeeping() {
        StandIn.signIn("test", "12345");
        // The balance is changed on the server first, so a refetch of the contract can be told
        // apart by the value 2020.5.
        synchronized (server) {
            server.contract(101).addProperty("balance", 2020.5);
        }
        // Without inBackground the app counts as in the foreground, so the push is toasted as
        // title and text joined by a newline.
        receive("1", "Оплата", "{\"id\":11,\"contractId\":101,\"text\":\"Платёж 500 ₽ зачислен\",\"storable\":true,"
                + "\"params\":{\"action\":\"ContractUpdate\"}}");
        StandIn.idleFor(100);
        assertEquals("Оплата\nПлатёж 500 ₽ зачислен", ShadowToast.getTextOfLatestToast());
        // its action has the contract's data fetched again
        StandIn.waitFor(() -> AppUtils.Companion.getContractData().getBalance() == 2020.5);
        StandIn.waitFor(() -> confirmedAt(101, 11));
        assertNotNull(new NotificationDao(app, 1).getById(11));

        ShadowToast.reset();
        // The looper clock runs on so that nothing left from the first push is still pending when
        // toasts are counted again.
        StandIn.idleFor(4000);
        // doNotShowIfActive "1" while the app is active: no toast, yet the push is still confirmed
        // and kept.
        receive("1", "Тихо", "{\"id\":12,\"contractId\":101,\"text\":\"Завтра списание\",\"storable\":true,\"params\":{\"doNotShowIfActive\":\"1\"}}");
        StandIn.waitFor(() -> confirmedAt(101, 12));
        StandIn.idleFor(4000);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNotNull(new NotificationDao(app, 1).getById(12));

        // doNotShow "1": neither shown nor kept, though still confirmed.
        receive("1", "Служебное", "{\"id\":13,\"contractId\":101,\"text\":\"Служебное\",\"storable\":true,\"params\":{\"doNotShow\":\"1\"}}");
        StandIn.waitFor(() -> confirmedAt(101, 13));
        StandIn.idleFor(4000);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(new NotificationDao(app, 1).getById(13));
    }

    @Test
    public void aPushIsKeptOnlyWhenStorableAndOfAKnownProviderUnderTheSubContractItNames() {
        StandIn.signIn("super", "54321");
        inBackground();
        // Pushes 21 and 22 are placed in contract 201's server list so their confirmations can be
        // seen; 23 is left off.
        addToServer(201, 21, true);
        addToServer(201, 22, false);
        // subContractId "202" files the kept push under contract 202, so getList(202) finds it.
        receive("1", "Офис", "{\"id\":21,\"contractId\":201,\"text\":\"Офис: платёж\",\"storable\":true,\"params\":{\"subContractId\":\"202\"}}");
        receive("1", "Разово", "{\"id\":22,\"contractId\":201,\"text\":\"Разово\",\"storable\":false}");
        // Provider "x" is not one of the configured providers 1 and 2, so this push is not kept.
        receive("x", "Чужое", "{\"id\":23,\"contractId\":201,\"text\":\"Чужое\",\"storable\":true}");
        // Push 22's confirmation is taken as the point from which the store is checked.
        StandIn.waitFor(() -> confirmedAt(201, 22));
        NotificationDao dao = new NotificationDao(app, 1);
        assertEquals(202, dao.getById(21).getContractId());
        assertEquals(1, dao.getList(202).size());
        assertNull(dao.getById(22));
        assertNull(dao.getById(23));
        // each one is still shown
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // All three are posted: storable and provider decide only what is kept, not what is shown.
        assertEquals(3, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void receiptIsConfirmedOnlyForASignedInContractAndAnIdTheProviderNeverSentIsRefused() {
        StandIn.signIn("test", "12345");
        inBackground();
        // Contract 301 holds push 31 on the server, but the signed-in contract is 101, so its
        // receipt must not be confirmed.
        addToServer(301, 31, true);
        receive("1", "Иванову", "{\"id\":31,\"contractId\":301,\"text\":\"Иванову\",\"storable\":false}");
        // Id 99 was never sent under contract 101; the app answers with the "not found" toast
        // awaited below.
        receive("1", "Не было", "{\"id\":99,\"contractId\":101,\"text\":\"Не было\",\"storable\":false}");
        // Each poll runs the clock 3500 ms, so queued toasts surface in turn until the expected
        // one is the latest.
        StandIn.waitFor(() -> "Уведомление 99 не найдено".equals(lastToastAfterQueue()));
        assertFalse(confirmedAt(301, 31));
    }

    @Test
    public void aPushForAContractWithoutSavedCredentialsSaysSoAndSignsInToTheLastOne() {
        StandIn.signIn("test", "12345");
        drainStarted();
        // The same extras a push tap puts on the launcher: provider, contract and the push's
        // params as pushData.
        Intent push = new Intent(app, LoginActivity.class);
        push.putExtra("pushProviderId", 1);
        push.putExtra("pushContractId", 301);
        push.putExtra("pushData", "{\"menuItem\":\"balance\"}");
        StandIn.open(push);
        // pushData reaches the main screen even though contract 301 has no saved credentials; the
        // sign-in goes to the last contract, 101.
        assertEquals("{\"menuItem\":\"balance\"}", nextMain().getStringExtra("pushData"));
        StandIn.idleFor(100);
        assertEquals("У вас нет сохраненных учетных данных договора, код которого вы получили в пуш-уведомлении!",
                ShadowToast.getTextOfLatestToast());
        assertEquals(101, AppUtils.Companion.getContractData().getId());
    }

    @Test
    public void aContractPickedAfterAPushThatNeedsThePasswordIsTheOneOffered() {
        // Two contracts of provider 2 are saved straight into the DAO, and 101 is then marked as
        // the last selected one.
        AccountDao dao = new AccountDao(app, 2);
        for (int id : new int[]{301, 101}) {
            AccountData account = new AccountData(2, id, "a", "r");
            account.setContractTitle("Д-" + id);
            dao.add(account);
        }
        new AppUtils(app).putPreferencesInt(AppUtils.AP_SELECT_CONTRACT_ID + 2, 101);
        // Opened for contract 301, the launcher shows 301's title in the login field rather than
        // the last selected 101's.
        LoginActivity login = StandIn.open(new Intent(app, LoginActivity.class).putExtra("pushProviderId", 2).putExtra("pushContractId", 301));
        EditText field = login.findViewById(R.id.editTextLogin);
        assertEquals("Д-301", field.getText().toString());
        // the user picks another contract in the list, which keeps it as the last one
        login.findViewById(R.id.buttonOtherContracts).performClick();
        // The contract list answers with code 0 and no data, and the field then shows the last
        // selected contract 101 instead of the pushed 301.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, 0, null);
        assertEquals("Д-101", field.getText().toString());
    }

    @Test
    public void aContractPickedAfterAPushForASubContractStaysShown() throws InterruptedException {
        StandIn.signIn("super", "54321");
        drainStarted();
        // pushData with subContractId "202" makes the main screen start again for that
        // sub-contract.
        StandIn.open(new Intent(app, NavigationSlideActivity.class).putExtra("pushData", "{\"subContractId\":\"202\"}"));
        StandIn.idleFor(1000);
        NavigationSlideActivity main = StandIn.open(nextMain());
        assertEquals(202, AppUtils.Companion.getContractData().getId());
        StandIn.idleFor(1000);
        RecyclerView list = main.findViewById(R.id.mainList);
        // The main list must first reach its four items before the contract spinner in its first
        // row exists.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 4);
        StandIn.idleFor(100);
        ((Spinner) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contractSpinner)).setSelection(0);
        // Spinner position 0 switches the loaded contract to 201.
        StandIn.waitFor(() -> AppUtils.Companion.getContractData().getId() == 201);
        NavigationSlideActivity picked = StandIn.open(nextMain());
        StandIn.idleFor(1000);
        // A real sleep gives the network thread time to answer, then the looper runs what it
        // posted.
        Thread.sleep(1000);
        StandIn.idleFor(100);
        // The screen opened for the picked contract must not finish itself and go back to the
        // push's 202.
        assertFalse(picked.isFinishing());
        assertEquals(201, AppUtils.Companion.getContractData().getId());
    }

    @Test
    public void aNewsPushOpensTheNewsItNamesOverTheMainScreen() {
        StandIn.signIn("test", "12345");
        drainStarted();
        Intent signedIn = new Intent(app, NavigationSlideActivity.class);
        // menuItem "main" together with newsId "1" keeps the main screen and opens that news item
        // over it.
        signedIn.putExtra("pushData", "{\"menuItem\":\"main\",\"newsId\":\"1\"}");
        StandIn.open(signedIn);
        StandIn.idleFor(1000);
        Intent[] news = new Intent[1];
        // A one-cell array lets the lambda hand the matching intent out; other started screens are
        // skipped.
        StandIn.waitFor(() -> (news[0] = StandIn.nextStarted()) != null && news[0].getComponent() != null
                && news[0].getComponent().getClassName().equals(NewsActivity.class.getName()));
        assertEquals(1, news[0].getIntExtra("id", -1));
        // The title comes from news item 1 as the server answers it.
        assertEquals("Плановые работы", news[0].getStringExtra("title"));
    }

    @Test
    public void aNewTokenIsKeptSubscribedOnSignInAndUnsubscribedWhenNotificationsAreOff() {
        BGFirebaseMessagingService service = Robolectric.buildService(BGFirebaseMessagingService.class).create().get();
        service.onNewToken("token-A");
        // A blank token leaves the kept "token-A" in place.
        service.onNewToken(" ");
        AppUtils prefs = new AppUtils(app);
        assertEquals("token-A", prefs.getPreferencesString("pushToken"));

        // the demo provider takes no tokens
        StandIn.signIn("test", "12345");
        StandIn.idleFor(300);
        assertEquals(0, tokens(101).size());

        signInToProvider2("test", "12345");
        // Subscription happens on the network thread; the app keeps the id the server gave the
        // token, 1, and sends it with type 2.
        StandIn.waitFor(() -> prefs.getPreferencesInt("pushTokenId") == 1);
        JsonObject token = tokens(101).get(0).getAsJsonObject();
        assertEquals("token-A", token.get("token").getAsString());
        assertEquals(2, token.get("type").getAsInt());

        // a renewed token replaces the one subscribed under the same id
        service.onNewToken("token-B");
        signInToProvider2("test", "12345");
        // Re-subscribing under the kept id replaces the token in place, so the server still lists
        // one.
        StandIn.waitFor(() -> "token-B".equals(tokens(101).get(0).getAsJsonObject().get("token").getAsString()));
        assertEquals(1, tokens(101).size());
        assertEquals(1, prefs.getPreferencesInt("pushTokenId"));

        // With notifications switched off, the next sign-in removes the subscription and records
        // pushTokenWasRejected_2 as 1.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        signInToProvider2("test", "12345");
        StandIn.waitFor(() -> prefs.getPreferencesInt("pushTokenWasRejected_2") == 1);
        assertEquals(0, tokens(101).size());
    }

    /** The push service's delivery of one data message. */
    private static void receive(String providerId, String title, String notification) {
        // A fresh service instance for each message.
        BGFirebaseMessagingService service = Robolectric.buildService(BGFirebaseMessagingService.class).create().get();
        Bundle message = new Bundle();
        message.putString("from", "push-sender");
        message.putString("providerId", providerId);
        message.putString("title", title);
        // The whole notification JSON rides as one string under the key "notificationN";
        // providerId and title are separate data entries.
        message.putString("notificationN", notification);
        service.onMessageReceived(new RemoteMessage(message));
    }

    /** Another app is on top, so the app counts as in the background. */
    private void inBackground() {
        // The only running task reported has another app's activity on top.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("other.app", "other.app.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
    }

    /** The provider sent a notification to the contract (the push server's part). */
    private void addToServer(int contractId, int id, boolean storable) {
        synchronized (server) {
            JsonObject n = new JsonObject();
            n.addProperty("id", id);
            n.addProperty("text", "n" + id);
            n.addProperty("storable", storable);
            // Appends the entry to contract's notifications list on the server, with text "n" plus
            // the id.
            server.array(server.section("notifications", server.contract(contractId)), "list").add(n);
        }
    }

    private boolean confirmedAt(int contractId, int id) {
        synchronized (server) {
            for (JsonElement n : server.array(server.section("notifications", server.contract(contractId)), "list")) {
                // The first entry with the id decides; an id that is absent gives false.
                if (n.getAsJsonObject().get("id").getAsInt() == id) return n.getAsJsonObject().has("dateConfirm");
            }
        }
        return false;
    }

    private JsonArray tokens(int contractId) {
        synchronized (server) {
            // A deep copy lets the caller read the list after the lock is released while the app's
            // thread may change it.
            return server.array(server.section("notifications", server.contract(contractId)), "tokens").deepCopy();
        }
    }

    private static String lastToastAfterQueue() {
        // Runs the looper clock 3500 ms so the app's toast queue moves on before the latest toast
        // is read.
        StandIn.idleFor(3500);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in on the launcher with the second provider picked (one that takes device tokens). */
    private void signInToProvider2(String login, String password) {
        // Provider 2 is selected in preferences before the launcher is built.
        new AppUtils(app).putPreferencesInt(AppUtils.AP_SELECT_PROVIDER_ID, 2);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextLogin)).setText(login);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        drainStarted();
        activity.findViewById(R.id.buttonLogin).performClick();
        // Opening the started main screen lets the post-sign-in work, including token
        // subscription, run.
        StandIn.open(nextMain());
    }

    /** The main screen that the app starts next (a permission request may come first). */
    private static Intent nextMain() {
        Intent[] next = new Intent[1];
        // Other started screens, such as a permission request, are consumed until the main screen
        // appears; waitFor fails after 15 s.
        StandIn.waitFor(() -> (next[0] = StandIn.nextStarted()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(NavigationSlideActivity.class.getName()));
        return next[0];
    }

    private static void drainStarted() {
        // Each call removes one started intent, so the loop ends once none are left.
        while (StandIn.nextStarted() != null) {
            // earlier starts are not this test's
        }
    }
}
