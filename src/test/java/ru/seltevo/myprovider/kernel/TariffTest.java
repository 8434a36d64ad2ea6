/*
 * Holds the helpers the tariff screen tests share and tests the tariff screen's change flow.
 * rowViews lays out one page's RecyclerView at a fixed size, and rows turns each row into a
 * pipe-joined string. nextDialog, items and pick drive the plan and date dialogs, while
 * freshToasts and toast read the toasts the app queues. firstOfMonth and lastDayBefore build the
 * dates the screen should show. Each test edits the server's JSON before or during the flow to set
 * up a scheduled or refused change, then checks the rows or the toast.
 */
package ru.seltevo.myprovider.kernel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.StandIn;
import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;
import ru.seltevo.myprovider.stub.ProviderServer;
import ru.seltevo.myprovider.utils.Utils;
import ru.seltevo.myprovider.utils.UtilsKt;

@RunWith(RobolectricTestRunner.class)
public class TariffTest {

    /** The laid-out rows of a page (0 current, 1 history) of a tariff screen. */
    static List<View> rowViews(NavigationSlideActivity main, NavMenuItemEnum screen, int page) {
        // The screen's fragment is found by the enum's name, and its child fragments are its pages
        // in order.
        Fragment pages = main.getSupportFragmentManager().findFragmentByTag(screen.name());
        RecyclerView list = pages.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.list);
        // RecyclerView makes child views only after a layout, and only for the rows that fit the
        // 1080×1920 box.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Each row as its texts: title | period [| sum] [| the button's text when it is shown]. */
    static List<String> rows(NavigationSlideActivity main, NavMenuItemEnum screen, int page) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(main, screen, page)) {
            // Not every row layout has a sum view; when it is missing, that part is left out.
            TextView sum = row.findViewById(R.id.textViewSum);
            TextView button = row.findViewById(R.id.buttonChangeTariff);
            rows.add(((TextView) row.findViewById(R.id.tariffTitle)).getText() + " | " + ((TextView) row.findViewById(R.id.tariffPeriod)).getText()
                    + (sum != null ? " | " + sum.getText() : "")
                    + (button.getVisibility() == View.VISIBLE ? " | " + button.getText() : ""));
        }
        return rows;
    }

    static void clickRowButton(NavigationSlideActivity main, NavMenuItemEnum screen, int row) {
        rowViews(main, screen, 0).get(row).findViewById(R.id.buttonChangeTariff).performClick();
    }

    /** Waits for a dialog other than the one before to show. */
    static AlertDialog nextDialog(android.app.Dialog before) {
        // With before null, the first check is false while no dialog exists; isShowing keeps a
        // dismissed dialog from counting.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // The cast fails if the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        // Each adapter item's toString, the texts the dialog lists.
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) items.add(dialog.getListView().getAdapter().getItem(i).toString());
        return items;
    }

    static void pick(AlertDialog dialog, int index) {
        ListView list = dialog.getListView();
        // A fresh item view from the adapter serves as the tapped row; position and id are both
        // the index.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    /** Clears the app's toast queue that an earlier test may have left running, and what was shown. */
    static void freshToasts() {
        // Drops the app's running countdown and its pending messages, then Robolectric's record of
        // shown toasts.
        Utils.INSTANCE.setCountDownTimer(null);
        UtilsKt.getMessageQueue().clear();
        ShadowToast.reset();
    }

    /** The next toast the app shows; lets the app's toast queue run out after it. */
    static String toast() {
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > 0);
        String text = ShadowToast.getTextOfLatestToast();
        // 4 000 ms of idling lets the app's queue run out after this toast.
        StandIn.idleFor(4000);
        // Reset so that shownToastCount is 0 again and the next call waits for a new toast.
        ShadowToast.reset();
        return text;
    }

    static String firstOfMonth(int months) {
        Calendar c = Calendar.getInstance();
        // Day 1 is set before the months are added, so no month length can push the result past
        // its month: months 1 from any day gives the first of next month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
    }

    @Test
    public void tariffChangeIsScheduledOnAChosenDateAndCancelled() {
        ProviderServer server = StandIn.setUp();
        // a tariff without a web title of its own is listed under its plan's title
        server.data.getAsJsonObject("tariffs").getAsJsonObject("101").getAsJsonArray("contractTariffs").get(0).getAsJsonObject()
                .add("webTitle", com.google.gson.JsonNull.INSTANCE);
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        StandIn.openScreen(main, NavMenuItemEnum.tariff);
        // The current page holds the open-ended tariff with its change button; the history row
        // below has no button.
        assertEquals(Arrays.asList("Домашний 100 | 01.01.2026 - … | Сменить"), rows(main, NavMenuItemEnum.tariff, 0));
        assertEquals(Arrays.asList("Старт | 01.01.2025 - 31.12.2025"), rows(main, NavMenuItemEnum.tariff, 1));

        clickRowButton(main, NavMenuItemEnum.tariff, 0);
        AlertDialog plans = nextDialog(null);
        // The plans offered to change to.
        assertEquals(Arrays.asList("Домашний 200", "Домашний 50"), items(plans));
        pick(plans, 0);
        AlertDialog dates = nextDialog(plans);
        // The dates offered are the firsts of the next three months.
        assertEquals(Arrays.asList(firstOfMonth(1), firstOfMonth(2), firstOfMonth(3)), items(dates));
        // Index 1 chooses the first of the month after next.
        pick(dates, 1);
        StandIn.waitFor(() -> rows(main, NavMenuItemEnum.tariff, 0).size() == 2);
        // The current tariff now ends the day before the chosen date, and the scheduled one starts
        // on it with a cancel button.
        assertEquals(Arrays.asList("Домашний 100 | 01.01.2026 - " + lastDayBefore(2), "Домашний 200 | " + firstOfMonth(2) + " - … | Отменить переход"),
                rows(main, NavMenuItemEnum.tariff, 0));

        clickRowButton(main, NavMenuItemEnum.tariff, 1);
        // dates is the dialog shown before, so the cancel confirmation is the next one.
        nextDialog(dates).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> rows(main, NavMenuItemEnum.tariff, 0).size() == 1);
        assertEquals(Arrays.asList("Домашний 100 | 01.01.2026 - … | Сменить"), rows(main, NavMenuItemEnum.tariff, 0));
    }

    static String lastDayBefore(int months) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        // The first of the month after the added months, less one day: months 2 gives the last day
        // of next month.
        c.add(Calendar.DATE, -1);
        return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
    }

    @Test
    public void aPlanOffSaleOffersNoDatesAndARefusedChangeIsShownWithoutReload() {
        ProviderServer server = StandIn.setUp();
        freshToasts();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        StandIn.openScreen(main, NavMenuItemEnum.tariff);

        // "Домашний 50" is off sale since mid-2026: no first of a coming month is left for it.
        clickRowButton(main, NavMenuItemEnum.tariff, 0);
        AlertDialog plans = nextDialog(null);
        // Index 1 is Домашний 50.
        pick(plans, 1);
        assertEquals("Нет доступных дат для смены тарифа", toast());

        // Meanwhile the change is made elsewhere: the server refuses, the list stays as it was.
        clickRowButton(main, NavMenuItemEnum.tariff, 0);
        AlertDialog again = nextDialog(plans);
        pick(again, 0);
        AlertDialog dates = nextDialog(again);
        // Set after the dates were offered: contract tariff entry 1 gets an end date in the
        // server's data.
        server.data.getAsJsonObject("tariffs").getAsJsonObject("101").getAsJsonArray("contractTariffs").get(1).getAsJsonObject()
                .addProperty("dateTo", "2026-12-31");
        pick(dates, 0);
        // The refusal shows as a toast, and the rows are not reloaded, so they keep the earlier
        // state.
        assertEquals("Этот тариф договора сменить нельзя", toast());
        assertEquals(Arrays.asList("Домашний 100 | 01.01.2026 - … | Сменить"), rows(main, NavMenuItemEnum.tariff, 0));
    }

    @Test
    public void cancellingAChangeThatIsGoneIsRefused() {
        ProviderServer server = StandIn.setUp();
        freshToasts();
        // A change to "Домашний 200" scheduled for next month.
        JsonObject tariffs = server.data.getAsJsonObject("tariffs").getAsJsonObject("101");
        // replaceAll turns dd.MM.yyyy into yyyy-MM-dd, the form the server data uses.
        tariffs.getAsJsonArray("contractTariffs").get(1).getAsJsonObject().addProperty("dateTo", lastDayBefore(1).replaceAll("(..)\\.(..)\\.(....)", "$3-$2-$1"));
        // Entry 13 names contract tariff 12 and tariff 1 as the ones it replaces, starting on the
        // first of next month.
        tariffs.getAsJsonArray("contractTariffs").add(JsonParser.parseString("{\"id\": 13, \"tariffPlanId\": 2, \"replacedFromContractTariffId\": 12,"
                + " \"replacedFromTariffId\": 1, \"dateFrom\": \"" + firstOfMonth(1).replaceAll("(..)\\.(..)\\.(....)", "$3-$2-$1") + "\"}"));
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        StandIn.openScreen(main, NavMenuItemEnum.tariff);
        assertEquals("Домашний 200 | " + firstOfMonth(1) + " - … | Отменить переход", rows(main, NavMenuItemEnum.tariff, 0).get(1));

        // Cancelled on another device before this one confirms.
        tariffs.getAsJsonArray("contractTariffs").remove(2);
        // Row 1 is the scheduled change, the one with the cancel button.
        clickRowButton(main, NavMenuItemEnum.tariff, 1);
        nextDialog(null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Запланированный переход не найден", toast());
    }
}
