/*
 * Builds a bitmap the size of the view, fills it with an image scaled to the view width and
 * repeated downward, and shows it as the image drawable. setRepeatImage stores the mode and loads
 * the image through YLGlideSupport. tileImage rebuilds the bitmap both when a load finishes and in
 * onSizeChanged, because the result depends on the image and on the view size.
 */
package li.yapp.sdk.view.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import li.yapp.sdk.support.YLGlideSupport

/**
 * 画像を縦方向に繰り返し表示する ImageView.
 */
public class YLRepeatImageView : androidx.appcompat.widget.AppCompatImageView {

    companion object {
        private val TAG = YLRepeatImageView::class.java.simpleName
    }

    /** 元の画像 */
    private var backgroundImage: Bitmap? = null
    /** 繰り返し表示かどうか */
    private var repeat = false

    public constructor(context: Context?) : super(context)
    public constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    public constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private fun tileImage() {
        // Before the first layout the size is 0, so the drawable is cleared and the bitmap is
        // built later from onSizeChanged.
        if (width == 0 || height == 0) {
            setImageDrawable(null)
            return
        }
        val bg = backgroundImage
        if (bg == null || bg.width == 0 || bg.height == 0) {
            setImageDrawable(null)
            return
        }

        // 横幅をビューの幅に合わせ、縦横比を保って拡大縮小.
        val tileWidth = width
        // A 200x100 image in a 400 px wide view gives 100 * 400 / 200 = 200 px tall tiles. Integer
        // division can reach 0 for very wide images, hence the floor of 1.
        val tileHeight = (bg.height * tileWidth / bg.width).coerceAtLeast(1)

        val tile = Bitmap.createScaledBitmap(bg, width, tileHeight, false)

        // タイリング先の画像を生成.
        val dst = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888)

        // タイリングする回数を算出
        val hepCount = if (repeat) dst.height / tile.height + 1 else 1

        // タイリング
        val canvas = Canvas(dst)
        for (i in 0 until hepCount) {
            canvas.drawBitmap(tile, 0.0f, (tile.height * i).toFloat(), null)
        }

        // 画像の設定
        setImageDrawable(BitmapDrawable(resources, dst))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        tileImage()
    }

    /**
     * 背景画像の繰り返し表示のための URL とモードを設定する.
     */
    public fun setRepeatImage(url: String, repeat: Boolean) {
        // The mode is stored first, so it also applies when the current image is tiled again on a
        // resize.
        this.repeat = repeat

        context?.let {
            // 前の画像をクリア.
            if (url.isEmpty()) {
                backgroundImage = null
                tileImage()
                return
            }

            // 画像を非同期読み込み.
            YLGlideSupport.with(it).load(url, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    backgroundImage = resource
                    tileImage()
                }

                // Nothing is done when the load is cleared, so the view keeps its last drawable
                // and stored image.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }
}
