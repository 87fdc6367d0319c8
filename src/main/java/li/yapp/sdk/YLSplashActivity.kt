package li.yapp.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.repository.activity.YLBigBangLocalDataSource
import li.yapp.sdk.repository.activity.YLBigBangRemoteDataSource
import li.yapp.sdk.repository.activity.YLBigBangRepository
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.activity.YLWelcomeActivity

/**
 * The launcher: registers the device (its ADID, then bootstrap; a failure doesn't stop the start), gets the tab bar
 * document, then starts the welcome pages when the tab bar has unseen ones, else the main screen, with what the app
 * was started with (a link, a notification id).
 */
class YLSplashActivity : AppCompatActivity() {

    private var registration: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val defaultManager = YLDefaultManager.getInstance(this)
        val repository = YLBigBangRepository(application, YLBigBangLocalDataSource(defaultManager),
            YLBigBangRemoteDataSource(YLRetrofitModule.provideYLService(application), defaultManager))
        registration = repository.requestApplicationDeviceId(emptyMap())
            .concatMapCompletable { repository.requestBootstrap(emptyMap()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { error -> Log.e(TAG, "[onCreate][registration][error] error.message=${error.message}", error) }
            .onErrorComplete()
            .subscribe { startNext() }
    }

    override fun onDestroy() {
        registration?.dispose()
        super.onDestroy()
    }

    private fun startNext() {
        (application as YLApplication).getAndSetupTabbarJSON { tabbarJson ->
            val next = createMainActivityIntent(this, intent, false)
            if (YLWelcomeActivity.hasWelcome(this, tabbarJson)) {
                next.setClass(this, YLWelcomeActivity::class.java).putExtra("skipLoadedLink", true)
            }
            startActivity(next)
            finish()
        }
    }

    companion object {
        private val TAG = YLSplashActivity::class.java.simpleName

        /**
         * The intent of the main screen, carrying intent's data and extras; with newTask the main screen starts a
         * new task, so the screens before it are gone.
         */
        @JvmStatic
        fun createMainActivityIntent(activity: Activity, intent: Intent?, newTask: Boolean): Intent =
            Intent(activity, YLMainActivity::class.java).apply {
                intent?.data?.let { data = it }
                intent?.extras?.let { putExtras(it) }
                if (newTask) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            }
    }
}
