/*
 * Robolectric tests that sign in, open the balance screen of NavigationSlideActivity and drive it
 * like a user: changing months, paying through the sum and gateway screens, and moving money from
 * a super contract to its sub-contracts. Each test calls StandIn.setUp first, and tests that edit
 * contract data or fetch gateway pages keep the ProviderServer it returns. The helpers read the
 * month list through its adapter, snapshot the rows before a click or swipe and wait for them to
 * change, skip permission requests among started screens, and poll the shadows for toasts and
 * dialogs. Results of screens started for a result are handed back by hand with receiveResult.
 */
package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;
import ru.seltevo.myprovider.kernel.balance.BalanceFragment;
import ru.seltevo.myprovider.kernel.balance.DistributeActivity;
import ru.seltevo.myprovider.kernel.balance.PayWebActivity;
import ru.seltevo.myprovider.kernel.balance.PaymentSumActivity;
import ru.seltevo.myprovider.stub.ProviderServer;

/**
 * Login test with password 12345 is contract 101, with at least three payment modules. Login super
 * with 54321 is contract 201, which has a single module and sub-contracts to distribute to.
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    // ---- balance by month

    @Test
    public void monthsMoveByButtonsSwipesAndPickerAndAMonthWithoutEntriesKeepsTheLastOne() {
        StandIn.setUp();
        NavigationSlideActivity main = balanceScreen("test", "12345");
        ListView list = main.findViewById(R.id.balanceList);
        YearMonth now = YearMonth.now();
        // the current month, with reserve and limit
        assertEquals(List.of("На начало месяца=1 085.20 ₽", "Приход за месяц=1 000.00 ₽", "Расход за месяц=450.00 ₽",
                "Наработка за месяц=14.70 ₽", "Резерв=100.00 ₽", "Исходящий остаток=1 520.50 ₽", "Лимит=300.00 ₽"), rows(list));
        // The rows add up: 1 085.20 + 1 000.00 − 450.00 − 14.70 − 100.00 = 1 520.50, with the
        // reserve among the deductions. The list opens on the current month.
        assertEquals(monthTitle(now), title(list));
        // formatCost renders a missing value as zero in the same form as the rows: a space between
        // thousands and two decimals, as in 1 085.20.
        assertEquals("0.00 ₽", ru.seltevo.myprovider.utils.Utils.INSTANCE.formatCost((Double) null));

        // One month back, the outgoing 1 085.20 is the current month's opening: 1 067.50 + 500.00
        // − 450.00 − 32.30 = 1 085.20. This month has no reserve or limit rows.
        click(list, R.id.buttonLeft);
        assertEquals(List.of("На начало месяца=1 067.50 ₽", "Приход за месяц=500.00 ₽", "Расход за месяц=450.00 ₽",
                "Наработка за месяц=32.30 ₽", "Исходящий остаток=1 085.20 ₽"), rows(list));
        assertEquals(monthTitle(now.minusMonths(1)), title(list));

        swipe(main, list, -400); // to the left: the next month
        assertEquals(monthTitle(now), title(list));
        // In the current month the reserve row sits at index 4, so the outgoing remainder is at
        // index 5.
        assertEquals("Исходящий остаток=1 520.50 ₽", rows(list).get(5));

        // the month after the current one has no entries yet: the current one stays, with the app's note
        click(list, R.id.buttonRight);
        assertEquals(monthTitle(now), title(list));
        // The note is searched for across the whole window's view tree, not among the list's rows.
        assertNotNull(findText(main.getWindow().getDecorView(), "Движений по балансу для следующего месяца нет."));

        swipe(main, list, 400); // to the right: the previous month
        assertEquals(monthTitle(now.minusMonths(1)), title(list));

        // The date title opens a picker instead of changing the month, so click does not wait
        // here; the dialog is then taken from ShadowDialog as the latest one shown.
        click(list, R.id.textViewDateBalance);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        YearMonth picked = now.minusMonths(2);
        // DatePickerDialog counts months from 0, hence the −1; day 1 is valid in every month.
        picker.updateDate(picked.getYear(), picked.getMonthValue() - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click did not wait, so this waits for the picked month's opening row: 517.50 + 1
        // 000.00 − 450.00 − 0.00 = 1 067.50, which is the next month's opening.
        StandIn.waitFor(() -> rows(list).get(0).equals("На начало месяца=517.50 ₽"));
        assertEquals(monthTitle(picked), title(list));
        assertEquals(List.of("На начало месяца=517.50 ₽", "Приход за месяц=1 000.00 ₽", "Расход за месяц=450.00 ₽",
                "Наработка за месяц=0.00 ₽", "Исходящий остаток=1 067.50 ₽"), rows(list));
    }

    @Test
    public void aMonthBeforeTheContractsHistoryIsRefusedAndASingleContractHasNoDistribution() {
        StandIn.setUp();
        NavigationSlideActivity main = balanceScreen("test", "12345");
        ListView list = main.findViewById(R.id.balanceList);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // With one contract, the toolbar menu has no distribute item at all.
        assertNull(toolbar.getMenu().findItem(R.id.action_to_distribute));
        click(list, R.id.buttonLeft);
        click(list, R.id.buttonLeft);
        List<String> oldest = rows(list);
        // Clicked directly instead of through click: a refused month neither changes the rows nor
        // shows the no-entries note, and click would wait for one of those.
        list.getChildAt(0).findViewById(R.id.buttonLeft).performClick();
        YearMonth before = YearMonth.now().minusMonths(3);
        // %02d pads the month, so month 3 reads 03, followed by the full year.
        toast(String.format("Нет данных о балансе за %02d.%d", before.getMonthValue(), before.getYear()));
        assertEquals(oldest, rows(list));
    }

    // ---- payment

    @Test
    public void aCardPaymentRunsThroughTheGatewayPageAndTheBalanceReloads() throws Exception {
        ProviderServer server = StandIn.setUp();
        NavigationSlideActivity main = balanceScreen("test", "12345");
        ListView list = main.findViewById(R.id.balanceList);
        // Place 0 in the choice dialog is the card module, which opens the sum screen.
        Intent toSum = chooseModule(main, 0);
        assertEquals(PaymentSumActivity.class.getName(), toSum.getComponent().getClassName());
        PaymentSumActivity sum = StandIn.open(toSum);
        ((EditText) sum.findViewById(R.id.paymentSumText)).setText("150");
        sum.findViewById(R.id.buttonToPay).performClick();
        Intent[] toWeb = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a lambda can only
        // read effectively final locals; calling started() again would move on to a later intent.
        StandIn.waitFor(() -> (toWeb[0] = started()) != null);
        // The extras urlRedirect, urlSuccess and urlFailure carry the gateway's URLs; the redirect
        // has to point at the server's base URL.
        String redirect = toWeb[0].getStringExtra("urlRedirect");
        assertTrue(redirect.startsWith(server.baseUrl()));
        PayWebActivity web = StandIn.open(toWeb[0]);
        WebView page = web.findViewById(R.id.paymentWeb);
        assertEquals(redirect, shadowOf(page).getLastLoadedUrl());

        // the user pays on the gateway's page: its link is loaded, and that page moves on to the success URL
        String confirm = link(fetch(redirect), "Оплатить");
        // false means the app leaves this URL to the WebView, which would load it.
        assertFalse(navigate(page, server.baseUrl() + confirm));
        // Robolectric's WebView does not fetch pages, so the test fetches the confirm page itself
        // and takes the text after url= up to the next double quote.
        String next = fetch(server.baseUrl() + confirm).replaceAll("(?s).*url=([^\"]+)\".*", "$1");
        assertEquals(toWeb[0].getStringExtra("urlSuccess"), next);
        // The app takes the success URL over (true), and the payment screen finishes with
        // RESULT_OK.
        assertTrue(navigate(page, next));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());

        // Robolectric does not pass results back on its own. The web screen's result goes to the
        // sum screen, and the sum screen's result code goes to the main screen, which then
        // reloads.
        shadowOf(sum).receiveResult(toWeb[0], Activity.RESULT_OK, null);
        assertTrue(sum.isFinishing());
        shadowOf(main).receiveResult(toSum, shadowOf(sum).getResultCode(), null);
        // the month picker waits for the reload's month
        list.getChildAt(0).findViewById(R.id.textViewDateBalance).performClick();
        // The 150 paid lands in the current month: income 1 000.00 + 150.00 = 1 150.00 and
        // outgoing 1 520.50 + 150.00 = 1 670.50.
        StandIn.waitFor(() -> rows(list).contains("Приход за месяц=1 150.00 ₽"));
        assertTrue(rows(list).contains("Исходящий остаток=1 670.50 ₽"));
    }

    @Test
    public void theSumIsCheckedBeforeAndByTheServer() {
        StandIn.setUp();
        NavigationSlideActivity main = balanceScreen("test", "12345");
        PaymentSumActivity sum = StandIn.open(chooseModule(main, 0)); // 10 .. 15000
        EditText text = sum.findViewById(R.id.paymentSumText);
        // Each pair is an input and the error expected on the field. The bounds are 10 and 15000,
        // so 9.99 and 15000.01 fall just outside them.
        String[][] cases = {{"", "Введите сумму!"}, {"abc", "Некорректная сумма!"},
                {"9.99", "Сумма не менее 10 ₽!"}, {"15000.01", "Сумма не более 15000 ₽!"}};
        for (String[] c : cases) {
            text.setText(c[0]);
            sum.findViewById(R.id.buttonToPay).performClick();
            // String.valueOf turns a missing error into the text null, which then fails as a
            // readable mismatch.
            assertEquals(c[1], String.valueOf(text.getError()));
        }
        StandIn.idleFor(300);
        // None of the refused sums started another screen.
        assertNull(started());
        // a sum within the bounds passes the screen, but the server takes no fraction of a kopeck
        text.setText("10.005");
        sum.findViewById(R.id.buttonToPay).performClick();
        toast("Некорректная сумма");
        assertNull(started());
    }

    @Test
    public void modulesGoToTheirScreensAndADeeplinkOpensItsLinkOrTellsThereIsNone() {
        ProviderServer server = StandIn.setUp();
        NavigationSlideActivity main = balanceScreen("test", "12345");
        Intent wallet = chooseModule(main, 1);
        assertEquals(PaymentSumActivity.class.getName(), wallet.getComponent().getClassName());
        // Place 1 is another module that uses the same sum screen; its paymentMethod extra holds
        // JSON containing the module's name in quotes.
        assertTrue(wallet.getStringExtra("paymentMethod").contains("\"yamoney\""));
        Intent bank = chooseModule(main, 2);
        // Place 2 is a deeplink module: a VIEW intent whose data carries contract number 101.
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        assertEquals(Uri.parse("sberpay://pay?contract=101"), bank.getData());
        // a phone without the bank's app: the app says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(chooseModule(main, 2));
        toast("Приложение не установлено!");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // The deeplink module loses its link on the server, and signing in again loads the changed
        // contract.
        server.contract(101).getAsJsonArray("paymentModules").get(2).getAsJsonObject().remove("link");
        main = balanceScreen("test", "12345");
        assertNull(chooseModule(main, 2));
        toast("Нет ссылки");
    }

    @Test
    public void aSingleModuleNamesTheButtonAndOpensWithoutAChoice() {
        StandIn.setUp();
        NavigationSlideActivity main = balanceScreen("super", "54321");
        // With one module there is no choice dialog: the button shows the module's title and opens
        // the sum screen at once.
        Button pay = main.findViewById(R.id.buttonPay);
        assertEquals("Банковская карта", pay.getText().toString());
        pay.performClick();
        assertEquals(PaymentSumActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void theGatewaysFailureUrlIsToldAndKeepsThePageAndAnIntentLinkOpensTheBanksApp() throws Exception {
        StandIn.setUp();
        NavigationSlideActivity main = balanceScreen("test", "12345");
        PaymentSumActivity sum = StandIn.open(chooseModule(main, 1));
        ((EditText) sum.findViewById(R.id.paymentSumText)).setText("5000");
        sum.findViewById(R.id.buttonToPay).performClick();
        Intent[] toWeb = new Intent[1];
        StandIn.waitFor(() -> (toWeb[0] = started()) != null);
        PayWebActivity web = StandIn.open(toWeb[0]);
        WebView page = web.findViewById(R.id.paymentWeb);
        String cancel = link(fetch(toWeb[0].getStringExtra("urlRedirect")), "Отменить");
        // The gateway's cancel link is the failure URL given in the intent.
        assertEquals(toWeb[0].getStringExtra("urlFailure"), cancel);
        // The app shows the error and leaves the failure URL to the WebView (false), and the
        // payment screen does not finish.
        assertFalse(navigate(page, cancel));
        toast("Ошибка во время платежа !!!");
        assertFalse(web.isFinishing());
        // the page's link into the bank's app, as an intent URI that also names the app's package
        assertTrue(navigate(page, "intent://pay?order=7#Intent;scheme=sberpay;package=ru.bank.app;end"));
        // The intent URI is expected to become the VIEW intent it describes: its scheme parameter
        // replaces intent, keeping the same host and query.
        assertEquals(Uri.parse("sberpay://pay?order=7"), started().getData());
    }

    // ---- distribution

    @Test
    public void theSuperContractMovesMoneyToASubContractAndTheBalanceReloads() {
        StandIn.setUp();
        NavigationSlideActivity main = balanceScreen("super", "54321");
        ListView list = main.findViewById(R.id.balanceList);
        DistributeActivity distribute = openDistribute(main);
        // Super contract 201 starts with 3 000.00 free.
        assertEquals("Свободные средства: 3 000.00 ₽", text(distribute, R.id.sumAvailableForDistribute));
        android.widget.Spinner spinner = distribute.findViewById(R.id.spinnerDistribute);
        assertEquals(2, spinner.getAdapter().getCount());
        // The spinner lists two contracts, and the one at index 1 is chosen to receive the money.
        spinner.setSelection(1);
        ((EditText) distribute.findViewById(R.id.sumForDistributeEditText)).setText("100");
        distribute.findViewById(R.id.buttonDistribute).performClick();
        // The transfer asks for confirmation first; the positive button sends it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(distribute::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(distribute).getResultCode());

        shadowOf(main).receiveResult(distribute.getIntent(), Activity.RESULT_OK, null);
        // Moving 100 out of 3 000.00 leaves 2 900.00 outgoing, and the month's expense shows 1
        // 900.00.
        StandIn.waitFor(() -> rows(list).contains("Расход за месяц=1 900.00 ₽"));
        assertTrue(rows(list).contains("Исходящий остаток=2 900.00 ₽"));
        DistributeActivity again = openDistribute(main);
        assertEquals("Свободные средства: 2 900.00 ₽", text(again, R.id.sumAvailableForDistribute));
        // Row 1 shows the sub-contract's number and title; its drop-down view shows that
        // contract's sum with two decimals and no currency sign.
        View row = spinner.getAdapter().getView(1, null, spinner);
        assertEquals("Д-203 Склад", text(row, R.id.contractTitleDistributeTextView));
        View dropDown = ((android.widget.Spinner) again.findViewById(R.id.spinnerDistribute)).getAdapter().getDropDownView(1, null, spinner);
        assertEquals("60.00", text(dropDown, R.id.sumTextView));
    }

    @Test
    public void aDistributionIsRefusedForAWrongSumOrMoreThanIsFree() {
        ProviderServer server = StandIn.setUp();
        NavigationSlideActivity main = balanceScreen("super", "54321");
        DistributeActivity distribute = openDistribute(main);
        EditText sum = distribute.findViewById(R.id.sumForDistributeEditText);
        sum.setText("abc");
        distribute.findViewById(R.id.buttonDistribute).performClick();
        toast("Некорректная сумма!");
        // 3 000.01 passes the screen and the confirmation but is refused as 0.01 more than the 3
        // 000 free; the screen stays open.
        sum.setText("3000.01");
        distribute.findViewById(R.id.buttonDistribute).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("Недостаточно свободных средств: доступно 3000 ₽");
        assertFalse(distribute.isFinishing());

        // with no free money the screen offers no transfer
        server.contract(201).addProperty("balance", -10);
        // Signing in again loads the negative balance set on contract 201.
        main = balanceScreen("super", "54321");
        DistributeActivity none = openDistribute(main);
        // The transfer button is hidden, and a toast explains why.
        assertEquals(View.GONE, none.findViewById(R.id.buttonDistribute).getVisibility());
        toast("Распределение невозможно, баланс отрицательный.");
    }

    // ---- helpers

    /** The next screen the app started, past the main screen's request for permissions. */
    private static Intent started() {
        Intent next = StandIn.nextStarted();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) next = StandIn.nextStarted();
        return next;
    }

    /** Waits until the app has shown this toast; its toasts come one per 3.5 s tick of a timer. */
    private static void toast(String expected) {
        // 15 s covers about four 3.5 s ticks before the test fails and reports the last toast
        // seen.
        long end = System.currentTimeMillis() + 15000;
        while (!expected.equals(ShadowToast.getTextOfLatestToast())) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no toast " + expected + ", last " + ShadowToast.getTextOfLatestToast());
            // Each pass calls StandIn.idleFor(500) and also sleeps 20 ms of wall time.
            StandIn.idleFor(500);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static NavigationSlideActivity balanceScreen(String login, String password) {
        NavigationSlideActivity main = StandIn.signIn(login, password);
        StandIn.openScreen(main, NavMenuItemEnum.balance);
        ListView list = main.findViewById(R.id.balanceList);
        // Item 0 of the adapter is the month header, so a count above one means the month rows are
        // in.
        StandIn.waitFor(() -> list.getAdapter().getCount() > 1);
        return main;
    }

    /** Taps the pay button and, where the app offers a choice, the module at that place; the screen it opened. */
    private static Intent chooseModule(NavigationSlideActivity main, int which) {
        main.findViewById(R.id.buttonPay).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick on the dialog's list acts like tapping entry which; started() gives
        // null when no screen was started.
        choice.getListView().performItemClick(null, which, which);
        StandIn.idleFor(100);
        return started();
    }

    private static DistributeActivity openDistribute(NavigationSlideActivity main) {
        BalanceFragment fragment = (BalanceFragment) main.getSupportFragmentManager().findFragmentByTag(NavMenuItemEnum.balance.name());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The distribute item goes straight to the fragment's menu handler instead of through a
        // click on the toolbar.
        fragment.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_to_distribute));
        return StandIn.open(started());
    }

    /** The month rows of the list as "title=value". */
    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Starts at 1 to skip the header. getView with no convert view builds each row afresh from
        // the adapter's data, whether or not it is on screen.
        for (int i = 1; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(text(row, R.id.textViewBalanceTitleItem) + "=" + text(row, R.id.textViewBalanceValueItem));
        }
        return rows;
    }

    private static String title(ListView list) {
        return text(list.getAdapter().getView(0, null, list), R.id.textViewDateBalance);
    }

    private static String monthTitle(YearMonth month) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Day 1 is set so that today's day cannot roll into the next month, as the 31st would in a
        // 30-day month. LLLL is the standalone month name, the same pattern the header is expected
        // to show.
        calendar.set(month.getYear(), month.getMonthValue() - 1, 1);
        return ru.seltevo.myprovider.utils.TimeUtils.format(calendar, "LLLL yyyy");
    }

    /** Clicks a control of the month header as shown, and waits for the month it asks for. */
    private static void click(ListView list, int id) {
        List<String> before = rows(list);
        StandIn.idleFor(50);
        // getChildAt(0) is the header row as laid out, so this taps the control a user would tap.
        list.getChildAt(0).findViewById(id).performClick();
        // The date title only opens the picker, so it is not waited on. Other controls wait until
        // the rows change or, past the current month, the no-entries note appears.
        if (id != R.id.textViewDateBalance) StandIn.waitFor(() -> !before.equals(rows(list)) || snackbarShown(list));
    }

    private static boolean snackbarShown(ListView list) {
        return findText(list.getRootView(), "Движений по балансу для следующего месяца нет.") != null;
    }

    /** A horizontal fling over the list, as a finger makes it. */
    private static void swipe(NavigationSlideActivity main, ListView list, float dx) {
        List<String> before = rows(list);
        long t = SystemClock.uptimeMillis();
        // The start points keep the finger on the list in both directions: 600 − 400 = 200 for a
        // left swipe and 100 + 400 = 500 for a right one. y stays fixed, so the move is purely
        // horizontal.
        float x = dx < 0 ? 600 : 100, y = 200;
        // Down, move and up come 20 ms apart, so 400 px take 40 ms, a fling of about 10 000 px/s.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
        StandIn.waitFor(() -> !before.equals(rows(list)));
    }

    private static boolean navigate(WebView page, String url) {
        // The request looks like a user's tap in the main frame: a GET with a gesture and no
        // redirect.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // Calls the WebViewClient that the screen set on the page; true means the app took the URL
        // over, false that the WebView would load it.
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request);
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body is read as UTF-8 text; try-with-resources closes the stream even when
            // reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String link(String html, String label) {
        // (?s) lets .* span lines, and the whole page is replaced by the href of the anchor whose
        // text is exactly the label. The leading .* is greedy, so with two such anchors the last
        // one wins; with none, the page comes back unchanged.
        return html.replaceAll("(?s).*<a href=\"([^\"]+)\">" + label + "</a>.*", "$1");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View findText(View view, String text) {
        // Depth-first over the view tree: returns the first TextView, in child order, whose whole
        // text equals the given text, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
