package li.yapp.sdk.model.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.github.gfx.android.orma.Inserter;
import com.github.gfx.android.orma.ModelFactory;
import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.OrmaDatabaseBuilderBase;
import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.core.Database;
import com.github.gfx.android.orma.core.DefaultDatabase;
import com.github.gfx.android.orma.rx.RxDataSetChangedTrigger;
import com.github.gfx.android.orma.rx.RxInserter;
import com.github.gfx.android.orma.rx.RxOrmaConnection;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableFromRunnable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Orma class which provides methods for CRUD
 */
public class OrmaDatabase {
  /**
   * Public, static and not final. Builder.getSchemaHash reads this field each time it is called,
   * so any reassignment made before a build is the value the builder sees.
   */
  public static String SCHEMA_HASH = "661698C35643AECA5816988322D79CCABBA3EFBBF777E9D3583DC69D38984D89";

  /**
   * Set once at construction. Every deleter, updater, selector, relation and inserter this class
   * creates is bound to this one connection.
   */
  public final RxOrmaConnection connection;

  public OrmaDatabase(RxOrmaConnection connection) {
    // Any RxOrmaConnection is accepted and stored as given. Builder.build is one way to obtain a
    // connection together with SCHEMAS.
    this.connection = connection;
  }

  /**
   * Arrays.asList returns a fixed-size list backed by the array, so add and remove throw
   * UnsupportedOperationException. Every connection made by Builder.build receives this same list,
   * and getSchemas returns it too, so all databases share one instance.
   */
  public static final List<Schema<?>> SCHEMAS = Arrays.asList(new Schema<?>[]{
      YLBarcodeReaderHistory_Schema.INSTANCE,
      YLFavorite_Schema.INSTANCE,
      YLYappliAnalyticsData_Schema.INSTANCE,
      YLEcConnectSearchHistory_Schema.INSTANCE,
      YLPrSearchHistory_Schema.INSTANCE,
      YLSearchBarHistory_Schema.INSTANCE,
      YLCoupon_Schema.INSTANCE,
  });

  /**
   * Build a new database instance to access.
   * @param context Any context
   * @return OrmaDatabase.Builder
   */
  public static Builder builder(Context context) {
    // Returns a fresh builder on each call. The OrmaDatabase and its connection are created only
    // by build().
    return new Builder(context);
  }

  /**
   * Create a model object with a factory.
   * @param factory
   * @return YLBarcodeReaderHistory
   */
  public YLBarcodeReaderHistory createYLBarcodeReaderHistory(ModelFactory<YLBarcodeReaderHistory> factory) {
    return connection.createModel(YLBarcodeReaderHistory_Schema.INSTANCE, factory);
  }

  /**
   * Create a model object with a factory.
   * @param factory
   * @return YLFavorite
   */
  public YLFavorite createYLFavorite(ModelFactory<YLFavorite> factory) {
    return connection.createModel(YLFavorite_Schema.INSTANCE, factory);
  }

  /**
   * Create a model object with a factory.
   * @param factory
   * @return YLYappliAnalyticsData
   */
  public YLYappliAnalyticsData createYLYappliAnalyticsData(ModelFactory<YLYappliAnalyticsData> factory) {
    return connection.createModel(YLYappliAnalyticsData_Schema.INSTANCE, factory);
  }

  /**
   * Create a model object with a factory.
   * @param factory
   * @return YLEcConnectSearchHistory
   */
  public YLEcConnectSearchHistory createYLEcConnectSearchHistory(ModelFactory<YLEcConnectSearchHistory> factory) {
    return connection.createModel(YLEcConnectSearchHistory_Schema.INSTANCE, factory);
  }

  /**
   * Create a model object with a factory.
   * @param factory
   * @return YLPrSearchHistory
   */
  public YLPrSearchHistory createYLPrSearchHistory(ModelFactory<YLPrSearchHistory> factory) {
    return connection.createModel(YLPrSearchHistory_Schema.INSTANCE, factory);
  }

  /**
   * Create a model object with a factory.
   * @param factory
   * @return YLSearchBarHistory
   */
  public YLSearchBarHistory createYLSearchBarHistory(ModelFactory<YLSearchBarHistory> factory) {
    return connection.createModel(YLSearchBarHistory_Schema.INSTANCE, factory);
  }

  /**
   * Create a model object with a factory.
   * @param factory
   * @return YLCoupon
   */
  public YLCoupon createYLCoupon(ModelFactory<YLCoupon> factory) {
    return connection.createModel(YLCoupon_Schema.INSTANCE, factory);
  }

  /**
   * Create a model object from a cursor.
   * @param cursor
   * @return YLBarcodeReaderHistory
   */
  public YLBarcodeReaderHistory newYLBarcodeReaderHistoryFromCursor(Cursor cursor) {
    // Every FromCursor method passes this database's connection and 0 as the last argument of
    // newModelFromCursor.
    return YLBarcodeReaderHistory_Schema.INSTANCE.newModelFromCursor(connection, cursor, 0);
  }

  /**
   * Create a model object from a cursor.
   * @param cursor
   * @return YLFavorite
   */
  public YLFavorite newYLFavoriteFromCursor(Cursor cursor) {
    return YLFavorite_Schema.INSTANCE.newModelFromCursor(connection, cursor, 0);
  }

  /**
   * Create a model object from a cursor.
   * @param cursor
   * @return YLYappliAnalyticsData
   */
  public YLYappliAnalyticsData newYLYappliAnalyticsDataFromCursor(Cursor cursor) {
    return YLYappliAnalyticsData_Schema.INSTANCE.newModelFromCursor(connection, cursor, 0);
  }

  /**
   * Create a model object from a cursor.
   * @param cursor
   * @return YLEcConnectSearchHistory
   */
  public YLEcConnectSearchHistory newYLEcConnectSearchHistoryFromCursor(Cursor cursor) {
    return YLEcConnectSearchHistory_Schema.INSTANCE.newModelFromCursor(connection, cursor, 0);
  }

  /**
   * Create a model object from a cursor.
   * @param cursor
   * @return YLPrSearchHistory
   */
  public YLPrSearchHistory newYLPrSearchHistoryFromCursor(Cursor cursor) {
    return YLPrSearchHistory_Schema.INSTANCE.newModelFromCursor(connection, cursor, 0);
  }

  /**
   * Create a model object from a cursor.
   * @param cursor
   * @return YLSearchBarHistory
   */
  public YLSearchBarHistory newYLSearchBarHistoryFromCursor(Cursor cursor) {
    return YLSearchBarHistory_Schema.INSTANCE.newModelFromCursor(connection, cursor, 0);
  }

  /**
   * Create a model object from a cursor.
   * @param cursor
   * @return YLCoupon
   */
  public YLCoupon newYLCouponFromCursor(Cursor cursor) {
    return YLCoupon_Schema.INSTANCE.newModelFromCursor(connection, cursor, 0);
  }

  /**
   * Delete records and get the number of deleted rows.
   *
   * If you want to delete all records, use {@code deleteAll()}.
   *
   * @return the delete statement object
   */
  public YLBarcodeReaderHistory_Deleter deleteFromYLBarcodeReaderHistory() {
    // Creates a new deleter on every call, bound to this connection, with no state shared with
    // other calls.
    return new YLBarcodeReaderHistory_Deleter(connection, YLBarcodeReaderHistory_Schema.INSTANCE);
  }

  /**
   * Delete records and get the number of deleted rows.
   *
   * If you want to delete all records, use {@code deleteAll()}.
   *
   * @return the delete statement object
   */
  public YLFavorite_Deleter deleteFromYLFavorite() {
    return new YLFavorite_Deleter(connection, YLFavorite_Schema.INSTANCE);
  }

  /**
   * Delete records and get the number of deleted rows.
   *
   * If you want to delete all records, use {@code deleteAll()}.
   *
   * @return the delete statement object
   */
  public YLYappliAnalyticsData_Deleter deleteFromYLYappliAnalyticsData() {
    return new YLYappliAnalyticsData_Deleter(connection, YLYappliAnalyticsData_Schema.INSTANCE);
  }

  /**
   * Delete records and get the number of deleted rows.
   *
   * If you want to delete all records, use {@code deleteAll()}.
   *
   * @return the delete statement object
   */
  public YLEcConnectSearchHistory_Deleter deleteFromYLEcConnectSearchHistory() {
    return new YLEcConnectSearchHistory_Deleter(connection, YLEcConnectSearchHistory_Schema.INSTANCE);
  }

  /**
   * Delete records and get the number of deleted rows.
   *
   * If you want to delete all records, use {@code deleteAll()}.
   *
   * @return the delete statement object
   */
  public YLPrSearchHistory_Deleter deleteFromYLPrSearchHistory() {
    return new YLPrSearchHistory_Deleter(connection, YLPrSearchHistory_Schema.INSTANCE);
  }

  /**
   * Delete records and get the number of deleted rows.
   *
   * If you want to delete all records, use {@code deleteAll()}.
   *
   * @return the delete statement object
   */
  public YLSearchBarHistory_Deleter deleteFromYLSearchBarHistory() {
    return new YLSearchBarHistory_Deleter(connection, YLSearchBarHistory_Schema.INSTANCE);
  }

  /**
   * Delete records and get the number of deleted rows.
   *
   * If you want to delete all records, use {@code deleteAll()}.
   *
   * @return the delete statement object
   */
  public YLCoupon_Deleter deleteFromYLCoupon() {
    return new YLCoupon_Deleter(connection, YLCoupon_Schema.INSTANCE);
  }

  /**
   * Update records using a model's condition.
   * @return YLBarcodeReaderHistory_Updater
   */
  public YLBarcodeReaderHistory_Updater updateYLBarcodeReaderHistory() {
    // Creates a new updater on every call, bound to this connection and this table's schema.
    return new YLBarcodeReaderHistory_Updater(connection, YLBarcodeReaderHistory_Schema.INSTANCE);
  }

  /**
   * Update records using a model's condition.
   * @return YLFavorite_Updater
   */
  public YLFavorite_Updater updateYLFavorite() {
    return new YLFavorite_Updater(connection, YLFavorite_Schema.INSTANCE);
  }

  /**
   * Update records using a model's condition.
   * @return YLYappliAnalyticsData_Updater
   */
  public YLYappliAnalyticsData_Updater updateYLYappliAnalyticsData() {
    return new YLYappliAnalyticsData_Updater(connection, YLYappliAnalyticsData_Schema.INSTANCE);
  }

  /**
   * Update records using a model's condition.
   * @return YLEcConnectSearchHistory_Updater
   */
  public YLEcConnectSearchHistory_Updater updateYLEcConnectSearchHistory() {
    return new YLEcConnectSearchHistory_Updater(connection, YLEcConnectSearchHistory_Schema.INSTANCE);
  }

  /**
   * Update records using a model's condition.
   * @return YLPrSearchHistory_Updater
   */
  public YLPrSearchHistory_Updater updateYLPrSearchHistory() {
    return new YLPrSearchHistory_Updater(connection, YLPrSearchHistory_Schema.INSTANCE);
  }

  /**
   * Update records using a model's condition.
   * @return YLSearchBarHistory_Updater
   */
  public YLSearchBarHistory_Updater updateYLSearchBarHistory() {
    return new YLSearchBarHistory_Updater(connection, YLSearchBarHistory_Schema.INSTANCE);
  }

  /**
   * Update records using a model's condition.
   * @return YLCoupon_Updater
   */
  public YLCoupon_Updater updateYLCoupon() {
    return new YLCoupon_Updater(connection, YLCoupon_Schema.INSTANCE);
  }

  /**
   * Create a query statement, return objects read from SELECT result rows.
   *
   * @return the select statement object
   */
  public YLBarcodeReaderHistory_Selector selectFromYLBarcodeReaderHistory() {
    // Creates a new selector on every call. Conditions added to one selector do not carry over to
    // the next call.
    return new YLBarcodeReaderHistory_Selector(connection, YLBarcodeReaderHistory_Schema.INSTANCE);
  }

  /**
   * Create a query statement, return objects read from SELECT result rows.
   *
   * @return the select statement object
   */
  public YLFavorite_Selector selectFromYLFavorite() {
    return new YLFavorite_Selector(connection, YLFavorite_Schema.INSTANCE);
  }

  /**
   * Create a query statement, return objects read from SELECT result rows.
   *
   * @return the select statement object
   */
  public YLYappliAnalyticsData_Selector selectFromYLYappliAnalyticsData() {
    return new YLYappliAnalyticsData_Selector(connection, YLYappliAnalyticsData_Schema.INSTANCE);
  }

  /**
   * Create a query statement, return objects read from SELECT result rows.
   *
   * @return the select statement object
   */
  public YLEcConnectSearchHistory_Selector selectFromYLEcConnectSearchHistory() {
    return new YLEcConnectSearchHistory_Selector(connection, YLEcConnectSearchHistory_Schema.INSTANCE);
  }

  /**
   * Create a query statement, return objects read from SELECT result rows.
   *
   * @return the select statement object
   */
  public YLPrSearchHistory_Selector selectFromYLPrSearchHistory() {
    return new YLPrSearchHistory_Selector(connection, YLPrSearchHistory_Schema.INSTANCE);
  }

  /**
   * Create a query statement, return objects read from SELECT result rows.
   *
   * @return the select statement object
   */
  public YLSearchBarHistory_Selector selectFromYLSearchBarHistory() {
    return new YLSearchBarHistory_Selector(connection, YLSearchBarHistory_Schema.INSTANCE);
  }

  /**
   * Create a query statement, return objects read from SELECT result rows.
   *
   * @return the select statement object
   */
  public YLCoupon_Selector selectFromYLCoupon() {
    return new YLCoupon_Selector(connection, YLCoupon_Schema.INSTANCE);
  }

  /**
   * Create a relation statement
   * @return YLBarcodeReaderHistory_Relation
   */
  public YLBarcodeReaderHistory_Relation relationOfYLBarcodeReaderHistory() {
    // Creates a new relation on every call, bound to this connection and this table's schema.
    return new YLBarcodeReaderHistory_Relation(connection, YLBarcodeReaderHistory_Schema.INSTANCE);
  }

  /**
   * Create a relation statement
   * @return YLFavorite_Relation
   */
  public YLFavorite_Relation relationOfYLFavorite() {
    return new YLFavorite_Relation(connection, YLFavorite_Schema.INSTANCE);
  }

  /**
   * Create a relation statement
   * @return YLYappliAnalyticsData_Relation
   */
  public YLYappliAnalyticsData_Relation relationOfYLYappliAnalyticsData() {
    return new YLYappliAnalyticsData_Relation(connection, YLYappliAnalyticsData_Schema.INSTANCE);
  }

  /**
   * Create a relation statement
   * @return YLEcConnectSearchHistory_Relation
   */
  public YLEcConnectSearchHistory_Relation relationOfYLEcConnectSearchHistory() {
    return new YLEcConnectSearchHistory_Relation(connection, YLEcConnectSearchHistory_Schema.INSTANCE);
  }

  /**
   * Create a relation statement
   * @return YLPrSearchHistory_Relation
   */
  public YLPrSearchHistory_Relation relationOfYLPrSearchHistory() {
    return new YLPrSearchHistory_Relation(connection, YLPrSearchHistory_Schema.INSTANCE);
  }

  /**
   * Create a relation statement
   * @return YLSearchBarHistory_Relation
   */
  public YLSearchBarHistory_Relation relationOfYLSearchBarHistory() {
    return new YLSearchBarHistory_Relation(connection, YLSearchBarHistory_Schema.INSTANCE);
  }

  /**
   * Create a relation statement
   * @return YLCoupon_Relation
   */
  public YLCoupon_Relation relationOfYLCoupon() {
    return new YLCoupon_Relation(connection, YLCoupon_Schema.INSTANCE);
  }

  /**
   * Insert a model object
   * @param model YLBarcodeReaderHistory
   * @return row ID
   */
  public long insertIntoYLBarcodeReaderHistory(YLBarcodeReaderHistory model) {
    // Each insert creates its own inserter through the no-argument prepare overload, with
    // onConflict 0 and withoutAutoId true. The finally block closes it even when the insert
    // throws. The value from stmt.execute is computed first, and close runs before it is returned. If
    // close throws, that exception replaces the return value.
    Inserter<YLBarcodeReaderHistory> stmt = prepareInsertIntoYLBarcodeReaderHistory();
    try {
      return stmt.execute(model);
    } finally {
      stmt.close();
    }
  }

  /**
   * Insert a model object
   * @param model YLFavorite
   * @return row ID
   */
  public long insertIntoYLFavorite(YLFavorite model) {
    // Same pattern as insertIntoYLBarcodeReaderHistory: a fresh inserter for each call, closed in
    // finally on both paths.
    Inserter<YLFavorite> stmt = prepareInsertIntoYLFavorite();
    try {
      return stmt.execute(model);
    } finally {
      stmt.close();
    }
  }

  /**
   * Insert a model object
   * @param model YLYappliAnalyticsData
   * @return row ID
   */
  public long insertIntoYLYappliAnalyticsData(YLYappliAnalyticsData model) {
    // Same pattern: a fresh inserter for each call, closed in finally.
    Inserter<YLYappliAnalyticsData> stmt = prepareInsertIntoYLYappliAnalyticsData();
    try {
      return stmt.execute(model);
    } finally {
      stmt.close();
    }
  }

  /**
   * Insert a model object
   * @param model YLEcConnectSearchHistory
   * @return row ID
   */
  public long insertIntoYLEcConnectSearchHistory(YLEcConnectSearchHistory model) {
    Inserter<YLEcConnectSearchHistory> stmt = prepareInsertIntoYLEcConnectSearchHistory();
    try {
      return stmt.execute(model);
    } finally {
      stmt.close();
    }
  }

  /**
   * Insert a model object
   * @param model YLPrSearchHistory
   * @return row ID
   */
  public long insertIntoYLPrSearchHistory(YLPrSearchHistory model) {
    Inserter<YLPrSearchHistory> stmt = prepareInsertIntoYLPrSearchHistory();
    try {
      return stmt.execute(model);
    } finally {
      stmt.close();
    }
  }

  /**
   * Insert a model object
   * @param model YLSearchBarHistory
   * @return row ID
   */
  public long insertIntoYLSearchBarHistory(YLSearchBarHistory model) {
    Inserter<YLSearchBarHistory> stmt = prepareInsertIntoYLSearchBarHistory();
    try {
      return stmt.execute(model);
    } finally {
      stmt.close();
    }
  }

  /**
   * Insert a model object
   * @param model YLCoupon
   * @return row ID
   */
  public long insertIntoYLCoupon(YLCoupon model) {
    Inserter<YLCoupon> stmt = prepareInsertIntoYLCoupon();
    try {
      return stmt.execute(model);
    } finally {
      stmt.close();
    }
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLBarcodeReaderHistory> prepareInsertIntoYLBarcodeReaderHistory() {
    // The defaults are onConflict 0 and withoutAutoId true. The caller owns the returned inserter
    // and should close it, as insertIntoYLBarcodeReaderHistory does in its finally block.
    return prepareInsertIntoYLBarcodeReaderHistory(0, true);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLFavorite> prepareInsertIntoYLFavorite() {
    return prepareInsertIntoYLFavorite(0, true);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLYappliAnalyticsData> prepareInsertIntoYLYappliAnalyticsData() {
    return prepareInsertIntoYLYappliAnalyticsData(0, true);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLEcConnectSearchHistory> prepareInsertIntoYLEcConnectSearchHistory() {
    return prepareInsertIntoYLEcConnectSearchHistory(0, true);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLPrSearchHistory> prepareInsertIntoYLPrSearchHistory() {
    return prepareInsertIntoYLPrSearchHistory(0, true);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLSearchBarHistory> prepareInsertIntoYLSearchBarHistory() {
    return prepareInsertIntoYLSearchBarHistory(0, true);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLCoupon> prepareInsertIntoYLCoupon() {
    return prepareInsertIntoYLCoupon(0, true);
  }

  public OrmaConnection getConnection() {
    // Returns the same object as getRxConnection, typed as its OrmaConnection supertype. There is
    // only one connection per OrmaDatabase.
    return getRxConnection();
  }

  public RxOrmaConnection getRxConnection() {
    return connection;
  }

  /**
   * Get a list of schemas including all tables which belongs to the database.
   * @return List of schemas
   */
  public List<Schema<?>> getSchemas() {
    // Returns the shared static list itself. Callers cannot add or remove entries, and they see
    // the same instance as every other database.
    return SCHEMAS;
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLBarcodeReaderHistory> prepareInsertIntoYLBarcodeReaderHistory(int onConflict) {
    // This overload fills in only withoutAutoId, and always as true. To prepare an inserter with
    // withoutAutoId false, call the two-argument overload directly.
    return prepareInsertIntoYLBarcodeReaderHistory(onConflict, true);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLFavorite> prepareInsertIntoYLFavorite(int onConflict) {
    return prepareInsertIntoYLFavorite(onConflict, true);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLYappliAnalyticsData> prepareInsertIntoYLYappliAnalyticsData(int onConflict) {
    return prepareInsertIntoYLYappliAnalyticsData(onConflict, true);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLEcConnectSearchHistory> prepareInsertIntoYLEcConnectSearchHistory(int onConflict) {
    return prepareInsertIntoYLEcConnectSearchHistory(onConflict, true);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLPrSearchHistory> prepareInsertIntoYLPrSearchHistory(int onConflict) {
    return prepareInsertIntoYLPrSearchHistory(onConflict, true);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLSearchBarHistory> prepareInsertIntoYLSearchBarHistory(int onConflict) {
    return prepareInsertIntoYLSearchBarHistory(onConflict, true);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLCoupon> prepareInsertIntoYLCoupon(int onConflict) {
    return prepareInsertIntoYLCoupon(onConflict, true);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLBarcodeReaderHistory> prepareInsertIntoYLBarcodeReaderHistory(int onConflict, boolean withoutAutoId) {
    // Creates a new RxInserter on every call, bound to this database's connection and this table's
    // schema. Nothing is cached or shared between calls, so each returned inserter is closed on
    // its own.
    return new RxInserter<>(connection, YLBarcodeReaderHistory_Schema.INSTANCE, onConflict, withoutAutoId);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLFavorite> prepareInsertIntoYLFavorite(int onConflict, boolean withoutAutoId) {
    return new RxInserter<>(connection, YLFavorite_Schema.INSTANCE, onConflict, withoutAutoId);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLYappliAnalyticsData> prepareInsertIntoYLYappliAnalyticsData(int onConflict, boolean withoutAutoId) {
    return new RxInserter<>(connection, YLYappliAnalyticsData_Schema.INSTANCE, onConflict, withoutAutoId);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLEcConnectSearchHistory> prepareInsertIntoYLEcConnectSearchHistory(int onConflict, boolean withoutAutoId) {
    return new RxInserter<>(connection, YLEcConnectSearchHistory_Schema.INSTANCE, onConflict, withoutAutoId);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLPrSearchHistory> prepareInsertIntoYLPrSearchHistory(int onConflict, boolean withoutAutoId) {
    return new RxInserter<>(connection, YLPrSearchHistory_Schema.INSTANCE, onConflict, withoutAutoId);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLSearchBarHistory> prepareInsertIntoYLSearchBarHistory(int onConflict, boolean withoutAutoId) {
    return new RxInserter<>(connection, YLSearchBarHistory_Schema.INSTANCE, onConflict, withoutAutoId);
  }

  /**
   * Prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public RxInserter<YLCoupon> prepareInsertIntoYLCoupon(int onConflict, boolean withoutAutoId) {
    return new RxInserter<>(connection, YLCoupon_Schema.INSTANCE, onConflict, withoutAutoId);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return the insert statement object
   */
  public Single<RxInserter<YLBarcodeReaderHistory>> prepareInsertIntoYLBarcodeReaderHistoryAsSingle() {
    // Uses the same defaults as the synchronous overloads: onConflict 0 and withoutAutoId true.
    return prepareInsertIntoYLBarcodeReaderHistoryAsSingle(0, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLFavorite>> prepareInsertIntoYLFavoriteAsSingle() {
    return prepareInsertIntoYLFavoriteAsSingle(0, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLYappliAnalyticsData>> prepareInsertIntoYLYappliAnalyticsDataAsSingle() {
    return prepareInsertIntoYLYappliAnalyticsDataAsSingle(0, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLEcConnectSearchHistory>> prepareInsertIntoYLEcConnectSearchHistoryAsSingle() {
    return prepareInsertIntoYLEcConnectSearchHistoryAsSingle(0, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLPrSearchHistory>> prepareInsertIntoYLPrSearchHistoryAsSingle() {
    return prepareInsertIntoYLPrSearchHistoryAsSingle(0, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLSearchBarHistory>> prepareInsertIntoYLSearchBarHistoryAsSingle() {
    return prepareInsertIntoYLSearchBarHistoryAsSingle(0, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLCoupon>> prepareInsertIntoYLCouponAsSingle() {
    return prepareInsertIntoYLCouponAsSingle(0, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLBarcodeReaderHistory>> prepareInsertIntoYLBarcodeReaderHistoryAsSingle(final int onConflict) {
    return prepareInsertIntoYLBarcodeReaderHistoryAsSingle(onConflict, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLFavorite>> prepareInsertIntoYLFavoriteAsSingle(final int onConflict) {
    return prepareInsertIntoYLFavoriteAsSingle(onConflict, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLYappliAnalyticsData>> prepareInsertIntoYLYappliAnalyticsDataAsSingle(final int onConflict) {
    return prepareInsertIntoYLYappliAnalyticsDataAsSingle(onConflict, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLEcConnectSearchHistory>> prepareInsertIntoYLEcConnectSearchHistoryAsSingle(final int onConflict) {
    return prepareInsertIntoYLEcConnectSearchHistoryAsSingle(onConflict, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLPrSearchHistory>> prepareInsertIntoYLPrSearchHistoryAsSingle(final int onConflict) {
    return prepareInsertIntoYLPrSearchHistoryAsSingle(onConflict, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLSearchBarHistory>> prepareInsertIntoYLSearchBarHistoryAsSingle(final int onConflict) {
    return prepareInsertIntoYLSearchBarHistoryAsSingle(onConflict, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLCoupon>> prepareInsertIntoYLCouponAsSingle(final int onConflict) {
    return prepareInsertIntoYLCouponAsSingle(onConflict, true);
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLBarcodeReaderHistory>> prepareInsertIntoYLBarcodeReaderHistoryAsSingle(final int onConflict, final boolean withoutAutoId) {
    // The RxInserter is constructed inside call(), so no inserter exists until the Callable is
    // invoked. onConflict and withoutAutoId are declared final so that the anonymous class can
    // capture them.
    return Single.fromCallable(new Callable<RxInserter<YLBarcodeReaderHistory>>() {
                    @Override
                    public RxInserter<YLBarcodeReaderHistory> call() throws Exception {
                      return new RxInserter<>(connection, YLBarcodeReaderHistory_Schema.INSTANCE, onConflict, withoutAutoId);
                    }
                  });
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLFavorite>> prepareInsertIntoYLFavoriteAsSingle(final int onConflict, final boolean withoutAutoId) {
    // Same deferred construction: the inserter is built only when call() runs.
    return Single.fromCallable(new Callable<RxInserter<YLFavorite>>() {
                    @Override
                    public RxInserter<YLFavorite> call() throws Exception {
                      return new RxInserter<>(connection, YLFavorite_Schema.INSTANCE, onConflict, withoutAutoId);
                    }
                  });
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLYappliAnalyticsData>> prepareInsertIntoYLYappliAnalyticsDataAsSingle(final int onConflict, final boolean withoutAutoId) {
    return Single.fromCallable(new Callable<RxInserter<YLYappliAnalyticsData>>() {
                    @Override
                    public RxInserter<YLYappliAnalyticsData> call() throws Exception {
                      return new RxInserter<>(connection, YLYappliAnalyticsData_Schema.INSTANCE, onConflict, withoutAutoId);
                    }
                  });
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLEcConnectSearchHistory>> prepareInsertIntoYLEcConnectSearchHistoryAsSingle(final int onConflict, final boolean withoutAutoId) {
    return Single.fromCallable(new Callable<RxInserter<YLEcConnectSearchHistory>>() {
                    @Override
                    public RxInserter<YLEcConnectSearchHistory> call() throws Exception {
                      return new RxInserter<>(connection, YLEcConnectSearchHistory_Schema.INSTANCE, onConflict, withoutAutoId);
                    }
                  });
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLPrSearchHistory>> prepareInsertIntoYLPrSearchHistoryAsSingle(final int onConflict, final boolean withoutAutoId) {
    return Single.fromCallable(new Callable<RxInserter<YLPrSearchHistory>>() {
                    @Override
                    public RxInserter<YLPrSearchHistory> call() throws Exception {
                      return new RxInserter<>(connection, YLPrSearchHistory_Schema.INSTANCE, onConflict, withoutAutoId);
                    }
                  });
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLSearchBarHistory>> prepareInsertIntoYLSearchBarHistoryAsSingle(final int onConflict, final boolean withoutAutoId) {
    return Single.fromCallable(new Callable<RxInserter<YLSearchBarHistory>>() {
                    @Override
                    public RxInserter<YLSearchBarHistory> call() throws Exception {
                      return new RxInserter<>(connection, YLSearchBarHistory_Schema.INSTANCE, onConflict, withoutAutoId);
                    }
                  });
  }

  /**
   * Asynchronously prepare an inserter which can insert multiple rows in a transaction.
   * @return Single
   */
  public Single<RxInserter<YLCoupon>> prepareInsertIntoYLCouponAsSingle(final int onConflict, final boolean withoutAutoId) {
    return Single.fromCallable(new Callable<RxInserter<YLCoupon>>() {
                    @Override
                    public RxInserter<YLCoupon> call() throws Exception {
                      return new RxInserter<>(connection, YLCoupon_Schema.INSTANCE, onConflict, withoutAutoId);
                    }
                  });
  }

  /**
   * Runs the migrations on the database.
   */
  public void migrate() throws SQLiteConstraintException {
    // SQLiteConstraintException is an unchecked exception, so this declaration does not force
    // callers to catch it.
    connection.migrate();
  }

  /**
   * Deletes all of the records.
   */
  public void deleteAll() {
    // The local variable shadows the field with the static type OrmaConnection. It refers to the
    // same object as this.connection, whose deleteAll runs the deletes.
    OrmaConnection connection = this.connection;
    connection.deleteAll();
  }

  /**
   * Run a runnable on a transaction.
   *
   * @param runnable the runnable to run
   */
  public void transactionSync(Runnable runnable) {
    // Hands the runnable straight to the connection's transactionSync. Unlike transactionNonExclusiveSync, this
    // method has no cast and no explicit trigger call.
    this.connection.transactionSync(runnable);
  }
  /**
   * Run a runnable on a transaction.
   *
   * @param runnable the runnable to run
   */
  public Completable transactionAsCompletable(final Runnable runnable) {
    // Nothing runs when this method returns. CompletableFromRunnable calls task once per
    // subscription, so subscribing twice calls transactionSync twice with the same runnable.
    Runnable task = new Runnable() {
        @Override
        public void run() {
          transactionSync(runnable);
        }
      };
    // This checks task, which was just created and so cannot be null. The runnable argument is
    // passed through without a check.
    ObjectHelper.requireNonNull(task, "run is null");
    return Completable.fromRunnable(task);
  }
  /**
   * Run a runnable on a non-exclusive transaction.
   *
   * @param runnable the runnable to run
   */
  public void transactionNonExclusiveSync(Runnable runnable) {
    // Unlike transactionSync, this method runs the transaction steps itself instead of handing the
    // runnable to the connection. Keep the steps in this order: log, begin, run, mark successful, end, log,
    // then call the trigger.
    OrmaConnection connection=this.connection;
    Database db = connection.getWritableDatabase();
    connection.trace("begin transaction (non exclusive)", null);
    // This cast requires the connection's Database to be a DefaultDatabase. Any other
    // implementation throws ClassCastException here, after the begin message has been logged and
    // before a transaction is opened.
    DefaultDatabase defaultDb = (DefaultDatabase) db;
    // The transaction begins outside the try block. If beginning fails, the finally block is never
    // entered, so endTransaction, the end log and the trigger call are all skipped.
    defaultDb.getSQLiteDatabase().beginTransactionNonExclusive();
    try {
        runnable.run();
      // This line is reached only when runnable.run() returns normally. If the runnable throws,
      // the transaction is never marked successful. endTransaction in the finally block then ends
      // it without committing, and the exception passes on to the caller.
      defaultDb.getSQLiteDatabase().setTransactionSuccessful();
    } finally {
      // This runs on both the success and failure paths, so the transaction opened above is always
      // ended. The end log and the trigger call follow it in the same block. They therefore also
      // run after a failed runnable, but they are skipped if endTransaction itself throws.
      defaultDb.getSQLiteDatabase().endTransaction();
      // RxDataSetChangedTrigger.fire() is called only after the transaction has ended, whether or
      // not it committed. The cast requires the object returned by getDataSetChangedTrigger() to be an
      // RxDataSetChangedTrigger.
      connection.trace("end transaction (non exclusive)", null);
      ((RxDataSetChangedTrigger) connection.getDataSetChangedTrigger()).fire();
    }
  }
  /**
   * Run a runnable on a non-exclusive transaction.
   *
   * @param runnable the runnable to run
   */
  public Completable transactionNonExclusiveAsCompletable(final Runnable runnable) {
    // Deferred in the same way as transactionAsCompletable: each subscription calls
    // transactionNonExclusiveSync once, and nothing happens before that.
    Runnable task = new Runnable() {
        @Override
        public void run() {
          transactionNonExclusiveSync(runnable);
        }
      };
    // A null runnable is not rejected here. On subscription it throws NullPointerException at
    // runnable.run() inside the open transaction. That transaction is then ended without being
    // marked successful.
    ObjectHelper.requireNonNull(task, "run is null");
    return Completable.fromRunnable(task);
  }


  /**
   * The self-referencing type argument lets OrmaDatabaseBuilderBase refer to this concrete builder
   * type.
   */
  public static class Builder extends OrmaDatabaseBuilderBase<OrmaDatabase.Builder> {
    public Builder(Context context) {
      super(context);
    }

    /**
     * Build a new Orma instance.
     * @return the new Orma instance
     */
    public OrmaDatabase build() {
      // Each call runs fillDefaults() again and creates a new RxOrmaConnection and a new
      // OrmaDatabase. Every result shares the static SCHEMAS list.
      return new OrmaDatabase(new RxOrmaConnection(fillDefaults(), SCHEMAS));
    }

    @Override
    public String getSchemaHash() {
      // Reads the static field at call time, so this returns whatever SCHEMA_HASH holds at that
      // moment rather than a value captured when the builder was made.
      return SCHEMA_HASH;
    }
  }
}
