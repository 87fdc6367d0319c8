/*
 * Shows a title and a description in a scroll view. The screen closes when the view is
 * overscrolled by more than a pixel threshold or when the hardware back key is pressed. Both paths
 * set closed, tell the Callback through closeDescription and pop the back stack. onCreateView
 * reads the threshold from resources before the overscroll listener can fire. newInstance must set
 * title, description and callback before the view is created.
 */
package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentEcConnectDescriptionBinding
import li.yapp.sdk.fragment.YLBaseFragment
import me.everything.android.ui.overscroll.IOverScrollUpdateListener
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter

/**
 * 説明文画面フラグメント
 */
class YLEcConnectDescriptionFragment: YLBaseFragment() {

    /** タイトル */
    private lateinit var title: String

    /** 説明文 */
    private lateinit var description: String

    /** リスナ */
    private lateinit var callback: Callback

    /** 画面を閉じ判定閾値 */
    private var popBackThreshold: Int = 0

    /** バインディングオブジェクト */
    lateinit var binding: FragmentEcConnectDescriptionBinding

    /** 画面を閉じる通知フラグ */
    private var closed: Boolean = false

    /** オーバースクロールの挙動 */
    private val overscrollListener = IOverScrollUpdateListener { _, _, delta ->
        if (popBackThreshold < delta && !closed) {
            // Set before notifying, so further update events from the same drag do not close the
            // screen a second time.
            closed = true
            callback.closeDescription()
            fragmentManager?.popBackStack()
        }
    }

    internal companion object {

        /** ログタグ */
        private val TAG = YLEcConnectDescriptionFragment::class.java.simpleName

        /**
         * [YLEcConnectDescriptionFragment] インスタンスの初期化
         */
        fun newInstance(title: String, description: String, callback: Callback): YLEcConnectDescriptionFragment =
            YLEcConnectDescriptionFragment().apply {
                // Stored on the instance rather than in a Bundle, so a fragment recreated by the
                // system has these lateinit fields uninitialized.
                this.title = title
                this.description = description
                this.callback = callback
            }
    }

    /**
     * [Fragment.onCreateView] の処理をオーバーライド
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 画面を閉じる判定閾値を取得
        popBackThreshold = resources.getDimensionPixelSize(R.dimen.ec_connect_detail_pop_back_threshold)

        // ViewBinding初期化
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_ec_connect_description, container, false
        )

        // Overscroll効果追加
        VerticalOverScrollBounceEffectDecorator(object : ScrollViewOverScrollDecorAdapter(binding.scrollView) {
            // The scroll view counts as being at its start only when it cannot scroll up any
            // further, so overscroll at the top begins only from that point.
            override fun isInAbsoluteStart(): Boolean = !binding.scrollView.canScrollVertically(-1)
        }, 1.0f, 1.0f, -2.0f).setOverScrollUpdateListener(overscrollListener)

        // 端末の戻るボタン押下処理実装
        with(binding.root) {
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener { _, keyCode, keyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        // Marks the screen closed so that an overscroll update arriving afterwards
                        // does not notify the callback again.
                        closed = true
                        callback.closeDescription()
                        fragmentManager?.popBackStack()
                        return@setOnKeyListener true
                    }
                }
                return@setOnKeyListener false
            }
        }

        binding.descriptionTitle.text = title
        binding.descriptionBody.text = description

        return binding.root
    }

    /**
     * 説明文画面を検知するリスナインタフェース.
     */
    interface Callback {

        /**
         * 説明文画面を閉じる
         */
        fun closeDescription()
    }
}
