/*
 * Keeps a local SQLite cache of campaign data and serves it back through filtered queries, behind
 * a lazily built singleton. Writes enter through dispatch, which hands a campaign list to
 * processEntries. That method deletes the old rows for every keyed campaign, flattens the
 * campaigns still marked for keeping into cache and link records, and persists both kinds inside
 * transactions while holding WRITE_LOCK. Stored key values pass through CipherUtil.encrypt with
 * ENCRYPTION_KEY on the way in, and several read methods pass them through CipherUtil.decrypt
 * before returning. Many reads bind a rank from SignatureUtil.resolveMode and narrow their results
 * with the rank filters unless that rank is FLAG_LOCAL; every database access first goes through
 * ensureDatabaseOpen on one shared handle.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton SQLiteOpenHelper; the constructor is private, so callers reach it only through
 * getInstance.
 */
public class BoostDatabaseHelper extends SQLiteOpenHelper {

    private static final String LOG_TAG = StringDecoder.decode("");
    /**
     * Passed to SQLiteOpenHelper as the schema version, and returned by getVersion when the open
     * database cannot be read.
     */
    public static final int DATABASE_VERSION = 8;

    public static final String ORDER_LIMIT = StringDecoder.decode("");
    private static final int MIN_VERSION = 1;
    /**
     * Page length for queryPendingEntries: a page with fewer rows than this resets the saved
     * cursor to 0, while a full page saves the id of its last row.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Characters reserved per item when joinQuoted sizes its StringBuilder, so a 5-item list
     * starts with capacity 100; it is only an initial capacity, and longer items just grow the
     * builder.
     */
    private static final int KEY_BUFFER_SIZE = 20;

    /**
     * Mark value that dispatch passes for ACTION_CLEAR; ACTION_REFRESH and ACTION_MERGE pass 1
     * instead.
     */
    private static final int TYPE_NONE = 0;
    /**
     * Rank value for which the rank filters are skipped: each ranked query compares the result of
     * SignatureUtil.resolveMode against it before calling filterByRank or filterProfilesByRank.
     */
    public static final int FLAG_LOCAL = 1;
    public static final int NONE_VALUE = -1;

    /**
     * Query kinds: each one picks a single SELECT prefix in queryRecords, queryLinks and
     * queryProfilesByNames. A value outside 0 to 2 selects no prefix, leaving only the appended
     * clauses in the SQL.
     */
    public static final int KIND_FIRST = 0;
    public static final int KIND_SECOND = 1;
    public static final int KIND_THIRD = 2;

    /**
     * Action codes read by dispatch; any other value makes dispatch do nothing.
     */
    public static final int ACTION_REFRESH = 10;
    public static final int ACTION_CLEAR = 11;
    public static final int ACTION_MERGE = 12;

    /**
     * Key handed to CipherUtil for every encrypt and decrypt call in this class; the lookups on
     * TABLE_NAMES[5] compare against the encrypted form produced with it.
     */
    public static final String ENCRYPTION_KEY = StringDecoder.decode("");

    /**
     * SQL used by queryLinksByName, which passes the package name as its one bound argument.
     */
    public static final String SELECT_TRACKS = StringDecoder.decode("");

    /**
     * Floor for getMaxTimestamp: smaller stored values, an empty result and any failure all yield
     * this value instead.
     */
    private static final long EPOCH_MILLIS_DEFAULT = 1446307200001L;

    /**
     * Table names addressed by index; this class uses indexes 0, 4, 5, 7, 9, 10, 12, 13 and 14, so
     * reordering the array changes which table each method reads or writes.
     */
    public static final String[] TABLE_NAMES = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    /**
     * Returned as-is by getCreateStatements, so a caller holding the array shares this very
     * instance; onCreate in this class executes none of these statements.
     */
    private static final String[] CREATE_STATEMENTS = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

    /**
     * One handle shared by every method; ensureDatabaseOpen fills it lazily and replaces it if it
     * has been closed.
     */
    private SQLiteDatabase database = null;

    public static final String SELECT_PREFIX_B = StringDecoder.decode("");

    public static final String SELECT_PREFIX_A = StringDecoder.decode("");
    public static final String SELECT_SPARE = StringDecoder.decode("");
    public static final String SELECT_PREFIX_C = StringDecoder.decode("");
    public static final String SELECT_PREFIX_D = StringDecoder.decode("");
    public static final String SELECT_PREFIX_E = StringDecoder.decode("");
    public static final String SELECT_PREFIX_F = StringDecoder.decode("");
    public static final String SELECT_PREFIX_G = StringDecoder.decode("");
    public static final String SELECT_PREFIX_H = StringDecoder.decode("");

    public static final String SELECT_PREFIX_I = StringDecoder.decode("");

    public static final String SELECT_LAST = StringDecoder.decode("");

    /**
     * Created once in getInstance under double-checked locking.
     */
    private static BoostDatabaseHelper instance;

    /**
     * Serializes the multi-step writes of processEntries and replaceTableRows against each other;
     * the other methods use the database without taking it.
     */
    private static final Object WRITE_LOCK = new Object();

    /**
     * Private, so the single instance comes from getInstance; the helper opens the database named
     * by the decoded string at DATABASE_VERSION with the default cursor factory.
     */
    private BoostDatabaseHelper(Context context) {
        super(context, StringDecoder.decode(""), null, DATABASE_VERSION);
    }

    /**
     * Called at the start of every database method. getWritableDatabase may throw, and each
     * caller's try block absorbs that.
     */
    private void ensureDatabaseOpen() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
    }

    /**
     * Flattens campaigns into per-target rows: each target of each campaign yields a CacheRecord
     * when campaign.h is not -1 and a LinkRecord when campaign.j is not -1, both tagged with mark.
     * A campaign with three targets and both fields set adds three records to each output list,
     * and a campaign with no targets adds nothing. Campaign-level fields are copied into every
     * record; only the target's own value, plus target.b for links, differs between them.
     */
    private void collectEntries(List<Campaign> campaigns, int mark, List<CacheRecord> outCache, List<LinkRecord> outLinks) {
        for (Campaign campaign : campaigns) {
            List<Campaign.CampaignTarget> targets = campaign.n;
            if (targets == null || targets.isEmpty()) {
                continue;
            }
            for (Campaign.CampaignTarget target : targets) {
                // Normalized once per target and shared by both record kinds.
                String value = NameCodec.normalize(target.a);
                if (campaign.h != -1) {
                    CacheRecord entry = new CacheRecord();
                    entry.i = Long.valueOf(campaign.a);
                    entry.e = campaign.i;
                    entry.b = value;
                    entry.g = campaign.h;
                    entry.h = campaign.d;
                    entry.n = campaign.f;
                    entry.p = campaign.b;
                    entry.q = mark;
                    // Kept in plain form here; persistRecords later splits it to find its category
                    // and then replaces it with the encrypted form.
                    entry.c = StringNormalizer.toKey(campaign.c);
                    entry.k = campaign.m;
                    entry.m = campaign.g;
                    entry.l = campaign.e;

                    outCache.add(entry);
                }

                if (campaign.j != -1) {
                    LinkRecord linkRecord = new LinkRecord();
                    linkRecord.g = Long.valueOf(campaign.a);
                    linkRecord.e = campaign.k;
                    linkRecord.b = value;
                    linkRecord.f = campaign.j;
                    linkRecord.c = target.b;
                    linkRecord.j = campaign.b;
                    linkRecord.k = mark;
                    linkRecord.d = StringNormalizer.toKey(campaign.c);
                    // Every link built here gets 1 in this field, and persistLinks pairs it with
                    // record.e to find its TABLE_NAMES[0] row.
                    linkRecord.i = 1;

                    outLinks.add(linkRecord);
                }
            }
        }
    }

    /**
     * Handles ACTION_MERGE. A request name is dropped from the remaining list when any campaign
     * key in the payload starts with it; the payload is then processed with mark 1, and the
     * unmatched names go to insertNames. For requests [x, y] and one campaign key beginning with
     * x, only y is stored as a name. Null requests, or a null or empty payload, write nothing at
     * all.
     */
    private void removeMatchedPrefixes(List<String> requests, List<Campaign> payload) {
        if (requests == null) {
            return;
        }
        // Working copy, so names can be removed while the loop still walks the original list.
        List<String> remaining = new ArrayList<>(requests);
        System.currentTimeMillis();

        if (payload != null && !payload.isEmpty()) {
            for (Campaign campaign : payload) {
                if (TextUtils.isEmpty(campaign.c)) {
                    continue;
                }

                for (String request : requests) {
                    if (campaign.c.startsWith(request)) {
                        remaining.remove(request);
                    }
                }
            }

            // Only the names left unmatched are passed on, so a name covered by an incoming
            // campaign key is not written to TABLE_NAMES[13] in this call.
            processEntries(payload, 1, remaining);
        }
    }

    /**
     * Writes every cache record inside one transaction, finding or creating each related row
     * before linking them in TABLE_NAMES[12]. If any step throws, the exception is swallowed and
     * endTransaction runs without setTransactionSuccessful, so none of the entries in this call
     * are kept. As a side effect, each entry's c field is replaced by its encrypted form.
     */
    private void persistRecords(List<CacheRecord> entries) {
        Cursor cursor = null;
        try {
            ensureDatabaseOpen();
            database.beginTransaction();

            for (CacheRecord entry : entries) {
                // Find-or-insert on TABLE_NAMES[7] by the normalized target value; the resulting
                // id becomes typeKey, one half of the key for the TABLE_NAMES[12] row.
                String query = StringDecoder.decode("") + TABLE_NAMES[7] + StringDecoder.decode("");
                String[] args = new String[]{entry.b};
                cursor = database.rawQuery(query, args);

                long typeKey;

                /* 判断查询记录是否存在，若不存在，插入当前的记录，并返回id */
                if (cursor.moveToFirst()) {
                    typeKey = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                } else {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(""), entry.b);
                    // insertWithOnConflict returns the new row id, or -1 when CONFLICT_IGNORE
                    // skips the insert.
                    typeKey = database.insertWithOnConflict(TABLE_NAMES[7], null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }

                // Closed before the variable is reused, since each lookup below opens a fresh
                // cursor.
                closeCursor(cursor);

                // The category comes from the plain key before it is encrypted below: its first
                // segment, or the second segment when the first one is empty.
                String[] segments = entry.c.split(StringDecoder.decode(""));
                String prefix;
                if (segments != null && segments.length > 0) {
                    if (segments[0].length() == 0) {
                        prefix = NameCodec.normalize(segments[1]);
                    } else {
                        prefix = NameCodec.normalize(segments[0]);
                    }
                } else {
                    prefix = "";
                }

                String queryToken = StringDecoder.decode("") + TABLE_NAMES[5] + StringDecoder.decode("");
                // From here on entry.c holds the encrypted value, and TABLE_NAMES[5] is searched
                // by that value.
                entry.c = CipherUtil.encrypt(entry.c, ENCRYPTION_KEY);    //数据加密
                String[] tokenArgs = new String[]{entry.c};
                cursor = database.rawQuery(queryToken, tokenArgs);
                long tokenKey = 0;

                /* 判断查询记录是否存在，若不存在，插入当前的记录，并返回id */
                if (cursor.moveToFirst()) {
                    tokenKey = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                } else {
                    // Runs only for a new key: its category row in TABLE_NAMES[14] is found or
                    // created by prefix, so that the inserted row can refer to it.
                    String queryType = StringDecoder.decode("") + TABLE_NAMES[14] + StringDecoder.decode("");
                    Cursor typeCursor = database.rawQuery(queryType, new String[]{prefix});

                    ContentValues values = new ContentValues();
                    long typeId;

                    /* 判断查询记录是否存在，若不存在，插入当前的记录，并返回id */
                    if (!typeCursor.moveToFirst()) {
                        values.put(StringDecoder.decode(""), prefix);
                        typeId = database.insertWithOnConflict(TABLE_NAMES[14], null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        typeId = typeCursor.getLong(typeCursor.getColumnIndex(StringDecoder.decode("")));
                    }

                    /* 插入记录到数据表中 */
                    values.clear();
                    values.put(StringDecoder.decode(""), entry.i);
                    values.put(StringDecoder.decode(""), entry.c);
                    values.put(StringDecoder.decode(""), typeId);
                    values.put(StringDecoder.decode(""), entry.q);
                    values.put(StringDecoder.decode(""), entry.p);
                    database.insert(StringDecoder.decode(""), null, values);

                    // For a newly inserted key, tokenKey takes the campaign id rather than a row
                    // id; an existing key uses the id read from the found row.
                    tokenKey = entry.i;

                    closeCursor(typeCursor);
                }

                closeCursor(cursor);

                // Find-or-insert on TABLE_NAMES[0], keyed by the pair (e, k); the row id becomes
                // recordKey.
                String queryRecord = StringDecoder.decode("") + TABLE_NAMES[0] + StringDecoder.decode("");
                String[] recordArgs = new String[]{entry.e, "" + entry.k};
                cursor = database.rawQuery(queryRecord, recordArgs);

                long recordKey = 0;

                /* 判断查询记录是否存在，若不存在，插入当前的记录，并返回id */
                if (!cursor.moveToFirst()) {
                    /* 数据入库 */
                    ContentValues recordValues = new ContentValues();
                    recordValues.put(StringDecoder.decode(""), entry.e);
                    recordValues.put(StringDecoder.decode(""), entry.k);
                    recordKey = database.insertWithOnConflict(TABLE_NAMES[0], null, recordValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    recordKey = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                }

                closeCursor(cursor);

                // Find-or-insert on TABLE_NAMES[4], keyed by (k, h) with l stored alongside; the
                // row id becomes detailKey.
                String queryTypeRecord = StringDecoder.decode("") + TABLE_NAMES[4] + StringDecoder.decode("");
                String[] typeRecordArgs = new String[]{"" + entry.k, entry.h};
                cursor = database.rawQuery(queryTypeRecord, typeRecordArgs);

                long detailKey = 0;

                /* 判断查询记录是否存在，若不存在，插入当前的记录，并返回id */
                if (!cursor.moveToFirst()) {
                    /* 数据入库 */
                    ContentValues typeRecordValues = new ContentValues();
                    typeRecordValues.put(StringDecoder.decode(""), entry.l);
                    typeRecordValues.put(StringDecoder.decode(""), entry.k);
                    typeRecordValues.put(StringDecoder.decode(""), entry.h);
                    detailKey = database.insertWithOnConflict(TABLE_NAMES[4], null, typeRecordValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    detailKey = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                }

                closeCursor(cursor);

                // A second TABLE_NAMES[4] row for the pair (m, n) is ensured only when n is
                // non-empty and m is not 1; its id is not linked to anything below.
                if (!TextUtils.isEmpty(entry.n) && entry.m != 1) {
                    String queryTypeRecord1 = StringDecoder.decode("") + TABLE_NAMES[4] + StringDecoder.decode("");
                    String[] typeRecordArgs1 = new String[]{"" + entry.m, entry.n};
                    cursor = database.rawQuery(queryTypeRecord1, typeRecordArgs1);

                    /* 判断查询记录是否存在，若不存在，插入当前的记录 */
                    if (!cursor.moveToFirst()) {
                        /* 数据入库 */
                        ContentValues typeRecordValues1 = new ContentValues();
                        typeRecordValues1.put(StringDecoder.decode(""), entry.l);
                        typeRecordValues1.put(StringDecoder.decode(""), entry.m);
                        typeRecordValues1.put(StringDecoder.decode(""), entry.n);
                        database.insertWithOnConflict(TABLE_NAMES[4], null, typeRecordValues1, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        long detailKey1 = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                    }

                    closeCursor(cursor);
                }

                // Upsert on TABLE_NAMES[12] keyed by (typeKey, tokenKey). A later batch carrying
                // the same pair updates the existing row with its new g, f, recordKey and
                // detailKey instead of adding a row.
                String checkDetail = StringDecoder.decode("") + TABLE_NAMES[12] + StringDecoder.decode("");
                String[] checkArgs = new String[]{"" + typeKey, "" + tokenKey};
                cursor = database.rawQuery(checkDetail, checkArgs);

                /* 数据入库 */
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), typeKey);
                values.put(StringDecoder.decode(""), tokenKey);
                values.put(StringDecoder.decode(""), recordKey);
                values.put(StringDecoder.decode(""), entry.g);
                values.put(StringDecoder.decode(""), entry.f);
                values.put(StringDecoder.decode(""), detailKey);

                if (!cursor.moveToFirst()) {
                    database.insert(TABLE_NAMES[12], null, values);
                } else {
                    database.update(TABLE_NAMES[12], values, StringDecoder.decode(""), checkArgs);
                }

                closeCursor(cursor);
            }

            // Reached only when every entry was written; without this call, endTransaction rolls
            // back the whole batch.
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // Covers a cursor left open when an exception interrupted the loop.
            closeCursor(cursor);
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    /**
     * Writes link records in one transaction, following the same steps as persistRecords. The
     * package row and the encrypted key row are found or created, then each key's TABLE_NAMES[9]
     * row is either created or has record.b added to its list. A thrown exception rolls back every
     * record in the call, and record.d is left holding its encrypted form.
     */
    private void persistLinks(List<LinkRecord> entries) {
        try {
            ensureDatabaseOpen();
            database.beginTransaction();

            for (LinkRecord record : entries) {
                String queryPackage = StringDecoder.decode("") + TABLE_NAMES[0] + StringDecoder.decode("");
                String[] packageArgs = new String[]{record.e, "" + record.i};
                Cursor cursor = database.rawQuery(queryPackage, packageArgs);
                long packageKey = 0;

                /* 判断查询记录是否存在，若不存在，插入当前的记录，并返回id */
                if (!cursor.moveToFirst()) {
                    /* 插入记录到数据表中 */
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(""), record.e);
                    values.put(StringDecoder.decode(""), record.i);
                    packageKey = database.insertWithOnConflict(TABLE_NAMES[0], null, values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    packageKey = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                }

                closeCursor(cursor);

                // The category comes from the plain key, its first segment or the second when the
                // first is empty, before record.d is encrypted.
                String[] segments = record.d.split(StringDecoder.decode(""));
                String category;
                if (segments != null && segments.length > 0) {
                    if (segments[0].length() == 0) {
                        category = NameCodec.normalize(segments[1]);
                    } else {
                        category = NameCodec.normalize(segments[0]);
                    }
                } else {
                    category = "";
                }

                record.d = CipherUtil.encrypt(record.d, ENCRYPTION_KEY);

                String queryToken = StringDecoder.decode("") + TABLE_NAMES[5] + StringDecoder.decode("");
                String[] tokenArgs = new String[]{record.d};
                cursor = database.rawQuery(queryToken, tokenArgs);

                long tokenKey = 0;
                if (!cursor.moveToFirst()) {
                    String queryType = StringDecoder.decode("") + TABLE_NAMES[14] + StringDecoder.decode("");
                    Cursor typeCursor = database.rawQuery(queryType, new String[]{category});

                    ContentValues entryValues = new ContentValues();
                    long typeKey;
                    if (!typeCursor.moveToFirst()) {
                        entryValues.put(StringDecoder.decode(""), category);
                        typeKey = database.insertWithOnConflict(TABLE_NAMES[14], null, entryValues, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        typeKey = typeCursor.getLong(typeCursor.getColumnIndex(StringDecoder.decode("")));
                    }

                    /* 插入记录到数据表中 */
                    entryValues.clear();
                    entryValues.put(StringDecoder.decode(""), record.g);
                    entryValues.put(StringDecoder.decode(""), record.d);
                    entryValues.put(StringDecoder.decode(""), typeKey);
                    entryValues.put(StringDecoder.decode(""), record.k);
                    entryValues.put(StringDecoder.decode(""), record.j);
                    database.insert(StringDecoder.decode(""), null, entryValues);

                    // A new key takes the campaign id as tokenKey, matching what persistRecords
                    // does for a key it inserts.
                    tokenKey = record.g;

                    closeCursor(typeCursor);
                } else {
                    tokenKey = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                }

                closeCursor(cursor);

                /*数据入库*/
                String queryDetail = StringDecoder.decode("") + TABLE_NAMES[9] + StringDecoder.decode("");
                String[] detailArgs = new String[]{"" + tokenKey};
                cursor = database.rawQuery(queryDetail, detailArgs);

                if (!cursor.moveToFirst()) {
                    /* 插入记录到数据表中 */
                    ContentValues recordValues = new ContentValues();
                    recordValues.put(StringDecoder.decode(""), record.b);
                    recordValues.put(StringDecoder.decode(""), record.c);
                    recordValues.put(StringDecoder.decode(""), tokenKey);
                    recordValues.put(StringDecoder.decode(""), packageKey);
                    recordValues.put(StringDecoder.decode(""), record.f);
                    database.insert(TABLE_NAMES[9], null, recordValues);
                } else {
                    String target = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    // An empty stored list is left as is and the record is skipped; the cursor is
                    // closed first because continue bypasses the close at the end of the loop.
                    if (TextUtils.isEmpty(target)) {
                        closeCursor(cursor);
                        continue;
                    }

                    // Appends record.b only if it is not already one of the separated parts.
                    // Stored p1 with b = p2 becomes p1, separator, p2, while b = p1 leaves the row
                    // unchanged, so repeated batches do not duplicate a value.
                    if (!Arrays.asList(target.split(StringDecoder.decode(""))).contains(record.b)) {
                        String whereClause = StringDecoder.decode("");
                        ContentValues updates = new ContentValues();
                        updates.put(StringDecoder.decode(""), target + StringDecoder.decode("") + record.b);
                        database.update(TABLE_NAMES[9], updates, whereClause, detailArgs);
                    }
                }

                closeCursor(cursor);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    /**
     * Applies one batch. Every campaign with a non-empty id is deleted by id, and only those whose
     * l is 0 are rebuilt and re-inserted, so a campaign sent with any other l ends up removed.
     * Campaigns with an empty id are ignored entirely. Records are built outside the lock, and the
     * delete, persist and optional name steps then run together under WRITE_LOCK, so two batches
     * processed here cannot interleave.
     */
    private void processEntries(List<Campaign> payload, int mark, List<String> requests) {
        if (payload == null || payload.isEmpty()) {
            return;
        }

        List<String> purgeKeys = new ArrayList<>();
        List<Campaign> additions = new ArrayList<>();
        List<CacheRecord> cacheEntries = new ArrayList<>();
        List<LinkRecord> linkEntries = new ArrayList<>();

        for (int i = 0; i < payload.size(); i++) {
            Campaign campaign = payload.get(i);
            String key = campaign.a;

            if (!TextUtils.isEmpty(key)) {
                purgeKeys.add(key);

                // An l of 0 marks a campaign to rebuild; any other value leaves it deleted by the
                // purge below.
                if (campaign.l == 0) {
                    additions.add(campaign);
                }
            }
        }

        if (!additions.isEmpty()) {
            collectEntries(additions, mark, cacheEntries, linkEntries);
        }

        // Old rows for the batch's ids are deleted before the new ones are written, and the names
        // are stored last, all within one hold of the lock.
        synchronized (WRITE_LOCK) {
            if (!purgeKeys.isEmpty()) {
                deleteByIds(purgeKeys);
            }

            persistAll(cacheEntries, linkEntries);

            if (requests != null) {
                insertNames(requests);
            }
        }
    }

    /**
     * Adds each request name to TABLE_NAMES[13] unless a matching row already exists, all in one
     * transaction. Reads inside the transaction see its own inserts, so a name listed twice is
     * inserted once. A null cursor is treated like an empty one, and any exception rolls back
     * every name in the call.
     */
    private void insertNames(List<String> requestNames) {
        Cursor cursor = null;
        try {
            ensureDatabaseOpen();
            database.beginTransaction();
            // One ContentValues object is reused for every insert and cleared each time, so no
            // earlier name carries over.
            ContentValues values = new ContentValues();

            for (String requestName : requestNames) {
                cursor = database.query(TABLE_NAMES[13], null, StringDecoder.decode(""), new String[]{requestName}, null, null, null);

                if ((cursor == null || cursor.getCount() == 0)) {
                    values.clear();
                    values.put(StringDecoder.decode(""), requestName);
                    database.insert(TABLE_NAMES[13], null, values);
                }

                closeCursor(cursor);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    /**
     * Cache records are persisted before link records, each kind in its own transaction, so a
     * failure in persistLinks leaves the already committed cache rows in place.
     */
    private void persistAll(List<CacheRecord> cacheEntries, List<LinkRecord> linkEntries) {
        System.currentTimeMillis();

        if (!cacheEntries.isEmpty()) {
            persistRecords(cacheEntries);
        }

        if (!linkEntries.isEmpty()) {
            persistLinks(linkEntries);
        }
    }

    /**
     * Removes rows for the given ids from TABLE_NAMES[12], [9] and [5] with three statements, each
     * ending in the joined list. They run outside any transaction, so if a later statement throws,
     * the earlier deletions stay and the rest are skipped silently. The ids are inserted as SQL
     * text, not bound as arguments.
     */
    private void deleteByIds(List<String> purgeKeys) {
        String deleteCampigns = StringDecoder.decode("") + TABLE_NAMES[12] + StringDecoder.decode("") + joinQuoted(purgeKeys);
        try {
            ensureDatabaseOpen();
            database.execSQL(deleteCampigns);

            String deleteTracks = StringDecoder.decode("") + TABLE_NAMES[9] + StringDecoder.decode("") + joinQuoted(purgeKeys);
            database.execSQL(deleteTracks);

            String deleteResource = StringDecoder.decode("") + TABLE_NAMES[5] + StringDecoder.decode("") + joinQuoted(purgeKeys);
            database.execSQL(deleteResource);
        } catch (Exception e) {
        }
    }

    /**
     * Narrows records to a rank. Records whose k equals targetRank are kept only if h is
     * non-empty, and all others go to reserved. When the matches are at least as many as the
     * reserved records, only the matches are returned. Otherwise, reserved records sharing an a
     * value with a match (compared with ==) are dropped and the matches are appended after the
     * rest: 2 matches and 3 reserved, one of them shared, give 2 reserved then 2 matches. With no
     * matches, reserved is returned; a null source gives null.
     */
    private List<CacheRecord> filterByRank(int targetRank, List<CacheRecord> source) {
        if (source == null) {
            return null;
        }

        List<CacheRecord> result = new ArrayList<>();
        List<CacheRecord> matched = new ArrayList<>();
        List<CacheRecord> reserved = new ArrayList<>();

        /*遍历source进行筛选*/
        for (CacheRecord resource : source) {
            if (resource.k == targetRank) {
                if (!TextUtils.isEmpty(resource.h)) {
                    matched.add(resource);
                }
            } else {
                reserved.add(resource);
            }
        }

        /*若存在符合条件的resource*/
        if (matched.size() > 0) {
            if (matched.size() >= reserved.size()) {
                /*直接返回match，丢弃之前的source*/
                result = matched;
            } else if (matched.size() < reserved.size()) {
                /*遍历matched找出reserved中与之重复的项*/
                List<CacheRecord> duplicates = new ArrayList<>();
                for (CacheRecord matchedResource : matched) {
                    for (CacheRecord reservedResource : reserved) {
                        if (matchedResource.a == reservedResource.a) {
                            duplicates.add(reservedResource);
                            break;
                        }
                    }
                }

                /*去掉reserved中的所有的重复的resource*/
                reserved.removeAll(duplicates);

                /*加入剩余的reserved和符合条件的match*/
                result.addAll(reserved);
                result.addAll(matched);
            }
        } else {
            result = reserved;
        }

        return result;
    }

    /**
     * Applies the same selection as filterByRank to profiles, using j as the rank, b as the field
     * that must be non-empty and a for duplicates; a profile that matches the rank but has an
     * empty b is dropped, not reserved.
     */
    private List<ProfileRecord> filterProfilesByRank(int targetRank, List<ProfileRecord> source) {
        if (source == null) {
            return null;
        }

        List<ProfileRecord> result = new ArrayList<>();
        List<ProfileRecord> matched = new ArrayList<>();
        List<ProfileRecord> reserved = new ArrayList<>();

        /*遍历source进行筛选*/
        for (ProfileRecord resource : source) {
            if (resource.j == targetRank) {
                if (!TextUtils.isEmpty(resource.b)) {
                    matched.add(resource);
                }
            } else {
                reserved.add(resource);
            }
        }

        /*若存在符合条件的resource*/
        if (matched.size() > 0) {
            if (matched.size() >= reserved.size()) {
                /*直接返回match，丢弃之前的source*/
                result = matched;
            } else if (matched.size() < reserved.size()) {
                /*遍历matched找出reserved中与之重复的项*/
                List<ProfileRecord> duplicates = new ArrayList<>();
                for (ProfileRecord matchedResource : matched) {
                    for (ProfileRecord reservedResource : reserved) {
                        if (matchedResource.a == reservedResource.a) {
                            duplicates.add(reservedResource);
                            break;
                        }
                    }
                }

                /*去掉reserved中的所有的重复的resource*/
                reserved.removeAll(duplicates);

                /*加入剩余的reserved和符合条件的match*/
                result.addAll(reserved);
                result.addAll(matched);
            }
        } else {
            result = reserved;
        }

        return result;
    }

    /**
     * Builds a record query from the kind's prefix, then an optional clause followed by argument
     * when eventFlag is false, then a clause followed by the joined names, and binds the current
     * rank as the argument. Results are rank-filtered unless the rank is FLAG_LOCAL, and records
     * with an empty c are removed. Any exception, including a failed open, yields null. The c
     * values come back still encrypted, and callers decrypt them.
     */
    private List<CacheRecord> queryRecords(String joinedQuoted, String argument, int is, boolean eventFlag) {
        StringBuilder selectSql = new StringBuilder();
        if (is == KIND_FIRST) {
            selectSql.append(SELECT_PREFIX_E);
        } else if (is == KIND_SECOND) {
            selectSql.append(SELECT_PREFIX_A);
        } else if (is == KIND_THIRD) {
            selectSql.append(SELECT_PREFIX_H);
        }
        StringBuilder sqlBuilder;
        if (!eventFlag) {
            // Skipped when eventFlag is true, so groupByKey can pass null for argument without it
            // reaching the SQL.
            sqlBuilder = selectSql.append(StringDecoder.decode(""));
            sqlBuilder.append(argument);
        }
        sqlBuilder = selectSql.append(StringDecoder.decode(""));
        sqlBuilder.append(joinedQuoted);

        Cursor cursor = null;
        try {
            ensureDatabaseOpen();

            // The rank is used both as the bound argument and to decide whether the rank filter
            // runs below.
            int rank = SignatureUtil.resolveMode(BoostApplication.getInstance());

            cursor = database.rawQuery(sqlBuilder.toString(), new String[]{String.valueOf(rank)});

            List<CacheRecord> resourceList = CacheRecord.fromCursor(cursor);

            if (rank != FLAG_LOCAL) {

                resourceList = filterByRank(rank, resourceList);
            }

            if (resourceList != null && !resourceList.isEmpty()) {
                // Walks backwards, so removing index i does not shift the entries still to be
                // checked.
                for (int i = resourceList.size() - 1; i >= 0; i--) {
                    CacheRecord tmp = resourceList.get(i);
                    if (TextUtils.isEmpty(tmp.c)) {
                        resourceList.remove(i);
                        continue;
                    }
                }
            }

            return resourceList;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a link query from the kind's prefix plus the joined names, with no bound arguments.
     * With a null filter, every row is returned, including those with an empty d. With a filter,
     * LinkRecord.fromCursor applies it only when collectMode is false, and in both filter cases
     * links with an empty d are then removed. Returns null on any exception, and d values stay
     * encrypted.
     */
    private List<LinkRecord> queryLinks(String joinedQuoted, ResultCallback<LinkRecord> filter, int kind, boolean collectMode) {
        String sql = "";
        if (kind == KIND_FIRST) {
            sql = SELECT_PREFIX_D;
        } else if (kind == KIND_SECOND) {
            sql = SELECT_PREFIX_B;
        } else if (kind == KIND_THIRD) {
            sql = SELECT_PREFIX_I;
        }
        sql += joinedQuoted;

        Cursor cursor = null;
        try {
            ensureDatabaseOpen();
            cursor = database.rawQuery(sql, null);

            /* 把符合条件的结果添加到results中，并返回 */
            List<LinkRecord> results;
            if (filter == null) {
                results = LinkRecord.fromCursor(cursor, null);
            } else {
                if (!collectMode) {
                    results = LinkRecord.fromCursor(cursor, filter);
                } else {
                    results = LinkRecord.fromCursor(cursor, null);
                }

                int i = 0;
                if (results != null && !results.isEmpty()) {
                    for (i = results.size() - 1; i >= 0; i--) {
                        LinkRecord tmp = results.get(i);
                        if (TextUtils.isEmpty(tmp.d)) {
                            results.remove(i);
                            continue;
                        }
                    }
                }
            }
            return results;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads every row of TABLE_NAMES[10]; returns null on failure.
     */
    private List<TableRecord> queryTableRows() {
        Cursor cursor = null;
        try {
            ensureDatabaseOpen();
            cursor = database.query(TABLE_NAMES[10], null, null, null, null, null, null);
            return TableRecord.fromCursor(cursor);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Double-checked creation: the first caller runs AppInitializer.initialize and
     * Preferences.setFlag(false) once, before the helper is built on the application context, and
     * later callers get the stored instance without locking.
     */
    public static BoostDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (BoostDatabaseHelper.class) {
                if (instance == null) {
                    AppInitializer.initialize();
                    Preferences.setFlag(false);

                    instance = new BoostDatabaseHelper(BoostApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Empty body, so a newly created database file gets no tables from this class.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Empty body, so a change of DATABASE_VERSION runs no migration statements here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Wraps each non-empty item between decoded opening and closing pieces, separates items with a
     * decoded separator and brackets the whole list, for appending to SQL. For ids a, b and c it
     * yields the opening piece, the three ids each wrapped, two separators, then the closing
     * piece. An empty list returns null, and callers check for that before querying.
     */
    public static String joinQuoted(List<String> items) {
        int size = items.size();
        if (size == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder(size * KEY_BUFFER_SIZE);
        builder.append(StringDecoder.decode(""));
        for (int pos = 0; pos < size; pos++) {
            if (TextUtils.isEmpty(items.get(pos))) {
                continue;
            }
            builder.append(StringDecoder.decode(""));
            builder.append(items.get(pos));
            builder.append(StringDecoder.decode(""));
            if (pos + 1 < size) {
                builder.append(StringDecoder.decode(""));
            }
        }
        builder.append(StringDecoder.decode(""));
        return builder.toString();
    }

    /**
     * Returns the shared array itself, not a copy.
     */
    public static String[] getCreateStatements() {
        return CREATE_STATEMENTS;
    }

    /**
     * Reads one long from a decoded query and returns it if it exceeds EPOCH_MILLIS_DEFAULT,
     * otherwise the default. An empty result leaves 0 and an exception sets the default, so both
     * return the floor, while a stored value one above the floor is returned as is.
     */
    public long getMaxTimestamp() {
        Cursor cursor = null;
        long maxTimestamp = 0;
        try {
            String query = StringDecoder.decode("");

            ensureDatabaseOpen();
            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    maxTimestamp = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                }
                // Closed here and again by closeCursor in finally, which skips a cursor that is
                // already closed.
                cursor.close();
            }
        } catch (Exception e) {
            maxTimestamp = EPOCH_MILLIS_DEFAULT;
        } finally {
            closeCursor(cursor);
        }
        if (maxTimestamp > EPOCH_MILLIS_DEFAULT) {
            return maxTimestamp;
        } else {
            return EPOCH_MILLIS_DEFAULT;
        }
    }

    /**
     * Runs two decoded statements on the shared database; a failure in the first skips the second,
     * and all errors are swallowed.
     */
    public void resetTables() {
        String tokenTableDelete = StringDecoder.decode("");
        String statusTableDelete = StringDecoder.decode("");

        try {
            ensureDatabaseOpen();
            database.execSQL(tokenTableDelete);
            database.execSQL(statusTableDelete);
        } catch (Exception e) {
        }
    }

    /**
     * Routes a batch by action code. ACTION_REFRESH stores with mark 1 and ACTION_CLEAR with mark
     * TYPE_NONE, and neither saves request names, so requests is ignored for them. ACTION_MERGE
     * goes through removeMatchedPrefixes, which uses mark 1 and stores only the request names that
     * no campaign key started with.
     */
    public void dispatch(List<String> requests, List<Campaign> payload, int mark) {
        switch (mark) {
            case ACTION_REFRESH:
                processEntries(payload, 1, null);
                break;
            case ACTION_CLEAR:
                processEntries(payload, TYPE_NONE, null);
                break;
            case ACTION_MERGE:
                removeMatchedPrefixes(requests, payload);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the contents of TABLE_NAMES[10] with rows in one transaction under WRITE_LOCK. An
     * empty list clears the table and returns true, while null returns false without touching it.
     * If any step throws, false is returned and endTransaction rolls back, so the old rows
     * survive. Each row's c is stored as given, and listTableStrings decrypts it on read.
     */
    public boolean replaceTableRows(List<TableRecord> rows) {
        if (rows == null) {
            return false;
        }

        synchronized (WRITE_LOCK) {
            try {
                ensureDatabaseOpen();
                database.beginTransaction();

                database.delete(TABLE_NAMES[10], null, null);

                for (TableRecord row : rows) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(""), row.b);
                    values.put(StringDecoder.decode(""), row.c);
                    values.put(StringDecoder.decode(""), row.d);

                    database.insert(TABLE_NAMES[10], null, values);
                }

                database.setTransactionSuccessful();

                // The finally block still runs after this return and commits through
                // endTransaction.
                return true;
            } catch (Exception e) {

            } finally {
                // inTransaction covers the case where opening or beginTransaction threw, leaving
                // no transaction to end.
                if (database != null && database.inTransaction()) {
                    database.endTransaction();
                }
            }
        }

        return false;
    }

    /**
     * Ignores null and already closed cursors, so it can be called again in finally blocks after
     * an explicit close.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Fetches records for the given names with SELECT_PREFIX_H and a decoded clause, binding the
     * rank, rank-filtering unless it is FLAG_LOCAL and dropping records with an empty c. Unlike
     * queryRawRecords, it returns the c values undecrypted. An empty names list or an exception
     * gives null.
     */
    public List<CacheRecord> queryRecordsByNames(List<String> requestNames) {
        String packages = joinQuoted(requestNames);
        if (TextUtils.isEmpty(packages)) {
            return null;
        }
        String query = SELECT_PREFIX_H + StringDecoder.decode("") + packages;

        Cursor cursor = null;
        try {
            ensureDatabaseOpen();

            int rank = SignatureUtil.resolveMode(BoostApplication.getInstance());

            cursor = database.rawQuery(query, new String[]{String.valueOf(rank)});
            List<CacheRecord> resourceList = CacheRecord.fromCursor(cursor);
            if (rank != FLAG_LOCAL) {
                resourceList = filterByRank(rank, resourceList);
            }

            if (resourceList != null && !resourceList.isEmpty()) {
                for (int i = resourceList.size() - 1; i >= 0; i--) {
                    CacheRecord tmp = resourceList.get(i);
                    if (TextUtils.isEmpty(tmp.c)) {
                        resourceList.remove(i);
                        continue;
                    }
                }
            }

            return resourceList;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Appends partialToken straight after a decoded piece to SELECT_PREFIX_A, so the token is part
     * of the SQL text rather than a bound argument; the rank binding, filtering and empty-c
     * removal then match queryRecordsByNames.
     */
    public List<CacheRecord> queryRecordsByPrefix(String partialToken) {
        String operationType = (StringDecoder.decode("") + partialToken);
        String selectToken = SELECT_PREFIX_A + operationType;

        Cursor cursor = null;
        try {
            ensureDatabaseOpen();

            int configOpt = SignatureUtil.resolveMode(BoostApplication.getInstance());

            cursor = database.rawQuery(selectToken, new String[]{String.valueOf(configOpt)});

            List<CacheRecord> resourceList = CacheRecord.fromCursor(cursor);

            if (configOpt != FLAG_LOCAL) {
                resourceList = filterByRank(configOpt, resourceList);
            }

            if (resourceList != null && !resourceList.isEmpty()) {
                for (int i = resourceList.size() - 1; i >= 0; i--) {
                    CacheRecord tmp = resourceList.get(i);
                    if (TextUtils.isEmpty(tmp.c)) {
                        resourceList.remove(i);
                        continue;
                    }
                }
            }

            return resourceList;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Chooses prefix F, C or G by operator, appends the joined names, binds the rank and applies
     * filterProfilesByRank unless the rank is FLAG_LOCAL; profiles with an empty d are then
     * removed. An empty names list or an exception gives null.
     */
    public List<ProfileRecord> queryProfilesByNames(List<String> requestNames, int operator) {
        String packages = joinQuoted(requestNames);
        if (TextUtils.isEmpty(packages)) {
            return null;
        }
        String baseQuery = "";
        if (operator == KIND_FIRST) {
            baseQuery = SELECT_PREFIX_F;
        } else if (operator == KIND_SECOND) {
            baseQuery = SELECT_PREFIX_C;
        } else if (operator == KIND_THIRD) {
            baseQuery = SELECT_PREFIX_G;
        }
        String query = baseQuery + packages;

        Cursor cursor = null;
        try {
            ensureDatabaseOpen();

            int rank = SignatureUtil.resolveMode(BoostApplication.getInstance());

            cursor = database.rawQuery(query, new String[]{String.valueOf(rank)});
            List<ProfileRecord> resourceList = ProfileRecord.fromCursor(cursor);
            if (rank != FLAG_LOCAL) {
                resourceList = filterProfilesByRank(rank, resourceList);
            }

            if (resourceList != null && !resourceList.isEmpty()) {
                for (int i = resourceList.size() - 1; i >= 0; i--) {
                    ProfileRecord tmp = resourceList.get(i);
                    if (TextUtils.isEmpty(tmp.d)) {
                        resourceList.remove(i);
                        continue;
                    }
                }
            }

            return resourceList;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Combines cache and link results for the names. requestTypes is joined into the record
     * query's extra clause and also wrapped in a NameFilter for the links. Either list null or
     * empty returns null. The c and d values are decrypted in place, and the bundle holds cache
     * records in b and links in a; it stays null when both queries return nothing or fail.
     */
    public ResultBundle queryPack(List<String> requestNames, List<String> requestTypes, int operator) {
        if (requestTypes == null || requestNames == null) {
            return null;
        }

        String packages = joinQuoted(requestTypes);
        if (packages == null) {
            return null;
        }
        String names = joinQuoted(requestNames);
        NameFilter filters = new NameFilter(requestTypes);
        if (TextUtils.isEmpty(names)) {
            return null;
        }

        List<CacheRecord> cacheList = queryRecords(names, packages, operator, false);
        List<LinkRecord> linksList = queryLinks(names, filters, operator, false);

        ResultBundle resultBundle = null;
        if (cacheList != null && !cacheList.isEmpty()) {
            resultBundle = new ResultBundle();

            for (CacheRecord clickResource : cacheList) {
                clickResource.c = CipherUtil.decrypt(clickResource.c, ENCRYPTION_KEY);
            }

            resultBundle.b = cacheList;
        }

        if (linksList != null && !linksList.isEmpty()) {
            if (resultBundle == null) {
                resultBundle = new ResultBundle();
            }
            for (LinkRecord adResource : linksList) {
                adResource.d = CipherUtil.decrypt(adResource.d, ENCRYPTION_KEY);
            }
            resultBundle.a = linksList;
        }
        return resultBundle;
    }

    /**
     * Runs caller-supplied SQL with the rank as its bound argument, rank-filters, drops records
     * with an empty c and decrypts the rest in place. An empty query or any exception gives an
     * empty list, not null.
     */
    public List<CacheRecord> queryRawRecords(String query) {
        if (TextUtils.isEmpty(query)) {
            return Collections.emptyList();
        }

        Cursor cursor = null;
        try {
            ensureDatabaseOpen();

            int rank = SignatureUtil.resolveMode(BoostApplication.getInstance());

            cursor = database.rawQuery(query, new String[]{String.valueOf(rank)});
            List<CacheRecord> resourceList = CacheRecord.fromCursor(cursor);
            if (rank != FLAG_LOCAL) {
                resourceList = filterByRank(rank, resourceList);
            }

            if (resourceList != null && !resourceList.isEmpty()) {
                for (int i = resourceList.size() - 1; i >= 0; i--) {
                    CacheRecord tmp = resourceList.get(i);
                    if (TextUtils.isEmpty(tmp.c)) {
                        resourceList.remove(i);
                    } else {
                        tmp.c = CipherUtil.decrypt(tmp.c, ENCRYPTION_KEY);
                    }
                }
            }

            return resourceList;
        } catch (Exception e) {
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Pages through TABLE_NAMES[5] with two decoded columns, a selection taking a decoded argument
     * and Preferences.getLastTime, a decoded order and ORDER_LIMIT as the limit, putting each row
     * into the a and e fields of a HistoryItem. A page shorter than PAGE_SIZE resets the saved
     * cursor to 0, and a full page stores the a of its last row: 10 rows ending at a = 57 save 57,
     * while 4 rows save 0. No rows, or an error, return null and leave the cursor unchanged.
     */
    public List<HistoryItem> queryPendingEntries() {
        List<HistoryItem> result = null;
        Cursor cursor = null;
        try {
            ensureDatabaseOpen();
            cursor = database.query(TABLE_NAMES[5], new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, StringDecoder.decode(""), new String[]{StringDecoder.decode(""), String.valueOf(Preferences.getLastTime())}, null, null, StringDecoder.decode(""), ORDER_LIMIT);
            if (cursor != null) {
                result = new ArrayList<>();
                while (cursor.moveToNext()) {
                    HistoryItem outResourceLog = new HistoryItem();
                    outResourceLog.a = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                    outResourceLog.e = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));

                    result.add(outResourceLog);
                }

                if (result.size() > 0) {
                    if (result.size() < PAGE_SIZE) {
                        Preferences.setLastCursor(0L);
                    } else {
                        Preferences.setLastCursor(result.get(result.size() - 1).a);
                    }

                    return result;
                }
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }

        return null;
    }

    /**
     * Reads the open database's version; if opening fails, the constant DATABASE_VERSION, 8, is
     * returned instead.
     */
    public int getVersion() {
        try {
            ensureDatabaseOpen();
            return database.getVersion();
        } catch (Exception e) {
        }

        return DATABASE_VERSION;
    }

    /**
     * Runs caller-supplied SQL with the rank bound, filters profiles by rank unless it is
     * FLAG_LOCAL and drops those with an empty d, without decrypting anything. An empty query
     * gives an empty list, but an exception gives null.
     */
    public List<ProfileRecord> queryRawProfiles(String query) {
        if (TextUtils.isEmpty(query)) {
            return Collections.emptyList();
        }

        Cursor cursor = null;
        try {
            ensureDatabaseOpen();
            int configOpt = SignatureUtil.resolveMode(BoostApplication.getInstance());

            cursor = database.rawQuery(query, new String[]{String.valueOf(configOpt)});
            List<ProfileRecord> resourceList = ProfileRecord.fromCursor(cursor);
            if (configOpt != FLAG_LOCAL) {
                resourceList = filterProfilesByRank(configOpt, resourceList);
            }

            if (resourceList != null && !resourceList.isEmpty()) {
                for (int i = resourceList.size() - 1; i >= 0; i--) {
                    ProfileRecord tmp = resourceList.get(i);
                    if (TextUtils.isEmpty(tmp.d)) {
                        resourceList.remove(i);
                    }
                }
            }

            return resourceList;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs SELECT_TRACKS for one package name and decrypts every d in place; unlike queryRawLinks,
     * it neither filters nor removes links with an empty d. Returns null on failure.
     */
    public List<LinkRecord> queryLinksByName(String packageName) {
        Cursor cursor = null;
        try {
            ensureDatabaseOpen();

            cursor = database.rawQuery(SELECT_TRACKS, new String[]{packageName});

            /* 把符合条件的结果添加到results中，并返回 */
            List<LinkRecord> results = LinkRecord.fromCursor(cursor, null);
            if (results != null) {
                for (LinkRecord adResource : results) {
                    adResource.d = CipherUtil.decrypt(adResource.d, ENCRYPTION_KEY);
                }
            }

            return results;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs caller SQL with no bound arguments, optionally passing filter to LinkRecord.fromCursor,
     * then walks backwards removing links with an empty d and decrypting the rest. An empty query
     * or an exception gives an empty list.
     */
    public List<LinkRecord> queryRawLinks(String query, ResultCallback<LinkRecord> filter) {
        if (TextUtils.isEmpty(query)) {
            return Collections.emptyList();
        }

        Cursor cursor = null;
        try {
            ensureDatabaseOpen();
            cursor = database.rawQuery(query, null);

            List<LinkRecord> results = null;
            if (filter == null) {
                results = LinkRecord.fromCursor(cursor, null);
            } else {
                results = LinkRecord.fromCursor(cursor, filter);
            }

            int i = 0;
            if (results != null && !results.isEmpty()) {
                for (i = results.size() - 1; i >= 0; i--) {
                    LinkRecord tmp = results.get(i);
                    if (TextUtils.isEmpty(tmp.d)) {
                        results.remove(i);
                    } else {
                        tmp.d = CipherUtil.decrypt(tmp.d, ENCRYPTION_KEY);
                    }
                }
            }

            return results;
        } catch (Exception e) {
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Groups cache and link results for the names under a normalized key taken from each decrypted
     * value: its second split part when it starts with a decoded prefix, otherwise its first. Both
     * queries run with eventFlag or collectMode true and no filter, so no type clause applies.
     * Each bundle collects cache records in b and links in a. Afterwards, every request whose
     * mapped key normalizes to non-null and has no bundle gets a null entry. A null or empty names
     * list returns null.
     */
    public Map<String, ResultBundle> groupByKey(List<String> requestNames, int configOpt, Map<String, String> requestKeys) {
        if (requestNames == null) {
            return null;
        }
        String packages = joinQuoted(requestNames);
        if (TextUtils.isEmpty(packages)) {
            return null;
        }
        List<CacheRecord> cacheList = queryRecords(packages, null, configOpt, true);

        List<LinkRecord> linksList = queryLinks(packages, null, configOpt, true);
        Map<String, ResultBundle> resultsMap = new HashMap<>();

        if (cacheList != null) {
            for (int i = 0; i < cacheList.size(); i++) {
                CacheRecord cacheResource = cacheList.get(i);

                cacheResource.c = CipherUtil.decrypt(cacheResource.c, ENCRYPTION_KEY);

                // Checked after decryption, so a value that decrypts to empty is skipped and never
                // grouped.
                if (TextUtils.isEmpty(cacheResource.c)) {
                    continue;
                }
                if (cacheResource.c.startsWith(StringDecoder.decode(""))) {
                    cacheResource.o = cacheResource.c.split(StringDecoder.decode(""))[1];
                } else {
                    cacheResource.o = cacheResource.c.split(StringDecoder.decode(""))[0];
                }
                // The key is kept on the record in o and normalized before lookup, so values whose
                // split parts normalize alike share one bundle.
                cacheResource.o = StringNormalizer.normalize(cacheResource.o);
                ResultBundle cachePack = resultsMap.get(cacheResource.o);
                if (cachePack == null) {
                    cachePack = new ResultBundle(new ArrayList(), new ArrayList());
                    resultsMap.put(cacheResource.o, cachePack);
                }
                cachePack.b.add(cacheResource);
            }
        }

        if (linksList != null) {
            for (int i = 0; i < linksList.size(); i++) {
                LinkRecord linkResource = linksList.get(i);
                linkResource.d = CipherUtil.decrypt(linkResource.d, ENCRYPTION_KEY);

                if (TextUtils.isEmpty(linkResource.d)) {
                    continue;
                }
                // Links use the same key rule, with the key kept in h.
                if (linkResource.d.startsWith(StringDecoder.decode(""))) {
                    linkResource.h = linkResource.d.split(StringDecoder.decode(""))[1];
                } else {
                    linkResource.h = linkResource.d.split(StringDecoder.decode(""))[0];
                }
                linkResource.h = StringNormalizer.normalize(linkResource.h);
                ResultBundle linkPack = resultsMap.get(linkResource.h);
                if (linkPack == null) {
                    linkPack = new ResultBundle(new ArrayList(), new ArrayList());
                    resultsMap.put(linkResource.h, linkPack);
                }

                linkPack.a.add(linkResource);
            }
        }

        // Adds placeholders: a request whose key maps to no bundle still appears in the map with
        // null as its value, while keys already holding a bundle are left alone.
        for (String requestName : requestNames) {
            String nameKey = StringNormalizer.normalize(requestKeys.get(requestName));

            if (nameKey != null && resultsMap.get(nameKey) == null) {
                resultsMap.put(nameKey, null);
            }
        }

        return resultsMap;
    }

    /**
     * Returns every non-empty value of one decoded column of TABLE_NAMES[13], the table
     * insertNames writes, as the c field of HistoryItems. No rows give an empty list, and a null
     * cursor or an exception gives null.
     */
    public List<HistoryItem> queryNames() {
        Cursor cursor = null;
        List<HistoryItem> result;
        try {
            ensureDatabaseOpen();
            cursor = database.query(TABLE_NAMES[13], new String[]{StringDecoder.decode("")}, null, null, null, null, null);
            if (cursor != null) {
                result = new ArrayList<>();
                int pos = cursor.getColumnIndex(StringDecoder.decode(""));
                while (cursor.moveToNext()) {
                    HistoryItem tmp = new HistoryItem();
                    tmp.c = cursor.getString(pos);
                    if (TextUtils.isEmpty(tmp.c)) {
                        continue;
                    } else {
                        result.add(tmp);
                    }
                }
                return result;
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * Decrypts the c field of every TABLE_NAMES[10] row in row order; returns null when the read
     * fails or the table is empty, so callers never get a zero-length array.
     */
    public String[] listTableStrings() {
        List<TableRecord> rows = queryTableRows();
        String[] results = null;

        if (rows != null) {
            int size = 2;
            if (rows.size() < 1) {
                return null;
            } else {
                results = new String[rows.size()];
                size = rows.size();

                for (int index = 0; index < size; index++) {
                    String tmp = rows.get(index).c;
                    results[index] = CipherUtil.decrypt(tmp, ENCRYPTION_KEY);
                }
            }

            return results;
        }

        return null;
    }

    /**
     * Wraps each decrypted string from listTableStrings in the c field of a HistoryItem; returns
     * null when listTableStrings does.
     */
    public List<HistoryItem> listEntries() {
        String[] results = listTableStrings();

        if (results != null) {
            List<HistoryItem> items = new ArrayList<>();
            for (String tmp : results) {
                HistoryItem item = new HistoryItem();
                item.c = tmp;
                items.add(item);
            }
            return items;
        }

        return null;
    }
}
