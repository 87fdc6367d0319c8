/*
 * Abstract binding for the book reader layout: it holds the nine views of activity_book_reader
 * that the screen reaches by field, plus two bindable variables, the reader view model and its
 * loaded state. inflate and bind build the concrete binding through the data binding library's
 * default component. setViewModel and setLoadedData are left to the subclass, which stores the
 * value and schedules a rebind, while the getters only return the stored fields. The view fields
 * are filled once in the constructor and are final, so they cannot be swapped after creation.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import eightbitlab.com.blurview.BlurView;
import li.yapp.sdk.R;
import li.yapp.sdk.view.YLViewPager;
import li.yapp.sdk.viewmodel.activity.YLBookReaderViewModel;

public abstract class ActivityBookReaderBinding extends ViewDataBinding {
    @NonNull
    public final Button closeButton;

    @NonNull
    public final LinearLayout footer;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final BlurView recommendBackground;

    @NonNull
    public final MotionLayout recommendFrame;

    @NonNull
    public final ImageView recommendImage;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final YLViewPager viewPager;

    /**
     * Null until setViewModel is called; the concrete binding reads it on each rebind to find the
     * page position label.
     */
    @Bindable
    protected YLBookReaderViewModel mViewModel;

    /**
     * Stays null while the book is loading, and the concrete binding keeps the progress bar
     * visible in that case.
     */
    @Bindable
    protected YLBookReaderViewModel.State.Loaded mLoadedData;

    /**
     * _localFieldCount is how many observable values the subclass watches; the reader's concrete
     * binding passes 1, for the page label LiveData.
     */
    protected ActivityBookReaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button closeButton, LinearLayout footer, LinearLayout header, ProgressBar progressBar,
            BlurView recommendBackground, MotionLayout recommendFrame, ImageView recommendImage, SeekBar seekBar,
            YLViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.footer = footer;
        this.header = header;
        this.progressBar = progressBar;
        this.recommendBackground = recommendBackground;
        this.recommendFrame = recommendFrame;
        this.recommendImage = recommendImage;
        this.seekBar = seekBar;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(@Nullable YLBookReaderViewModel viewModel);

    @Nullable
    public YLBookReaderViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setLoadedData(@Nullable YLBookReaderViewModel.State.Loaded loadedData);

    @Nullable
    public YLBookReaderViewModel.State.Loaded getLoadedData() {
        return mLoadedData;
    }

    /**
     * root may be null; attachToRoot decides whether the inflated view is added to root, as with
     * LayoutInflater.inflate.
     */
    @NonNull
    public static ActivityBookReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<ActivityBookReaderBinding>inflateInternal(inflater, R.layout.activity_book_reader,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from activity_book_reader; the cast holds only for a view from
     * that layout.
     */
    public static ActivityBookReaderBinding bind(@NonNull View view) {
        return (ActivityBookReaderBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_book_reader);
    }
}
