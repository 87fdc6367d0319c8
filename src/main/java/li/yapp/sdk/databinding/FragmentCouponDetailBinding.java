/*
 * Exposes the coupon detail screen's views and the coupon view model bound to them. The views fall
 * into groups: the coupon container with its title image, coupon image and titles, the favorite
 * icon, the expiration and used-date rows, a start wait text, a countdown frame and the use
 * button. inflate builds them from the layout, and bind wraps views already inflated from it.
 * setViewModel, implemented by the concrete binding, drives their contents and routes favorite and
 * use clicks.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.viewmodel.fragment.YLCouponDetailViewModel;

public abstract class FragmentCouponDetailBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout couponDetailCountdown;

    @NonNull
    public final LinearLayout couponDetailCountdownContent;

    @NonNull
    public final ImageView couponDetailCountdownImage;

    /**
     * The remaining-time text and its color both come from LiveDatas.
     */
    @NonNull
    public final TextView couponDetailCountdownRemain;

    @NonNull
    public final TextView couponDetailCountdownTitle;

    /**
     * Outer container of the coupon. The concrete binding hides it while the view model has no
     * cell, and sets its margins from the cell.
     */
    @NonNull
    public final LinearLayout couponDetailCoupon;

    @NonNull
    public final ImageView couponDetailCouponImage;

    @NonNull
    public final LinearLayout couponDetailExpiration;

    /**
     * Its text and color follow LiveDatas of the cell and of the cell's design config; its
     * visibility is fixed for each cell.
     */
    @NonNull
    public final TextView couponDetailExpirationDate;

    @NonNull
    public final LinearLayout couponDetailExpirationRow;

    @NonNull
    public final TextView couponDetailExpirationTitle;

    /**
     * Its selected state and icon follow the view model's favorite LiveData, and a click toggles
     * the favorite.
     */
    @NonNull
    public final ImageView couponDetailFavorite;

    /**
     * Found only by id; no value is bound to it.
     */
    @NonNull
    public final LinearLayout couponDetailInformations;

    /**
     * Shares the coupon image's visibility, and shows the cell's title in the no-image color.
     */
    @NonNull
    public final TextView couponDetailNoImageTitle;

    @NonNull
    public final TextView couponDetailStartWait;

    @NonNull
    public final TextView couponDetailTitle;

    /**
     * Loaded from the cell's image URL; an empty URL clears the image.
     */
    @NonNull
    public final ImageView couponDetailTitleImage;

    /**
     * Text, colors and enabled state come from the cell, while visibility, alpha and elevation
     * come from its LiveDatas. A click requests use.
     */
    @NonNull
    public final Button couponDetailUseButton;

    @NonNull
    public final TextView couponDetailUsedDate;

    @NonNull
    public final TextView couponDetailUsedLabel;

    @NonNull
    public final LinearLayout couponDetailUsedRow;

    /**
     * Null until setViewModel is called. The concrete binding reads it on each rebind and each
     * click.
     */
    @Bindable
    protected YLCouponDetailViewModel mViewModel;

    /**
     * Parameters follow alphabetical order of view name. The concrete binding casts its array
     * slots in exactly this order, so both must change together.
     */
    protected FragmentCouponDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout couponDetailCountdown, LinearLayout couponDetailCountdownContent,
            ImageView couponDetailCountdownImage, TextView couponDetailCountdownRemain,
            TextView couponDetailCountdownTitle, LinearLayout couponDetailCoupon, ImageView couponDetailCouponImage,
            LinearLayout couponDetailExpiration, TextView couponDetailExpirationDate,
            LinearLayout couponDetailExpirationRow, TextView couponDetailExpirationTitle,
            ImageView couponDetailFavorite, LinearLayout couponDetailInformations, TextView couponDetailNoImageTitle,
            TextView couponDetailStartWait, TextView couponDetailTitle, ImageView couponDetailTitleImage,
            Button couponDetailUseButton, TextView couponDetailUsedDate, TextView couponDetailUsedLabel,
            LinearLayout couponDetailUsedRow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.couponDetailCountdown = couponDetailCountdown;
        this.couponDetailCountdownContent = couponDetailCountdownContent;
        this.couponDetailCountdownImage = couponDetailCountdownImage;
        this.couponDetailCountdownRemain = couponDetailCountdownRemain;
        this.couponDetailCountdownTitle = couponDetailCountdownTitle;
        this.couponDetailCoupon = couponDetailCoupon;
        this.couponDetailCouponImage = couponDetailCouponImage;
        this.couponDetailExpiration = couponDetailExpiration;
        this.couponDetailExpirationDate = couponDetailExpirationDate;
        this.couponDetailExpirationRow = couponDetailExpirationRow;
        this.couponDetailExpirationTitle = couponDetailExpirationTitle;
        this.couponDetailFavorite = couponDetailFavorite;
        this.couponDetailInformations = couponDetailInformations;
        this.couponDetailNoImageTitle = couponDetailNoImageTitle;
        this.couponDetailStartWait = couponDetailStartWait;
        this.couponDetailTitle = couponDetailTitle;
        this.couponDetailTitleImage = couponDetailTitleImage;
        this.couponDetailUseButton = couponDetailUseButton;
        this.couponDetailUsedDate = couponDetailUsedDate;
        this.couponDetailUsedLabel = couponDetailUsedLabel;
        this.couponDetailUsedRow = couponDetailUsedRow;
    }

    public abstract void setViewModel(@Nullable YLCouponDetailViewModel viewModel);

    @Nullable
    public YLCouponDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentCouponDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<FragmentCouponDetailBinding>inflateInternal(inflater,
                R.layout.fragment_coupon_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCouponDetailBinding bind(@NonNull View view) {
        return (FragmentCouponDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_coupon_detail);
    }
}
