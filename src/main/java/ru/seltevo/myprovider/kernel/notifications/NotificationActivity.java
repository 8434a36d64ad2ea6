/*
 * Shows one stored notification and lets the user delete it. The caller passes the notification as
 * a JSON string in the "notification" extra and its list row in "position"; onCreate parses it
 * with Gson and fills the date and text views. Deleting asks for confirmation, removes the record
 * through NotificationDao and finishes with the position so the caller can update its list. If the
 * extra is blank or parses to null, the views stay empty and the delete action does nothing.
 */
package ru.seltevo.myprovider.kernel.notifications;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.GsonBuilder;

import ru.seltevo.myprovider.R;
import ru.seltevo.myprovider.beans.MobileContractNotification;
import ru.seltevo.myprovider.utils.AppUtils;
import ru.seltevo.myprovider.utils.TimeUtils;
import ru.seltevo.myprovider.utils.Utils;

public class NotificationActivity extends AppCompatActivity {

    private int position = -1;
    private MobileContractNotification notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String stringNotification = getIntent().getStringExtra("notification");
        if(Utils.INSTANCE.notBlankString(stringNotification)){
            notification =  new GsonBuilder().create().fromJson(stringNotification, MobileContractNotification.class);

            if(notification != null){
                position = getIntent().getIntExtra("position", -1);

                TextView dateSend = findViewById(R.id.textViewDateSendNotification);
                TextView text = findViewById(R.id.textViewNotificationText);

                dateSend.setText(TimeUtils.format( notification.getDateSend(),"dd.MM.yyyy HH:mm:ss"));
                text.setText(notification.getText());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The notification check keeps delete inert when onCreate parsed nothing; every item,
        // handled or not, still goes on to the superclass.
        if(R.id.action_delete_notification == item.getItemId() && notification != null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog dialog = builder
                    .setMessage("Вы уверены, что хотите удалить ?")
                    .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The DAO is scoped to the currently selected provider, but delete
                            // matches on the provider and ID stored in the notification itself, so
                            // a notification with either value below 1 is left in place.
                            new NotificationDao(getApplicationContext(), AppUtils.Companion.getSelectProvider().getId()).delete(notification);
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            // RESULT_FIRST_USER with the "position" extra lets the caller remove
                            // that row. The position is -1 when none was passed in.
                            setResult(RESULT_FIRST_USER, intent);
                            finish();
                        }
                    })
                    .setNegativeButton("Отмена", null).create();
            dialog.show();
            // The buttons are recoloured only after show() because AlertDialog creates them then;
            // before that getButton returns null.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#165ad9"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#f0112b"));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like Back and finishes without setting a result.
        onBackPressed();
        return true;
    }
}
