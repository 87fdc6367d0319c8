/*
 * Abstract binding for the cell_coupon layout. It holds the fifteen views of one coupon as public
 * final fields, plus two bound variables: the YLCouponCell that supplies content and styling, and
 * the YLCouponViewModel that supplies favorites. Bindings are created through the static inflate
 * or bind with the default DataBindingComponent. The subclass decides how the variables reach the
 * views.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.model.data.YLCouponCell;
import li.yapp.sdk.viewmodel.fragment.YLCouponViewModel;

public abstract class CellCouponBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout couponExpiration;

    @NonNull
    public final TextView couponExpirationDate;

    @NonNull
    public final TextView couponExpirationLabel;

    /**
     * The favorite toggle: the implementation selects it when the cell's coupon id is among the
     * view model's favorite ids, and sends its clicks to the view model.
     */
    @NonNull
    public final ImageView couponFavorite;

    @NonNull
    public final ImageView couponImage;

    /**
     * A plain View whose visibility and background color both come from the cell.
     */
    @NonNull
    public final View couponMask;

    @NonNull
    public final LinearLayout couponRegistration;

    @NonNull
    public final TextView couponRegistrationLink;

    @NonNull
    public final TextView couponRegistrationMessage;

    /**
     * Shown and hidden together with couponTextOnlyTitle, which the implementation drives from one
     * visibility value.
     */
    @NonNull
    public final ImageView couponTextOnlyImage;

    @NonNull
    public final TextView couponTextOnlyTitle;

    /**
     * Gets the same title text as couponTextOnlyTitle; which of the two shows depends on their own
     * visibility values.
     */
    @NonNull
    public final TextView couponTitle;

    @NonNull
    public final LinearLayout couponUsed;

    @NonNull
    public final TextView couponUsedDate;

    @NonNull
    public final TextView couponUsedLabel;

    @Bindable
    protected YLCouponCell mCell;

    /**
     * Needed alongside the cell, because favorite state comes from the view model's favorite-id
     * set; with either variable null, a click on the favorite does nothing.
     */
    @Bindable
    protected YLCouponViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observed slots to allocate; the
     * implementation passes one per LiveData it watches.
     */
    protected CellCouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout couponExpiration, TextView couponExpirationDate, TextView couponExpirationLabel,
            ImageView couponFavorite, ImageView couponImage, View couponMask, LinearLayout couponRegistration,
            TextView couponRegistrationLink, TextView couponRegistrationMessage, ImageView couponTextOnlyImage,
            TextView couponTextOnlyTitle, TextView couponTitle, LinearLayout couponUsed, TextView couponUsedDate,
            TextView couponUsedLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.couponExpiration = couponExpiration;
        this.couponExpirationDate = couponExpirationDate;
        this.couponExpirationLabel = couponExpirationLabel;
        this.couponFavorite = couponFavorite;
        this.couponImage = couponImage;
        this.couponMask = couponMask;
        this.couponRegistration = couponRegistration;
        this.couponRegistrationLink = couponRegistrationLink;
        this.couponRegistrationMessage = couponRegistrationMessage;
        this.couponTextOnlyImage = couponTextOnlyImage;
        this.couponTextOnlyTitle = couponTextOnlyTitle;
        this.couponTitle = couponTitle;
        this.couponUsed = couponUsed;
        this.couponUsedDate = couponUsedDate;
        this.couponUsedLabel = couponUsedLabel;
    }

    public abstract void setCell(@Nullable YLCouponCell cell);

    @Nullable
    public YLCouponCell getCell() {
        return mCell;
    }

    public abstract void setViewModel(@Nullable YLCouponViewModel viewModel);

    @Nullable
    public YLCouponViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CellCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Inflates cell_coupon; root is only attached to when attachToRoot is true.
        return ViewDataBinding.<CellCouponBinding>inflateInternal(inflater, R.layout.cell_coupon, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from cell_coupon instead of inflating a new one.
     */
    public static CellCouponBinding bind(@NonNull View view) {
        return (CellCouponBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_coupon);
    }
}
