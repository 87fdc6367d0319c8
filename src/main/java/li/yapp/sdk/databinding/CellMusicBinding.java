/*
 * Declares the binding for cell_music: an index TextView, a title TextView, a LottieAnimationView
 * for the playing state and the bindable YLMusicCell. setCell is left to the implementation, and
 * inflate and bind both use the default DataBindingComponent.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import li.yapp.sdk.R;
import li.yapp.sdk.model.data.YLMusicCell;

public abstract class CellMusicBinding extends ViewDataBinding {
    @NonNull
    public final TextView musicIndexText;

    @NonNull
    public final TextView musicTitleText;

    /**
     * Shown in place of musicIndexText while the cell's play state holds a value other than
     * NotSelect.
     */
    @NonNull
    public final LottieAnimationView playingIcon;

    /**
     * Null until setCell is called.
     */
    @Bindable
    protected YLMusicCell mCell;

    protected CellMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView musicIndexText, TextView musicTitleText, LottieAnimationView playingIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.musicIndexText = musicIndexText;
        this.musicTitleText = musicTitleText;
        this.playingIcon = playingIcon;
    }

    public abstract void setCell(@Nullable YLMusicCell cell);

    @Nullable
    public YLMusicCell getCell() {
        return mCell;
    }

    /**
     * Returns the binding; the view is attached to root only if attachToRoot is true.
     */
    @NonNull
    public static CellMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CellMusicBinding>inflateInternal(inflater, R.layout.cell_music, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects the root of a view inflated from cell_music.
     */
    public static CellMusicBinding bind(@NonNull View view) {
        return (CellMusicBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_music);
    }
}
