/*
 * Performs screen transitions for one fragment. It can swap the fragment shown in the host
 * activity's content container, start other activities or an image picker, finish the host
 * activity, or pass a link to the redirect configuration. Most methods reach the host through the
 * activity getter, and the null-safe calls skip the work when the fragment is not attached.
 * finishForResult instead requires an attached activity.
 */
package li.yapp.sdk.view.helper

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.view.fragment.YLBarcodeReaderHistoryFragment
import li.yapp.sdk.view.fragment.YLFragment

class YLFragmentNavigator(private val fragment: Fragment){

    /**
     * ログアウトする
     */
    fun logout() {
        activity?.let {
            // Clears the saved activation code first, then opens the splash screen and finishes
            // the current activity so it is no longer in the task.
            YLActivationCodeManager.getInstance( it ).clear()
            val intent = Intent( it, YLSplashActivity::class.java )
            fragment.startActivity( intent )
            it.finish()
        }
    }

    /**
     * バーコードリーダー履歴を開く
     */
    fun navigateToBarcodeReaderHistory(completion: String){
        activity?.let {
            val ft = it.supportFragmentManager.beginTransaction()
            ft.replace(R.id.content, YLBarcodeReaderHistoryFragment.newInstance(completion))
            ft.setTransition(FragmentTransaction.TRANSIT_NONE)
            // Adding the transaction to the back stack lets Back restore the fragment that was
            // shown in R.id.content before.
            ft.addToBackStack(null)
            ft.commit()
        }
    }

    /**
     * photoライブラリを開く
     * @param requestCode startActivityForResultのrequestCode
     */
    fun showPhotoLibrary(requestCode: Int){
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to images that can be
        // opened as streams. The result comes back to this fragment under requestCode.
        val galleryIntent = Intent( Intent.ACTION_OPEN_DOCUMENT ).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        val intent = Intent.createChooser(galleryIntent, fragment.getString(R.string.photo_frame_title_library))
        fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * Fragmentの差し替え
     */
    fun replaceFragment( nextFragment: YLFragment?, contentTitle: String? = null){
        if ( nextFragment != null ) {
            // A null or empty title leaves the fragment's existing navigationTitle unchanged.
            if (contentTitle?.isNotEmpty() == true) {
                nextFragment.navigationTitle = contentTitle
            }
            // If the fragment is detached, ft is null and the replace silently does nothing.
            val ft: FragmentTransaction? = activity?.supportFragmentManager?.beginTransaction()
            ft?.replace(R.id.content, nextFragment)
            ft?.setTransition( FragmentTransaction.TRANSIT_NONE )
            ft?.addToBackStack(null)
            ft?.commit()
        }
    }

    /**
     * IntentをstartActivityする
     * @param nextActivityClass 遷移先activityのClass
     */
    fun startActivity(nextActivityClass: Class<*>){
        val intent = Intent(activity, nextActivityClass)
        fragment.startActivity( intent )
    }

    /**
     * IntentをstartActivityする
     * @param uri Uri
     */
    fun startActivityWithActionView(uri: Uri){
        val intent = Intent(Intent.ACTION_VIEW, uri)
        fragment.startActivity(intent)
    }

    /**
     * Activityを終了する
     */
    fun finishActivity(){
        // finishAfterTransition lets any exit transition play before the activity closes.
        activity?.finishAfterTransition()
    }

    /**
     * Intentつきでsetcesult&finish
     */
    fun finishForResult(intent: Intent){
        // Requires an attached fragment, because !! throws NullPointerException when activity is
        // null.
        activity!!.let {
            it.setResult( RESULT_OK, intent )
            it.finish()
        }
    }

    /**
     * リンク先に遷移させる
     */
    fun redirect( link: YLLink ) {
        (this.fragment as? YLBaseFragment)?.let{
            // Runs only when the fragment is a YLBaseFragment. For any other fragment the link is
            // ignored.
            YLRedirectConfig.from( it ).fakeEntry( link ).redirect()
        }
    }

    /**
     * Read from the fragment on each access, so it reflects the current attachment and is null
     * while the fragment is detached.
     */
    private val activity get() = this.fragment.activity
}
