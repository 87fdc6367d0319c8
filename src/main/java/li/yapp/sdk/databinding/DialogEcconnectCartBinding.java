/*
 * Gives typed access to the two button containers of the cart dialog layout: inflate builds a new
 * tree with its binding and bind wraps one already inflated; the concrete subclass passes both
 * containers through the constructor.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * The dialog after adding to the cart: buy now or continue shopping.
 */
public abstract class DialogEcconnectCartBinding extends ViewDataBinding {
    /**
     * Typed as plain View, so only View methods such as click listeners or visibility are
     * available without a cast.
     */
    @NonNull
    public final View buyButtonContainer;

    @NonNull
    public final View continueButtonContainer;

    protected DialogEcconnectCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View buyButtonContainer,
            View continueButtonContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyButtonContainer = buyButtonContainer;
        this.continueButtonContainer = continueButtonContainer;
    }

    @NonNull
    public static DialogEcconnectCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default binding component; attachToRoot decides whether the dialog tree is
        // added to root at once.
        return ViewDataBinding.<DialogEcconnectCartBinding>inflateInternal(inflater, R.layout.dialog_ecconnect_cart,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogEcconnectCartBinding bind(@NonNull View view) {
        return (DialogEcconnectCartBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.dialog_ecconnect_cart);
    }
}
