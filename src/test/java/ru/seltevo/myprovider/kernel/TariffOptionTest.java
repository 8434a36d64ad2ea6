/*
 * Exercises the tariff options screen: its current page (0) and history page (1), read through
 * TariffTest's row helpers, and TariffOptionTest's activation screen started from the floating
 * button. The helpers here lay out the activation list, pick spinner modes, press a row's activate
 * button and read dialog texts. Each dialog is found with nextDialog by passing the one shown
 * before, so the same dialog is never returned twice. The activation result reaches the main
 * screen by hand through receiveResult, and then its list reloads. The third test adds options to
 * the server data before sign-in.
 */
package ru.seltevo.myprovider.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.seltevo.myprovider.kernel.TariffTest.freshToasts;
import static ru.seltevo.myprovider.kernel.TariffTest.nextDialog;
import static ru.seltevo.myprovider.kernel.TariffTest.rowViews;
import static ru.seltevo.myprovider.kernel.TariffTest.rows;
import static ru.seltevo.myprovider.kernel.TariffTest.toast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.StandIn;
import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;
import ru.seltevo.myprovider.kernel.tariffOptions.TariffOptionActivateActivity;
import ru.seltevo.myprovider.stub.ProviderServer;

@RunWith(RobolectricTestRunner.class)
public class TariffOptionTest {
    /**
     * Both the main screen's fragment tag and the row helpers key on this entry.
     */
    private static final NavMenuItemEnum SCREEN = NavMenuItemEnum.tariffOptions;

    /** The rows of the activation screen's list, laid out and with their pending callbacks run. */
    static List<View> offered(TariffOptionActivateActivity activity) {
        ListView list = activity.findViewById(R.id.listOptionActivate);
        List<View> rows = new ArrayList<>();
        // Two passes of measure, layout and idle: callbacks run after the first layout may change
        // the rows, and the second pass lays them out again.
        for (int pass = 0; pass < 2; pass++) {
            // A fixed 1080×1920 size, the same TariffTest uses, so the ListView makes child views
            // for the rows that fit.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            StandIn.idleFor(100);
        }
        // Only attached children are returned, one for each row on screen.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Picks a spinner entry of an offered option (0 is the blank entry, 1.. the modes). */
    static void choose(TariffOptionActivateActivity activity, int row, int position) {
        ((Spinner) offered(activity).get(row).findViewById(R.id.spinner)).setSelection(position);
        // Lays the list out again so the selection's effects are applied before the caller looks.
        offered(activity);
    }

    static AlertDialog clickActivate(TariffOptionActivateActivity activity, int row, android.app.Dialog before) {
        offered(activity).get(row).findViewById(R.id.buttonActivateOption).performClick();
        // Passing the previous dialog makes the wait skip it.
        return nextDialog(before);
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String format(long time) {
        // The same pattern, seconds included, as the period texts in the option rows.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(time));
    }

    static Intent startActivation(NavigationSlideActivity main) {
        // Page 0 of the options screen holds the floating button.
        Fragment current = main.getSupportFragmentManager().findFragmentByTag(SCREEN.name()).getChildFragmentManager().getFragments().get(0);
        current.getView().findViewById(R.id.floatingActionButton).performClick();
        // The Intent the button started, to be opened and later answered with receiveResult.
        return StandIn.nextStarted();
    }

    @Test
    public void optionIsActivatedThenDeactivatedAndReactivatedFromTheList() {
        StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        StandIn.openScreen(main, SCREEN);
        // The option's row text up to its button; the button text is appended in the comparisons.
        String staticIp = "Статический IP | 01.02.2026 00:00:00 - … | 100.00 ₽ | ";
        assertEquals(Arrays.asList(staticIp + "Отключить"), rows(main, SCREEN, 0));
        assertEquals(Arrays.asList("Турбо | 01.03.2026 10:00:00 - 02.03.2026 09:59:00 | 50.00 ₽"), rows(main, SCREEN, 1));

        Intent intent = startActivation(main);
        TariffOptionActivateActivity activity = StandIn.open(intent);
        List<String> titles = new ArrayList<>();
        for (View row : offered(activity)) titles.add(((TextView) row.findViewById(R.id.textViewOptionTitle)).getText().toString());
        // Row indexes below follow this order: 0 Турбо, 1 Антивирус, 2 ТВ Премиум.
        assertEquals(Arrays.asList("Турбо", "Антивирус", "ТВ Премиум"), titles);
        // Position 1 is the first mode after the blank entry.
        choose(activity, 1, 1);
        AlertDialog confirm = clickActivate(activity, 1, null);
        assertEquals("Вы уверены, что хотите активировать тарифную опцию Антивирус за 90.00 ₽ ?", message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(activity::isFinishing);
        assertEquals(1, shadowOf(activity).getResultCode());

        // Robolectric does not carry the result back by itself, so it is delivered to the main
        // screen here; the list then reloads with the new option.
        shadowOf(main).receiveResult(intent, 1, null);
        StandIn.waitFor(() -> rows(main, SCREEN, 0).size() == 2);
        // Midnight today; milliseconds stay set, but the seconds-precision format drops them.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        assertEquals("Антивирус | " + format(today.getTimeInMillis()) + " - … | 90.00 ₽ | Отключить", rows(main, SCREEN, 0).get(1));

        // "Статический IP" is switched off at the end of the month and may be switched on again until then.
        rowViews(main, SCREEN, 0).get(0).findViewById(R.id.buttonChangeTariff).performClick();
        nextDialog(confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The last day of this month at 00:00:00, plus 86 400 000 ms less 1 000 ms, gives 23:59:59
        // of that day.
        today.set(Calendar.DAY_OF_MONTH, today.getActualMaximum(Calendar.DAY_OF_MONTH));
        String monthEnd = format(today.getTimeInMillis() + 24 * 3600 * 1000L - 1000);
        StandIn.waitFor(() -> rows(main, SCREEN, 0).get(0).endsWith("Подключить снова"));
        assertEquals("Статический IP | 01.02.2026 00:00:00 - " + monthEnd + " | 100.00 ₽ | Подключить снова", rows(main, SCREEN, 0).get(0));

        // Kept so that nextDialog waits for the next confirmation, not this one.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        rowViews(main, SCREEN, 0).get(0).findViewById(R.id.buttonChangeTariff).performClick();
        nextDialog(before).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Switched on again before the month ends, the row returns to its open-ended period and
        // its Отключить button.
        StandIn.waitFor(() -> rows(main, SCREEN, 0).get(0).equals(staticIp + "Отключить"));
    }

    @Test
    public void activationSendsTheModeLastPickedAndARefusalKeepsTheScreen() {
        StandIn.setUp();
        // Clears toasts and the app's toast queue left by earlier tests, so toast() below sees
        // this test's message.
        freshToasts();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        StandIn.openScreen(main, SCREEN);
        TariffOptionActivateActivity activity = StandIn.open(startActivation(main));

        // A second pick in the same option's spinner replaces the first one.
        choose(activity, 0, 1);
        // Row 0 is Турбо, and position 2 is its second mode.
        choose(activity, 0, 2);
        // The spinner's shown item carries the second mode's text, so the second pick replaced the
        // first.
        assertEquals("7 дней с текущего момента за 250",
                ((TextView) offered(activity).get(0).findViewById(R.id.spinner).findViewById(R.id.textViewTitle)).getText().toString());
        AlertDialog confirm = clickActivate(activity, 0, null);
        assertEquals("Вы уверены, что хотите активировать тарифную опцию Турбо за 250.00 ₽ ?", message(confirm));
        // Declining dismisses the dialog and leaves the activity open for another pick.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // "ТВ Премиум" costs more than the balance and the limit together.
        choose(activity, 2, 1);
        // After a pick in row 2, row 0's button is gone: only the option picked last offers
        // activation.
        assertEquals(View.GONE, offered(activity).get(0).findViewById(R.id.buttonActivateOption).getVisibility());
        // confirm is passed as the dialog shown before.
        clickActivate(activity, 2, confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The refusal comes as a toast naming both sums, and the activity stays open.
        assertEquals("Недостаточно средств для подключения опции: доступно 1820.50, нужно 2000.00", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anOptionSwitchedOffAtOnceGoesToHistoryAndATermOptionHasNoButton() {
        ProviderServer server = StandIn.setUp();
        // Used for both the server data and the expected texts; 3600_000 ms is one hour.
        long now = System.currentTimeMillis();
        JsonArray options = server.data.getAsJsonObject("tariffOptions").getAsJsonObject("101").getAsJsonArray("contractOptions");
        // 503 starts an hour ago and has no timeTo, so its row is open-ended with a switch-off
        // button.
        options.add(JsonParser.parseString("{\"id\": 503, \"optionId\": 3, \"optionTitle\": \"Антивирус\", \"activatedMode\": 31, \"summa\": 90,"
                + " \"timeFrom\": " + (now - 3600_000) + "}"));
        // 504 has a timeTo an hour ahead: a term option, whose row ends at its sum with no button.
        options.add(JsonParser.parseString("{\"id\": 504, \"optionId\": 2, \"optionTitle\": \"Турбо\", \"activatedMode\": 22, \"summa\": 250,"
                + " \"timeFrom\": " + (now - 3600_000) + ", \"timeTo\": " + (now + 3600_000) + "}"));
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        StandIn.openScreen(main, SCREEN);
        assertEquals(Arrays.asList("Статический IP | 01.02.2026 00:00:00 - … | 100.00 ₽ | Отключить",
                "Антивирус | " + format(now - 3600_000) + " - … | 90.00 ₽ | Отключить",
                "Турбо | " + format(now - 3600_000) + " - " + format(now + 3600_000) + " | 250.00 ₽"), rows(main, SCREEN, 0));

        // Row 1 is Антивирус, the open-ended option added above.
        rowViews(main, SCREEN, 0).get(1).findViewById(R.id.buttonChangeTariff).performClick();
        nextDialog(null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Switching it off at once takes it off the current page, leaving two rows.
        StandIn.waitFor(() -> rows(main, SCREEN, 0).size() == 2);
        List<String> history = rows(main, SCREEN, 1);
        assertEquals(2, history.size());
        // Only the start and the sum are matched, because the end time is set when the switch-off
        // is made.
        assertTrue(history.get(1), history.get(1).startsWith("Антивирус | " + format(now - 3600_000) + " - "));
        assertTrue(history.get(1), history.get(1).endsWith(" | 90.00 ₽"));
    }
}
