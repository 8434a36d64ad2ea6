/*
 * Stores notifications in the SQLite table notification of the bgDB database, keyed by provider ID
 * and notification ID. Each instance is bound to one provider ID given at construction. add stamps
 * that ID onto the notification, and getById, getList and deleteAll filter by it, while update and
 * delete use the IDs carried in the notification. Each data method opens the database, runs one
 * statement and closes it again. getValues and getFromCursor convert between the bean and a row,
 * flattening the params map to "key=value;" text and parsing it back.
 */
package ru.seltevo.myprovider.kernel.notifications;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ru.seltevo.myprovider.beans.MobileContractNotification;
import ru.seltevo.myprovider.utils.Utils;

public class NotificationDao extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "bgDB";
    public static final String TABLE_NAME = "notification";

    public static final String KEY_ID = "id";
    public static final String CONTRACT_ID = "contractId";
    public static final String PROVIDER_ID = "providerId";
    public static final String TEXT = "text";
    public static final String DATE_SEND = "dateSend";
    public static final String DATE_CONFIRM = "dateConfirm";
    public static final String PARAMS = "params";
    public static final String USER_ID = "userId";

    private int providerId;

    public NotificationDao(Context context, int providerId) {
        // A null cursor factory selects the default one; onCreate runs only the first time bgDB is
        // opened.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.providerId = providerId;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets two providers hold notifications with the same ID.
        String CREATE_NOTIFICATION_TABLE = "create table " + TABLE_NAME + "(" +
                PROVIDER_ID + " integer" + " NOT NULL," +
                KEY_ID + " integer" + " NOT NULL," +
                CONTRACT_ID + " integer" + " NOT NULL," +
                TEXT + " text" + " NOT NULL," +
                DATE_SEND + " integer,"+
                DATE_CONFIRM + " integer,"+
                PARAMS + " text,"+
                USER_ID + " integer,"+
                "PRIMARY KEY (" + PROVIDER_ID  + ", "+ KEY_ID +"))";
        db.execSQL(CREATE_NOTIFICATION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void add(MobileContractNotification notification) {
        notification.setProviderId(providerId);
        // A row needs a provider ID and a notification ID of at least 1. The provider ID was just
        // overwritten with this DAO's, so an instance built with providerId 0 saves nothing.
        if (notification != null && notification.getProviderId() >= 1 && notification.getId() >= 1) {
            SQLiteDatabase db = this.getWritableDatabase();
            // A duplicate key makes insert return -1 without throwing, so the stored row is kept
            // unchanged.
            db.insert(TABLE_NAME, null, getValues(notification));
            db.close();
        }else{
            Utils.INSTANCE.log("Notification don't save, is't null or don't have providerId or notificationId");
        }
    }

    public void update(MobileContractNotification notification) {
        if (notification != null && notification.getProviderId() >= 1 && notification.getId() >= 1) {
            SQLiteDatabase db = this.getWritableDatabase();
            String where = PROVIDER_ID + "=? AND "+ KEY_ID +"=?";
            String [] whereArgs = new String[]{""+notification.getProviderId(), ""+notification.getId()};
            db.update(TABLE_NAME,getValues(notification), where, whereArgs);
            db.close();
        }
    }

    public void delete(MobileContractNotification notification) {
        if (notification != null && notification.getProviderId() >= 1 && notification.getId() >= 1) {
            SQLiteDatabase db = this.getWritableDatabase();
            String where = PROVIDER_ID + "=? AND "+ KEY_ID +"=?";
            String [] whereArgs = new String[]{""+notification.getProviderId(), ""+notification.getId()};
            db.delete(TABLE_NAME, where, whereArgs);
            db.close();
        }
    }

    public void deleteAll() {
        // Without a positive provider ID the delete is skipped rather than run for that value.
        if (providerId > 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            String where = PROVIDER_ID + "=?";
            String [] whereArgs = new String[]{""+providerId};
            db.delete(TABLE_NAME, where, whereArgs);
            db.close();
        }
    }

    public MobileContractNotification getById(int notificationId) {
        MobileContractNotification notification = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME +" WHERE " + PROVIDER_ID + "=? AND "+ KEY_ID +"=?",
                new String[] {""+providerId,""+notificationId});
        // moveToFirst is false on an empty result, so an unknown ID returns null.
        if (cursor != null && cursor.moveToFirst()) {
            notification = getFromCursor(cursor);
        }
        if (cursor != null) cursor.close();
        db.close();
        return notification;
    }

    public List<MobileContractNotification> getList(int contractId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows come highest ID first because of the descending order; an empty result gives an
        // empty list, never null.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME +" WHERE " + PROVIDER_ID + "=? AND "+ CONTRACT_ID +"=? ORDER BY "+ KEY_ID +" DESC",
                new String[]{""+providerId, ""+contractId});
        List<MobileContractNotification> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(getFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        db.close();
        return list;
    }

    private ContentValues getValues(MobileContractNotification notification) {
        StringBuilder sb = new StringBuilder();
        if(notification.getParams() != null){
            Iterator iterator = notification.getParams().keySet().iterator();
            while (iterator.hasNext()){
                String key = iterator.next().toString();
                String value = notification.getParams().get(key);
                // ';' separates pairs in the stored text, so any pair whose key or value contains
                // it is left out rather than breaking the split; e.g. {a=1, b=x;y} stores "a=1;".
                if(!value.contains(";") && !key.contains(";")){
                    sb.append(key +"="+ value + ";");
                }
            }
        }

        ContentValues values = new ContentValues();
        values.put(PROVIDER_ID, notification.getProviderId());
        values.put(KEY_ID, notification.getId());
        values.put(CONTRACT_ID, notification.getContractId());
        values.put(TEXT, notification.getText());
        // Dates are stored as epoch milliseconds, or as SQL NULL when absent, which getFromCursor
        // turns back into null.
        values.put(DATE_SEND, notification.getDateSend() != null? notification.getDateSend().getTime(): null);
        values.put(DATE_CONFIRM, notification.getDateConfirm() != null? notification.getDateConfirm().getTime(): null);
        // With no params the column holds an empty string rather than NULL.
        values.put(PARAMS, sb.toString());
        values.put(USER_ID, notification.getUserId());
        return values;
    }

    private MobileContractNotification getFromCursor(Cursor cursor) {
        MobileContractNotification notification = new MobileContractNotification();
        // Columns are read by index, relying on SELECT * returning them in creation order: 0 is
        // providerId through 7 userId, with params at 6.
        notification.setProviderId(cursor.getInt(0));
        notification.setId(cursor.getInt(1));
        notification.setContractId(cursor.getInt(2));
        notification.setText(cursor.getString(3));
        notification.setDateSend(cursor.isNull(4) ? null : new Date(cursor.getLong(4)));
        notification.setDateConfirm(cursor.isNull(5) ? null : new Date(cursor.getLong(5)));
        notification.setUserId(cursor.getInt(7));
        notification.setStorable(true);
        HashMap<String, String> params = new HashMap<>();
        String paramsString = cursor.getString(6);
        // A blank params column yields an empty map, not null.
        if(Utils.INSTANCE.notBlankString(paramsString)){
            for (String pair: Utils.INSTANCE.toList(paramsString, ";")){
                // Pairs without a value are skipped, e.g. "k=". Only the first '=' splits, so
                // "k=x=y" reads back as k -> x=y.
                String [] value = pair.split("=", 2);
                if(value.length > 1 && !value[1].isEmpty()){
                    params.put(value[0], value[1]);
                }
            }
        }
        notification.setParams(params);
        return notification;
    }
}
