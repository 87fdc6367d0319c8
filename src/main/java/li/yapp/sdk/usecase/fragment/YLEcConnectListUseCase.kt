/*
 * Turns product search results into list cells and screen data for a shop listing, and passes
 * favorite and query-parameter calls through to the repositories. Both search methods strip the
 * query from the given Uri, send the parameters from queryMap instead, and build each cell the
 * same way: sale or regular price, a favorite id made from a response prefix plus the product id,
 * and a stock flag. searchGoodsList also fetches the appearance in parallel and joins it with the
 * results. addSearchGoodsList returns only the cells, without appearance or counts. The startAnim
 * and endAnim fields are copied into every cell.
 */
package li.yapp.sdk.usecase.fragment

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import li.yapp.sdk.features.ecconnect.domain.entity.AppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductListResponse
import li.yapp.sdk.features.ecconnect.domain.entity.QueryParamsResponse
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ListAppearanceInfo
import li.yapp.sdk.model.data.YLEcConnectCell
import li.yapp.sdk.model.data.YLEcConnectListData
import li.yapp.sdk.repository.fragment.YLEcConnectRepository
import li.yapp.sdk.repository.fragment.YLFavoriteRepository

class YLEcConnectListUseCase(
    private val repository: YLEcConnectRepository,
    private val favoriteRepository: YLFavoriteRepository
) {
    companion object {
        private val TAG = YLEcConnectListUseCase::class.java.simpleName
    }

    /**
     * Both start empty and are set nowhere in this class, so every cell gets empty animation
     * values.
     */
    private var startAnim: String = ""
    private var endAnim: String = ""

    /**
     * Both favorite calls delegate directly to the favorite repository; needsRemote defaults to
     * true when the caller omits it.
     */
    fun addFavorite(favoriteId: String, needsRemote: Boolean = true): Completable = favoriteRepository.addFavorite(favoriteId, needsRemote)
    fun deleteFavorite(favoriteId: String, needsRemote: Boolean = true): Completable = favoriteRepository.deleteFavorite(favoriteId, needsRemote)

    fun addSearchGoodsList(uri: Uri, queryMap: Map<String, String>, callback: YLEcConnectCell.Callback): Single<List<YLEcConnectCell>> {
        val endpoint = Uri.Builder().scheme(uri.scheme).encodedAuthority(uri.authority).path(uri.path).build().toString()

        // Builds the same cells as searchGoodsList, but without appearance or counts.
        return repository.searchProducts(endpoint, queryMap).map {
            val list = mutableListOf<YLEcConnectCell>()
            it.products.forEach { product ->
                val price = if (product.salePrice != null && product.status.isSale) {
                    product.salePrice.text
                } else {
                    product.price.text
                }
                list.add(
                    YLEcConnectCell(
                        id = product.id,
                        title = product.name,
                        subTitle = product.brandName,
                        taxText = it.taxText,
                        imageUrl = product.thumbnail,
                        price = price,
                        favoriteId = "${it.favoriteId}${product.id}",
                        isNew = product.status.isNew,
                        isSale = product.status.isSale,
                        hasStock = product.stock.quantity > 0,
                        callback = callback,
                        startAnim = startAnim,
                        endAnim = endAnim
                    )
                )
            }

            return@map list
        }
    }

    fun searchGoodsList(uri: Uri, queryMap: Map<String, String>, callback: YLEcConnectCell.Callback): Single<YLEcConnectListData> {
        val endpoint = Uri.Builder().scheme(uri.scheme).encodedAuthority(uri.authority).path(uri.path).build().toString()

        // zip subscribes to both requests and emits only when both succeed; if either fails, the
        // returned Single fails and no list data is produced.
        return Single.zip(
            repository.findAppearance(),
            repository.searchProducts(endpoint, queryMap),
            BiFunction<AppearanceResponse, ProductListResponse, YLEcConnectListData> { appearanceResponse, response ->
                val list = mutableListOf<YLEcConnectCell>()
                response.products.forEach { product ->
                    val price = if (product.salePrice != null && product.status.isSale) {
                        product.salePrice.text
                    } else {
                        product.price.text
                    }
                    list.add(
                        YLEcConnectCell(
                            id = product.id,
                            title = product.name,
                            subTitle = product.brandName,
                            taxText = response.taxText,
                            imageUrl = product.thumbnail,
                            price = price,
                            favoriteId = "${response.favoriteId}${product.id}",
                            isNew = product.status.isNew,
                            isSale = product.status.isSale,
                            hasStock = product.stock.quantity > 0,
                            callback = callback,
                            startAnim = startAnim,
                            endAnim = endAnim
                        )
                    )
                }
                val appearance = ListAppearanceInfo.parse(
                    appearanceResponse.listViewAppearance.layout.node,
                    appearanceResponse.listViewAppearance.resourceMap,
                    appearanceResponse.listViewAppearance.global
                )
                // screenNameId is favoriteId without its last character; an empty favoriteId
                // stays empty.
                YLEcConnectListData(
                    cartUrl = response.cartUrl,
                    countText = response.countText,
                    totalCount = response.count,
                    itemList = list,
                    appearance = appearance,
                    screenNameId = response.favoriteId.dropLast(1)
                )
            }
        )
    }

    fun getFavoriteList(): Single<Set<String>> {
        // Entries whose entryId is null are skipped, and the set drops duplicate ids.
        return favoriteRepository.getFavoriteAll().map { list ->
            return@map mutableSetOf<String>().apply {
                list.forEach {
                    it.entryId?.let {entryId -> add(entryId) }
                }
            }
        }
    }

    fun requestSearchParam(): Single<QueryParamsResponse> {
        return repository.findQueryParams()
    }

}
