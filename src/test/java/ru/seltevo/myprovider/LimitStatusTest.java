/*
 * Drives the limit and status screens of a signed-in contract against the ProviderServer that
 * StandIn.setUp returns. Each screen is a pager with two pages, current and history: pages waits
 * for both, and list lays out a page's RecyclerView so its rows can be read, header first. Actions
 * go through move or pickDate; confirm then taps the dialog and waits for the progress bar to
 * hide, and toast runs the clock on past the next toast tick. Dates come from the server's clock
 * through today, so expectations follow the server's day rather than the machine's.
 */
package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;
import ru.seltevo.myprovider.stub.ProviderServer;

@RunWith(RobolectricTestRunner.class)
public class LimitStatusTest {

    /** The pages of a paged screen, once the ViewPager has made them. */
    private static List<Fragment> pages(NavigationSlideActivity main, NavMenuItemEnum item) {
        Fragment screen = main.getSupportFragmentManager().findFragmentByTag(item.name());
        // Both pages must exist before callers index 0 for the current page and 1 for the history
        // page.
        StandIn.waitFor(() -> screen.getChildFragmentManager().getFragments().size() == 2);
        return screen.getChildFragmentManager().getFragments();
    }

    /** The row views of a page's list, as laid out. */
    private static RecyclerView list(Fragment page, int id) {
        RecyclerView list = page.getView().findViewById(id);
        // The adapter is set once the page's data has arrived.
        StandIn.waitFor(() -> list.getAdapter() != null);
        // A forced measure and layout of 1080 by 4000 makes the RecyclerView create the row views
        // that getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Confirms the latest dialog as the user's tap on its positive button, and waits for the requests. */
    private static void confirm(NavigationSlideActivity main) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be showing before its button is tapped.
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleFor(100);
        StandIn.waitFor(() -> main.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
    }

    /** The text of the toast the app shows next (its toasts come one per 3.5 s tick). */
    private static String toast() {
        // 3600 ms passes one 3.5 s tick with 100 ms to spare.
        StandIn.idleFor(3600);
        return ShadowToast.getTextOfLatestToast();
    }

    private static LocalDate today(ProviderServer server) {
        // The server's clock turned into a date in the default zone, so date checks follow the
        // server and not the machine's calendar.
        return Instant.ofEpochMilli(server.now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * The day format the screens show and the messages use.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    /** Opens a screen of the signed-in contract and gives its first page's list. */
    private static RecyclerView open(NavigationSlideActivity main, NavMenuItemEnum item, int listId) {
        StandIn.openScreen(main, item);
        return list(pages(main, item).get(0), listId);
    }

    /** Types a sum, picks a term and taps the move button of the limit header. */
    private static void move(View header, String sum, int daysPosition) {
        ((EditText) header.findViewById(R.id.editTextSum)).setText(sum);
        ((Spinner) header.findViewById(R.id.spinnerDays)).setSelection(daysPosition);
        // The term is chosen by spinner position before the tap.
        header.findViewById(R.id.buttonLimitMove).performClick();
    }

    /** Opens the date picker of the status header and picks a date as the user would. */
    private static void pickDate(View header, LocalDate date) {
        header.findViewById(R.id.statusFromEditText).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so a date in March is passed as month 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The positive button writes the date into the header's field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleFor(100);
    }

    @Test
    public void lowersTheLimitAndListsTheMoves() {
        StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        RecyclerView current = open(main, NavMenuItemEnum.limit, R.id.listLimitActive);
        View header = current.getChildAt(0);
        assertEquals("Текущий лимит: 300.00 ₽", text(header, R.id.textViewLimitSum));
        // Five terms are offered.
        assertEquals(5, ((Spinner) header.findViewById(R.id.spinnerDays)).getCount());
        // Lowers by 250 with the term at position 2.
        move(header, "250", 2);
        confirm(main);
        // The pages are read again, since the screen reloads after the change.
        List<Fragment> pages = pages(main, NavMenuItemEnum.limit);
        current = list(pages.get(0), R.id.listLimitActive);
        // 300 lowered by 250 leaves 50.
        assertEquals("Текущий лимит: 50.00 ₽", text(current.getChildAt(0), R.id.textViewLimitSum));
        // Row 1 is the new move.
        assertEquals("250.00 ₽", text(current.getChildAt(1), R.id.textViewSum));
        RecyclerView history = list(pages.get(1), R.id.listLimitActive);
        // The history page holds two moves, and the first is overdue.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("Просрочено", text(history.getChildAt(0), R.id.textViewStatus));
    }

    @Test
    public void limitMoveChecksTheSumBeforeSending() {
        StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        View header = open(main, NavMenuItemEnum.limit, R.id.listLimitActive).getChildAt(0);
        EditText sum = header.findViewById(R.id.editTextSum);
        // The dialog taken here shows at the end that no refused sum opened a confirmation.
        Dialog before = ShadowDialog.getLatestDialog();
        move(header, " ", 0);
        // A sum of spaces counts as not entered.
        assertEquals("Не введена сумма", sum.getError().toString());
        move(header, "50", 0);
        // 50 is below the allowed range.
        assertEquals("Сумма должна быть в пределах от 100.00 до 1000.00", sum.getError().toString());
        // 300 lowered by 900 leaves -600, under the contract's least limit of -500
        move(header, "900", 0);
        assertEquals("Понижение лимита ниже -500.00 невозможно.", sum.getError().toString());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void limitMoveRefusedByTheServerShowsItsMessage() {
        StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        RecyclerView current = open(main, NavMenuItemEnum.limit, R.id.listLimitActive);
        move(current.getChildAt(0), "100", 0);
        // The first lowering by 100 goes through, taking the limit from 300 to 200.
        confirm(main);
        current = list(pages(main, NavMenuItemEnum.limit).get(0), R.id.listLimitActive);
        move(current.getChildAt(0), "100", 0);
        // A second lowering while the first is still open is refused by the server, and its
        // message is shown.
        confirm(main);
        assertEquals("Превышено число непогашенных понижений лимита: 1", toast());
        current = list(pages(main, NavMenuItemEnum.limit).get(0), R.id.listLimitActive);
        // The limit stays at 200, and the list holds the header and the one move.
        assertEquals("Текущий лимит: 200.00 ₽", text(current.getChildAt(0), R.id.textViewLimitSum));
        assertEquals(2, current.getAdapter().getItemCount());
    }

    @Test
    public void closedLimitMoveShowsWhyWithoutControls() {
        StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("super", "54321");
        View header = open(main, NavMenuItemEnum.limit, R.id.listLimitActive).getChildAt(0);
        // This contract's lowering is blocked, so the header shows why instead of the controls.
        assertEquals("Понижение лимита заблокировано: просрочено погашение 1 понижений", text(header, R.id.textViewLimitComment));
        assertEquals(View.GONE, header.findViewById(R.id.layoutMove).getVisibility());
    }

    @Test
    public void schedulesAStatusChangeAndCancelsIt() {
        ProviderServer server = StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        RecyclerView current = open(main, NavMenuItemEnum.status, R.id.listStatus);
        View header = current.getChildAt(0);
        // The header offers a suspension from a chosen date; row 1 shows the current status.
        assertEquals("Приостановить договор с", text(header, R.id.statusTitleChangeTextView));
        assertEquals("Активен", text(current.getChildAt(1), R.id.statusValueTextView));
        // Ten days after the server's today.
        LocalDate date = today(server).plusDays(10);
        pickDate(header, date);
        // The picked date is shown in the day format.
        assertEquals(date.format(DAY), text(header, R.id.statusFromEditText));
        header.findViewById(R.id.statusActionButton).performClick();
        confirm(main);
        // the server asks to confirm a suspension once more
        confirm(main);
        assertEquals("Смена статуса на «Приостановлен абонентом» с " + date.format(DAY) + " запланирована", toast());
        current = list(pages(main, NavMenuItemEnum.status).get(0), R.id.listStatus);
        header = current.getChildAt(0);
        // Once a change is scheduled, the header hides the change controls and offers cancelling
        // instead.
        assertEquals(View.GONE, header.findViewById(R.id.statusChangeLayout).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.cancelScheduledButton).getVisibility());
        // Row 2 is the scheduled status, open-ended from the picked date.
        assertEquals("Приостановлен абонентом", text(current.getChildAt(2), R.id.statusValueTextView));
        assertEquals(date.format(DAY) + " - …", text(current.getChildAt(2), R.id.statusPeriodTextView));

        header.findViewById(R.id.cancelScheduledButton).performClick();
        confirm(main);
        assertEquals("Запланированная смена статуса отменена", toast());
        current = list(pages(main, NavMenuItemEnum.status).get(0), R.id.listStatus);
        assertEquals(View.VISIBLE, current.getChildAt(0).findViewById(R.id.statusChangeLayout).getVisibility());
        // After cancelling, the change controls are back, and the list holds the header and the
        // one current status.
        assertEquals(2, current.getAdapter().getItemCount());
        RecyclerView history = list(pages(main, NavMenuItemEnum.status).get(1), R.id.listStatus);
        assertEquals("Отпуск", text(history.getChildAt(0), R.id.statusCommentTextView));
    }

    @Test
    public void statusChangeOnAnOfferedFirstOfMonthNeedsNoSecondConfirmation() {
        ProviderServer server = StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("super", "54321");
        View header = open(main, NavMenuItemEnum.status, R.id.listStatus).getChildAt(0);
        Spinner dates = header.findViewById(R.id.statusFromSpinner);
        // For this contract the header offers dates in a spinner instead of the free date field.
        assertEquals(View.VISIBLE, dates.getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.statusFromEditText).getVisibility());
        // Three entries are offered.
        assertEquals(3, dates.getCount());
        dates.setSelection(1);
        header.findViewById(R.id.statusActionButton).performClick();
        // A single confirmation is enough here.
        confirm(main);
        // The test expects position 1 to be the first day of the month two months on:
        // withDayOfMonth(1) goes back to the first of the current month, and plusMonths(2) then
        // moves two months ahead.
        String from = today(server).withDayOfMonth(1).plusMonths(2).format(DAY);
        assertEquals("Смена статуса на «Приостановлен абонентом» с " + from + " запланирована", toast());
    }

    @Test
    public void statusChangeDateChecks() {
        ProviderServer server = StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        RecyclerView current = open(main, NavMenuItemEnum.status, R.id.listStatus);
        View header = current.getChildAt(0);
        Dialog before = ShadowDialog.getLatestDialog();
        // Without a date, the button shows a toast and opens no dialog.
        header.findViewById(R.id.statusActionButton).performClick();
        assertEquals("Укажите дату", toast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        LocalDate today = today(server);
        // 120 days on lies outside the allowed range.
        pickDate(header, today.plusDays(120));
        header.findViewById(R.id.statusActionButton).performClick();
        confirm(main);
        // The allowed range runs from tomorrow to 90 days on, so the 120-day date is refused after
        // the confirmation.
        assertEquals("Дата смены статуса должна быть с " + today.plusDays(1).format(DAY) + " по " + today.plusDays(90).format(DAY), toast());
        // pulled to refresh and left at once: the spinner's delayed stop finds no view
        StandIn.pullToRefresh(current.getParent());
        StandIn.openScreen(main, NavMenuItemEnum.main);
        StandIn.idleFor(1000);
    }

    @Test
    public void forbiddenStatusChangeIsShownAsTheCodeWordsIt() {
        StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("ivanov", "qwerty");
        RecyclerView current = open(main, NavMenuItemEnum.status, R.id.listStatus);
        View header = current.getChildAt(0);
        // no change parameters at all: the code words it as forbidden by the current status
        assertEquals("Смена статуса запрещена текущим статусом", text(header, R.id.statusWrongTextView));
        assertEquals(View.GONE, header.findViewById(R.id.statusChangeLayout).getVisibility());
        // the page's view made anew, as a pager does, shows the same rows
        int rows = current.getAdapter().getItemCount();
        Fragment page = pages(main, NavMenuItemEnum.status).get(0);
        // commitNow applies each step at once, so the old view is gone and the new one built
        // before list reads it.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(rows, list(page, R.id.listStatus).getAdapter().getItemCount());
    }
}
