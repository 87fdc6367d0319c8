/*
 * Wraps the favorite and coupon repositories for the main screen. Favorite migration and local
 * coupon deletion are passed straight through. Coupon sharing reads all local coupons, keeps only
 * the used ones, turns them into migration requests and sends them only when at least one remains.
 */
package li.yapp.sdk.usecase.activity

import io.reactivex.Completable
import io.reactivex.Single
import li.yapp.sdk.model.data.YLCouponMigrateRequest
import li.yapp.sdk.repository.fragment.YLCouponRepository
import li.yapp.sdk.repository.fragment.YLFavoriteRepository

class YLMainUseCase(private val favoriteRepository: YLFavoriteRepository, private val couponRepository: YLCouponRepository) {

    /**
     * cmsサーバーへ旧データ移行
     */
    fun changeOverFavorite(): Completable {
        return favoriteRepository.changeOverFavorite()
    }

    fun deletesLocalCoupon(idList: List<String>): Completable {
        return couponRepository.deletesCouponData(idList)
    }

    /**
     * 使用済みのローカルクーポンデータを共有する
     *
     * @return 共有するデータがない場合は空のリスト
     */
    fun shareCouponData(): Single<List<String>> {

        // For example, a coupon with lastUsedDate 0 is dropped, while one with a positive
        // lastUsedDate is sent with its updated and last-used dates converted by convertParamDate.
        return couponRepository.getAllLocalCoupon()
                .map { list ->
                    // 未使用データは送らない
                    list.filter { 0L < it.lastUsedDate }
                            .map { YLCouponMigrateRequest(it.couponId, YLCouponMigrateRequest.convertParamDate(it.updatedDate), YLCouponMigrateRequest.convertParamDate(it.lastUsedDate)) }
                }
                .flatMap { couponList ->
                    // 共有データがない場合は未移行クーポンIDは存在しないという事になる
                    if (couponList.isEmpty()) {
                        Single.just(listOf())
                    } else {
                        // The emitted list is whatever the repository's share call returns for the
                        // sent requests.
                        couponRepository.shareCouponData(couponList)
                    }
                }
    }

    companion object {
        val tag: String = YLMainUseCase::class.java.simpleName
    }
}
