/*
 * Loads the shop list document through YLShopRepository off the main thread, turns it into Shop
 * records and rebuilds one YLShopListCard per shop; tapping a card fills the detail card through
 * YLShopDetailCardViewModel, first from the card's data and then from the shop's own document. The
 * view model holds the detail card's state as LiveData and plain fields and calls back render and
 * clickRouteButton, while bindDetailCard ties that state to the views. The shop list and the view
 * model outlive the view, so a new view rebuilds its cards and its detail card from them. A
 * favorite change reaches the card, the stored list and the detail card, and then YLFavorite on an
 * io thread.
 */
package li.yapp.sdk.view.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.database.YLFavorite
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.data.YLShopCell
import li.yapp.sdk.model.data.YLShopDetailData
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.remote.json.YLShopDetailJSON
import li.yapp.sdk.model.remote.json.YLShopJSON
import li.yapp.sdk.repository.fragment.YLShopRemoteDataSource
import li.yapp.sdk.repository.fragment.YLShopRepository
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.custom.YLLottieSwitchView
import li.yapp.sdk.view.custom.YLShopListCard
import li.yapp.sdk.viewmodel.view.YLShopDetailCardViewModel

/**
 * The shop screen: the shops of the shop list at the screen's link (YLShopJSON) as cards (YLShopListCard: name,
 * distance, address, tags, favorite switch) and, under them, the detail card of the shop whose card was tapped,
 * filled from the shop's own document (YLShopDetailJSON, at the link of its entry): its summary, description,
 * route button, images and cells.
 *
 * No map here: where the map of the shops would be, this screen has a plain container (map_container) with the
 * cards over it, because Google's map view needs the Maps SDK with an API key and GL rendering, which this build
 * doesn't have. The route button opens the directions to the shop's position in the maps app (or the browser).
 */
class YLShopMapFragment : YLBaseFragment(), YLShopDetailCardViewModel.CallBack {

    companion object {
        /**
         * Tag of every log line of this screen.
         */
        private val TAG = YLShopMapFragment::class.java.simpleName

        /** The directions to a position (Google Maps URLs), for the maps app or the browser. */
        private const val ROUTE_URL = "https://www.google.com/maps/dir/?api=1&destination="
    }

    /** A shop of the list: the data of its card, and its document's URL. */
    private class Shop(var data: YLShopDetailData, val detailUrl: String)

    /**
     * Set in onCreate, so reloadData and showDetail may run only after it.
     */
    private lateinit var repository: YLShopRepository
    /**
     * Created once per fragment, not per view, so the shop shown and its loaded document survive a
     * view being rebuilt.
     */
    private lateinit var detailViewModel: YLShopDetailCardViewModel
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so that a new detail load can cancel the previous one alone,
     * without touching a list load still running.
     */
    private var detailDisposable: Disposable? = null

    /**
     * The shops last loaded. The repository gives the list again only when it changed, so a new view makes its
     * cards from these.
     */
    private var shops: List<Shop> = emptyList()

    /** The cards of the view, by shop id. */
    private val cards = mutableMapOf<String, YLShopListCard>()

    /**
     * Builds the repository and the detail view model before any view exists; the view model
     * reports back through this fragment as its CallBack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val application = requireActivity().application
        repository = YLShopRepository(YLShopRemoteDataSource(YLRetrofitModule.provideYLService(application)))
        detailViewModel = YLShopDetailCardViewModel((application as? YLApplication)?.config.orEmpty())
        detailViewModel.callBack = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_shop_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding comes first, so the observers are attached before anything writes to the view
        // model; showShops then draws the shops kept from an earlier view, and reloadData asks for
        // a fresh list.
        bindDetailCard(view)
        showShops()
        reloadData()
    }

    override fun onDestroyView() {
        // The cards belong to the view being destroyed; clearing them keeps setFavorite from
        // updating views that are gone.
        cards.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // A disposed CompositeDisposable also disposes anything added to it later, so nothing
        // subscribed after this point keeps running.
        disposables.dispose()
        detailDisposable?.dispose()
        super.onDestroy()
    }

    override fun reloadData() {
        // tabbarLink comes from the base fragment; without a link there is nothing to load and the
        // screen keeps whatever it shows.
        val url = tabbarLink?._href
        if (url.isNullOrEmpty()) {
            return
        }
        // Only the application context goes to the io thread, so the mapping holds no reference to
        // the activity.
        val context = requireContext().applicationContext
        // The map runs on the io thread together with the request, because shopsOf reads each
        // shop's favorite state from the device.
        disposables.add(repository.reloadListData(url, emptyMap())
            .map { json -> shopsOf(context, json) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Stored even if the view is gone meanwhile; showShops then returns early, and the
                // next view draws the list from here.
                shops = it
                showShops()
            }, {
                Log.e(TAG, "[reloadData] error.message=${it.message}", it)
                // The error can arrive after the fragment was detached, when there is no screen
                // left for the snackbar.
                if (isAdded) {
                    showReloadDataErrorSnackbar()
                }
            }))
    }

    /*--------------------------------------------------------------------------
     * The cards
     *--------------------------------------------------------------------------*/

    private fun showShops() {
        // Called from the list result, which may arrive while no view exists.
        val view = view ?: return
        shops.firstOrNull()?.let {
            // Every shop's designConfig comes from the same list settings (see shopsOf), so the
            // first shop's background colour stands for all of them.
            view.findViewById<View>(R.id.map_container).setBackgroundColor(it.data.designConfig.contentBackgroundColor)
        }
        val shopList = view.findViewById<LinearLayout>(R.id.shop_list)
        shopList.removeAllViews()
        // Both the row views and the id map are rebuilt from scratch, so cards of shops that left
        // the list disappear.
        cards.clear()
        shops.forEach { shop ->
            val card = YLShopListCard(requireContext())
            card.init(this, shop.data, object : YLShopListCard.CallBack {
                override fun favoriteClick(favoriteId: String, isFavorite: Boolean, category: String?, label: String?) {
                    // The category and label given by the card are not used here; only the id and
                    // the new state are.
                    setFavorite(favoriteId, isFavorite)
                }

                override fun onCardClick() {
                    showDetail(shop)
                }
            })
            // Shops sharing an id share one map entry: the later card replaces the earlier one,
            // and setFavorite then updates only that later card.
            cards[shop.data.id] = card
            shopList.addView(card, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Makes the shop shopId a favorite of the device (or no longer one), tells the server, and shows the state on
     * its card and on the detail card.
     */
    private fun setFavorite(shopId: String, isFavorite: Boolean) {
        // The card comes first, so the tapped heart and the list agree even before the device
        // store is written.
        cards[shopId]?.setFavorite(isFavorite)
        // Shop.data is replaced with a copy, so a view rebuilt later draws its card with the new
        // state.
        shops.firstOrNull { it.data.id == shopId }?.let { it.data = it.data.copy(isFavorite = isFavorite) }
        if (detailViewModel.shopId == shopId) {
            detailViewModel.isFavorite = isFavorite
            view?.findViewById<YLLottieSwitchView>(R.id.detail_favorite)?.let {
                // The switch tapped on the detail card has already flipped, so it is changed only
                // when it differs, for example when the tap came from a list card.
                if (it.isSwitchOn != isFavorite) {
                    it.changeSwitchStatus(isFavorite)
                }
            }
        }

        val favorite = YLFavorite.getInstance(requireContext().applicationContext, shopId)
        // Read on the main thread now; the io-thread action uses this local value, not the
        // fragment property.
        val requestCacheObservable = requestCacheObservable
        disposables.add(Completable.fromAction {
            if (isFavorite) favorite.save(requestCacheObservable) else favorite.delete(requestCacheObservable)
        }.subscribeOn(Schedulers.io()).subscribe({}, {
            Log.e(TAG, "[setFavorite] error.message=${it.message}", it)
        }))
    }

    /*--------------------------------------------------------------------------
     * The detail card
     *--------------------------------------------------------------------------*/

    /**
     * Shows the detail card of shop: at once what its card knows, then, once its document has loaded, the rest.
     */
    private fun showDetail(shop: Shop) {
        val view = view ?: return
        // Images and cells of the shop shown before go at once, and the image list stays hidden
        // until render shows the new ones.
        view.findViewById<LinearLayout>(R.id.detail_image_list).removeAllViews()
        view.findViewById<LinearLayout>(R.id.detail_cell_list).removeAllViews()
        detailViewModel.imageListVisibility.value = View.GONE
        detailViewModel.detailVisibility.value = View.VISIBLE
        detailViewModel.progressVisibility.value = View.VISIBLE
        detailViewModel.setCell(shop.data)
        showDetailState(view)

        // Cancels the document load of the shop tapped before, so its late result cannot fill this
        // shop's card.
        detailDisposable?.dispose()
        // A shop without a document URL shows only what its card knows, with no progress
        // indicator.
        if (shop.detailUrl.isEmpty()) {
            detailViewModel.progressVisibility.value = View.GONE
            return
        }
        val context = requireContext().applicationContext
        detailDisposable = repository.reloadDetailData(shop.detailUrl, emptyMap())
            .map { json -> detailOf(context, json) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                detailViewModel.setCell(data, true)
                // this.view, not the local view captured above: if the view was rebuilt while
                // loading, the current one gets the state.
                this.view?.let { showDetailState(it) }
            }, {
                Log.e(TAG, "[showDetail] error.message=${it.message}", it)
                detailViewModel.progressVisibility.value = View.GONE
                if (isAdded) {
                    // The snackbar's action starts the whole detail load of the same shop again.
                    showReloadDataErrorSnackbar { showDetail(shop) }
                }
            })
    }

    /** What the detail card shows of the view model's plain fields: the favorite switch, tags, route button. */
    private fun showDetailState(view: View) {
        view.findViewById<YLLottieSwitchView>(R.id.detail_favorite).let {
            if (it.isSwitchOn != detailViewModel.isFavorite) {
                it.changeSwitchStatus(detailViewModel.isFavorite)
            }
        }
        showTags(view.findViewById(R.id.detail_tag_list), detailViewModel.tags)
        detailViewModel.buttonContainerVisibility.value = if (detailViewModel.latLng != null) View.VISIBLE else View.GONE
    }

    /**
     * Called back by the detail view model. Progress and image visibility are set before the
     * null-view check, so a view created later sees that the document finished; bindDetailCard
     * then renders again from the view model.
     */
    override fun render(images: List<YLLink>, cells: List<YLShopJSON.Entry>) {
        detailViewModel.progressVisibility.value = View.GONE
        detailViewModel.imageListVisibility.value = if (images.isEmpty()) View.GONE else View.VISIBLE
        val view = view ?: return

        val density = resources.displayMetrics.density
        val imageList = view.findViewById<LinearLayout>(R.id.detail_image_list)
        imageList.removeAllViews()
        images.forEach { image ->
            val imageView = ImageView(requireContext())
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // 160 by 120 dp in pixels: with density 2.0 each image is 320 by 240 px, with an 8 px
            // gap after it.
            imageList.addView(imageView, LinearLayout.LayoutParams((160 * density).toInt(), (120 * density).toInt()).apply {
                marginEnd = (4 * density).toInt()
            })
            YLGlideSupport.with(this).centerCrop(image._href, imageView)
        }

        val cellList = view.findViewById<LinearLayout>(R.id.detail_cell_list)
        cellList.removeAllViews()
        cells.forEach { cell ->
            val cellView = layoutInflater.inflate(R.layout.cell_shop_detail, cellList, false)
            cellView.findViewById<TextView>(R.id.cell_title).text = cell.title
            cellView.findViewById<TextView>(R.id.cell_summary).apply {
                text = cell.summary
                // An empty summary takes no space, so a title-only cell stays a single line.
                visibility = if (cell.summary.isEmpty()) View.GONE else View.VISIBLE
            }
            // The description colour of the design, when one is set, tints both texts of each
            // cell; otherwise the layout's colours stay.
            detailViewModel.designConfig.value?.shopDescriptionColor?.value?.let {
                cellView.findViewById<TextView>(R.id.cell_title).setTextColor(it)
                cellView.findViewById<TextView>(R.id.cell_summary).setTextColor(it)
            }
            // Only cells with a link respond to taps; the redirect goes through YLRedirectConfig
            // for this fragment.
            if (cell.urlYLLink._href.isNotEmpty()) {
                cellView.setOnClickListener { YLRedirectConfig.from(this).entry(cell).redirect() }
            }
            cellList.addView(cellView)
        }
    }

    /**
     * Opens the directions to the shop in the maps app (or the browser, without one).
     */
    override fun clickRouteButton(latLng: LatLng) {
        // For example latitude 35.0 and longitude 139.5 give ROUTE_URL followed by 35.0,139.5.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$ROUTE_URL${latLng.latitude},${latLng.longitude}"))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "[clickRouteButton] error.message=${e.message}", e)
        }
    }

    /** Binds the detail card's views to the detail view model. */
    private fun bindDetailCard(view: View) {
        val owner = viewLifecycleOwner
        // Observes for the view's lifetime only and skips null values, so an unset LiveData leaves
        // the view as the layout made it.
        fun <T> LiveData<T>.into(show: (T) -> Unit) = observe(owner, Observer { value -> value?.let(show) })
        fun text(id: Int): TextView = view.findViewById(id)

        val detail = view.findViewById<View>(R.id.shop_detail)
        val progress = view.findViewById<ProgressBar>(R.id.detail_progress)
        val favorite = view.findViewById<YLLottieSwitchView>(R.id.detail_favorite)
        val buttonContainer = view.findViewById<View>(R.id.detail_button_container)
        val routeButton = view.findViewById<View>(R.id.detail_route_button)
        val images = view.findViewById<View>(R.id.detail_images)

        detailViewModel.detailVisibility.into { detail.visibility = it }
        detailViewModel.progressVisibility.into { progress.visibility = it }
        detailViewModel.shopName.into { text(R.id.detail_name).text = it }
        detailViewModel.shopDistance.into { text(R.id.detail_distance).text = it }
        detailViewModel.shopAddress.into { text(R.id.detail_address).text = it }
        detailViewModel.shopSummary.into { text(R.id.detail_summary).text = it }
        detailViewModel.shopDescription.into { text(R.id.detail_description).text = it }
        detailViewModel.showFavorite.into { favorite.visibility = it }
        detailViewModel.buttonContainerVisibility.into { buttonContainer.visibility = it }
        detailViewModel.imageListVisibility.into { images.visibility = it }
        // The design's colours are LiveData of their own, observed with the same view lifetime
        // once a design arrives.
        detailViewModel.designConfig.into { config ->
            config.backgroundColor.into { view.findViewById<View>(R.id.detail_content).setBackgroundColor(it) }
            config.shopNameColor.into { text(R.id.detail_name).setTextColor(it) }
            config.shopAddressColor.into { text(R.id.detail_address).setTextColor(it) }
            config.shopDistanceColor.into { text(R.id.detail_distance).setTextColor(it) }
            config.shopDescriptionColor.into {
                text(R.id.detail_summary).setTextColor(it)
                text(R.id.detail_description).setTextColor(it)
            }
            config.buttonColor.into { routeButton.setBackgroundColor(it) }
            config.buttonImageColor.into { view.findViewById<ImageView>(R.id.detail_route_icon).setColorFilter(it) }
            config.buttonTextColor.into { text(R.id.detail_route_text).setTextColor(it) }
            config.slideBarColor.into { view.findViewById<View>(R.id.detail_slide_bar).setBackgroundColor(it) }
        }

        // The first asset is shown when the switch is on, the second when it is off.
        favorite.setLottieAnimationAssets("lottie_heart_on.json", "lottie_heart_off.json")
        favorite.setOnClickListener {
            // the switch has flipped already: it shows the state asked for
            setFavorite(detailViewModel.shopId, favorite.isSwitchOn)
        }
        // The view model's handler runs on tap; the route itself is opened by clickRouteButton of
        // this fragment.
        routeButton.setOnClickListener { detailViewModel.clickRouteButton() }

        // a new view of a shop shown before: its detail card again, with the images and cells of its document
        if (detailViewModel.shopId.isNotEmpty()) {
            showDetailState(view)
            // Progress GONE means the document finished (or there was none, or it failed), so its
            // stored images and cells are drawn now; otherwise the load still running fills them.
            if (detailViewModel.progressVisibility.value == View.GONE) {
                render(detailViewModel.images, detailViewModel.cells)
            }
        }
    }

    private fun showTags(tagList: LinearLayout, tags: List<YLShopCell.YLShopTag>) {
        tagList.removeAllViews()
        // 4 dp in pixels, used both as the side padding of each tag and as the gap between tags:
        // with density 3.0 that is 12 px.
        val padding = (4 * resources.displayMetrics.density).toInt()
        tags.forEach { tag ->
            val label = TextView(tagList.context)
            label.text = tag.name
            label.textSize = 11f
            label.setBackgroundResource(R.drawable.bg_shop_tag)
            label.setPadding(padding, 0, padding, 0)
            tagList.addView(label, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginEnd = padding
            })
        }
    }

    /*--------------------------------------------------------------------------
     * Documents to data
     *--------------------------------------------------------------------------*/

    /** The shops of the list, their favorite state from the device (YLFavorite); off the main thread. */
    private fun shopsOf(context: Context, json: YLShopJSON): List<Shop> {
        // Read once from the list's feed and shared by every shop: the favorite switch visibility
        // and the design colours.
        val settings = json.feed.getParsedCategory(context)
        return json.feed.entry.map { entry ->
            val data = YLShopDetailData(
                id = entry.id,
                name = entry.title,
                address = entry.address,
                summary = entry.summary,
                description = entry.description,
                distanceString = entry.distance,
                isFavorite = YLFavorite.getInstance(context, entry).has(),
                showFavorite = settings.favorite,
                latLng = latLngOf(entry.latitude, entry.longitude),
                images = emptyList(),
                cells = emptyList(),
                tags = entry.tagNames.map { YLShopCell.YLShopTag(it) },
                analyticsEvent = entry.analytics,
                analyticsScreen = null,
                designConfig = designConfigOf(settings)
            )
            // An entry without a link gives an empty URL, and showDetail then skips the document
            // load.
            Shop(data, entry.urlYLLink._href)
        }
    }

    /** A shop from its document; off the main thread. */
    private fun detailOf(context: Context, json: YLShopDetailJSON): YLShopDetailData {
        // The same fields as a list entry, but taken from the document's feed, which also brings
        // the images and cells.
        val feed = json.feed
        val settings = feed.getParsedCategory(context)
        return YLShopDetailData(
            id = feed.id,
            name = feed.title,
            address = feed.address,
            summary = feed.summary,
            description = feed.description,
            distanceString = feed.distance,
            isFavorite = YLFavorite.getInstance(context, json).has(),
            showFavorite = settings.favorite,
            latLng = latLngOf(feed.latitude, feed.longitude),
            images = feed.imageLinks,
            cells = feed.entry,
            tags = feed.tagNames.map { YLShopCell.YLShopTag(it) },
            analyticsEvent = null,
            analyticsScreen = feed.analytics,
            designConfig = designConfigOf(settings)
        )
    }

    /**
     * Both coordinates are required; 0.0 is a valid coordinate here and is kept.
     */
    private fun latLngOf(latitude: Double?, longitude: Double?): LatLng? =
        if (latitude != null && longitude != null) LatLng(latitude, longitude) else null

    /**
     * Maps the category settings field for field onto the design colours, for both the list cards
     * and the detail card.
     */
    private fun designConfigOf(settings: YLShopJSON.ParsedCategory) = YLShopDetailData.DesignConfig(
        contentBackgroundColor = settings.content_background_color,
        detailBackgroundColor = settings.detail_background_color,
        detailNameColor = settings.detail_name_color,
        detailAddressColor = settings.detail_address_color,
        detailDescriptionColor = settings.detail_description_color,
        detailDistanceColor = settings.detail_distance_color,
        detailButtonColor = settings.detail_button_color,
        detailButtonImageColor = settings.detail_button_image_color,
        detailButtonTextColor = settings.detail_button_text_color,
        detailSlideBarColor = settings.detail_slide_bar_color
    )
}
