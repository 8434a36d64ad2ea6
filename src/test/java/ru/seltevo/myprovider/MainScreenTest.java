/*
 * Drives the main screen after sign-in under Robolectric and checks what it shows and where it
 * leads. StandIn.setUp returns a ProviderServer whose JSON data a test may edit, and
 * StandIn.signIn then logs in and returns the NavigationSlideActivity. Tests read the mainList
 * RecyclerView, where position 0 is the contract header and the later rows are news, as well as
 * the drawer menu, the NotificationManager and the shared contract in AppUtils.Companion.
 * Activities that a tap starts are picked up with SignInSteps.started and built with StandIn.open.
 * Server edits are made before signIn so the screens built after it see them.
 */
package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import ru.seltevo.myprovider.activity.LoginActivity;
import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.activity.NewsActivity;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;
import ru.seltevo.myprovider.stub.ProviderServer;
import ru.seltevo.myprovider.utils.AccountData;
import ru.seltevo.myprovider.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void mainScreenShowsTheContractAndTheLatestNewsAndOpensOne() {
        ProviderServer server = StandIn.setUp();
        // The third news entry gets HTML with style blocks inside the paragraph; the row check
        // below expects "31 декабря поддержка работает до 18:00.", so both the style content and
        // the tags must be dropped from the shown text.
        server.data.getAsJsonArray("news").get(2).getAsJsonObject()
                .addProperty("text", "<style>p{}</style><p>31 декабря поддержка <style>b{}</style>работает до 18:00.</p>");
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        RecyclerView list = main.findViewById(R.id.mainList);
        // The list fills asynchronously, so waitFor polls until it holds four items: the header
        // plus the three news rows.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Gives the list time to lay out and bind, so that findViewHolderForAdapterPosition
        // returns holders instead of null.
        StandIn.idleFor(100);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1 520.50 ₽", text(header, R.id.textViewBalanc));
        assertEquals("Домашний 100", text(header, R.id.textViewTariffTitle));
        assertEquals("тариф с 01.01.2026", text(header, R.id.textViewTariffPeriod));
        // With one contract the spinner stays disabled; the "super" account in the third test gets
        // an enabled one.
        assertFalse(header.findViewById(R.id.contractSpinner).isEnabled());

        // Position 1 shows the entry edited at index 2 of the server array, so the list runs
        // newest first.
        View latest = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Праздничный график", text(latest, R.id.textViewNewsTitle));
        assertEquals("31 декабря поддержка работает до 18:00.", text(latest, R.id.textViewNewsText));
        latest.performClick();
        // The tap starts NewsActivity, and the intent it started is built into a real activity so
        // the detail screen can be checked.
        NewsActivity news = StandIn.open(SignInSteps.started(NewsActivity.class));
        assertEquals("Праздничный график", text(news.getWindow().getDecorView(), R.id.textViewNewsTitle));
        assertEquals("Опубликовано 15.12.2026", text(news.getWindow().getDecorView(), R.id.textViewNewsDate));
    }

    @Test
    public void notificationChannelIsMadeOnceThePermissionIsGrantedOnAskingOrBefore() {
        StandIn.setUp();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        String channel = app.getString(R.string.default_notification_channel_id);
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        // The request the activity made at sign-in; its code and permissions are fed back
        // unchanged to onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Before the permission result arrives, no channel exists.
        assertNull(notifications.getNotificationChannel(channel));
        // The permission is granted on the application too, so the app's permission state agrees
        // with the granted result array.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(notifications.getNotificationChannel(channel));

        // Second path: with the permission already held, a fresh sign-in alone must create the
        // removed channel again.
        notifications.deleteNotificationChannel(channel);
        StandIn.signIn("test", "12345");
        assertNotNull(notifications.getNotificationChannel(channel));
    }

    @Test
    public void subContractPickedInTheHeaderBecomesTheShownContract() {
        StandIn.setUp();
        // The "super" account has several contracts, so the header offers a spinner to pick one.
        NavigationSlideActivity main = StandIn.signIn("super", "54321");
        RecyclerView list = main.findViewById(R.id.mainList);
        Spinner contracts = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contractSpinner);
        assertTrue(contracts.isEnabled());
        assertEquals(3, contracts.getCount());
        contracts.setSelection(2);
        // Picking position 2 switches the shared contract to 203; this waits for the switch, after
        // which the old screen finishes.
        StandIn.waitFor(() -> AppUtils.Companion.getContractData().getId() == 203);
        assertTrue(main.isFinishing());

        // The main screen is started again for the new contract and built from the started intent.
        NavigationSlideActivity again = StandIn.open(SignInSteps.started(NavigationSlideActivity.class));
        StandIn.idleFor(300);
        RecyclerView shown = again.findViewById(R.id.mainList);
        StandIn.waitFor(() -> shown.getAdapter().getItemCount() == 4);
        StandIn.idleFor(100);
        View header = shown.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("-40.00 ₽", text(header, R.id.textViewBalanc));
        assertEquals("Склад 20", text(header, R.id.textViewTariffTitle));
        // The new screen's spinner keeps position 2 selected, so the choice survives the restart.
        assertEquals(2, ((Spinner) header.findViewById(R.id.contractSpinner)).getSelectedItemPosition());
        // The action bar shows the contract's state; 101 shows "Активен" in the sign-in test.
        assertEquals("Приостановлен", again.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void drawerIsBuiltFromTheContractsMenuAndExitSignsOut() {
        ProviderServer server = StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals(12, menu.size());
        assertEquals("Главная", menu.getItem(0).getTitle().toString());
        // Menu item ids are NavMenuItemEnum ordinals, so findItem looks entries up by ordinal.
        assertEquals("Обращения", menu.findItem(NavMenuItemEnum.helpDesk.ordinal()).getTitle().toString());
        // The refresh token is read before exit, so it can be checked against the server
        // afterwards.
        String rjwt = SignInSteps.saved(101).getRjwt();
        // Baseline count of answers read, so the wait below can detect the answer to the sign-out
        // request.
        int answers = answers();

        main.onNavigationItemSelected(menu.findItem(NavMenuItemEnum.exit.ordinal()));
        assertEquals(LoginActivity.class.getName(), SignInSteps.started(LoginActivity.class).getComponent().getClassName());
        // On exit the shared contract is cleared, while the stored account keeps its title and
        // loses its access token.
        assertNull(AppUtils.Companion.getContractData());
        AccountData signedOut = SignInSteps.saved(101);
        assertEquals("Д-101 Демо", signedOut.getContractTitle());
        assertNull(signedOut.getAjwt());
        StandIn.waitFor(() -> answers() > answers);
        // revokeToken on the server returns false here because the sign-out has already withdrawn
        // this token.
        assertFalse("the server withdrew the token", server.revokeToken(rjwt));
    }

    @Test
    public void contractWithoutMenuItemsGetsTheAppsMenuWithoutThePluginsEntry() {
        StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("ivanov", "qwerty");
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // A contract without menu items gets every NavMenuItemEnum entry but one; helpDesk is the
        // one left out.
        assertEquals(NavMenuItemEnum.values().length - 1, menu.size());
        assertNull(menu.findItem(NavMenuItemEnum.helpDesk.ordinal()));
        assertEquals("Смена пароля", menu.findItem(NavMenuItemEnum.params.ordinal()).getTitle().toString());
        assertEquals("Выход", menu.getItem(menu.size() - 1).getTitle().toString());
    }

    /**
     * Fails with a ClassCastException or NullPointerException when the id is not a TextView under
     * root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** How many answers the app has read so far (it logs the access code of each). */
    private static int answers() {
        // Counts AppLog lines that begin with ACCESS_CODE, one for each answer the app has read.
        return (int) ShadowLog.getLogsForTag("AppLog").stream().filter(l -> l.msg.startsWith("ACCESS_CODE")).count();
    }
}
