/*
 * Signs in and opens the tariff screen, the tariff options screen and the navigation drawer. Each
 * window is drawn into a bitmap by shot, and single pixels are read back from it. edgeColor
 * samples inside a row button and iconColor the centre of a drawer icon. Both use window
 * coordinates, which match the bitmap because the whole decor view is drawn from its origin. Rows
 * come from firstRow, which lets the screen lay its list out again after TariffTest's helpers.
 */
package ru.seltevo.myprovider.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.StandIn;
import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;

/**
 * How the tariff and option rows and the drawer look, drawn with native graphics; each screen is saved as
 * target/look-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RowButtonsAndDrawerLookTest {
    @Test
    public void tariffAndOptionRowButtonsShowTheirPaleBackgroundsAndLeaveTheTitleUncovered() throws IOException {
        StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        StandIn.openScreen(main, NavMenuItemEnum.tariff);
        // The change button in the current tariff's first row.
        View change = firstRow(main, NavMenuItemEnum.tariff).findViewById(R.id.buttonChangeTariff);
        // An opaque ARGB value as getPixel returns it; 0xFF is full alpha.
        assertEquals(0xFFE8F5E9, edgeColor(shot(main, "tariff"), change));

        StandIn.openScreen(main, NavMenuItemEnum.tariffOptions);
        // Switches off the first option as TariffOptionTest does, so its button becomes the one
        // that switches it on again.
        TariffTest.rowViews(main, NavMenuItemEnum.tariffOptions, 0).get(0).findViewById(R.id.buttonChangeTariff).performClick();
        TariffTest.nextDialog(null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> TariffTest.rows(main, NavMenuItemEnum.tariffOptions, 0).get(0).endsWith("Подключить снова"));
        View row = firstRow(main, NavMenuItemEnum.tariffOptions);
        View again = row.findViewById(R.id.buttonChangeTariff);
        View title = row.findViewById(R.id.tariffTitle);
        assertEquals(0xFFE8F5E9, edgeColor(shot(main, "options"), again));
        // Positions are read after firstRow's fresh layout, so they reflect the screen's own
        // widths.
        assertTrue("the button starts below the title", again.getTop() >= title.getBottom());
    }

    @Test
    public void drawerIconsShowTheirOwnColours() throws IOException {
        StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // Gives the drawer time to open fully before it is drawn.
        StandIn.idleFor(1000);
        Bitmap bitmap = shot(main, "drawer");
        // Two different colours show that each icon keeps its own tint rather than one shared
        // colour.
        assertEquals(0xFF1565C0, iconColor(bitmap, main, "Главная"));
        assertEquals(0xFF2E7D32, iconColor(bitmap, main, "Баланс"));
    }

    /** Draws the activity's window and saves it as target/look-name.png. */
    private static Bitmap shot(Activity activity, String name) throws IOException {
        // Runs pending work so the window is laid out and its latest state is drawn.
        StandIn.idleFor(500);
        View root = activity.getWindow().getDecorView();
        // The decor view's size maps window coordinates one to one onto bitmap pixels; ARGB_8888
        // keeps full colours for exact comparison.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder is missing,
        // FileOutputStream throws and the test fails with IOException.
        try (FileOutputStream out = new FileOutputStream("target/look-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /** The first row of a tariff screen's current page, laid out by the screen again (TariffTest's helpers lay it out wider). */
    private static View firstRow(NavigationSlideActivity main, NavMenuItemEnum screen) {
        Fragment pages = main.getSupportFragmentManager().findFragmentByTag(screen.name());
        ViewGroup list = pages.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        // requestLayout plus idling lets the screen measure the list itself, replacing the fixed
        // 1080×1920 layout that TariffTest.rowViews forces.
        list.requestLayout();
        StandIn.idleFor(300);
        return list.getChildAt(0);
    }

    /** The colour just inside a view's left edge, half way down. */
    private static int edgeColor(Bitmap bitmap, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Three pixels in from the left edge at mid height: a view at (40, 200) with height 96 is
        // sampled at (43, 248).
        return bitmap.getPixel(at[0] + 3, at[1] + view.getHeight() / 2);
    }

    /** The colour at the middle of the icon beside a drawer entry's text. */
    private static int iconColor(Bitmap bitmap, Activity activity, String entry) {
        ArrayList<View> found = new ArrayList<>();
        // Collects views whose text contains the entry; found.get(0) fails if there is none.
        activity.findViewById(R.id.nav_view).findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
        TextView text = (TextView) found.get(0);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // Index 0 of the relative drawables is the start drawable, the icon.
        Rect icon = text.getCompoundDrawablesRelative()[0].getBounds();
        // x is the view's left plus its left padding plus half the icon's width, where the icon
        // starts in a left-to-right layout. With left 0, padding 16 and a 24-px icon, x is 28; y
        // is mid height.
        return bitmap.getPixel(at[0] + text.getPaddingLeft() + icon.width() / 2, at[1] + text.getHeight() / 2);
    }
}
