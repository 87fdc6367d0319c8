/*
 * Serves as the app's process-wide Application object. At startup it builds the dependency graph,
 * sets up each analytics, crash, time-zone, database and background-work library in a fixed order,
 * and then injects its own network fields. It also serves as a shared store: it holds the tab bar
 * JSON fetched from "api/tabbar" and the appearance settings drawn from it. Its activity lifecycle
 * callbacks track the main activity so that tasks queued through runOnMainActivity run once that
 * activity starts. Static helpers give display metrics, icon URLs, bitmap rounding and service and
 * intent checks.
 */
package li.yapp.sdk.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.multidex.MultiDex;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.stetho.Stetho;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.inject.Inject;

import li.yapp.sdk.R;
import li.yapp.sdk.analytics.YLAnalytics;
import li.yapp.sdk.database.YLFavorite;
import li.yapp.sdk.di.core.AppComponent;
import li.yapp.sdk.di.core.DaggerAppComponent;
import li.yapp.sdk.model.YLNotifier;
import li.yapp.sdk.model.gson.YLCategory;
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON;
import li.yapp.sdk.rx.Gsonizer;
import li.yapp.sdk.rx.request.RequestCacheObservable;
import li.yapp.sdk.support.YLAppsFlyer;
import li.yapp.sdk.support.YLFirebase;
import li.yapp.sdk.support.YLKarteTracker;
import li.yapp.sdk.support.YLMarketingCloud;
import li.yapp.sdk.support.YLRakutenPointCard;
import li.yapp.sdk.support.YLRepro;
import li.yapp.sdk.support.YLZendeskChat;
import li.yapp.sdk.util.YLAPIUtil;
import li.yapp.sdk.util.YLNetworkUtil;
import li.yapp.sdk.util.YLSnackbarUtil;
import li.yapp.sdk.view.YLTabBar;
import li.yapp.sdk.view.activity.YLMainActivity;

import net.danlew.android.joda.JodaTimeAndroid;
import net.danlew.android.joda.ResourceZoneInfoProvider;
import net.danlew.android.joda.TimeZoneChangedReceiver;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.joda.time.DateTimeZone;
import org.joda.time.JodaTimePermission;

public class YLApplication extends Application implements Application.ActivityLifecycleCallbacks {

  public static final String TAG     = YLApplication.class.getSimpleName();

  /**
   * Set at the start of onCreate and cleared in onTerminate, so it is null before the application
   * is created.
   */
  public static YLApplication instance;

  /**
   * Chosen in onCreate from the maximum heap size, always one of 1 to 4.
   */
  public static int MAX_ZOOM_SIZE = 1;

  public static boolean isDebuggable(Activity activity) {
    return isDebuggable(activity.getApplication());
  }

  public static boolean isDebuggable(Application activity) {
    int flags = activity.getApplicationInfo().flags;
    return (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  public AppComponent applicationComponent;

  public AppComponent getApplicationComponent() {
    return applicationComponent;
  }

  public boolean isDebuggable() {
    return isDebuggable(this);
  }

  public Boolean isPreview() {
    return isPreview(this);
  }

  public Boolean isTest() {
    return false;
  }

  public static boolean isPreview(Context context) {
    // A build counts as a preview when its activation_code string resource is empty.
    return context.getString(R.string.activation_code).isEmpty();
  }

  @SuppressLint("NewApi")
  public static int getDisplayWidth(final Context context) {
    Point sizePoint = new Point();
    // Only this method guards against a null context, returning -1; getDisplayHeight and
    // getDensity dereference it directly.
    if (context == null) {
      return -1;
    }
    final Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    display.getSize(sizePoint);

    return sizePoint.x;
  }

  @SuppressLint("NewApi")
  public static int getDisplayHeight(final Context context) {
    Point sizePoint = new Point();

    final Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    display.getSize(sizePoint);

    // The cast applies to the floored density before the multiplication, so density 2.75 gives 2 *
    // 44 = 88 pixels taken off the raw height.
    return sizePoint.y - (int)Math.floor(getDensity(context)) * 44;
  }

  /**
   * Cached across calls; zero or below means "not read yet", and once a positive value is stored
   * it is never refreshed.
   */
  public static float density = 0;

  public static float getDensity(final Context context) {
    if(density <= 0){
      final Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);

      density = metrics.density;
    }

    return density;
  }


  public static int getAdditionalPadding(final Context context) {
    // Rounds the density up, so 2.75 gives 3 and 1.0 gives 1.
    return (int)Math.ceil(getDensity(context));
  }


  /**
   * Returns the icon URL for the given path; absolute http(s) URLs are returned unchanged.
   *
   * @param icon_path icon file name or absolute URL
   * @return icon URL
   */
  public static String getIconPath(String icon_path) {
    // icon_path must not be null; any other value that lacks an http: or https: prefix is appended
    // to the fixed base URL below.
    if (icon_path.startsWith("http:") || icon_path.startsWith("https:")) {
      return icon_path;
    } else {
      return "https://cdn.example/static/2x/icon/" + icon_path;
    }
  }

  /**
   * Runs the task at once if a started main activity is held, otherwise queues it;
   * onActivityStarted drains the queue in FIFO order.
   */
  public void runOnMainActivity(MainActivityRunnable task) {
    YLMainActivity mainActivity = mainActivityRef.get();
    if (mainActivity != null) {
      task.run(mainActivity);
    } else {
      pendingRunnables.add(task);
    }
  }


  public static YLApplication getApplication() {
    return instance;
  }

  @Inject
  public OkHttpClient client;
  @Inject
  public RequestCacheObservable requestCacheObservable;

  public HashMap<String, String> configs;

  public boolean isTabbarWarning = false;
  public Tracker mTracker;

  public YLSnackbarUtil.WarningTarget warningTarget = YLSnackbarUtil.WarningTarget.NONE;

  public YLTabBar tabBar;
  public YLTabbarJSON tabbarJson;

  public boolean isMore;

  @Deprecated
  public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    // Only the alpha of this colour matters: the rounded rectangle serves as a mask for the SRC_IN
    // draw below.
    final int color = 0xff424242;
    final Paint paint = new Paint();
    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    final RectF rectF = new RectF(rect);
    final float roundPx = radius;

    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(color);
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

    // With SRC_IN the source bitmap is kept only where the rounded rectangle was drawn, so the
    // corners outside it stay transparent.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);

    return output;
  }

  public static YLApplication getInstance() {
    return instance;
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex installs the secondary dex files only on VMs that cannot load them themselves. It
    // must happen before any class from those files is touched.
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    registerActivityLifecycleCallbacks(this);
    // Assigned before createAppComponent, so code reached during graph creation and setup can
    // already use getInstance.
    instance = this;

    // The component must exist before setupWorkManager, which asks it for the worker factory, and
    // before the injection at the end.
    this.applicationComponent = createAppComponent();

    registerActivityLifecycleCallbacks(this);

    setupFirebase();
    setupNotificationChannel();
    startCrashlytics();
    initJodaTime();
    setupAppsFlyer();
    setupMarketingCloud();
    setupKarte();
    setupRakutenPointCard();
    setupStetho();
    setupRxJava2();
    setupRepro();
    setupZendeskChat();
    setupOrmaDatabase();
    setupWorkManager();
    this.configs = new HashMap<>();
    // The limits use decimal megabytes: a 192,000,000-byte heap is not below 64,000,000 but is
    // below 256,000,000, giving MAX_ZOOM_SIZE 2.
    long dwMaxHeapByte = Runtime.getRuntime().maxMemory();
    if (dwMaxHeapByte < 64 * 1000 * 1000) {
      MAX_ZOOM_SIZE = 1;
    } else if (dwMaxHeapByte < 256 * 1000 * 1000 ) {
      MAX_ZOOM_SIZE = 2;
    } else if (dwMaxHeapByte < 1024 * 1000 * 1000 ) {
      MAX_ZOOM_SIZE = 3;
    } else {
      MAX_ZOOM_SIZE = 4;
    }
    // client and requestCacheObservable stay null until this line, so none of the setup steps
    // above may rely on them.
    this.getApplicationComponent().inject(this);

    this.isMore = false;
  }

  public AppComponent createAppComponent() {
    return DaggerAppComponent.factory().create(this);
  }

  public void setupMarketingCloud() {
    final YLMarketingCloud cloud = YLMarketingCloud.INSTANCE;
    cloud.initialize(this);
  }

  public void setupStetho() {
    if (isDebuggable() && !isTest()) {
      Stetho.initializeWithDefaults(this);
    }
  }

  public void setupOrmaDatabase() {
    YLFavorite.Companion.updateOrma(this);
  }

  public void setupRepro() {
    YLRepro.Companion.setup(this);
  }

  public void setupZendeskChat() {
    YLZendeskChat.Companion.setup(this);
  }

  public void setupFirebase() {
    final YLFirebase firebase = YLFirebase.INSTANCE;
    firebase.setup(this);
  }

  public void setupKarte() {
    YLKarteTracker.Companion.setup(this);
  }

  public void setupAppsFlyer() {
    YLAppsFlyer.setup(this);
  }

  public void setupRakutenPointCard() {
    YLRakutenPointCard.Companion.initialize(this);
  }

  public void setupRxJava2() {
    RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        // An UndeliverableException wraps the error that could not reach a subscriber, so its
        // cause is the error of interest.
        if (throwable instanceof UndeliverableException) {
          // Unwrap the original error
          throwable = throwable.getCause();
        }

        throwable.getMessage();
      }
    });
  }

  public void setupWorkManager() {
    Context context = getApplicationContext();
    final Configuration.Builder configBuilder = new Configuration.Builder();
    final Configuration configuration = configBuilder
            .setWorkerFactory(getApplicationComponent().workerFactory())
            .build();
    // Initialises WorkManager by hand so that workers are built through the component's factory.
    WorkManagerImpl.initialize(context, configuration);
  }

  public void startCrashlytics() {
    final CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
            .disabled(isPreview())
            .build();
    final Crashlytics crashlytics = new Crashlytics.Builder()
            .core(crashlyticsCore)
            .build();
    Fabric.with(this, crashlytics);
  }

  public void setupNotificationChannel() {
    final YLNotifier notifier = YLNotifier.getInstance(this);
    notifier.createNotificationChannel();
  }

  public synchronized Tracker getTracker() {
    // Returns null when no tracking id is configured; otherwise the tracker is created once and
    // reused, and the method lock keeps two threads from both creating one.
    if (getString(R.string.ga_trackingId).isEmpty()) {
      return null;
    }
    if (mTracker == null) {
      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
      String trackingId = getString(R.string.ga_trackingId);
      Tracker tracker;
      synchronized (analytics) {
        tracker = analytics.newTracker(trackingId);
      }
      mTracker = tracker;
      tracker.enableAdvertisingIdCollection(true);
    }
    return mTracker;
  }

  @Override
  public void onTerminate() {
    YLAppsFlyer.dispose(this);
    YLRepro.Companion.dispose(this);
    YLAnalytics.INSTANCE.dispose();
    super.onTerminate();
    // Cleared after the superclass call, so getInstance returns null from then on.
    instance = null;
  }

  public void initJodaTime() {
    // Runs once per process, however many times it is called: it sets the zone data provider
    // (a read failure stops startup, because no time zone can be resolved without it) and keeps
    // the default zone in step with device time zone changes.
    JodaTimeAndroid.init(this);
  }

  @Deprecated
  public YLTabbarJSON getTabbarJson() {
    return tabbarJson;
  }

  /**
   * A cached tabbarJson is delivered at once on the calling thread; otherwise the request runs
   * asynchronously and the listener is posted to the handler once setTabbarJson has stored the
   * result.
   */
  public void getAndSetupTabbarJSON(OnRetrieveTabbarJSONListener listener) {

    if (tabbarJson != null) {
      listener.onRetrieve(tabbarJson);

      return;
    }


    String apiUrl = YLAPIUtil.getAbsoluteUrl(this, "api/tabbar");
    // Being offline only sets the warning flag; the request below is still made.
    if (!YLNetworkUtil.isOnline(this)) {
      isTabbarWarning = true;
    }

    final OnRetrieveTabbarJSONListener outerListener = listener;
    getTabbarObservable(YLApplication.this.requestCacheObservable, apiUrl)
        .subscribe(tabbarJson -> {
          YLApplication.this.setTabbarJson(tabbarJson);
          handler.post(new Runnable() {
            @Override
            public void run() {
              outerListener.onRetrieve(tabbarJson);
            }
          });
        }, throwable -> {
          // On failure the listener is not called.
          throwable.getMessage();
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
  }

  /**
   * Created when the application object is constructed, so posts run on that thread's looper.
   */
  public Handler handler = new Handler();

  public static interface OnRetrieveTabbarJSONListener {
    public void onRetrieve(YLTabbarJSON json);
  }

  public static interface MainActivityRunnable {
    void run(YLMainActivity activity);
  }

  /**
   * The started main activity, held softly; always null-check before use.
   */
  public SoftReference<YLMainActivity> mainActivityRef = new SoftReference<>(null);

  /**
   * Filled by runOnMainActivity while no main activity is started, and emptied in
   * onActivityStarted.
   */
  public Queue<MainActivityRunnable> pendingRunnables = new LinkedList<>();

  public void setTabbarJson(YLTabbarJSON tabbarJson) {
    this.tabbarJson = tabbarJson;
    // The map is replaced rather than cleared, so copies already returned by getConfig() keep
    // their old contents.
    configs = new HashMap<>();
    for (YLCategory category : this.tabbarJson.feed.category) {
      Uri uri = Uri.parse(category._scheme);
      String frag = uri.getFragment();
      // "!/appearance?" is 13 characters, so a fragment "!/appearance?tab_color" yields the key
      // "tab_color" mapped to that category's _term; when two categories share a key, the later
      // one wins.
      if (frag != null && frag.startsWith("!/appearance?")) {
        frag = frag.substring(13);
        String value = category._term;
        configs.put(frag, value);
      }
    }
  }

  /**
   * The request and the response conversion run on the io scheduler, and results are delivered on
   * the Android main thread.
   */
  public Observable<YLTabbarJSON> getTabbarObservable(RequestCacheObservable requestCacheObservable, String url) {
    return Observable.just(url)
        .subscribeOn(Schedulers.io())
        .flatMap(url_ -> {
          Request.Builder builder = new Request.Builder()
              .url(url_)
              .get();

          return requestCacheObservable.create(YLApplication.this, builder);
        })
        .map(r -> {
          return new Gsonizer<>(YLTabbarJSON.class).apply(r);
        })
        .observeOn(AndroidSchedulers.mainThread());
  }

  public Map<String, String> getConfig() {
    // Returns a copy, so callers cannot change the stored settings.
    return new HashMap<>(configs);
  }

  public String getConfig(String key) {
    return configs.get(key);
  }

  /**
   * Returns 0 when the key is absent; Color.parseColor throws IllegalArgumentException on a value
   * it cannot parse.
   */
  public int getColor(String key) {
    String value = getConfig(key);
    if (value != null) {
      return Color.parseColor(value);
    }
    return 0;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
    boolean shouldPreventScreenshot = false;
    // Only preview builds read the user preference; the ban_screenshot resource can turn
    // protection on in any build.
    if (isPreview()) {
      String sharedPreferencesFileName = getPackageName() + "_preferences";
      SharedPreferences preferences = getSharedPreferences(sharedPreferencesFileName, MODE_PRIVATE);
      String key = getString(R.string.preference_key_ban_screenshot);
      shouldPreventScreenshot = preferences.getBoolean(key, false);
    }
    shouldPreventScreenshot = shouldPreventScreenshot || activity.getResources().getBoolean(R.bool.ban_screenshot);
    if (shouldPreventScreenshot) {
      Window window = activity.getWindow();
      // FLAG_SECURE blocks screenshots and hides the window content in the recent apps view.
      window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    if (activity instanceof YLMainActivity) {
      YLMainActivity mainActivity = (YLMainActivity) activity;
      // Queued tasks run here in FIFO order, on the main activity that has just started.
      mainActivityRef = new SoftReference<>(mainActivity);
      while (!pendingRunnables.isEmpty()) {
        MainActivityRunnable task = pendingRunnables.poll();
        task.run(mainActivity);
      }
    }
  }

  @Override
  public void onActivityResumed(Activity activity) { }

  @Override
  public void onActivityPaused(Activity activity) { }

  @Override
  public void onActivityStopped(Activity activity) {
    if (activity instanceof YLMainActivity) {
      // Cleared on stop, so tasks given to runOnMainActivity after this point are queued until the
      // next start.
      mainActivityRef = new SoftReference<>(null);
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

  @Override
  public void onActivityDestroyed(Activity activity) { }

  @TargetApi(Build.VERSION_CODES.O)
  public static boolean isMyJobServiceRunning(Context context, int jobId) {
    JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    if (jobScheduler == null) {
      return false;
    }

    // Checks scheduled jobs, so this returns true for a job with that id even when it is not
    // executing at the moment.
    List<JobInfo> allJobResult = jobScheduler.getAllPendingJobs();
    for(JobInfo job : allJobResult){
      if (job.getId() == jobId) {
        return true;
      }
    }
    return false;
  }

  public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (context.getPackageName().equals(service.service.getPackageName()) &&
          serviceClass.getName().equals(service.service.getClassName())) {
        // Returns the started flag of the first matching entry in this package, and false when
        // none matches.
        return service.started;
      }
    }
    return false;
  }

  public static boolean isIntentAvailable(Context context, String action) {
    final PackageManager packageManager = context.getPackageManager();
    final Intent intent = new Intent(action);
    List<ResolveInfo> list =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    return list.size() > 0;
  }
}
