/*
 * Declares the typed handle for the coupon detail information layout. It holds the title and
 * summary text views and the cell object. Its static factories either inflate that layout or wrap
 * an already inflated view, both through the library's default binding component, and the concrete
 * subclass decides how the cell is written to the views.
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

import li.yapp.sdk.R;
import li.yapp.sdk.model.data.YLCouponDetailInformationCell;

/**
 * The views come from the subclass constructor and are never reassigned; mCell is only read here,
 * so every write to it goes through the subclass's setCell.
 */
public abstract class CellCouponDetailInformationBinding extends ViewDataBinding {
    @NonNull
    public final TextView couponDetailInformationSummary;

    @NonNull
    public final TextView couponDetailInformationTitle;

    @Bindable
    protected YLCouponDetailInformationCell mCell;

    protected CellCouponDetailInformationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView couponDetailInformationSummary, TextView couponDetailInformationTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.couponDetailInformationSummary = couponDetailInformationSummary;
        this.couponDetailInformationTitle = couponDetailInformationTitle;
    }

    /**
     * Stores the cell and schedules a rebind; the views change only when pending bindings run, not
     * during this call.
     */
    public abstract void setCell(@Nullable YLCouponDetailInformationCell cell);

    @Nullable
    public YLCouponDetailInformationCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellCouponDetailInformationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the returned binding's
        // root is not added to it.
        return ViewDataBinding.<CellCouponDetailInformationBinding>inflateInternal(inflater,
                R.layout.cell_coupon_detail_information, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from cell_coupon_detail_information; the general binding the
     * library returns is cast to this type.
     */
    public static CellCouponDetailInformationBinding bind(@NonNull View view) {
        return (CellCouponDetailInformationBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_coupon_detail_information);
    }
}
