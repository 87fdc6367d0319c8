/*
 * Declares the image section's views, namely the image pager with its circle indicator, the left
 * and right arrows, a comment text and the favorite switch, together with the bindable detail view
 * model. The concrete subclass reads the view model to drive the favorite switch. The pager,
 * indicator, arrows and comment are exposed as fields for other code to fill. inflate builds
 * content_ecconnect_detail_image with the default binding component and bind wraps a view that
 * already holds it; setViewModel supplies the model and getViewModel returns it.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import li.yapp.sdk.R;
import li.yapp.sdk.view.custom.YLCircleIndicator;
import li.yapp.sdk.view.custom.YLLottieSwitchView;
import li.yapp.sdk.viewmodel.fragment.YLEcConnectDetailViewModel;

/**
 * The image section of the detail: binding_1 is the favorite switch (viewModel.isFavorite, tapped:
 * viewModel.favoriteClickListener).
 */
public abstract class ContentEcconnectDetailImageBinding extends ViewDataBinding {
    @NonNull
    public final YLLottieSwitchView favorite;

    @NonNull
    public final TextView imageComment;

    @NonNull
    public final YLCircleIndicator imageIndicator;

    @NonNull
    public final ViewPager imagePager;

    @NonNull
    public final ImageView leftArrow;

    @NonNull
    public final ImageView rightArrow;

    @Bindable
    protected YLEcConnectDetailViewModel mViewModel;

    protected ContentEcconnectDetailImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            YLLottieSwitchView favorite,
            TextView imageComment,
            YLCircleIndicator imageIndicator,
            ViewPager imagePager,
            ImageView leftArrow,
            ImageView rightArrow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favorite = favorite;
        this.imageComment = imageComment;
        this.imageIndicator = imageIndicator;
        this.imagePager = imagePager;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
    }

    public abstract void setViewModel(@Nullable YLEcConnectDetailViewModel viewModel);

    @Nullable
    public YLEcConnectDetailViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * When attachToRoot is false, root only provides layout parameters and the section is not
     * added to it.
     */
    @NonNull
    public static ContentEcconnectDetailImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<ContentEcconnectDetailImageBinding>inflateInternal(inflater, R.layout.content_ecconnect_detail_image,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The result is cast to this type, so the view must hold the content_ecconnect_detail_image
     * layout.
     */
    public static ContentEcconnectDetailImageBinding bind(@NonNull View view) {
        return (ContentEcconnectDetailImageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.content_ecconnect_detail_image);
    }
}
