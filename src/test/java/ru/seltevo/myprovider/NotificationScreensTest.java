/*
 * Checks the news list and the push notification screen under Robolectric. Before each test,
 * StandIn.setUp gives a fresh ProviderServer whose JSON data holds news and per-contract
 * notification lists. Each test signs in, opens a drawer screen with StandIn.openScreen, then
 * compares the visible rows with the local NotificationDao store and with whether the server entry
 * gained a dateConfirm. Helpers send raw touch events for a swipe, press the positive button of
 * the latest dialog, and empty the queue of started intents so StandIn.nextStarted yields the one
 * a tap produced.
 */
package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.activity.NewsActivity;
import ru.seltevo.myprovider.beans.MobileContractNotification;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;
import ru.seltevo.myprovider.kernel.notifications.NotificationActivity;
import ru.seltevo.myprovider.kernel.notifications.NotificationDao;
import ru.seltevo.myprovider.kernel.notifications.SubFragmentNotification;
import ru.seltevo.myprovider.stub.ProviderServer;

/** The news list and the push notification screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {
    /**
     * Set anew before each test and read by confirmed.
     */
    private ProviderServer server;

    @Before
    public void setUp() {
        server = StandIn.setUp();
    }

    @Test
    public void newsListsTheProvidersNewsAndATapOpensIt() {
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        StandIn.openScreen(main, NavMenuItemEnum.news);
        RecyclerView list = main.findViewById(R.id.newsList);
        // newest first: the third of the three is the oldest
        StandIn.waitFor(() -> list.getChildCount() == 3);
        // Child 2 is the oldest of the three news rows.
        View second = list.getChildAt(2);
        assertEquals("Новый тариф", text(second, R.id.textViewNewsTitle));
        assertEquals("01.12.2026", text(second, R.id.textViewNewsDate));
        assertEquals("Тариф Домашний 200 уже доступен.", text(second, R.id.textViewNewsText));

        // Discards intents started earlier, such as at sign-in, so nextStarted returns the one
        // from this tap.
        drainStarted();
        second.performClick();
        Intent intent = StandIn.nextStarted();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the raw HTML text, while the row above shows it as plain text.
        assertEquals(2, intent.getIntExtra("id", -1));
        assertEquals("Новый тариф", intent.getStringExtra("title"));
        assertEquals("01.12.2026", intent.getStringExtra("date"));
        assertEquals("<p>Тариф <b>Домашний 200</b> уже доступен.</p>", intent.getStringExtra("text"));
    }

    @Test
    public void notificationsShowStoredAndNewOnesConfirmThemAndOneIsDeletedFromItsScreen() {
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        // Id 5 is stored locally before the screen opens, so the list must merge stored and
        // fetched notifications.
        keep(main, 5, "Ранее полученное");
        RecyclerView list = openNotifications(main);
        StandIn.waitFor(() -> list.getChildCount() == 3);
        // The two fetched ones come first and the earlier kept one last; a third server entry, id
        // 13, is not shown.
        assertEquals("[Завтра списание абонентской платы, Платёж 500 ₽ зачислен, Ранее полученное]", rows(list).toString());
        // Only the first ten characters are compared, the dd.MM.yyyy part of the send date.
        assertEquals("16.12.2026", text(list.getChildAt(0), R.id.textViewDateSendNotification).substring(0, 10));
        // The locally kept notification still has a null confirm date in the store.
        assertNull(new NotificationDao(main, 1).getById(5).getDateConfirm());
        // the new ones are confirmed; the one that is not storable is neither listed nor confirmed
        StandIn.waitFor(() -> confirmed(11) && confirmed(12));
        assertFalse(confirmed(13));

        drainStarted();
        list.getChildAt(0).performClick();
        Intent intent = StandIn.nextStarted();
        // The detail screen is built from the intent the row tap started.
        NotificationActivity screen = StandIn.open(intent);
        assertEquals("Завтра списание абонентской платы", text(screen.getWindow().getDecorView(), R.id.textViewNotificationText));
        // A MenuBuilder is filled by the screen's own onCreateOptionsMenu, so the delete item can
        // be selected directly.
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(R.id.action_delete_notification));
        confirmDialog();
        assertTrue(screen.isFinishing());
        // Hands the detail screen's result back to the main screen, which then drops the row from
        // its list.
        shadowOf(main).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        StandIn.idleFor(500);
        assertEquals("[Платёж 500 ₽ зачислен, Ранее полученное]", rows(list).toString());
        // The deleted notification, id 12, is gone from the local store as well.
        assertNull(new NotificationDao(main, 1).getById(12));
    }

    @Test
    public void aSwipedRowIsBackOnUndoAndLeavesTheStoreOnlyWhenItsSnackbarIsGone() {
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        RecyclerView list = openNotifications(main);
        // Waits for both rows and for id 12 to be confirmed, so later store checks are not raced
        // by the fetch.
        StandIn.waitFor(() -> list.getChildCount() == 2 && confirmed(12));

        swipeLeft(list, 0);
        assertEquals("[Платёж 500 ₽ зачислен]", rows(list).toString());
        // The undo action is the Material snackbar's action view, found by its library id.
        TextView undo = main.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Отмена", undo.getText().toString());
        undo.performClick();
        StandIn.idleFor(500);
        assertEquals("[Завтра списание абонентской платы, Платёж 500 ₽ зачислен]", rows(list).toString());
        // After undo both rows are still stored for contract 101; the swipe alone removed nothing
        // from the store.
        assertEquals(2, new NotificationDao(main, 1).getList(101).size());

        swipeLeft(list, 0);
        // Idles long enough for the snackbar to go away, and its dismissal is what deletes the
        // swiped row from the store.
        StandIn.idleFor(4000);
        assertNull(new NotificationDao(main, 1).getById(12));
        assertEquals(1, new NotificationDao(main, 1).getList(101).size());
    }

    @Test
    public void deleteAllEmptiesListAndStoreAndWithNothingNewTheScreenSaysSoAndDropsItsMenu() {
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        RecyclerView list = openNotifications(main);
        StandIn.waitFor(() -> list.getChildCount() == 2 && confirmed(12));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        MenuItem deleteAll = toolbar.getMenu().findItem(R.id.action_delete_all_notification);
        // Delete-all is handled by the child fragment holding the list, so the item is passed to
        // it directly.
        subFragment(main).onOptionsItemSelected(deleteAll);
        confirmDialog();
        StandIn.idleFor(300);
        // With every row deleted, the list is empty, the empty view shows its text, and the store
        // for 101 holds nothing.
        assertEquals(0, list.getAdapter().getItemCount());
        TextView empty = main.findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Нет push уведомлений", empty.getText().toString());
        assertTrue(new NotificationDao(main, 1).getList(101).isEmpty());

        // back on the screen: the server has nothing unconfirmed, so the list stays empty and the menu goes
        StandIn.openScreen(main, NavMenuItemEnum.main);
        // Reopening the screen fetches again; the server has nothing unconfirmed left, so nothing
        // comes back.
        RecyclerView again = openNotifications(main);
        StandIn.idleFor(500);
        assertEquals(0, again.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(android.R.id.empty).getVisibility());
        assertNull(toolbar.getMenu().findItem(R.id.action_delete_all_notification));
    }

    /**
     * Opens the notifications page, waits until its list exists and its progress bar is hidden,
     * then returns the list, which may still be filling.
     */
    private RecyclerView openNotifications(NavigationSlideActivity main) {
        StandIn.openScreen(main, NavMenuItemEnum.notification);
        StandIn.waitFor(() -> main.findViewById(R.id.listPushNotification) != null);
        RecyclerView list = main.findViewById(R.id.listPushNotification);
        StandIn.waitFor(() -> main.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        return list;
    }

    private static SubFragmentNotification subFragment(NavigationSlideActivity main) {
        // The drawer page is registered under the enum constant's name as its tag, and its first
        // child fragment is taken as the notification sub-fragment.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(NavMenuItemEnum.notification.name());
        return (SubFragmentNotification) page.getChildFragmentManager().getFragments().get(0);
    }

    /** A notification kept by the app from an earlier push. */
    private static void keep(NavigationSlideActivity main, int id, String text) {
        MobileContractNotification kept = new MobileContractNotification();
        kept.setId(id);
        // Contract 101 matches the "test" account, so the screen lists this entry with the fetched
        // ones.
        kept.setContractId(101);
        kept.setText(text);
        kept.setDateSend(new Date());
        // The store is opened with the same arguments that the assertions use to read it.
        new NotificationDao(main, 1).add(kept);
    }

    /**
     * Scans notifications, then "101", then list in the server data for this id; true only when
     * that entry has a dateConfirm key, false when the id is absent.
     */
    private boolean confirmed(int id) {
        synchronized (server) {
            for (com.google.gson.JsonElement n : server.data.getAsJsonObject("notifications").getAsJsonObject("101").getAsJsonArray("list")) {
                if (n.getAsJsonObject().get("id").getAsInt() == id) return n.getAsJsonObject().has("dateConfirm");
            }
        }
        return false;
    }

    /** A finger drags the row to the left across the list, as a user's swipe does. */
    private static void swipeLeft(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // The touch runs along the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 px inside the list's right edge.
        float x = list.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each taking x/10 off the start; with x = 470 they go 423, 376
        // and on, down to 0 at i = 10.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        // Lifts at x 0, 110 ms after the down.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 0, y, 0));
        // Lets the swipe animation and the item callbacks run before the caller checks rows.
        StandIn.idleFor(1000);
    }

    private static void confirmDialog() {
        // Takes the most recent dialog and presses its positive button, then idles so its handler
        // runs.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleFor(100);
    }

    /**
     * Reads only the children currently laid out, not every item in the adapter.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i), R.id.textViewNotificationText));
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void drainStarted() {
        while (StandIn.nextStarted() != null) {
            // earlier starts are not this test's
        }
    }
}
