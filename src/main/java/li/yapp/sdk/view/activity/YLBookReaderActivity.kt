/*
 * Hosts a paged book reader whose view model is built lazily from an entry passed as JSON in the
 * launch intent. onCreate wires the pager, seek bar, close button, blurred recommendation frame
 * and this package's listeners to that view model. A state observer shows load progress or an
 * error. The first Loaded state creates the page adapter and starts mirroring the view model's
 * page position into the pager and seek bar. Each page observes its own bitmap and shows a
 * placeholder shaped like the last loaded page until the bitmap arrives.
 */
package li.yapp.sdk.view.activity

import android.app.DownloadManager
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import eightbitlab.com.blurview.RenderScriptBlur
import java.util.WeakHashMap
import li.yapp.sdk.R
import li.yapp.sdk.YLActivity
import li.yapp.sdk.databinding.ActivityBookReaderBinding
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.data.YLBookData
import li.yapp.sdk.model.data.YLBookPagesData
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.repository.activity.YLBookReaderRepository
import li.yapp.sdk.usecase.activity.YLBookReaderUseCase
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.YLImageViewTouch
import li.yapp.sdk.viewmodel.activity.PagerPosition
import li.yapp.sdk.viewmodel.activity.YLBookReaderViewModel

internal class YLBookReaderActivity : YLActivity() {
    // region properties

    /**
     * ViewModel
     */
    val viewModel: YLBookReaderViewModel by lazy {
        val entryJson = intent.extras?.getString("entry") ?: ""
        val entry = YLGsonUtil.gson().fromJson(entryJson, YLEntry::class.java)
        // The main link is the entry's first link, read without a size check. The second link is
        // the first link with rel "via", or an empty string if none exists.
        val bookData = YLBookData(
            entry.id,
            entry.title,
            entry.link[0]._href,
            entry.link.firstOrNull { it._rel == "via" }?._href ?: ""
        )

        val repository = YLBookReaderRepository(
            YLRetrofitModule.provideYLService(application)
        )
        val useCase = YLBookReaderUseCase(
            repository,
            Glide.with(this),
            getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        )

        // ViewModelProviders keeps one view model per activity across configuration changes, so
        // the factory only runs when none exists yet.
        ViewModelProviders.of(
            this,
            YLBookReaderViewModel.Factory(
                application,
                bookData,
                useCase
            )
        ).get(YLBookReaderViewModel::class.java)
    }

    /**
     * Stays null until the first Loaded state; later Loaded states reuse it and only refresh it.
     */
    private var bookPageAdapter: BookPageAdapter? = null

    /**
     * DataBinding
     */
    lateinit var binding: ActivityBookReaderBinding

    // endregion

    // region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_book_reader)
        // A lifecycle owner is needed for LiveData bound in the layout to update the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // region set custom views

        YLCustomView.customActivityView(this)

        binding.viewPager.apply {
            pageMargin = resources.getDimensionPixelSize(R.dimen.book_reader_page_margin)
            // Swipes push the new page into the view model. The position observer then writes it
            // back to the pager and seek bar only where they differ.
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    viewModel.selectPage(PagerPosition(position))
                }
            })
        }

        binding.closeButton.setOnClickListener { finish() }
        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener(this))
        // Seek mode is also observed by the page adapter, which hides the progress bars while it
        // is on.
        viewModel.inSeekMode.observe(this, SeekModeObserver(this))

        binding.recommendFrame.setOnTouchListener(RecommendTouchListener(this))

        // Blurs the root layout's content behind the recommendation background using RenderScript.
        binding.recommendBackground
            .setupWith(binding.root as ViewGroup)
            .setBlurAlgorithm(RenderScriptBlur(this))
            .setHasFixedTransformationMatrix(true)

        binding.recommendFrame.setTransitionListener(RecommendTransitionListener(this))

        // endregion

        lifecycle.addObserver(viewModel)
        // Prepared needs no UI work. Loading updates the progress bar, and Error offers a reload
        // through a snackbar.
        viewModel.state.observe(this, Observer { state ->
            when (state) {
                YLBookReaderViewModel.State.Prepared -> {}
                is YLBookReaderViewModel.State.Loading -> {
                    binding.progressBar.progress = state.progress
                }
                YLBookReaderViewModel.State.Error -> {
                    showReloadDataErrorSnackbar()
                }
                is YLBookReaderViewModel.State.Loaded -> {
                    // Animates the layout changes caused by the new binding data and the
                    // visibility changes below.
                    TransitionManager.beginDelayedTransition(binding.root as ViewGroup, null)

                    binding.loadedData = state

                    // Copied to a local so the null check smart-casts the mutable property.
                    val pageAdapter = bookPageAdapter
                    if (pageAdapter == null) {
                        bookPageAdapter = BookPageAdapter(state.pageCount)
                        binding.viewPager.adapter = bookPageAdapter
                        // Restores the view model's position without animation, or page 0 if there
                        // is none. The seek bar max of pageCount - 1 maps progress directly to
                        // page indices, so 10 pages give progress 0 to 9.
                        binding.viewPager.setCurrentItem(viewModel.pagerPosition.value?.intValue ?: 0, false)
                        binding.seekBar.max = state.pageCount - 1
                        binding.seekBar.progress = viewModel.pagerPosition.value?.intValue ?: 0

                        // Registered once, together with the adapter, so repeated Loaded states
                        // don't stack observers. The inequality checks end the echo: moving the
                        // pager fires onPageSelected and moving the seek bar fires
                        // onProgressChanged, and both call selectPage again.
                        viewModel.pagerPosition.observe(this, Observer {
                            it?.let { pagerPosition ->
                                if (pagerPosition.intValue != binding.viewPager.currentItem) {
                                    binding.viewPager.setCurrentItem(pagerPosition.intValue)
                                }
                                if (pagerPosition.intValue != binding.seekBar.progress) {
                                    binding.seekBar.progress = pagerPosition.intValue
                                }
                            }
                        })
                    } else {
                        pageAdapter.notifyDataSetChanged()
                    }

                    // GONE when there is no recommendation, which makes RecommendTouchListener
                    // treat the image as not visible.
                    binding.recommendImage.visibility = if (state.recommendBook != null) View.VISIBLE else View.GONE

                    // The motion scene and the seek bar drawable both follow the binding
                    // direction: Left uses the l_to_r resources and Right uses the r_to_l ones.
                    val motionSceneResource = when (state.bindingDirection) {
                        YLBookPagesData.BindingDirection.Left -> R.xml.scene_book_reader_recommend_l_to_r
                        YLBookPagesData.BindingDirection.Right -> R.xml.scene_book_reader_recommend_r_to_l
                    }
                    binding.recommendFrame.loadLayoutDescription(motionSceneResource)

                    val progressDrawable = when (state.bindingDirection) {
                        YLBookPagesData.BindingDirection.Left -> ContextCompat.getDrawable(this, R.drawable.seekbar_progress_l_to_r)
                        YLBookPagesData.BindingDirection.Right -> ContextCompat.getDrawable(this, R.drawable.seekbar_progress_r_to_l)
                    }
                    binding.seekBar.progressDrawable = progressDrawable

                    // Runs on every Loaded state. LiveData ignores re-adding the same observer for
                    // the same owner.
                    viewModel.isLastPage.observe(this, lastPageObserver)
                }
            }
        })

        // Called last so that every observer is in place before loading starts.
        reloadData()
    }

    // endregion

    // region implements YLActivity

    override fun reloadData() {
        // From Android 10 on, loading starts without a permission check. Before that, it waits for
        // storage permission and requests it when it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || YLPermissionHelper.hasPermissions(this, requiredPermissions)) {
            viewModel.loadData(this)
        } else {
            YLPermissionHelper.requestPermissions(this, requiredPermissions, true)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Request code 10 is handled here; every other code goes to the superclass.
            10 -> {
                if (YLPermissionHelper.isGranted(grantResults)) {
                    viewModel.loadData(this)
                } else {
                    // On denial the activity only shows a message and does not load.
                    YLPermissionHelper.showMessageDialog(
                        this,
                        supportFragmentManager,
                        getString(R.string.notification),
                        getString(R.string.not_found_storage_permission)
                    )
                }
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // endregion

    // region header and footer

    /**
     * ヘッダーとフッターの表示を設定
     * @param [visible] [Boolean] 表示するか
     */
    private fun setShowHeaderAndFooter(visible: Boolean) {
        // Showing resets alpha to 0 first, so every show is a full 200 ms fade-in. Hiding fades
        // from the current alpha and ends at INVISIBLE rather than GONE, which keeps the layout
        // unchanged.
        if (visible) {
            binding.header.apply {
                visibility = View.VISIBLE
                alpha = 0.0f
                animate()
                    .alpha(1.0f)
                    .setDuration(200L)
                    .start()
            }

            binding.footer.apply {
                visibility = View.VISIBLE
                alpha = 0.0f
                animate()
                    .alpha(1.0f)
                    .setDuration(200L)
                    .start()
            }
        } else {
            binding.header.animate()
                .alpha(0.0f)
                .setDuration(200L)
                .withEndAction {
                    // Hides only if the fade really reached zero, so a view shown again in the
                    // meantime stays visible.
                    if (binding.header.alpha == 0.0f) {
                        binding.header.visibility = View.INVISIBLE
                    }
                }
            binding.footer.animate()
                .alpha(0.0f)
                .setDuration(200L)
                .withEndAction {
                    if (binding.footer.alpha == 0.0f) {
                        binding.footer.visibility = View.INVISIBLE
                    }
                }
        }
    }

    // endregion

    // region recommend image

    /**
     * [YLBookReaderViewModel.isLastPage] に対するObserver
     */
    private val lastPageObserver = Observer<Boolean> { isLastPage ->
        val isCompleteProgress = binding.recommendFrame.visibility == View.VISIBLE
        // The frame's visibility records the current state, so work happens only when the
        // last-page flag differs from it. Each switch rewinds the transition to 0 and enables the
        // frame only on the last page.
        if (isCompleteProgress != isLastPage) {
            binding.recommendFrame.isEnabled = isLastPage
            binding.recommendFrame.visibility = if (isLastPage) View.VISIBLE else View.GONE
            binding.recommendFrame.setProgress(0.0f)
        }
    }

    // endregion

    // region page adapter

    inner class BookPageAdapter(private val pageCount: Int) : PagerAdapter() {
        /**
         * Every page fills the whole pager width.
         */
        private var pageWidth = 1.0f
        private val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        /**
         * Used as a weak set of the progress bars of created pages, so bars of discarded pages can
         * be collected without explicit removal.
         */
        private val progressBars = WeakHashMap<ProgressBar, Any?>()
        /**
         * Size of the most recent bitmap any page received. It is (0, 0) until the first one
         * arrives, which skips the placeholder.
         */
        private var pageSize = Size(0, 0)

        /**
         * Toggles only alpha, not visibility, so a bar already hidden by a loaded bitmap stays
         * hidden after seek mode ends.
         */
        init {
            viewModel.inSeekMode.observe(this@YLBookReaderActivity, Observer { inSeekMode ->
                progressBars.keys.forEach {
                    it.alpha = if (inSeekMode) 0.0f else 1.0f
                }
            })
        }

        /**
         * Clears the bitmap and unregisters the observer kept in the image view's tag. The
         * observer is bound to the activity, so without this a destroyed page would keep receiving
         * bitmaps.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (`object` is View) {
                val imageView = `object`.findViewById<ImageView>(R.id.image_view)
                imageView.setImageBitmap(null)
                @Suppress("UNCHECKED_CAST")
                (imageView.tag as? Observer<Bitmap>)?.let {
                    viewModel.getPage(PagerPosition(position)).bitmap.removeObserver(it)
                }
                imageView.tag = null
                container.removeView(`object`)
            }
        }

        override fun getCount(): Int = pageCount

        override fun getPageWidth(position: Int): Float = pageWidth

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val viewPager = container as ViewPager
            val view = inflater.inflate(R.layout.pager_book_reader, viewPager, false)
            val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
            val imageView = view.findViewById<YLImageViewTouch>(R.id.image_view)
            progressBars[progressBar] = null

            // Besides showing the bitmap, it records the bitmap's size for the placeholders of
            // pages created later.
            val bitmapObserver = Observer<Bitmap> { bitmap ->
                imageView.setImageBitmap(bitmap, imageView.displayMatrix, 1.0f, 7.0f)
                progressBar.visibility = View.INVISIBLE
                TransitionManager.beginDelayedTransition(view as ViewGroup, null)
                pageSize = Size(bitmap.width, bitmap.height)
            }

            // A page created during seek mode starts with its bar hidden by alpha, to match the
            // bars already hidden that way.
            progressBar.visibility = View.VISIBLE
            progressBar.alpha = if (viewModel.inSeekMode.value ?: false) 0.0f else 1.0f

            // 前回読み込んだページの縦横比でプレースホルダーを表示
            if (pageSize.width > 0 && pageSize.height > 0) {
                val placeholder = GradientDrawable()
                placeholder.setColor(
                    ContextCompat.getColor(this@YLBookReaderActivity, R.color.ebook_reader_page_placeholder)
                )
                // Reduces both sides by their greatest common divisor, keeping the ratio with
                // small numbers. For example, 1200x1600 has gcd 400 and gives a 3x4 drawable.
                val divisor = pageSize.width.toBigInteger().gcd(pageSize.height.toBigInteger()).toInt()
                placeholder.setSize(pageSize.width / divisor, pageSize.height / divisor)
                imageView.setImageDrawable(placeholder, imageView.displayMatrix, 1.0f, 1.0f)
            }

            viewModel.getPage(PagerPosition(position)).bitmap.observe(this@YLBookReaderActivity, bitmapObserver)
            // Stored so that destroyItem can find and remove this observer.
            imageView.tag = bitmapObserver
            imageView.setSingleTapListener {
                // A single tap hides the header and footer if the header is visible, and shows
                // them otherwise.
                setShowHeaderAndFooter(binding.header.visibility != View.VISIBLE)
            }
            imageView.setZoomListener(object : YLImageViewTouch.OnZoomListener {
                override fun OnZoom(scale: Float) {
                    // Paging is turned on only when the zoom scale is exactly 1.0.
                    binding.viewPager.setPagingEnabled(scale == 1.0f)
                }

                override fun OnZoomAnimationCompleted(scale: Float) {}
            })

            viewPager.addView(view, 0)
            binding.viewPager.setObjectForPosition(view, position)
            return view
        }

        /**
         * instantiateItem returns the page view itself as its key object, so identity is plain
         * equality.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
    }

    // endregion

    // region companion object

    companion object {
        @JvmStatic
        val TAG = YLBookReaderActivity::class.java.simpleName

        /**
         * Checked and requested by reloadData before Android 10.
         */
        private val requiredPermissions = listOf(YLPermissionHelper.Permission.WRITE_EXTERNAL_STORAGE)
    }

    // endregion
}
