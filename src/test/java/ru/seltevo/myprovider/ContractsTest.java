/*
 * Tests the contract list screen and the AccountDao store behind it: adding a contract through the
 * dialog, picking it for sign-in, swiping contracts away, leaving with Up, and how records are
 * kept per contract and provider. Screens are opened from intents through StandIn. The list's
 * result is handed back to the launcher by hand with receiveResult, and outcomes are checked in
 * AccountDao, in the app's int preferences and through SignInSteps.saved. The swipe test reaches
 * the screen's private swipe callback by reflection, because ItemTouchHelper gestures are not
 * performed here.
 */
package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import ru.seltevo.myprovider.activity.LoginActivity;
import ru.seltevo.myprovider.activity.SelectContractActivity;
import ru.seltevo.myprovider.dao.AccountDao;
import ru.seltevo.myprovider.stub.ProviderServer;
import ru.seltevo.myprovider.utils.AccountData;
import ru.seltevo.myprovider.utils.AppUtils;
import ru.seltevo.myprovider.viewBeans.SimpleCallbackOnLeftSwipeForRemove;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    @Test
    public void contractAddedInTheDialogIsListedAndSignedInWhenPicked() {
        StandIn.setUp();
        StandIn.signIn("test", "12345");
        LoginActivity login = StandIn.launcher();
        Button saved = login.findViewById(R.id.selectContractButton);
        // After sign-in the launcher's button shows the saved contract's title.
        assertEquals("Д-101 Демо", saved.getText().toString());
        saved.performClick();
        // The launcher started the list for a result; this intent is reused to reopen the list and
        // to deliver the result back.
        Intent contractsIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        SelectContractActivity contracts = StandIn.open(contractsIntent);
        assertEquals(1, list(contracts).getAdapter().getItemCount());

        contracts.findViewById(R.id.addContractButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextLogin)).setText("ivanov");
        ((EditText) dialog.findViewById(R.id.editTextPassword)).setText("qwerty");
        // another provider chosen globally meanwhile: the added contract is still this screen's provider's
        AppUtils.Companion.setSelectProvider(AppUtils.Companion.getProvider(2));
        dialog.findViewById(R.id.buttonAddNewContract).performClick();
        // The list screen finishes on its own once the new contract has signed in.
        StandIn.waitFor(contracts::isFinishing);
        // The selected contract id sits under AP_SELECT_CONTRACT_ID with 1 appended and becomes
        // 301, although provider 2 was made global just before.
        assertEquals(301, new AppUtils(contracts).getPreferencesInt(AppUtils.AP_SELECT_CONTRACT_ID + 1));
        assertEquals("Д-301 Иванов", SignInSteps.saved(301).getContractTitle());

        SelectContractActivity again = StandIn.open(contractsIntent);
        RecyclerView rows = list(again);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The added contract is listed at row 0, ahead of the first saved one.
        CheckedTextView added = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ContractTitleTextView);
        assertEquals("Д-301 Иванов", added.getText().toString());
        // Tapping a row finishes the screen, as the next assert shows.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(again.isFinishing());
        // Result code 0 is RESULT_CANCELED and no data is passed, yet the launcher's button shows
        // the picked contract afterwards.
        shadowOf(login).receiveResult(contractsIntent, 0, null);
        assertEquals("Д-301 Иванов", saved.getText().toString());

        Intent main = SignInSteps.tapSignIn(login);
        StandIn.open(main);
        // Opening the main screen from the launcher's intent makes 301 the current contract.
        assertEquals(301, AppUtils.Companion.getContractData().getId());
    }

    @Test
    public void contractSwipedAwayIsForgottenAndItsTokenWithdrawn() throws Exception {
        ProviderServer server = StandIn.setUp();
        StandIn.signIn("test", "12345");
        // The refresh token is kept before the swipes so the server can be asked about it at the
        // end.
        String rjwt = SignInSteps.saved(101).getRjwt();
        // A second saved contract for provider 1 gives the list two rows to remove.
        new AccountDao(RuntimeEnvironment.getApplication(), 1).add(new AccountData(1, 301, "a3", "r3"));
        Intent contractsIntent = new Intent(RuntimeEnvironment.getApplication(), SelectContractActivity.class)
                .putExtra("providerId", AppUtils.DEMO_SERVER_ID).putExtra("selectContractId", 101);
        SelectContractActivity contracts = StandIn.open(contractsIntent);
        RecyclerView rows = list(contracts);
        // Rows are swiped from last to first, so removing one never shifts the position of a row
        // still to be swiped.
        for (int row = 1; row >= 0; row--) {
            swipeCallback(contracts).onSwiped(rows.findViewHolderForAdapterPosition(row), ItemTouchHelper.LEFT);
        }
        assertEquals(0, rows.getAdapter().getItemCount());
        // Back dismisses both snackbars: the removals take effect.
        contracts.getOnBackPressedDispatcher().onBackPressed();
        assertTrue("Back leaves the list", contracts.isFinishing());
        // The removals run in the background; the progress bar being hidden marks their end.
        StandIn.waitFor(() -> contracts.findViewById(R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
        assertNull(SignInSteps.saved(101));
        assertNull(SignInSteps.saved(301));
        // -1 here means no contract is selected any more.
        assertEquals(-1, new AppUtils(contracts).getPreferencesInt(AppUtils.AP_SELECT_CONTRACT_ID + 1));
        // revokeToken returning false means the old refresh token is no longer live on the server.
        assertFalse("the server withdrew the token", server.revokeToken(rjwt));
    }

    @Test
    public void upWithNothingPendingLeavesTheSavedContracts() {
        StandIn.setUp();
        StandIn.launcher();
        SelectContractActivity contracts = StandIn.open(new Intent(RuntimeEnvironment.getApplication(), SelectContractActivity.class)
                .putExtra("providerId", AppUtils.DEMO_SERVER_ID));
        // android.R.id.home is the Up button; with no removal pending it only finishes the screen.
        contracts.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(contracts.isFinishing());
    }

    @Test
    public void savedContractsAreKeptOnePerContractOfEachProvider() {
        Application app = RuntimeEnvironment.getApplication();
        AccountDao demo = new AccountDao(app, 1);
        demo.add(new AccountData(1, 101, "a1", "r1"));
        AccountData again = new AccountData(1, 101, "a2", "r2");
        again.setContractTitle("Д-101 Демо");
        again.getParams().put("pad", "x==");
        // A second add for contract 101 replaces the first: the list stays at two, and the newer
        // token and params are stored.
        demo.add(again);
        demo.add(new AccountData(1, 301, "a3", "r3"));
        new AccountDao(app, 0).add(new AccountData(0, 201, "a4", "r4"));

        List<AccountData> list = demo.getList();
        assertEquals(2, list.size());
        // Contract 301, added last, comes first in the list.
        assertEquals(301, list.get(0).getContractId());
        assertEquals("a2", demo.getByContractId(101).getAjwt());
        assertEquals("x==", demo.getByContractId(101).getParams().get("pad"));
        // Records are per provider: contract 101 saved under provider 1 is not found under
        // provider 2.
        assertNull(new AccountDao(app, 2).getByContractId(101));
        assertTrue(new AccountDao(app, 0).getList().isEmpty());

        // deleteTokenData keeps the record and its title but drops its tokens, so the contract
        // stays listed while signed out.
        demo.deleteTokenData(101);
        AccountData signedOut = demo.getByContractId(101);
        assertEquals("Д-101 Демо", signedOut.getContractTitle());
        assertNull(signedOut.getRjwt());
        assertFalse(signedOut.isValidJwt());
    }

    @Test
    public void newContractDialogRefusesEmptyFieldsAndAWrongPassword() {
        StandIn.setUp();
        SignInSteps.clearToasts();
        // Clearing the current contract means the screen starts without one selected.
        AppUtils.Companion.setContractData(null);
        StandIn.launcher();
        Intent contractsIntent = new Intent(RuntimeEnvironment.getApplication(), SelectContractActivity.class)
                .putExtra("providerId", AppUtils.DEMO_SERVER_ID);
        SelectContractActivity contracts = StandIn.open(contractsIntent);
        contracts.findViewById(R.id.addContractButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText login = dialog.findViewById(R.id.editTextLogin);
        EditText password = dialog.findViewById(R.id.editTextPassword);
        dialog.findViewById(R.id.buttonAddNewContract).performClick();
        // With both fields empty only the login error is asserted; the password error is checked
        // once a login is entered.
        assertEquals("Не введен логин/договор", login.getError().toString());
        login.setText("ivanov");
        dialog.findViewById(R.id.buttonAddNewContract).performClick();
        assertEquals("Не введен пароль", password.getError().toString());

        password.setText("12345");
        // Both fields are filled but the password is wrong for this login, so the server refuses.
        dialog.findViewById(R.id.buttonAddNewContract).performClick();
        assertEquals("Не верный логин и/или пароль", SignInSteps.toast());
        // On refusal the dialog and the screen stay open and nothing is saved for provider 1.
        assertTrue(dialog.isShowing());
        assertFalse(contracts.isFinishing());
        assertTrue(new AccountDao(contracts, 1).getList().isEmpty());
    }

    private static RecyclerView list(SelectContractActivity activity) {
        return activity.findViewById(R.id.listContract);
    }

    /** The swipe callback that the screen attached to its list; ItemTouchHelper calls it when a left swipe ends. */
    @SuppressWarnings("unchecked")
    private static SimpleCallbackOnLeftSwipeForRemove<AccountData> swipeCallback(SelectContractActivity activity) throws Exception {
        // The lookup goes by the private field's name, so renaming that field makes this throw
        // NoSuchFieldException.
        Field f = SelectContractActivity.class.getDeclaredField("simpleCallback");
        f.setAccessible(true);
        return (SimpleCallbackOnLeftSwipeForRemove<AccountData>) f.get(activity);
    }
}
