/*
 * Checks the drawer's help menu, built from the provider's help entries plus fixed defaults, and
 * the intent each entry starts. It also covers the about screen, a HelpFragment placed straight
 * into the main screen, and WebActivity started with and without its extras. Tests that sign in
 * first clear earlier starts with drainStarted, then read what each tap starts from
 * StandIn.nextStarted.
 */
package ru.seltevo.myprovider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.seltevo.myprovider.activity.AboutActivity;
import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.activity.WebActivity;
import ru.seltevo.myprovider.beans.MobAttribute;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;
import ru.seltevo.myprovider.kernel.help.HelpFragment;
import ru.seltevo.myprovider.utils.AppUtils;
import ru.seltevo.myprovider.utils.ConUtils;

/** The help menu of the drawer, the about screen, and the help and web screens that nothing opens yet. */
@RunWith(RobolectricTestRunner.class)
public class HelpMenuTest {
    /**
     * The help entries of the demo provider's config as the bundled one gives them, and three that the menu drops:
     * an "about" (always its own), an unknown kind and one without a value. The menu reads them once per process.
     */
    private static final String ABOUT_ITEMS = "["
            + "{\"name\": \"url\", \"params\": {\"title\": \"U+1F310 Сайт\", \"value\": \"http://demo.myprovider.invalid/\"}},"
            + "{\"name\": \"about\", \"params\": {\"title\": \"Ещё о программе\", \"value\": \"x\"}},"
            + "{\"name\": \"email\", \"params\": {\"title\": \"U+2709 Написать нам\", \"value\": \"support@demo.myprovider.invalid\", \"subject\": \"Вопрос из приложения\"}},"
            + "{\"name\": \"fax\", \"params\": {\"title\": \"Факс\", \"value\": \"+70000000001\"}},"
            + "{\"name\": \"phone\", \"params\": {\"title\": \"U+260E Позвонить\", \"value\": \"+70000000000\"}},"
            + "{\"name\": \"phone\", \"params\": {\"title\": \"Без номера\"}}]";

    @Test
    public void helpEntriesOpenAsTheirKindSays() {
        NavigationSlideActivity main = openHelp();
        // The help screen's fragment view is itself the RecyclerView, so it is cast directly.
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag(NavMenuItemEnum.help.name()).requireView();

        // Rows follow the menu order: site, mail, phone, then the defaults, with about at position
        // 5.
        list.getChildAt(0).performClick();
        Intent site = StandIn.nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://demo.myprovider.invalid/", site.getDataString());

        list.getChildAt(1).performClick();
        // The mail is wrapped in a chooser; the actual send intent is the chooser's EXTRA_INTENT.
        Intent mail = StandIn.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"support@demo.myprovider.invalid"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Вопрос из приложения", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // This entry gives only a subject, so no body text is added.
        assertFalse(mail.hasExtra(Intent.EXTRA_TEXT));

        list.getChildAt(2).performClick();
        Intent dial = StandIn.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+70000000000", dial.getDataString());

        list.getChildAt(5).performClick();
        AboutActivity about = StandIn.open(StandIn.nextStarted());
        // The version text comes from the app build.
        assertEquals("ВЕРСИЯ 0.102", text(about, R.id.textViewVer));
        // the billing's version as the stand-in's contract tree gives it
        assertEquals("Биллинг: 1.0_1 от 17.12.2026", text(about, R.id.textViewBill));
        // The organisation line opens a web address.
        about.findViewById(R.id.textViewOrg).performClick();
        assertEquals("http://provider.example/", StandIn.nextStarted().getDataString());
    }

    @Test
    public void menuListsTheProvidersValidEntriesThenTheDefaults() {
        NavigationSlideActivity main = openHelp();
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag(NavMenuItemEnum.help.name()).requireView();
        List<String> titles = new ArrayList<>();
        // Titles are read in row order; titles given with a U+ code point are expected to show
        // that character itself.
        for (int i = 0; i < list.getChildCount(); i++) titles.add(((TextView) list.getChildAt(i).findViewById(R.id.content)).getText().toString());
        assertEquals(List.of("\uD83C\uDF10 Сайт", "✉ Написать нам", "☎ Позвонить",
                "📖 Политика конфиденциальности", "📖 Пользовательское соглашение", "❕ О программе"), titles);
        // Position 3 is the first default entry, the privacy policy.
        list.getChildAt(3).performClick();
        assertEquals("https://vendor.example/mobile_privacy_policy.html", StandIn.nextStarted().getDataString());
    }

    @Test
    public void helpScreenSendsMailWithTheAppsDataAndOpensAbout() {
        ChangePasswordTest.setUp();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        HelpFragment help = new HelpFragment();
        // The fragment is put in directly with commitNow, so its view exists before the next line
        // runs.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, help).commitNow();
        drainStarted();
        // The support line is expected to be hidden for this provider.
        assertEquals(View.GONE, help.requireView().findViewById(R.id.textViewSupport).getVisibility());

        help.requireView().findViewById(R.id.textViewError).performClick();
        Intent mail = StandIn.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Сообщить об ошибке Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[]{"support@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The third and fourth lines of the body carry the provider and the app version.
        assertEquals("Provider: Демо-провайдер (1)", body.split("\n")[2]);
        assertEquals("App Version: 1.5.0 (102)", body.split("\n")[3]);

        help.requireView().findViewById(R.id.textViewAbout).performClick();
        assertEquals(AboutActivity.class.getName(), StandIn.nextStarted().getComponent().getClassName());
        help.requireView().findViewById(R.id.textViewPrivacyPolicy).performClick();
        assertEquals("https://vendor.example/mobile_privacy_policy.html", StandIn.nextStarted().getDataString());
    }

    @Test
    public void webScreenShowsThePageOfItsUrlUnderItsTitle() {
        // The page address is built from the base address that ChangePasswordTest.setUp returns.
        String url = ChangePasswordTest.setUp().baseUrl() + "/help.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("activityTitle", "Справка");
        // The screen takes its title and page from the activityTitle and url extras.
        WebActivity web = StandIn.open(intent);
        assertEquals("Справка", web.getTitle().toString());
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.web)).getLastLoadedUrl());

        WebActivity blank = StandIn.open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class));
        // Without a url extra, nothing is loaded.
        assertNull(shadowOf((android.webkit.WebView) blank.findViewById(R.id.web)).getLastLoadedUrl());
    }

    /** Signs in, gives the demo provider its help entries (before the menu first reads them) and opens the menu. */
    private static NavigationSlideActivity openHelp() {
        ChangePasswordTest.setUp();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        // Parsed with the app's own Gson, so the entries map onto MobAttribute as the app would
        // read them.
        List<MobAttribute> items = ConUtils.INSTANCE.getGson().fromJson(ABOUT_ITEMS, new TypeToken<List<MobAttribute>>() { }.getType());
        AppUtils.Companion.getSelectProvider().setAboutItems(items);
        StandIn.openScreen(main, NavMenuItemEnum.help);
        drainStarted();
        return main;
    }

    private static void drainStarted() {
        // Each call takes one started intent off the queue; the loop ends when none is left, so
        // later nextStarted calls see only what the test causes.
        while (StandIn.nextStarted() != null) {
            // what the main screen started before (its permission request)
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
