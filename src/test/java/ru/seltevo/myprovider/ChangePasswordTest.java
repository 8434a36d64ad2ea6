/*
 * Runs the params screen's password change end to end under Robolectric, with the Compose form
 * operated through its semantics tree. Each test signs in as "test" with "12345", opens the params
 * screen and finds the three password fields as the only nodes offering SetText. It then types
 * into them, clicks the node whose text contains the change label and answers the confirmation
 * AlertDialog. Outcomes are read from the fields' displayed texts, the latest toast, a TextView
 * searched for in the window and the ProviderServer that setUp returns.
 */
package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;
import ru.seltevo.myprovider.dao.AccountDao;
import ru.seltevo.myprovider.stub.ProviderServer;
import ru.seltevo.myprovider.utils.AppUtils;

/** The params screen's password change (Compose), driven through its semantics as a user's typing and taps are. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    @Test
    public void changedPasswordIsNeededForTheNextSignIn() {
        setUp();
        NavigationSlideActivity main = openParams();
        type(main, "12345", "s3cret", "s3cret");
        tapChange(main);
        confirm(true);
        // The success text is searched for among the window's classic Views by findText, not in
        // the Compose semantics.
        StandIn.waitFor(() -> findText(main.getWindow().getDecorView(), "Успешно изменён") != null);
        // After a success all three fields are cleared, so each shows an empty string rather than
        // dots.
        assertEquals(List.of("", "", ""), fieldTexts(main));

        // On a device that holds no tokens of the contract: the old password no longer signs in, the new one does.
        new AccountDao(main, AppUtils.DEMO_SERVER_ID).deleteAll();
        // Before this line the old password is still stored only in the server's contract, so a
        // refused sign-in shows the change reached the server.
        signInFails("test", "12345");
        assertNotNull(StandIn.signIn("test", "s3cret"));
    }

    @Test
    public void viewChecksAndCancelSendNothing() {
        ProviderServer server = setUp();
        NavigationSlideActivity main = openParams();
        // Each row holds old, new and repeated password, then the expected toast. A single space
        // counts as a missing old password, and an empty repeat after a non-empty new one is
        // reported as a mismatch.
        String[][] cases = {{" ", "a", "a", "Не введен старый пароль!"}, {"12345", "", "", "Не введен новый пароль!"},
                {"12345", "a", "b", "Пароли не совпадают!"}, {"12345", "a", "", "Пароли не совпадают!"}};
        for (String[] c : cases) {
            type(main, c[0], c[1], c[2]);
            tapChange(main);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // No check failure opens the confirmation dialog, so no dialog has been shown yet in
            // this test.
            assertNull(ShadowDialog.getLatestDialog());
        }
        type(main, "12345", "s3cret", "s3cret");
        tapChange(main);
        confirm(false);
        // Half a second of scheduled work runs, so a request sent by the cancel would already have
        // reached the server before the asserts.
        StandIn.idleFor(500);
        assertEquals(masked("12345", "s3cret", "s3cret"), fieldTexts(main));
        assertNull(findText(main.getWindow().getDecorView(), "Успешно изменён"));
        // Contract 101 on the server still holds the password the test signed in with.
        assertEquals("12345", server.contract(101).get("password").getAsString());
    }

    @Test
    public void refusalIsShownAndTheFieldsStay() {
        setUp();
        NavigationSlideActivity main = openParams();
        type(main, "wrong", "s3cret", "s3cret");
        tapChange(main);
        confirm(true);
        StandIn.waitFor(() -> "Неверный старый пароль".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(findText(main.getWindow().getDecorView(), "Успешно изменён"));
        // The refused values stay in the fields, so they read back as dots: five for "wrong" and
        // six for each "s3cret".
        assertEquals(masked("wrong", "s3cret", "s3cret"), fieldTexts(main));
    }

    static ProviderServer setUp() {
        return StandIn.setUp();
    }

    private static NavigationSlideActivity openParams() {
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        StandIn.openScreen(main, NavMenuItemEnum.params);
        return main;
    }

    private static List<SemanticsNode> nodes(NavigationSlideActivity main) {
        // The fragment is looked up by the enum constant's name as its tag; requireView throws if
        // that fragment has no view yet.
        View params = main.getSupportFragmentManager().findFragmentByTag(NavMenuItemEnum.params.name()).requireView();
        // The fragment's root is a ViewGroup whose first child hosts the Compose content and is
        // cast to RootForTest to reach its SemanticsOwner.
        RootForTest root = (RootForTest) ((ViewGroup) params).getChildAt(0);
        return SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, true);
    }

    private static List<SemanticsNode> fields(NavigationSlideActivity main) {
        List<SemanticsNode> fields = new ArrayList<>();
        for (SemanticsNode node : nodes(main)) {
            // Only editable text fields expose SetText, so this picks the password fields in
            // traversal order, which type and fieldTexts take as screen order.
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) fields.add(node);
        }
        assertEquals(3, fields.size());
        return fields;
    }

    /** The fields show a password's dots, one a character. */
    private static List<String> masked(String... values) {
        List<String> texts = new ArrayList<>();
        // For "12345" this gives five U+2022 bullets.
        for (String value : values) texts.add("\u2022".repeat(value.length()));
        return texts;
    }

    private static List<String> fieldTexts(NavigationSlideActivity main) {
        List<String> texts = new ArrayList<>();
        for (SemanticsNode field : fields(main)) {
            // EditableText is what the field displays, so a masked field yields dots, not the
            // typed password.
            texts.add(field.getConfig().get(SemanticsProperties.INSTANCE.getEditableText()).getText());
        }
        return texts;
    }

    /** Types into the old, new and repeated password fields, in their order on the screen. */
    private static void type(NavigationSlideActivity main, String... values) {
        List<SemanticsNode> fields = fields(main);
        for (int i = 0; i < values.length; i++) {
            // Fewer than three values leave the later fields untouched; more than three fail on
            // the list index.
            fields.get(i).getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction()
                    .invoke(new AnnotatedString(values[i], List.of(), List.of()));
            // Letting 50 ms of work run after each field gives the state change time to recompose
            // before the next field is set.
            StandIn.idleFor(50);
        }
    }

    private static void tapChange(NavigationSlideActivity main) {
        for (SemanticsNode node : nodes(main)) {
            if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())
                    && node.getConfig().get(SemanticsProperties.INSTANCE.getText()).toString().contains("Изменить")) {
                node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                StandIn.idleFor(50);
                return;
            }
        }
        // Reached only when no node carries the change label.
        throw new AssertionError("no change button");
    }

    private static void confirm(boolean yes) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's text is asserted before a button is pressed, so a different dialog fails
        // here instead of being answered.
        assertEquals("Вы уверены, что хотите поменять пароль ?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.idleFor(50);
    }

    /** Signs in on the launcher and waits for the refusal the app shows. */
    private static void signInFails(String login, String password) {
        // Empties the queue of started activities (the loop body is intentionally empty) so the
        // final assertNull sees only what this sign-in starts.
        while (StandIn.nextStarted() != null) {
            // what the screens before started (the main screen's permission request)
        }
        var launcher = StandIn.launcher();
        ((TextView) launcher.findViewById(R.id.editTextLogin)).setText(login);
        ((TextView) launcher.findViewById(R.id.editTextPassword)).setText(password);
        launcher.findViewById(R.id.buttonLogin).performClick();
        // The refusal toast is waited for because the sign-in answer arrives asynchronously.
        StandIn.waitFor(() -> "Не верный логин и/или пароль".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(StandIn.nextStarted());
    }

    private static View findText(View view, String text) {
        // contentEquals compares the CharSequence without turning it into a String first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            // Depth-first; the first matching TextView in child order wins, and null means no view
            // shows the text.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
