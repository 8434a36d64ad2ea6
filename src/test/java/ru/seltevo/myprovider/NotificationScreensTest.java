package ru.seltevo.myprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.widget.TextView;

import ru.seltevo.myprovider.activity.NavigationSlideActivity;
import ru.seltevo.myprovider.beans.MobileContractNotification;
import ru.seltevo.myprovider.kernel.notifications.NotificationActivity;
import ru.seltevo.myprovider.kernel.notifications.NotificationDao;
import ru.seltevo.myprovider.activity.NewsActivity;
import ru.seltevo.myprovider.beans.NavMenuItemEnum;

@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {
    private ru.seltevo.myprovider.stub.ProviderServer server;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        server = StandIn.setUp();
    }

    @Test
    public void newsListsTheProvidersNewsAndATapOpensOne() {
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        StandIn.openScreen(main, NavMenuItemEnum.news);
        RecyclerView list = main.findViewById(R.id.newsList);
        StandIn.waitFor(() -> list.getChildCount() == 2);
        while (StandIn.nextStarted() != null) { }
        list.getChildAt(1).performClick();
        Intent intent = StandIn.nextStarted();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("id", -1));
    }

    @Test
    public void notificationsShowStoredAndServerOnesConfirmAndOpenOne() {
        NavigationSlideActivity main = StandIn.signIn("test", "12345");
        MobileContractNotification kept = new MobileContractNotification();
        kept.setId(5);
        kept.setContractId(101);
        kept.setText("Ранее полученное");
        kept.setDateSend(new java.util.Date());
        new NotificationDao(main, 1).add(kept);
        StandIn.openScreen(main, NavMenuItemEnum.notification);
        RecyclerView list = main.findViewById(R.id.listPushNotification);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        StandIn.idleFor(100);
        System.out.println("CHILDREN " + list.getChildCount());
        assertEquals("Завтра списание абонентской платы", ((TextView) list.getChildAt(0).findViewById(R.id.textViewNotificationText)).getText().toString());
        StandIn.waitFor(() -> server.data.toString().contains("dateConfirm"));
        System.out.println(server.data.get("notifications"));
        while (StandIn.nextStarted() != null) { }
        list.getChildAt(0).performClick();
        Intent intent = StandIn.nextStarted();
        System.out.println(intent + " " + intent.getExtras());
        NotificationActivity activity = StandIn.open(intent);
        System.out.println(((TextView) activity.findViewById(R.id.textViewNotificationText)).getText());
    }
}
