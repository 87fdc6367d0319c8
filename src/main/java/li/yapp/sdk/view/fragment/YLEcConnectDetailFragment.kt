/*
 * Shows one product's detail screen, built as a vertical list of sections whose order and styling
 * come from an appearance tree handed to refreshView. The item id comes from the fragment
 * arguments or from the tab link. onResume calls reloadData, the view model loads the product, and
 * it calls back through the Callback methods to rebuild the sections, switch the cart button, show
 * snackbars and send analytics. A single isTransitioning flag is shared by the close animation,
 * image taps and the description screen, so only one transition runs at a time. A downward
 * over-scroll past a threshold, or the Back key, pops the screen.
 */
package li.yapp.sdk.view.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.databinding.CellEcConnectColorVariationItemBinding
import li.yapp.sdk.databinding.CellEcConnectLabelBinding
import li.yapp.sdk.databinding.CellEcConnectRelatedItemBinding
import li.yapp.sdk.databinding.CellEcConnectSizeVariationItemBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailDescriptionBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailImageBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailLabelBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailMessageBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailPriceBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailStockBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailTitleBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailVariationBinding
import li.yapp.sdk.databinding.FragmentEcConnectItemDetailBinding
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.DetailAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.TextAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.data.YLEcConnectVariationCell
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.repository.fragment.YLEcConnectRemoteDataSource
import li.yapp.sdk.repository.fragment.YLEcConnectRepository
import li.yapp.sdk.repository.fragment.YLFavoriteLocalDataSource
import li.yapp.sdk.repository.fragment.YLFavoriteRemoteDataSource
import li.yapp.sdk.repository.fragment.YLFavoriteRepository
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.usecase.fragment.YLEcConnectDetailUseCase
import li.yapp.sdk.util.YLAnimationUtil
import li.yapp.sdk.util.YLIOSCompatibility
import li.yapp.sdk.util.YLSnackbarUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.binding.setMargin
import li.yapp.sdk.view.dialog.YLEcConnectImagePagerDialog
import li.yapp.sdk.view.dialog.ecconnect.YLCartDialog
import li.yapp.sdk.viewmodel.fragment.YLEcConnectDetailViewModel
import me.everything.android.ui.overscroll.IOverScrollUpdateListener
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter

class YLEcConnectDetailFragment : YLBaseFragment(), YLEcConnectDetailViewModel.Callback, YLEcConnectDescriptionFragment.Callback {

    /**
     * Built once, on first access: it needs the activity's application, and because lazy keeps its
     * first result, a first access before the fragment is attached leaves this null for the
     * fragment's whole life.
     */
    private val viewModel: YLEcConnectDetailViewModel? by lazy {
        activity?.application?.let { application ->
            val service = YLRetrofitModule.provideYLService(application)
            // A repository passed to newInstance is reused as is; only when none was given is one
            // built from the tab's first link.
            if (repository == null) {
                val uri = Uri.parse(tabbarEntry.link[0]._href)
                // Takes the fifth path segment of the link as the tab id, so a link with fewer
                // than five segments throws here.
                val tabbarId = uri.pathSegments[4]
                repository = YLEcConnectRepository(application, uri, tabbarId, YLEcConnectRemoteDataSource(service))
            }
            val favoriteRepository = YLFavoriteRepository(
                YLFavoriteRemoteDataSource(service),
                YLFavoriteLocalDataSource(OrmaDatabase.builder(application).build())
            )
            // The factory gets this fragment as its callback, which is how the view model reaches
            // refreshView, changeCartButton and the other overrides below.
            repository?.let { repository ->
                val factory = YLEcConnectDetailViewModel.Factory("${tabbarEntry.title}（詳細）",
                    YLEcConnectDetailUseCase(repository, favoriteRepository), this)
                ViewModelProviders.of(this, factory)[YLEcConnectDetailViewModel::class.java]
            }
        }
    }

    lateinit var binding: FragmentEcConnectItemDetailBinding

    /**
     * Binding of the image carousel section that was added last; the dialog's position callback
     * and the observer cleanup in setImageListView both go through it.
     */
    private var imageBinding: ContentEcconnectDetailImageBinding? = null

    private var repository: YLEcConnectRepository? = null

    /**
     * Stays empty until onActivityCreated or refreshView sets it; while empty, reloadData does
     * nothing.
     */
    private var itemId = ""

    /**
     * Pixel distance a downward over-scroll must pass to close the screen; it stays 0 when the
     * host is not YLMainActivity, so any positive pull then closes.
     */
    private var popBackThreshold: Int = 0

    private var snackbar: Snackbar? = null

    /**
     * True when this fragment's manager already had back stack entries as the view was created; it
     * decides whether Back and the top over-scroll close the screen and whether the navigation bar
     * is restored.
     */
    private var hasBack = false

    private var animationCallback: YLAnimationUtil.AnimationCallback? = null

    /**
     * Guards against overlapping transitions; it is set by closing, by image taps and by opening
     * the description, and cleared by the 500 ms timer or by closeDescription.
     */
    private var isTransitioning = false

    private var stateChangeListener: StateChangeListener? = null

    /**
     * Scale applied to every pixel value from the appearance properties, e.g. a value of 10 with a
     * ratio of 1.5 becomes 15 pixels.
     */
    private var widthRatio: Float = 0f

    /**
     * Offset grows as the content is pulled down past its top; with a threshold of 100, an offset
     * of 40 moves the header down 40 pixels and an offset of 120 starts closing.
     */
    private val overScrollListener = IOverScrollUpdateListener { _, _, offset ->
        if (popBackThreshold < offset && !isTransitioning) {
            startCloseAnimation()
        }
        // The header follows the finger only up to the threshold, so it never moves past the point
        // where closing begins.
        if (offset in 0f..popBackThreshold.toFloat() && !isTransitioning) {
            binding.headerContainer.translationY = offset
        }
    }

    /**
     * Opens the full-screen image dialog on a tap, at most once per 500 ms and never while a close
     * or description transition is running.
     */
    private val imageClickListener = object : ImageClickListener {
        override fun onImageClick(imageView: ImageView, imageList: ArrayList<String>, position: Int) {
            if (isTransitioning) {
                return
            } else {
                isTransitioning = true
            }

            activity?.let {
                YLAnalytics.sendEventForEcImageExpand(it,
                    "${tabbarEntry.title}（詳細）",
                    "拡大", "${viewModel?.itemData?.value?.id}-${viewModel?.itemData?.value?.name}")
            }

            // For a root 1000 high, an image at y 0 with height 400 and scrollY 0, the center is
            // 200 and the value passed to the dialog is 500 - 200 + 0 = 300.
            val imageViewCenterX = imageView.y + imageView.height / 2
            val scrollViewY =
                binding.root.height / 2f - imageViewCenterX + binding.scrollView.scrollY
            // The dialog reports the page it was swiped to, and the carousel pager is moved to the
            // same page so both stay in step when the dialog closes.
            YLEcConnectImagePagerDialog.newInstance(imageList, position, binding.root.height, scrollViewY,
                object : YLEcConnectImagePagerDialog.Callback {
                    override fun changeImagePosition(position: Int) {
                        imageBinding?.imagePager?.currentItem = position
                    }
                })
                .show(childFragmentManager, TAG)

            // 500ms後に再びタップを受け付ける
            Handler().postDelayed({
                isTransitioning = false
            }, 500)
        }
    }

    /**
     * One adapter lives for the fragment's whole life and is reused by each new carousel section;
     * refreshView clears its list before each rebuild.
     */
    private val imagePagerAdapter = ImagePagerAdapter(imageClickListener)

    /**
     * Runs after onCreateView, so the binding exists here; itemId is resolved before onResume
     * triggers the first load.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        // Any change to the favorite state is passed on to the listener given in newInstance.
        viewModel?.isFavorite?.observe(viewLifecycleOwner, Observer {
            stateChangeListener?.onChangeFavorite()
        })
        itemId = arguments?.getString(BUNDLE_KEY_ITEM_ID) ?: ""
        if (itemId.isEmpty()) {
            val tabbarEntry = tabbarEntry
            val url = tabbarEntry.link[0]._href
            val uri = Uri.parse(url)
            val paths = uri.pathSegments
            // Accepts only a non-empty link with exactly seven path segments whose sixth is
            // "product"; for segments a/b/c/d/e/product/123 the item id becomes "123", and any
            // other shape leaves it empty.
            if (url.isNotEmpty() && paths.size == 7 && paths[5] == "product") {
                itemId = paths[6]
            }
        }
    }

    /**
     * Hides the host's bottom container and navigation bar so the detail fills the screen;
     * onDestroyView and startCloseAnimation bring them back.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as? YLMainActivity)?.let {
            it.setContentAlignParentVertical(true, true)
            it.setBottomContainerVisibility(View.GONE)
            it.setNavigationBarVisibility(View.GONE)
            popBackThreshold = it.resources.getDimensionPixelSize(R.dimen.ec_connect_detail_pop_back_threshold)
            widthRatio = YLIOSCompatibility.widthRatio(it)
        }
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_ec_connect_item_detail,
            container,
            false
        )

        // Counts entries before this fragment's own transaction is on the stack, so a screen
        // opened as the first entry counts as having no back level.
        hasBack = (fragmentManager?.backStackEntryCount ?: 0) > 0
        // Asks the callback given in newInstance to remove its animation view before this layout
        // is shown.
        animationCallback?.removeAnimationView()
        binding.scrollView.run {
            // The custom adapter below lets the bounce start at the top only when there is a back
            // level and never at the bottom, so the close gesture exists only when something can
            // be popped.
            VerticalOverScrollBounceEffectDecorator(YLScrollViewOverScrollDecorAdapter(this, hasBack), 1.0f, 1.0f, -2.0f)
                .run { setOverScrollUpdateListener(overScrollListener) }
        }
        binding.root.run {
            // The key listener below fires only while the root holds focus, so the root is made
            // focusable and takes focus here; closeDescription takes focus back later.
            isFocusableInTouchMode = true
            requestFocus()
            // 戻る階層がある場合はBackキーで詳細を閉じる
            setOnKeyListener { _, keyCode, keyEvent ->
                var consumed = false
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only the key-down event closes, so the matching key-up does not fire a
                    // second close; without a back level the key is left to the activity.
                    if (keyEvent.action == KeyEvent.ACTION_DOWN && hasBack) {
                        consumed = true
                        if (!isTransitioning) {
                            startCloseAnimation()
                        }
                    }
                }
                consumed
            }
        }
        return binding.root
    }

    /**
     * Undoes the layout changes from onCreateView; the navigation bar and alignment are restored
     * only for a screen without a back level, matching the fade in startCloseAnimation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel?.isFavorite?.removeObservers(this)
        (activity as? YLMainActivity)?.run {
            setBottomContainerVisibility(View.VISIBLE)
            if (!hasBack) {
                setNavigationBarVisibility(View.VISIBLE)
                setContentAlignParentVertical(false, false)
            }
        }
    }

    /**
     * Hides a snackbar that is still showing so it does not linger after the screen leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        snackbar?.run {
            if (isShown) {
                dismiss()
            }
        }
    }

    /**
     * Reloads on every resume, so returning from the cart or description screen fetches fresh
     * product data.
     */
    override fun onResume() {
        super.onResume()
        reloadData()
    }

    /**
     * isTransitioning is never cleared here, because the fragment is popped and later gestures
     * must not start a second close.
     */
    private fun startCloseAnimation() {
        if (!isTransitioning) {
            isTransitioning = true
            // The listener is told before the pop so it can react while the detail is still on
            // screen.
            stateChangeListener?.onCloseDetail()
            (activity as? YLMainActivity)?.run {
                getNavigationBarAppBarLayout()?.run {
                    if (!hasBack) {
                        YLAnimationUtil.fadeIn(this, ShowNavigationBarListener(activity as YLMainActivity), 200)
                    }
                }
                getBottomContainer()?.run {
                    YLAnimationUtil.fadeIn(this, ShowBottomContainerListener(activity as YLMainActivity), 200)
                }
            }
            // Pops the top entry of this fragment's manager, the same stack hasBack was read from.
            fragmentManager?.popBackStack()
        }
    }

    /**
     * Rebuilds every section from scratch: the container and image list are emptied, then each
     * child of the appearance tree is turned into a view and appended, so the screen order follows
     * the tree. Children whose component name is not listed below are skipped.
     */
    override fun refreshView(productDetail: ProductDetailInfo,
                             taxText: String,
                             imageList: List<ProductInfo.Image>,
                             colorList: List<YLEcConnectVariationCell>,
                             sizeList: List<YLEcConnectVariationCell>,
                             relatedList: List<ProductSummaryInfo>,
                             appearanceInfo: DetailAppearanceInfo) {
        binding.run {
            detailContainer.removeAllViews()
        }
        imagePagerAdapter.imageList.clear()
        with(productDetail) {
            itemId = id
            // A quantity of 0 or less disables the buy button, greys it out and switches its text
            // to the out-of-stock string.
            val hasStock = stock.quantity > 0

            binding.run {
                buyButtonContainer.isEnabled = hasStock
                val buttonColor = if (hasStock) {
                    Color.parseColor("#14244A")
                } else {
                    Color.parseColor("#CCCCCC")
                }
                buyButtonBackground.setColorFilter(buttonColor, PorterDuff.Mode.SRC_IN)
                val buyButtonRes: Int
                if (hasStock) {
                    buyButtonRes = R.string.ec_connect_detail_add_cart
                } else {
                    buyButtonRes = R.string.ec_connect_detail_no_stock
                }
                buyButton.setText(buyButtonRes)
            }

            context?.also { context ->
                val inflater = LayoutInflater.from(context)
                // Sections are added only while the fragment has a context; when detached, the
                // container stays empty after the clear above.
                appearanceInfo.children.forEach { info ->
                    when (info.resource.componentName) {
                        "DetailViewHeader" -> {
                            // The header is not a section of its own; it only takes the text style
                            // of its first child named ProductName and applies it to the fixed
                            // header text.
                            info.children
                                .find {
                                    it.resource.componentName == "ProductName"
                                }?.also { detailViewHeader ->
                                    TextAppearanceInfo.parse(detailViewHeader.resource.properties)
                                        .attachAppearance(binding.headerText)
                                }
                        }
                        "Carousel" -> {
                            setImageListView(inflater, imageList, info.resource)
                        }
                        "BrandName" -> {
                            setTitleView(inflater, brandName, info.resource)
                        }
                        "HorizontalStructure" -> {
                            setLabelView(inflater, status, info)
                        }
                        "ProductName" -> {
                            setTitleView(inflater, name, info.resource)
                        }
                        "ProductPrice" -> {
                            setPriceView(inflater, taxText, info.resource)
                        }
                        "ProductStock" -> {
                            setStockView(inflater)
                        }
                        "ProductColor" -> {
                            setVariationListView(inflater, color, colorList, YLEcConnectVariationCell.Companion.VariationType.COLOR)
                        }
                        "ProductSize" -> {
                            setVariationListView(inflater, size, sizeList, YLEcConnectVariationCell.Companion.VariationType.SIZE)
                        }
                        "Structure" -> {
                            setDividerView(context, info.resource)
                        }
                        "Description" -> {
                            setDescriptionView(inflater,
                                getString(R.string.ec_connect_description_title),
                                comment,
                                info.resource)
                        }
                        "SizeDescription" -> {
                            // A size description section is added only when the product has size
                            // text.
                            if (size.isNotEmpty()) {
                                setDescriptionView(inflater,
                                    getString(R.string.ec_connect_size_detail_title),
                                    size,
                                    info.resource)
                            }
                        }
                        "Caution" -> {
                            setMessageView(inflater, caution, info.resource)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the carousel section and makes it the current imageBinding. Carousel properties may
     * set the aspect ratio, indicator margin, arrow margins and caption margin.
     */
    private fun setImageListView(inflater: LayoutInflater,
                                 imageList: List<ProductInfo.Image>,
                                 appearance: AppearanceInfo.Resource) {
        // Appends to the shared adapter list that refreshView emptied, so the pager, the indicator
        // and the image dialog all read the same URLs.
        imagePagerAdapter.imageList += imageList.map { it.url }
        val binding =
            DataBindingUtil.inflate<ContentEcconnectDetailImageBinding>(
                inflater,
                R.layout.content_ecconnect_detail_image,
                this.binding.detailContainer,
                false
            ).also {
                it.lifecycleOwner = viewLifecycleOwner
                it.viewModel = viewModel
                // The previous carousel's indicator is detached from the shared adapter before the
                // binding is replaced, so the removed view no longer gets data change updates.
                imageBinding?.let { old ->
                    imagePagerAdapter.unregisterDataSetObserver(old.imageIndicator.dataSetObserver)
                }
                imageBinding = it
            }
        // ConstraintLayout ratio in "H,w:h" form, where the height is derived from the width; an
        // AspectRatio of "4:3" becomes "H,4:3", and the default gives a square pager.
        var aspectRatio = "H,1:1"
        appearance.properties.forEach {
            when (it.name) {
                "AspectRatio" -> {
                    aspectRatio = "H,${it.value}"
                }
                "PagerIndicatorMargin" -> {
                    // A value that is not an integer makes toInt throw, and that holds for every
                    // numeric property parsed in this file.
                    val margin = (it.value.toInt() * widthRatio).toInt()
                    binding.imageIndicator.setMargin(0, 0, 0, margin)
                }
                "PagerArrowMargin" -> {
                    val margin = (it.value.toInt() * widthRatio).toInt()
                    binding.leftArrow.setMargin(margin, 0, 0, 0)
                    binding.rightArrow.setMargin(0, 0, margin, 0)
                }
                "AltTextMargin" -> {
                    // Takes four space-separated values in top, right, bottom, left order and
                    // passes the fourth first, the same order the divider margin uses; with fewer
                    // than four parts the property is ignored.
                    val margins = it.value.split(" ")
                    if (margins.size >= 4) {
                        binding.imageComment.setMargin((margins[3].toInt() * widthRatio).toInt(),
                            (margins[0].toInt() * widthRatio).toInt(),
                            (margins[1].toInt() * widthRatio).toInt(),
                            (margins[2].toInt() * widthRatio).toInt())
                    }
                }
            }
        }
        // A new pager gets the shared adapter, and notifyDataSetChanged makes it pick up the list
        // filled above.
        binding.imagePager.run {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                dimensionRatio = aspectRatio
            }
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = imagePagerAdapter
            // Left arrow shows past the first page and right arrow before the last; with 3 images,
            // page 2 hides the right arrow and page 0 hides the left.
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    binding.leftArrow.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
                    binding.rightArrow.visibility = if (position < imageList.size - 1) View.VISIBLE else View.INVISIBLE
                }
            })
            imagePagerAdapter.notifyDataSetChanged()
        }
        binding.leftArrow.setOnClickListener {
            binding.imagePager.currentItem = binding.imagePager.currentItem - 1
        }
        // Until the first page change, the right arrow is shown only when there are at least two
        // images.
        binding.rightArrow.also {
            if (imageList.size >= 2) {
                it.visibility = View.VISIBLE
            }
        }.setOnClickListener {
            binding.imagePager.currentItem = binding.imagePager.currentItem + 1
        }
        // The indicator is hidden for fewer than two images and is registered on the adapter so it
        // follows later changes to the list.
        binding.imageIndicator.run {
            setViewPager(binding.imagePager)
            visibility = if (imageList.size >= 2) View.VISIBLE else View.GONE
            imagePagerAdapter.registerDataSetObserver(binding.imageIndicator.dataSetObserver)
        }
        binding.favorite.run {
            setLottieAnimationAssets("lottie_heart_on.json", "lottie_heart_off.json")
            visibility = View.VISIBLE
        }
        // Every section builder ends the same way, appending its root at full width and
        // wrap-content height, so the call order in refreshView is the screen order.
        this.binding.detailContainer.addView(binding.root,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    private fun setTitleView(inflater: LayoutInflater, title: String, appearance: AppearanceInfo.Resource) {
        val binding: ContentEcconnectDetailTitleBinding =
            DataBindingUtil.inflate<ContentEcconnectDetailTitleBinding>(
                inflater,
                R.layout.content_ecconnect_detail_title,
                this.binding.detailContainer,
                false
            ).also {
                it.itemName.text = title
                TextAppearanceInfo.parse(appearance.properties).attachAppearance(it.itemName)
            }
        this.binding.detailContainer.addView(binding.root,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Adds a badge for each NewArrivalBadge or SaleBadge child whose flag is set; with isNew true,
     * isSale false and both children present, only the new badge is shown.
     */
    private fun setLabelView(inflater: LayoutInflater, status: ProductInfo.Status, appearance: DetailAppearanceInfo) {
        val binding =
            DataBindingUtil.inflate<ContentEcconnectDetailLabelBinding>(
                inflater,
                R.layout.content_ecconnect_detail_label,
                this.binding.detailContainer,
                false
            )
        appearance.children.forEach {
            when (it.resource.componentName) {
                "NewArrivalBadge" -> {
                    if (status.isNew) {
                        addItemLabel(binding.labelContainer,
                            R.string.ec_connect_list_new_icon,
                            Color.parseColor("#B10016"),
                            Color.parseColor("#FFFFFF"))
                    }
                }
                "SaleBadge" -> {
                    if (status.isSale) {
                        addItemLabel(binding.labelContainer,
                            R.string.ec_connect_list_sale_icon,
                            Color.parseColor("#FF4E64"),
                            Color.parseColor("#FFFFFF"))
                    }
                }
            }
        }
        // The badge row is added only when at least one flag is set, so a product that is neither
        // new nor sale gets no empty row.
        if (status.isNew || status.isSale) {
            this.binding.detailContainer.addView(binding.root,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Each badge is inflated with the fragment's own layoutInflater and appended in call order,
     * which makes the new badge come before the sale badge when both children are listed in that
     * order.
     */
    private fun addItemLabel(labelContainer: LinearLayout,
                             @StringRes resId: Int,
                             bgColor: Int,
                             txtColor: Int) {
        labelContainer.visibility = View.VISIBLE
        val labelBinding = DataBindingUtil.inflate<CellEcConnectLabelBinding>(
            layoutInflater,
            R.layout.cell_ec_connect_label,
            labelContainer,
            false
        )
        labelBinding.labelName.setText(resId)
        labelBinding.labelName.setTextColor(txtColor)
        labelBinding.labelBackground.setBackgroundColor(bgColor)
        labelContainer.addView(labelBinding.root)
    }

    /**
     * The same parsed text style goes to both the price and the tax label; the tax label gets the
     * extra flag, and the price itself comes from the view model binding.
     */
    private fun setPriceView(inflater: LayoutInflater, taxText: String, appearance: AppearanceInfo.Resource) {
        val binding: ContentEcconnectDetailPriceBinding =
            DataBindingUtil.inflate<ContentEcconnectDetailPriceBinding>(
                inflater,
                R.layout.content_ecconnect_detail_price,
                this.binding.detailContainer,
                false
            ).also {
                TextAppearanceInfo.parse(appearance.properties).attachAppearance(it.priceLabel)
                // The tax text is set after the style is applied.
                TextAppearanceInfo.parse(appearance.properties).attachAppearance(it.taxLabel, true)
                it.lifecycleOwner = viewLifecycleOwner
                it.viewModel = viewModel
                it.taxLabel.text = taxText
            }
        this.binding.detailContainer.addView(binding.root,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Has no appearance of its own; everything shown is bound from the view model.
     */
    private fun setStockView(inflater: LayoutInflater) {
        val binding: ContentEcconnectDetailStockBinding =
            DataBindingUtil.inflate<ContentEcconnectDetailStockBinding>(
                inflater,
                R.layout.content_ecconnect_detail_stock,
                this.binding.detailContainer,
                false
            ).also {
                it.lifecycleOwner = viewLifecycleOwner
                it.viewModel = viewModel
            }
        this.binding.detailContainer.addView(binding.root,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Builds a tappable row that opens the full text in a separate screen; MaxLines limits the
     * title, and Padding uses only its left and right parts.
     */
    private fun setDescriptionView(inflater: LayoutInflater,
                                   title: String,
                                   description: String,
                                   appearance: AppearanceInfo.Resource) {
        val binding: ContentEcconnectDetailDescriptionBinding =
            DataBindingUtil.inflate<ContentEcconnectDetailDescriptionBinding>(
                inflater,
                R.layout.content_ecconnect_detail_description,
                this.binding.detailContainer,
                false
            )
        appearance.properties.forEach {
            when (it.name) {
                "MaxLines" -> {
                    binding.title.maxLines = it.value.toInt()
                }
                "Padding" -> {
                    val margins = it.value.split(" ")
                    if (margins.size >= 4) {
                        binding.title.setMargin((margins[3].toInt() * widthRatio).toInt(), 0, 0, 0)
                        binding.titleIcon.setMargin(0, 0, (margins[1].toInt() * widthRatio).toInt(), 0)
                    }
                }
            }
        }
        binding.run {
            this.title.text = title
            // isTransitioning stays set after the screen opens and is cleared only when the
            // description screen calls closeDescription, so repeated taps cannot stack several
            // copies.
            root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!isTransitioning) {
                        isTransitioning = true
                        val nextFragment = YLEcConnectDescriptionFragment.newInstance(title, description, this@YLEcConnectDetailFragment).apply {
                            enterTransition = Slide()
                        }
                        // The screen is added to the parent fragment's child manager in the same
                        // content container, with state loss allowed, and Back removes it through
                        // the "description" entry.
                        parentFragment?.childFragmentManager?.commit(true) {
                            add(R.id.content_fragment, nextFragment)
                            addToBackStack("description")
                        }
                    }
                }
            })
        }
        this.binding.detailContainer.addView(binding.root,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Called by the description screen as it closes; it allows transitions again and retakes focus
     * so the Back key listener on the root works once more.
     */
    override fun closeDescription() {
        isTransitioning = false
        binding.root.requestFocus()
    }

    /**
     * Builds one horizontal list of variation cells; the adapter and label text depend on the
     * type, and change animations are turned off so rebinding a cell does not cross-fade.
     */
    private fun setVariationListView(inflater: LayoutInflater,
                                     label: String,
                                     variationList: List<YLEcConnectVariationCell>,
                                     type: YLEcConnectVariationCell.Companion.VariationType) {
        val binding: ContentEcconnectDetailVariationBinding =
            DataBindingUtil.inflate<ContentEcconnectDetailVariationBinding>(
                inflater,
                R.layout.content_ecconnect_detail_variation,
                this.binding.detailContainer,
                false
            ).also {
                (it.variationList.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            }
        // An empty list still adds the section, but hidden, so it takes no space.
        binding.root.apply {
            if (variationList.isNotEmpty()) {
                visibility = View.VISIBLE
                val adapter: RecyclerView.Adapter<*>
                when (type) {
                    YLEcConnectVariationCell.Companion.VariationType.COLOR -> {
                        adapter = ColorVariationItemAdapter(variationList)
                    }
                    YLEcConnectVariationCell.Companion.VariationType.SIZE -> {
                        adapter = TypeVariationItemAdapter(variationList)
                    }
                }
                binding.variationList.adapter = adapter
                // Scrolls so the first selected cell is in view.
                val selectedPosition = variationList.indexOfFirst { it.isSelected() }
                binding.variationList.scrollToPosition(selectedPosition)

                binding.variationLabel.text = when (type) {
                    YLEcConnectVariationCell.Companion.VariationType.COLOR -> {
                        getString(R.string.ec_connect_detail_color_variation_label, label)
                    }
                    YLEcConnectVariationCell.Companion.VariationType.SIZE -> {
                        getString(R.string.ec_connect_detail_size_variation_label, label)
                    }
                }
            } else {
                visibility = View.GONE
            }
        }
        this.binding.detailContainer.addView(binding.root,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Adds a plain colored line; the default is one pixel high in the default color, and
     * BorderColor, BorderWidth and Margin override it.
     */
    private fun setDividerView(context: Context, appearance: AppearanceInfo.Resource) {
        val divider = View(context)
        // The divider is added first so that its LinearLayout params exist and can be changed in
        // place below.
        binding.detailContainer.addView(divider,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
        var dividerColor = Color.parseColor("#ebeef6")
        var dividerHeight = 1
        (divider.layoutParams as LinearLayout.LayoutParams).apply {
            appearance.properties.forEach {
                when (it.name) {
                    "BorderColor" -> {
                        dividerColor = Color.parseColor(it.value)
                    }
                    "BorderWidth" -> {
                        dividerHeight = (it.value.toInt() * widthRatio).toInt()
                    }
                    "Margin" -> {
                        // Margin values are top, right, bottom, left; "4 8 12 16" with ratio 1
                        // gives left 16, top 4, right 8, bottom 12.
                        val margins = it.value.split(" ")
                        if (margins.size >= 4) {
                            setMargins((margins[3].toInt() * widthRatio).toInt(),
                                (margins[0].toInt() * widthRatio).toInt(),
                                (margins[1].toInt() * widthRatio).toInt(),
                                (margins[2].toInt() * widthRatio).toInt())
                        }
                    }
                }
            }
            this.width = LinearLayout.LayoutParams.MATCH_PARENT
            this.height = dividerHeight
        }
        divider.setBackgroundColor(dividerColor)
    }

    private fun setMessageView(inflater: LayoutInflater, message: String, appearance: AppearanceInfo.Resource) {
        val binding: ContentEcconnectDetailMessageBinding =
            DataBindingUtil.inflate<ContentEcconnectDetailMessageBinding>(
                inflater,
                R.layout.content_ecconnect_detail_message,
                this.binding.detailContainer,
                false
            ).also {
                TextAppearanceInfo.parse(appearance.properties).attachAppearance(it.message)
                it.message.text = message
            }
        this.binding.detailContainer.addView(binding.root,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * The analytics callbacks forward to YLAnalytics only while attached; events raised after
     * detaching are dropped.
     */
    override fun sendEventForColorChange(category: String, action: String, label: String) {
        activity?.let {
            YLAnalytics.sendEventForEcColorChange(it, category, action, label)
        }
    }

    override fun sendEventForSizeChange(category: String, action: String, label: String) {
        activity?.let {
            YLAnalytics.sendEventForEcSizeChange(it, category, action, label)
        }
    }

    override fun sendEventForAddCart(category: String, action: String, label: String) {
        activity?.let {
            YLAnalytics.sendEventForEcAddCart(it, category, action, label)
        }
    }

    override fun sendEventForMoveCart(category: String, action: String, label: String) {
        activity?.let {
            YLAnalytics.sendEventForEcMoveCart(it, category, action, label)
        }
    }

    override fun sendScreen(title: String, screenNameId: String) {
        activity?.let {
            YLAnalytics.sendScreenTrackingForEcDetail(it, title, tabbarEntry.id, screenNameId)
        }
    }

    /**
     * The dialog gets the view model itself, so it works on the same cart state as this screen.
     */
    override fun openCartDialog() {
        viewModel?.let {
            YLCartDialog.newInstance(it).show(childFragmentManager, TAG)
        }
    }

    /**
     * BEFORE restores the add-to-cart text, and ADDING hides the button with INVISIBLE so it keeps
     * its space while the progress bar shows over it.
     */
    override fun changeCartButton(status: YLEcConnectDetailViewModel.Companion.CartStatus) {
        when (status) {
            YLEcConnectDetailViewModel.Companion.CartStatus.BEFORE -> {
                binding.run {
                    buyButton.run {
                        visibility = View.VISIBLE
                        setText(R.string.ec_connect_detail_add_cart)
                    }
                    progressBar.visibility = View.GONE
                }
            }
            YLEcConnectDetailViewModel.Companion.CartStatus.ADDING -> {
                binding.run {
                    buyButton.visibility = View.INVISIBLE
                    progressBar.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The snackbar is kept so onPause can hide it; its retry action runs the same reload as
     * onResume.
     */
    override fun showErrorSnackbar() {
        snackbar = YLSnackbarUtil.createRequestErrorSnackbar(binding.root, View.OnClickListener {
            reloadData()
        })
        snackbar?.show()
    }

    /**
     * Each new snackbar replaces the stored one, so onPause hides only the one created last.
     */
    override fun showAddCartErrorSnackbar() {
        snackbar = YLSnackbarUtil.createSnackbar(binding.root, R.string.ec_connect_detail_add_cart_failed)
        snackbar?.show()
    }

    override fun showFavoriteErrorSnackbar() {
        snackbar = YLSnackbarUtil.createSnackbar(binding.root, R.string.common_message_favorite_error)
        snackbar?.show()
    }

    /**
     * Skipped while no item id is known, e.g. when neither the arguments nor the tab link gave
     * one.
     */
    override fun reloadData() {
        if (itemId.isNotEmpty()) {
            viewModel?.reloadData(itemId)
        }
    }

    /**
     * Builds a redirect entry from the URL and navigates through the usual redirect flow.
     */
    override fun openCartWeb(url: String) {
        YLRedirectConfig.from(this).fakeEntry(url).redirect()
    }

    interface ImageClickListener {
        fun onImageClick(imageView: ImageView, imageList: ArrayList<String>, position: Int)
    }

    /**
     * Tells the bounce decorator whether the list may over-scroll at each edge; the decorator only
     * bounces at an edge the adapter reports as reached.
     */
    class YLScrollViewOverScrollDecorAdapter(scrollView: ScrollView, private val hasBack: Boolean)
        : ScrollViewOverScrollDecorAdapter(scrollView) {

        /**
         * The top counts as reached only when there is a back level, so the pull-to-close bounce
         * exists only when a pop is possible.
         */
        override fun isInAbsoluteStart(): Boolean {
            return hasBack && super.isInAbsoluteStart()
        }

        /**
         * The bottom is never reported as reached, so pulling up never bounces.
         */
        override fun isInAbsoluteEnd(): Boolean {
            return false
        }
    }

    /**
     * Spaces a horizontal list: 28 times dp on the left of each item except the last, which gets
     * 12, and 12 on the right of the first item.
     */
    class RelatedItemDecoration(private val totalCount: Int, val dp: Float) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (0 == position) {
                outRect.right = (12 * dp).toInt()
            }
            // With a totalCount of 3, positions 0 and 1 get a left of 28 times dp and position 2
            // gets 12 times dp.
            val space = if (position < totalCount - 1) {
                (28 * dp).toInt()
            } else {
                (12 * dp).toInt()
            }
            outRect.left = space
        }
    }

    /**
     * Pager adapter over a list of image URLs that the fragment fills and clears directly; callers
     * must call notifyDataSetChanged after changing it.
     */
    class ImagePagerAdapter(private val imageClickListener: ImageClickListener) : PagerAdapter() {
        private var primaryView: ImageView? = null
        val imageList = ArrayList<String>()

        /**
         * instantiateItem returns the page view itself as its key, so a plain equality check is
         * enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return imageList.size
        }

        /**
         * Each page is a new ImageView that loads its URL with fit-center scaling; a tap passes
         * the whole list and the page position so the dialog can open on the same image.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context).also {
                it.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT)
                YLGlideSupport.with(container.context).fitCenter(imageList[position], it, null, null)
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        imageClickListener.onImageClick(it, imageList, position)
                    }
                })
            }

            container.addView(imageView)
            return imageView
        }

        /**
         * Remembers the view of the page now in front.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            if (primaryView != `object`) {
                primaryView = `object` as? ImageView
            }
            super.setPrimaryItem(container, position, `object`)
        }

        /**
         * Pages are not reused, so a destroyed page is just removed from the pager.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        companion object {
            private val TAG = ImagePagerAdapter::class.java.simpleName
        }
    }

    /**
     * The view holders bind their data binding from the inflated view; the binding is null when
     * the layout is not a data binding layout, and the adapters then skip binding.
     */
    class TypeVariationItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: CellEcConnectSizeVariationItemBinding? = DataBindingUtil.bind(view)
    }

    class ColorVariationItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: CellEcConnectColorVariationItemBinding? = DataBindingUtil.bind(view)
    }

    class RelatedItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: CellEcConnectRelatedItemBinding? = DataBindingUtil.bind(view)
    }

    /**
     * Shows size cells whose colors and sold-out marks depend on selection and stock.
     */
    class TypeVariationItemAdapter(private var variationList: List<YLEcConnectVariationCell>)
        : RecyclerView.Adapter<TypeVariationItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeVariationItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_ec_connect_size_variation_item, parent, false)
            return TypeVariationItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return variationList.size
        }

        /**
         * Sets the cell's look from its selection and stock state, then its margins from its place
         * in the list.
         */
        override fun onBindViewHolder(holder: TypeVariationItemViewHolder, position: Int) {
            val item = variationList[position]
            holder.binding?.run {
                this.item = item

                typeText.run {
                    // A selected cell swaps text and background colors, inverting the unselected
                    // look.
                    if (item.isSelected()) {
                        setTextColor(Color.WHITE)
                        setBackgroundColor(Color.parseColor("#001960"))
                    } else {
                        setTextColor(Color.parseColor("#001960"))
                        setBackgroundColor(Color.WHITE)
                    }
                }
                // The default sold-out mark shows only on an unselected out-of-stock cell, and the
                // active mark only on a selected out-of-stock cell, so at most one is visible.
                noStockDefaultImage.visibility = if (item.isSelected() || item.hasStock()) View.GONE else View.VISIBLE
                noStockActiveImage.visibility = if (item.isSelected() && !item.hasStock()) View.VISIBLE else View.GONE

                // The last-position check runs before the first-position one, so a list with one
                // cell gets the last-cell margins.
                if (position == this@TypeVariationItemAdapter.itemCount - 1) {
                    root.setMargin(8, 0, 12, 0)
                } else if (position == 0) {
                    root.setMargin(12, 0, 0, 0)
                } else {
                    root.setMargin(8, 0, 0, 0)
                }
            }
        }

        companion object {
            private val TAG = TypeVariationItemViewHolder::class.java.simpleName
        }
    }

    /**
     * Shows color cells with a thumbnail, a frame when in stock and a sold-out mark otherwise.
     */
    class ColorVariationItemAdapter(private var variationList: List<YLEcConnectVariationCell>)
        : RecyclerView.Adapter<ColorVariationItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorVariationItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_ec_connect_color_variation_item, parent, false)
            return ColorVariationItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return variationList.size
        }

        override fun onBindViewHolder(holder: ColorVariationItemViewHolder, position: Int) {
            val item = variationList[position]
            holder.binding?.run {
                this.item = item
                // The thumbnail is loaded only when the variation has one.
                item.variation.thumbnail?.let {
                    YLGlideSupport.with(this.variationImage.context).centerCrop(it, this.variationImage)
                }
                // Out-of-stock cells hide the frame but keep its space, show the sold-out mark,
                // and pick the active or default mark by selection.
                this.variationFrame.visibility = if (item.hasStock()) View.VISIBLE else View.INVISIBLE
                this.noStockImage.visibility = if (item.hasStock()) View.GONE else View.VISIBLE
                this.noStockImage.setImageResource(if (item.isSelected()) R.drawable.ico_color_soldout_active else R.drawable.ico_color_soldout_default)
            }
        }

        companion object {
            private val TAG = ColorVariationItemAdapter::class.java.simpleName
        }
    }

    /**
     * Shows related products with their price and the tax text shared by every row.
     */
    class RelatedItemAdapter(private val taxText: String, private val productList: List<ProductSummaryInfo>) : RecyclerView.Adapter<RelatedItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_ec_connect_related_item, parent, false)
            return RelatedItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return productList.size
        }

        override fun onBindViewHolder(holder: RelatedItemViewHolder, position: Int) {
            val item = productList[position]
            holder.binding?.run {
                this.item = item
                // The sale price is shown only when the product is on sale and has one; otherwise
                // the regular price is used.
                price.text = if (item.status.isSale && item.salePrice != null) {
                    item.salePrice?.text
                } else {
                    item.price.text
                }
                tax.text = taxText
            }
        }
    }

    /**
     * Lets the opener react to favorite changes and to the screen starting to close.
     */
    interface StateChangeListener {
        fun onChangeFavorite()
        fun onCloseDetail()
    }

    companion object {
        val TAG = YLEcConnectDetailFragment::class.java.simpleName
        const val BUNDLE_KEY_ITEM_ID = "bundle_key_item_id"

        /**
         * The repository, listener and animation callback are placed in fields before any
         * lifecycle call, so the lazy view model sees the injected repository; args should hold
         * BUNDLE_KEY_ITEM_ID, or the id is taken from the tab link.
         */
        fun newInstance(repository: YLEcConnectRepository? = null,
                        args: Bundle,
                        stateChangeListener: StateChangeListener? = null,
                        animationCallback: YLAnimationUtil.AnimationCallback? = null): YLEcConnectDetailFragment {
            return YLEcConnectDetailFragment().apply {
                this.repository = repository
                arguments = args
                this.animationCallback = animationCallback
                this.stateChangeListener = stateChangeListener
            }
        }
    }
}
