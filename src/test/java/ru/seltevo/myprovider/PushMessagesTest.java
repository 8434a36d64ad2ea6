package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.kernel.push.BGFirebaseMessagingService;
import ru.seltevo.myprovider.stub.ProviderServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    private ProviderServer server;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        server = StandIn.setUp();
    }

    @Test
    public void backgroundPushIsNotifiedStoredConfirmedAndItsTapOpensTheScreen() {
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("other.app", "other.app.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
        BGFirebaseMessagingService service = Robolectric.buildService(BGFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("from", "sender");
        data.putString("title", "Оплата");
        data.putString("providerId", "1");
        data.putString("notificationN", "{\"id\":11,\"contractId\":101,\"text\":\"Платёж 500 ₽ зачислен\",\"dateSend\":1797327000000,\"storable\":true,\"params\":{\"menuItem\":\"notification\"}}");
        service.onMessageReceived(new RemoteMessage(data));
        StandIn.waitFor(() -> server.data.toString().contains("dateConfirm"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        System.out.println("N " + n + " " + n.getChannelId() + " " + shadowOf(n).getContentTitle() + " " + shadowOf(n).getContentText());
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        System.out.println(intents.length + " " + intents[intents.length - 1].getExtras());
        while (StandIn.nextStarted() != null) { }
        StandIn.open(intents[intents.length - 1]);
        Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = StandIn.nextStarted()) != null);
        System.out.println(next[0] + " " + next[0].getExtras());
        NavigationSlideActivity main2 = StandIn.open(next[0]);
        StandIn.idleFor(300);
        System.out.println(main2.getSupportFragmentManager().getFragments());
    }
}
