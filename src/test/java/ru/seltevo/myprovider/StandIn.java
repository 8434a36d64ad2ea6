package ru.seltevo.myprovider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.seltevo.myprovider.stub.ProviderServer;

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
            Context app = RuntimeEnvironment.getApplication();
            String host = server.host();
            String config = "{\"version\": 3, \"citys\": [{\"id\": 1, \"title\": \"Демо-город\"}, {\"id\": 2, \"title\": \"Сельтево\"}],"
                    + " \"providers\": ["
                    + "{\"id\": 1, \"title\": \"Демо-провайдер\", \"citys\": [1], \"host\": \"" + host + "\", \"imageName\": \"\"},"
                    + "{\"id\": 2, \"title\": \"Сельтево Телеком\", \"citys\": [2], \"host\": \"" + host + "\", \"imageName\": \"\"}]}";
            Files.write(new File(app.getFilesDir(), "saved_provider_config.txt").toPath(), config.getBytes(StandardCharsets.UTF_8));
            return server;
        } catch (IOException e) {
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
}
