package ru.seltevo.myprovider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.seltevo.myprovider.activity.LoginActivity;
import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;
import ru.seltevo.myprovider.stub.ProviderServer;
import ru.seltevo.myprovider.utils.AppUtils;
import ru.seltevo.myprovider.utils.Utils;
import ru.seltevo.myprovider.utils.UtilsKt;

/**
 * Test helper: one provider server stand-in for the whole run, and the app pointed at it through its own setting
 * file, as a user's device would be by a downloaded provider config.
 */
public final class StandIn {
    private static ProviderServer server;

    private StandIn() {
    }

    /** Starts the stand-in once, resets its state and writes the app's provider config that names it. */
    public static synchronized ProviderServer setUp() {
        try {
            if (server == null) server = new ProviderServer().start();
            server.reset();
            // The app's toast queue is static: a drain timer left by an earlier test would hold later toasts.
            Utils.INSTANCE.setCountDownTimer(null);
            UtilsKt.getMessageQueue().clear();
            // Material's snackbar queue is process-wide: a snackbar whose timeout went with an earlier test's looper
            // would stay current and hold back every later one.
            Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
            // A fresh start of the app has no contract loaded yet.
            AppUtils.Companion.setContractData(null);
            Context app = RuntimeEnvironment.getApplication();
            String host = server.host();
            String config = "{\"version\": 3, \"citys\": [{\"id\": 1, \"title\": \"Демо-город\"}, {\"id\": 2, \"title\": \"Сельтево\"}],"
                    + " \"providers\": ["
                    + "{\"id\": 1, \"title\": \"Демо-провайдер\", \"citys\": [1], \"host\": \"" + host + "\", \"imageName\": \"\"},"
                    + "{\"id\": 2, \"title\": \"Сельтево Телеком\", \"citys\": [2], \"host\": \"" + host + "\", \"imageName\": \"\"}]}";
            Files.write(new File(app.getFilesDir(), "saved_provider_config.txt").toPath(), config.getBytes(StandardCharsets.UTF_8));
            return server;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, while Volley's network thread talks to the stand-in. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity that the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates and shows the activity that an intent of the app names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper's clock run on, for the app's delayed posts (such as the 200 ms screen switch). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets go of a pull on a swipe-refresh layout, as a finger does: its refresh listener runs. */
    public static void pullToRefresh(Object layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks the demo provider and opens the launcher, as a user who chose it before. */
    public static LoginActivity launcher() {
        new AppUtils(RuntimeEnvironment.getApplication()).putPreferencesInt(AppUtils.AP_SELECT_PROVIDER_ID, AppUtils.DEMO_SERVER_ID);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Signs in on the launcher with a login and password and opens the main screen that the app starts. */
    public static NavigationSlideActivity signIn(String login, String password) {
        LoginActivity activity = launcher();
        ((EditText) activity.findViewById(R.id.editTextLogin)).setText(login);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        while (nextStarted() != null) {
            // drops what the app started before, such as a permission request
        }
        activity.findViewById(R.id.buttonLogin).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null);
        NavigationSlideActivity main = open(next[0]);
        idleFor(300);
        return main;
    }

    /** Opens a drawer entry's screen as a tap on it does, and waits for its requests to be answered. */
    public static void openScreen(NavigationSlideActivity main, NavMenuItemEnum item) {
        main.onNavigationItemSelect(item);
        idleFor(300);
        waitFor(() -> main.findViewById(R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
    }
}
