package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;

@RunWith(RobolectricTestRunner.class)
public class LimitStatusTest {

    /** The pages of a paged screen, once the ViewPager has made them. */
    private static List<Fragment> pages(NavigationSlideActivity main, NavMenuItemEnum item) {
        Fragment screen = main.getSupportFragmentManager().findFragmentByTag(item.name());
        StandIn.waitFor(() -> screen.getChildFragmentManager().getFragments().size() == 2);
        return screen.getChildFragmentManager().getFragments();
    }

    /** The row views of a page's list, as laid out. */
    private static RecyclerView list(Fragment page, int id) {
        RecyclerView list = page.getView().findViewById(id);
        StandIn.waitFor(() -> list.getAdapter() != null);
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
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleFor(100);
        StandIn.waitFor(() -> main.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
    }

    @Test
    public void lowersTheLimitAndListsTheMoves() {
        StandIn.setUp();
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        StandIn.openScreen(main, NavMenuItemEnum.limit);
        List<Fragment> pages = pages(main, NavMenuItemEnum.limit);
        RecyclerView current = list(pages.get(0), R.id.listLimitActive);
        View header = current.getChildAt(0);
        assertEquals("Текущий лимит: 300.00 ₽", text(header, R.id.textViewLimitSum));
        Spinner days = header.findViewById(R.id.spinnerDays);
        assertEquals(5, days.getCount());
        ((EditText) header.findViewById(R.id.editTextSum)).setText("250");
        days.setSelection(2);
        header.findViewById(R.id.buttonLimitMove).performClick();
        confirm(main);
        current = list(pages.get(0), R.id.listLimitActive);
        assertEquals("Текущий лимит: 50.00 ₽", text(current.getChildAt(0), R.id.textViewLimitSum));
        assertEquals("250.00 ₽", text(current.getChildAt(1), R.id.textViewSum));
        RecyclerView history = list(pages.get(1), R.id.listLimitActive);
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("Просрочено", text(history.getChildAt(0), R.id.textViewStatus));
    }
}
