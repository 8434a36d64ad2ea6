/*
 * Stores accounts in a local SQLite table, one row per contract, and scopes reads and writes to
 * the provider id given to the constructor. add looks up an existing row by provider and contract
 * id, and then either inserts a new row or hands over to update, so rows written through add keep
 * that pair unique. Rows reach SQLite through getValues, which flattens the params map into a
 * "key=value;" string. They come back through getFromCursor, which reads columns by position and
 * splits that string again. Each public method opens its own database handle and closes it before
 * returning, even when one method calls another.
 */
package ru.seltevo.myprovider.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import ru.seltevo.myprovider.utils.AccountData;
import ru.seltevo.myprovider.utils.Utils;

/**
 * Доступ в БД к хранимым данным по аккаунтам
 */

public class AccountDao extends SQLiteOpenHelper {

    // Таблицы БД
    public static final String TABLE_NAME = "accounts";

    // Имена полей
    public static final String KEY_ID = "_id";
    public static final String PROVIDER_ID = "providerId";
    public static final String CONTRACT_ID = "contractId";
    public static final String CONTRACT_TITLE = "contractTitle";
    public static final String DATE_ADDED = "dateAdded"; // Дата добавления (создания)
    public static final String DATE_MODIFY = "dateModify"; // Дата последнего изменения
    public static final String AJWT = "ajwt";
    public static final String RJWT = "rjwt";
    public static final String PARAMS = "params";

    /**
     * The provider this DAO works for. It is written into every saved row and filters the lookups
     * by contract and by title, the list and deleteAll; getById, delete and deleteById match on
     * row id alone.
     */
    private int providerId;

    public AccountDao(Context context, int providerId) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.providerId = providerId;
    }

    // Описание структур таблиц
    @Override
    public void onCreate(SQLiteDatabase db) {
        // getFromCursor reads columns by index 0 to 8 in this order, so a new column must go at
        // the end, or those indexes must change with it. AUTOINCREMENT stops SQLite from reusing
        // the id of a deleted row.
        db.execSQL(
               "create table " + TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + PROVIDER_ID + " integer NOT NULL,"
                + CONTRACT_ID + " integer NOT NULL,"
                + CONTRACT_TITLE + " text NOT NULL,"
                + DATE_ADDED + " integer,"
                + DATE_MODIFY + " integer,"
                + AJWT + " text,"
                + RJWT + " text,"
                + PARAMS + " text)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Создание или обновление аккаунта
    // Если аккаунт с таким контрактом уже есть, то он обновляется
    public void add(AccountData ad)
    {
        // Invalid input, or a DAO built with a provider id below 1, is ignored silently and leaves
        // the id of ad unchanged.
        if (ad == null || providerId < 1 || ad.getContractId() < 1)
            return;

        // The added date is set to now; an existing record that goes through update keeps its own.
        ad.setDateAdded(new Date());

        // поиск дубликатов
        AccountData duplicate = getByContractId(ad.getContractId());
        // A duplicate is a row with the same provider and contract id. Taking its id makes update
        // rewrite that row, and copying its dateAdded replaces the "now" set above.
        if (duplicate != null) {
            ad.setId(duplicate.getId());
            ad.setDateAdded(duplicate.getDateAdded());
            update(ad);
            return;
        }

        // The column is declared NOT NULL, so the insert needs a non-null title.
        if (ad.getContractTitle() == null) ad.setContractTitle("");

        SQLiteDatabase db = this.getWritableDatabase();

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so a failed
        // insert leaves ad with id -1.
        ad.setId((int)db.insert(TABLE_NAME, null, getValues(ad)));

        db.close();
    }

    // Обновление записи
    public void update(AccountData ad) {
        // A row id below 1 means the record was never stored, so there is no row to target.
        if (ad == null || providerId < 1 || ad.getContractId() < 1 || ad.getId()<1)
            return;

        SQLiteDatabase db = this.getWritableDatabase();

        // getValues rewrites every column from ad, including PROVIDER_ID (set to this DAO's
        // provider) and DATE_MODIFY (set to the current time); an id with no matching row changes
        // nothing.
        db.update(TABLE_NAME, getValues(ad), KEY_ID + "=?", new String[]{ad.getId()+""});

        db.close();
    }

    // Удаление записи по ее ИД
    public void delete(AccountData ad)
    {
        if (ad == null || ad.getId()<1)
            return;

        SQLiteDatabase db = this.getWritableDatabase();

        // Only the row id is matched; the provider of this DAO plays no part.
        db.delete(TABLE_NAME, KEY_ID + "=?", new String[]{ad.getId()+""});

        db.close();
    }

    // удаление всех аккаунтов провайдера
    public void deleteAll() {
        // With a provider id below 1 nothing is deleted; otherwise every row of this provider
        // goes, whatever its contract.
        if (providerId > 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_NAME, PROVIDER_ID + "=?", new String[]{providerId + ""});
            db.close();
        }
    }

    // Получение записи по ее ИД
    public AccountData getById(int id)
    {
        if (id < 1) return null;

        AccountData ad = null;
        SQLiteDatabase db = this.getReadableDatabase();

        // The id goes in as a bound argument rather than being concatenated into the SQL.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME +
                " WHERE " + KEY_ID + "=?", new String[]{""+id});

        // KEY_ID is the primary key, so at most one row matches; null is returned when none does.
        if (cursor != null && cursor.moveToFirst())
            ad = getFromCursor(cursor);
        if (cursor != null) cursor.close();

        db.close();

        return ad;
    }

    // Получение записи по ИД контракта
    public AccountData getByContractId(int contractId)
    {
        if (contractId < 1) return null;

        AccountData ad = null;
        SQLiteDatabase db = this.getReadableDatabase();

        // Rows written through add keep provider and contract pairs unique, so the first row
        // returned is taken as the only one.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME +
                " WHERE " + PROVIDER_ID + "=?" +
                " AND " + CONTRACT_ID + "=?", new String[]{providerId+"", contractId+""});

        if (cursor != null && cursor.moveToFirst())
            ad = getFromCursor(cursor);
        if (cursor != null) cursor.close();

        db.close();

        return ad;
    }

    // Получение записи по названию контракта
    public AccountData getByContractTitle(String contractTitle)
    {
        // A blank title returns null without running a query.
        if (Utils.INSTANCE.isBlankString(contractTitle)) return null;

        SQLiteDatabase db = this.getReadableDatabase();

        // COLLATE NOCASE makes the match ignore case, but SQLite's built-in NOCASE folds only
        // ASCII letters, so titles in other alphabets still compare case-sensitively.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME +
                " WHERE " + PROVIDER_ID + "=?" +
                " AND " + CONTRACT_TITLE + "=? COLLATE NOCASE", new String[]{providerId + "", contractTitle + ""});

        AccountData ad = null;
        if (cursor != null && cursor.moveToFirst())
            ad = getFromCursor(cursor);
        if (cursor != null) cursor.close();

        db.close();
       return ad;
    }

    // Список аккаунтов
    public List<AccountData> getList()
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // Sorting by row id descending puts the most recently inserted account first, because
        // AUTOINCREMENT ids only grow.
        Cursor cursor = db.rawQuery("SELECT * FROM " +
                        TABLE_NAME + " WHERE " + PROVIDER_ID + "=?"
                        + " ORDER BY " + KEY_ID + " DESC",
                new String[]{providerId + ""});

        List<AccountData> resultList = new ArrayList<>();

        // An empty result gives an empty list, never null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                resultList.add(getFromCursor(cursor));
            } while(cursor.moveToNext());
        }
        if (cursor != null) cursor.close();

        db.close();

        return resultList;
    }

    // Удаление AJWT, RJWT токенов для аккаунта
    public void deleteTokenData(int contractId) {
        // The change goes through update, so DATE_MODIFY also moves to now; an unknown contract id
        // changes nothing.
        AccountData ad = getByContractId(contractId);
        if (ad != null) {
            ad.setAjwt(null);
            ad.setRjwt(null);
            update(ad);
        }
    }

    // Удаление по ИД
    public void deleteById(int accountId) {

        if (accountId < 1) return;

        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_NAME, KEY_ID + "=?", new String[]{accountId+""});

        db.close();
    }


    /////////////////////////////////////////////////////////////////////////
    //
    //  Вспомогательные методы
    //
    //  /////////////////////////////////////////////////////////////////////

    // Заполнение значений для записи аккаунта
    private ContentValues getValues(AccountData ad) {

        // параметры
        StringBuilder params = new StringBuilder();
        if (ad.getParams() != null) {
            for (String key : ad.getParams().keySet()) {
                String val = ad.getParams().get(key);
                // An entry whose key or value contains ';' is dropped, since ';' separates the
                // pairs: {a=1, b=x;y} is stored as "a=1;". Pairs follow the map's iteration order.
                if (!val.contains(";") && !key.contains(";"))
                    params.append(key+"="+val+";");
            }
        }

        // Заполнение данных для записи
        ContentValues values = new ContentValues();
        values.put(PROVIDER_ID, providerId);
        values.put(CONTRACT_ID, ad.getContractId());
        values.put(CONTRACT_TITLE, ad.getContractTitle());
        // Dates are stored as milliseconds since the epoch, and a null dateAdded becomes SQL NULL.
        values.put(DATE_ADDED, ad.getDateAdded()==null ? null : ad.getDateAdded().getTime());
        // DATE_MODIFY comes from the clock on every insert or update, never from ad.
        values.put(DATE_MODIFY, new Date().getTime());
        values.put(AJWT, ad.getAjwt());
        values.put(RJWT, ad.getRjwt());
        values.put(PARAMS, params.toString());

        return values;
    }

    // Получение данных аккаунта из курсора
    private AccountData getFromCursor(Cursor cursor) {

        // Выбирать данные по полям нужно с их описанием при создании таблицы,
        // иначе можно получить неожиданные результаты

        AccountData accountData = new AccountData();

        // Indexes 0 to 8 follow the column order declared in onCreate, which is the order SELECT *
        // returns.
        accountData.setId(cursor.getInt(0));
        accountData.setProviderId(cursor.getInt(1));
        accountData.setContractId(cursor.getInt(2));
        accountData.setContractTitle(cursor.getString(3));
        // The epoch milliseconds written by getValues are turned back into Date objects.
        accountData.setDateAdded(new Date(cursor.getLong(4)));
        accountData.setDateModify(new Date(cursor.getLong(5)));
        accountData.setAjwt(cursor.getString(6));
        accountData.setRjwt(cursor.getString(7));

        HashMap<String, String> params = new HashMap<>();
        String paramsString = cursor.getString(8);
        if (Utils.INSTANCE.notBlankString(paramsString)) {
            for(String param : Utils.INSTANCE.toList(paramsString, ";")) {
                // Split at the first '=' only, so "k=v=w" is read back as k→"v=w". "k=" has no
                // value and is dropped.
                String[] p = param.split("=", 2);
                if (p.length > 1 && !p[1].isEmpty())
                    params.put(p[0], p[1]);
            }
        }
        // The map is set in every case and stays empty when the column is blank.
        accountData.setParams(params);

        return accountData;
    }


    public static final String DATABASE_NAME = "bgDB_Account";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created under a lower
     * version.
     */
    public static final int DATABASE_VERSION = 1;
}
