/*
 * Gives typed access to the cell_bio_carousel layout: a repeating background image, the carousel
 * RecyclerView, an invisibleCarousel frame and one bindable YLBioCarouselCell. inflate and bind
 * create the binding. setCell, implemented in the concrete class, feeds the cell's image and
 * paging settings to the views.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.R;
import li.yapp.sdk.model.data.YLBioCarouselCell;
import li.yapp.sdk.view.custom.YLRepeatImageView;

public abstract class CellBioCarouselBinding extends ViewDataBinding {
    @NonNull
    public final YLRepeatImageView backgroundImage;

    @NonNull
    public final RecyclerView carousel;

    @NonNull
    public final FrameLayout invisibleCarousel;

    /**
     * Last cell set, read at the next rebind; null until setCell runs.
     */
    @Bindable
    protected YLBioCarouselCell mCell;

    protected CellBioCarouselBinding(Object _bindingComponent, View _root, int _localFieldCount,
            YLRepeatImageView backgroundImage, RecyclerView carousel, FrameLayout invisibleCarousel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.carousel = carousel;
        this.invisibleCarousel = invisibleCarousel;
    }

    /**
     * A call only records the cell and schedules a rebind; the views change afterwards.
     */
    public abstract void setCell(@Nullable YLBioCarouselCell cell);

    @Nullable
    public YLBioCarouselCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellBioCarouselBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CellBioCarouselBinding>inflateInternal(inflater, R.layout.cell_bio_carousel, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of a cell_bio_carousel layout, since the result is cast to this
     * type.
     */
    public static CellBioCarouselBinding bind(@NonNull View view) {
        return (CellBioCarouselBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_bio_carousel);
    }
}
