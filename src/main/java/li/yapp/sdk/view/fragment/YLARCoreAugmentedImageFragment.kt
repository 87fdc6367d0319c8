/*
 * Runs an ARCore session that searches the camera image for pictures fetched for the contents the
 * view model loads, and shows the link of the one being tracked. The view model's contents feed
 * loadMarkers. On an io thread it downloads each marker document and picture and builds an
 * AugmentedImageDatabase; back on the main thread it reconfigures the session with that database.
 * A GLSurfaceView, made on the first resume, calls the renderer methods on the GL thread. Each
 * frame updates the session, draws the camera texture through CameraBackground and posts tracking
 * changes to the UI thread. markerContents is shared across threads and is indexed like the
 * database.
 */
package li.yapp.sdk.view.fragment

import android.graphics.Bitmap
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.ar.core.AugmentedImage
import com.google.ar.core.AugmentedImageDatabase
import com.google.ar.core.Config
import com.google.ar.core.Coordinates2d
import com.google.ar.core.Frame
import com.google.ar.core.Session
import com.google.ar.core.TrackingState
import com.google.gson.JsonParser
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.di.core.OkHttpClientModule
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.data.YLARCoreAugmentedImageContent
import li.yapp.sdk.repository.fragment.YLARCoreAugmentedImageRemoteDataSource
import li.yapp.sdk.repository.fragment.YLARCoreAugmentedImageRepository
import li.yapp.sdk.usecase.fragment.YLARCoreAugmentedImageUseCase
import li.yapp.sdk.util.YLSnackbarUtil
import li.yapp.sdk.view.activity.YLARCoreActivity
import li.yapp.sdk.viewmodel.fragment.YLARCoreAugmentedImageViewModel
import okhttp3.OkHttpClient
import okhttp3.Request
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * AR images: the camera looks for the pictures of the screen's document (argument BUNDLE_REQUEST_URL); when it
 * finds one, the button of that content's link is shown, and choosing it closes the screen with the link (the
 * screen that opened AR opens it).
 *
 * Each content's marker document (its `application/json` link) describes the picture:
 * `{"image": picture URL, "width": its width in the real world, in metres (optional)}`. The content's model (glb)
 * isn't drawn: the app has no 3D renderer.
 */
class YLARCoreAugmentedImageFragment : YLARCoreBaseFragment(), YLARCoreAugmentedImageViewModel.CallBack,
    GLSurfaceView.Renderer {

    private lateinit var viewModel: YLARCoreAugmentedImageViewModel
    private var surfaceView: GLSurfaceView? = null
    private var guideMessage: View? = null
    private var linkButton: Button? = null

    /**
     * Made on the main thread, but its GL objects are created only in onSurfaceCreated, on the GL
     * thread.
     */
    private val background = CameraBackground()
    /**
     * The pending marker build. It is replaced for each new contents list and disposed in
     * onDestroy.
     */
    private var markerDisposable: Disposable? = null

    /** The contents whose pictures the session looks for, by their index in its image database. */
    @Volatile
    private var markerContents: List<YLARCoreAugmentedImageContent> = emptyList()
    /**
     * Kept so that getSessionConfiguration, called again after loading, includes the pictures. It
     * stays null until the first build finishes.
     */
    private var markerDatabase: AugmentedImageDatabase? = null
    /**
     * Read and written only on the UI thread, by showFound and the link button.
     */
    private var foundContent: YLARCoreAugmentedImageContent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val service = YLRetrofitModule.provideYLService(requireActivity().application)
        val useCase = YLARCoreAugmentedImageUseCase(
            YLARCoreAugmentedImageRepository(YLARCoreAugmentedImageRemoteDataSource(service)))
        // ViewModelProvider keeps the same view model across configuration changes. requestUrl and
        // callBack are reassigned to the current fragment each time.
        viewModel = ViewModelProvider(this, YLARCoreAugmentedImageViewModel.Factory(useCase))
            .get(YLARCoreAugmentedImageViewModel::class.java)
        viewModel.requestUrl = arguments?.getString(BUNDLE_REQUEST_URL)
        viewModel.callBack = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_arcore_augmented_image, container, false)
        guideMessage = view.findViewById(R.id.guide_message)
        linkButton = view.findViewById<Button>(R.id.link_button).apply {
            setOnClickListener {
                // Does nothing while no content is found, or when the host is not a
                // YLARCoreActivity.
                foundContent?.link?.let { link -> (activity as? YLARCoreActivity)?.finishActivity(link._href) }
            }
        }
        view.findViewById<View>(R.id.close_button).setOnClickListener { viewModel.onCloseButtonClick() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null list is treated as empty, which builds an empty database and clears
        // markerContents.
        viewModel.contents.observe(viewLifecycleOwner, Observer { contents ->
            loadMarkers(contents ?: emptyList())
        })
    }

    override fun onPause() {
        super.onPause()
        // surfaceView.onPause stops the render loop before the session is paused.
        surfaceView?.onPause()
        arSession?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the surface makes the next resumeSession create a new one and add it to the new
        // view's container.
        surfaceView = null
        guideMessage = null
        linkButton = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposed before the session is closed, so a late result never configures it.
        markerDisposable?.dispose()
        viewModel.callBack = null
        arSession?.close()
        arSession = null
    }

    // region session

    override fun getSessionConfiguration(session: Session): Config? {
        return Config(session).apply {
            focusMode = Config.FocusMode.AUTO
            // LATEST_CAMERA_IMAGE makes update return at once with the newest camera image, which
            // suits the continuous render loop.
            updateMode = Config.UpdateMode.LATEST_CAMERA_IMAGE
            // Until the first build there is no database, and the config's database is left unset.
            markerDatabase?.let { augmentedImageDatabase = it }
        }
    }

    override fun reloadData() {
        viewModel.reloadData()
    }

    /**
     * Resumes the session and the camera's surface, which is made with the first session.
     */
    override fun resumeSession() {
        // Both returns skip resuming when there is no session yet, or no view.
        val session = arSession ?: return
        val container = view?.findViewById<FrameLayout>(R.id.camera_container) ?: return
        if (surfaceView == null) {
            surfaceView = GLSurfaceView(requireContext()).apply {
                // Keeps the GL context across pauses, and with it the camera texture id that was
                // handed to the session.
                preserveEGLContextOnPause = true
                setEGLContextClientVersion(2)
                setRenderer(this@YLARCoreAugmentedImageFragment)
                renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
            }
            container.addView(surfaceView)
        }
        // The session resumes before the surface, so the first frame finds it running.
        session.resume()
        surfaceView?.onResume()
    }

    /**
     * Gets the pictures of contents (in the background) and makes the session look for them.
     */
    private fun loadMarkers(contents: List<YLARCoreAugmentedImageContent>) {
        // Without a session the contents are dropped, and nothing here retries them.
        val session = arSession ?: return
        val context = requireContext().applicationContext
        // Cancels any earlier build, so only the latest contents list takes effect.
        markerDisposable?.dispose()
        markerDisposable = Single.fromCallable {
            val client = OkHttpClientModule().provideOkHttpClient(context)
            // A fresh database is made for each build, so its indexes start again at zero.
            val database = AugmentedImageDatabase(session)
            val found = ArrayList<YLARCoreAugmentedImageContent>()
            for (content in contents) {
                try {
                    // A content with an empty jsonUrl, or whose marker document reads as null, is
                    // skipped without a log entry.
                    val marker = content.jsonUrl.takeIf { it.isNotEmpty() }?.let { readMarker(client, it) } ?: continue
                    // submit().get() blocks, which works here because this runs on an io thread.
                    val bitmap: Bitmap = Glide.with(context).asBitmap().load(marker.first).submit().get()
                    // With a positive width the picture is added with its physical size; with 0 it
                    // is added without one.
                    val index = if (marker.second > 0f) {
                        // The name and the returned index both follow found.size. For contents [A
                        // with no jsonUrl, B, C], B gets index 0 and C gets index 1, matching
                        // found[0] and found[1].
                        database.addImage(found.size.toString(), bitmap, marker.second)
                    } else {
                        database.addImage(found.size.toString(), bitmap)
                    }
                    if (index >= 0) {
                        found.add(content)
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "[loadMarkers] marker skipped, e.message=${e.message}", e)
                }
            }
            // database and found travel together, so found[i] is the content of image index i.
            database to found
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (database, found) ->
                markerDatabase = database
                // Written on the main thread and read by onDrawFrame on the GL thread; @Volatile
                // makes the new list visible there.
                markerContents = found
                // Reconfiguring hands the new database to the running session.
                arSession?.let { it.configure(getSessionConfiguration(it)) }
            }, { error ->
                Log.e(TAG, "[loadMarkers] error.message=${error.message}", error)
                // Reached only when the build fails outside the per-content try, for example while
                // creating the client or the database.
                showReloadDataError(error)
            })
    }

    /** The picture URL and width (0: unknown) of the marker document at url. */
    private fun readMarker(client: OkHttpClient, url: String): Pair<String, Float>? {
        // execute runs the request synchronously on the calling io thread, and use closes the
        // response on every return.
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                return null
            }
            // A body that isn't a JSON object makes parsing throw, and loadMarkers catches it.
            val json = JsonParser.parseString(response.body?.string() ?: return null).asJsonObject
            val image = json.get("image")?.takeIf { it.isJsonPrimitive }?.asString ?: return null
            // A missing or non-primitive width gives 0, meaning unknown. A non-numeric primitive
            // makes asFloat throw.
            val width = json.get("width")?.takeIf { it.isJsonPrimitive }?.asFloat ?: 0f
            return image to width
        }
    }

    /** Shows the link of the content whose picture the camera follows (the guide while it follows none). */
    private fun showFound(content: YLARCoreAugmentedImageContent?) {
        foundContent = content
        // The guide and the button take turns, except that a found content without a link shows
        // neither.
        guideMessage?.visibility = if (content == null) View.VISIBLE else View.GONE
        linkButton?.apply {
            val link = content?.link
            visibility = if (link == null) View.GONE else View.VISIBLE
            // An empty or missing title falls back to the generic label.
            text = link?._title?.takeIf { it.isNotEmpty() } ?: getString(R.string.arcore_open_link)
        }
    }

    // endregion

    // region camera (GL thread)

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        // The texture must exist before onDrawFrame passes its id to the session.
        background.create()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // The display rotation lets ARCore turn the camera image to match the screen.
        @Suppress("DEPRECATION")
        val rotation = activity?.windowManager?.defaultDisplay?.rotation ?: 0
        arSession?.setDisplayGeometry(rotation, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        val session = arSession ?: return
        try {
            // The texture name is set on each frame, before update writes the camera image into
            // it.
            session.setCameraTextureName(background.textureId)
            val frame = session.update()
            background.draw(frame)
            // Read once, so the whole frame uses one list even if loadMarkers swaps it meanwhile.
            val contents = markerContents
            // Only trackables that changed in this frame are returned, so a picture that stays
            // tracked is not posted on every frame.
            val tracked = frame.getUpdatedTrackables(AugmentedImage::class.java)
            for (image in tracked) {
                // An image with no matching content is ignored.
                val content = contents.getOrNull(image.index) ?: continue
                // Only full tracking counts as following. Any other state or method hides the
                // link, but only when it belongs to this content.
                val following = image.trackingState == TrackingState.TRACKING &&
                    image.trackingMethod == AugmentedImage.TrackingMethod.FULL_TRACKING
                // Views are touched only on the UI thread. content and following are captured as
                // vals for the posted block.
                activity?.runOnUiThread {
                    if (following) {
                        showFound(content)
                    } else if (foundContent === content) {
                        showFound(null)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the session or the drawing is logged, and this frame is skipped;
            // rendering continues with the next frame.
            Log.e(TAG, "[onDrawFrame] e.message=${e.message}", e)
        }
    }

    // endregion

    // region CallBack

    override fun sendScreen(screenName: String, id: String?) {
        activity?.let { YLAnalytics.sendScreenTrackingForAR(it, screenName, id) }
    }

    override fun showReloadDataError(error: Throwable) {
        // Without a view no snackbar is shown. Its retry reloads through the view model, whose new
        // contents then rebuild the markers.
        val root = view ?: return
        YLSnackbarUtil.createRequestErrorSnackbar(root, View.OnClickListener { viewModel.reloadData() }).show()
    }

    override fun finish() {
        activity?.finish()
    }

    // endregion

    /**
     * Draws the camera image (ARCore's external texture) over the whole surface.
     */
    private class CameraBackground {
        /**
         * Stays 0 until create runs on the GL thread.
         */
        var textureId = 0
            private set
        private var program = 0
        /**
         * A full-screen quad for a triangle strip, in normalized device coordinates: bottom-left,
         * bottom-right, top-left, top-right.
         */
        private val quadCoords = floatBuffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
        /**
         * ARCore fills this with the matching texture coordinates whenever the display geometry
         * changes; it holds zeros until then.
         */
        private val textureCoords = floatBuffer(FloatArray(8))

        fun create() {
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            textureId = textures[0]
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            program = GLES20.glCreateProgram().also {
                GLES20.glAttachShader(it, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
                GLES20.glAttachShader(it, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
                GLES20.glLinkProgram(it)
            }
        }

        fun draw(frame: Frame) {
            // Recomputes the texture coordinates for the current rotation and aspect ratio. The
            // positions are reset first, because the buffers are read and written from their
            // current position.
            if (frame.hasDisplayGeometryChanged()) {
                quadCoords.position(0)
                textureCoords.position(0)
                frame.transformCoordinates2d(Coordinates2d.OPENGL_NORMALIZED_DEVICE_COORDINATES, quadCoords,
                    Coordinates2d.TEXTURE_NORMALIZED, textureCoords)
            }
            if (frame.timestamp == 0L) {
                // no camera image yet
                return
            }
            // Reset again, because GL reads vertex data from each buffer's current position.
            quadCoords.position(0)
            textureCoords.position(0)
            // Depth testing and depth writes are turned off for the background and restored after
            // the draw.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST)
            GLES20.glDepthMask(false)
            GLES20.glUseProgram(program)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
            val position = GLES20.glGetAttribLocation(program, "a_Position")
            val texCoord = GLES20.glGetAttribLocation(program, "a_TexCoord")
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quadCoords)
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, textureCoords)
            GLES20.glEnableVertexAttribArray(position)
            GLES20.glEnableVertexAttribArray(texCoord)
            // Four vertices in a strip make the quad's two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GLES20.glDisableVertexAttribArray(position)
            GLES20.glDisableVertexAttribArray(texCoord)
            GLES20.glDepthMask(true)
            GLES20.glEnable(GLES20.GL_DEPTH_TEST)
        }

        /**
         * Returns the compiled shader's handle, which create attaches to the program.
         */
        private fun shader(type: Int, source: String): Int = GLES20.glCreateShader(type).also {
            GLES20.glShaderSource(it, source)
            GLES20.glCompileShader(it)
        }

        companion object {
            private const val VERTEX_SHADER = "attribute vec4 a_Position;\n" +
                "attribute vec2 a_TexCoord;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "  gl_Position = a_Position;\n" +
                "  v_TexCoord = a_TexCoord;\n" +
                "}\n"
            private const val FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform samplerExternalOES sTexture;\n" +
                "void main() {\n" +
                "  gl_FragColor = texture2D(sTexture, v_TexCoord);\n" +
                "}\n"

            /**
             * Direct, native-order memory at 4 bytes per float, as glVertexAttribPointer needs.
             * The position is reset to 0 so readers start at the first value.
             */
            private fun floatBuffer(values: FloatArray): FloatBuffer =
                ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                    put(values)
                    position(0)
                }
        }
    }

    companion object {
        private val TAG: String = YLARCoreAugmentedImageFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(requestUrl: String): YLARCoreAugmentedImageFragment =
            YLARCoreAugmentedImageFragment().apply {
                // The request URL travels in the arguments, and onCreate reads it into the view
                // model.
                arguments = Bundle().apply {
                    putString(BUNDLE_REQUEST_URL, requestUrl)
                }
            }
    }
}
