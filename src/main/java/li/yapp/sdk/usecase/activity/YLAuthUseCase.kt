/*
 * Forwards an auth reload to YLAuthRepository with an empty parameter map and returns the result
 * as a Maybe of YLAuthJSON.
 */
package li.yapp.sdk.usecase.activity

import io.reactivex.Maybe
import li.yapp.sdk.model.remote.json.YLAuthJSON
import li.yapp.sdk.repository.activity.YLAuthRepository

internal class YLAuthUseCase(private val repository: YLAuthRepository){

    fun reloadData() : Maybe<YLAuthJSON> {
        return repository.reloadData(mapOf())
    }

    companion object {
        val tag: String? = YLAuthUseCase::class.simpleName
    }
}
