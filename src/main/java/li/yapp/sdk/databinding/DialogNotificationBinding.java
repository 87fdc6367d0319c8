/*
 * Holds the views of the notification dialog layout and the view model bound to them, while the
 * concrete binding for the layout supplies setViewModel. Callers get an instance from inflate,
 * which builds the views from the layout, or from bind, which wraps views already inflated from
 * it. They then pass in a view model so the close button and image can report clicks to it.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.viewmodel.dialog.YLNotificationDialogViewModel;

public abstract class DialogNotificationBinding extends ViewDataBinding {
    @NonNull
    public final Button closeButton;

    @NonNull
    public final ImageView imageView;

    /**
     * The last view model given to setViewModel. It is null until one is set, and getViewModel
     * returns it as is.
     */
    @Bindable
    protected YLNotificationDialogViewModel mViewModel;

    protected DialogNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button closeButton, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.imageView = imageView;
    }

    public abstract void setViewModel(@Nullable YLNotificationDialogViewModel viewModel);

    @Nullable
    public YLNotificationDialogViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // attachToRoot works as in LayoutInflater: when true, the inflated layout is added to
        // root.
        return ViewDataBinding.<DialogNotificationBinding>inflateInternal(inflater, R.layout.dialog_notification,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogNotificationBinding bind(@NonNull View view) {
        return (DialogNotificationBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.dialog_notification);
    }
}
