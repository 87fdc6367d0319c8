/*
 * Serves the product detail screen by combining two repositories. Favourite add, delete and status
 * calls pass straight through to YLFavoriteRepository, with needsRemote defaulting to true.
 * reloadData fetches the appearance settings and the product detail in parallel. It then builds
 * one color-variation cell and one size-variation cell per variation, each given the current
 * product's ID and the caller's callback.
 */
package li.yapp.sdk.usecase.fragment

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import li.yapp.sdk.features.ecconnect.domain.entity.AppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductResponse
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.DetailAppearanceInfo
import li.yapp.sdk.model.data.YLEcConnectDetailData
import li.yapp.sdk.model.data.YLEcConnectVariationCell
import li.yapp.sdk.repository.fragment.YLEcConnectRepository
import li.yapp.sdk.repository.fragment.YLFavoriteRepository

class YLEcConnectDetailUseCase(
    private val repository: YLEcConnectRepository,
    private val favoriteRepository: YLFavoriteRepository
) {
    /**
     * needsRemote is forwarded unchanged; callers that omit it get true.
     */
    fun addFavorite(favoriteId: String, needsRemote: Boolean = true): Completable {
        return favoriteRepository.addFavorite(favoriteId, needsRemote)
    }

    fun deleteFavorite(favoriteId: String, needsRemote: Boolean = true): Completable {
        return favoriteRepository.deleteFavorite(favoriteId, needsRemote)
    }

    /**
     * Emits the favourite state as reported by the favorite repository for this ID.
     */
    fun getFavoriteStatus(favoriteId: String): Single<Boolean> {
        return favoriteRepository.isFavorite(favoriteId)
    }
    /**
     * Single.zip subscribes to both requests and emits only after both succeed; an error from
     * either one makes the returned Single fail without building any data.
     */
    fun reloadData(id: String, callback: YLEcConnectVariationCell.Callback): Single<YLEcConnectDetailData> {
        // favoriteId joins favoriteId and product ID with no separator, so "f1" and "p9" give
        // "f1p9". A null appearance parse result throws NullPointerException instead of producing
        // data.
        return Single.zip(
            repository.findAppearance(),
            repository.findProductDetail(id),
            BiFunction<AppearanceResponse, ProductResponse, YLEcConnectDetailData> { appearance, detailResponse ->
                YLEcConnectDetailData(
                    product = detailResponse.product,
                    colorVariationList = detailResponse.product.colorVariations.map { vari ->
                        YLEcConnectVariationCell(
                            selectedId = detailResponse.product.id,
                            variationType = YLEcConnectVariationCell.Companion.VariationType.COLOR,
                            variation = vari,
                            callback = callback
                        )
                    },
                    sizeVariationList = detailResponse.product.sizeVariations.map { vari ->
                        YLEcConnectVariationCell(
                            selectedId = detailResponse.product.id,
                            variationType = YLEcConnectVariationCell.Companion.VariationType.SIZE,
                            variation = vari,
                            callback = callback
                        )
                    },
                    variationList = detailResponse.product.relatedProducts,
                    taxText = detailResponse.taxText,
                    cartUrl = detailResponse.cartUrl,
                    cartAddUrl = detailResponse.cartAddUrl,
                    favoriteId = "${detailResponse.favoriteId}${detailResponse.product.id}",
                    appearanceData = DetailAppearanceInfo.parse(appearance.detailViewAppearance)!!
                )
            }
        )
    }

    companion object {
        private val TAG = YLEcConnectDetailUseCase::class.java.simpleName
    }
}
