package li.yapp.sdk

import apiserver.ApiServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * Runs the API server stand-in on the port the app's resources name (R.integer.api_port) for one test.
 */
class ApiServerRule : ExternalResource() {
    lateinit var server: ApiServer

    override fun before() {
        server = ApiServer.start(RuntimeEnvironment.getApplication().resources.getInteger(R.integer.api_port))
    }

    override fun after() {
        server.close()
    }
}
