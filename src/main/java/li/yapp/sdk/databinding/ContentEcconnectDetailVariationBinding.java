/*
 * Gives typed access to the choice layout: a label and a RecyclerView for the choices. inflate
 * builds a new tree with its binding and bind wraps an existing one; the concrete subclass passes
 * both views through the constructor.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.R;

/**
 * The colour or size choices of the detail.
 */
public abstract class ContentEcconnectDetailVariationBinding extends ViewDataBinding {
    @NonNull
    public final TextView variationLabel;

    /**
     * No binding expression writes to the label or the list, so the binding never sets the list's
     * adapter or items.
     */
    @NonNull
    public final RecyclerView variationList;

    protected ContentEcconnectDetailVariationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView variationLabel,
            RecyclerView variationList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.variationLabel = variationLabel;
        this.variationList = variationList;
    }

    /**
     * Uses the default binding component; attachToRoot decides whether the new tree is added to
     * root at once.
     */
    @NonNull
    public static ContentEcconnectDetailVariationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<ContentEcconnectDetailVariationBinding>inflateInternal(inflater, R.layout.content_ecconnect_detail_variation,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentEcconnectDetailVariationBinding bind(@NonNull View view) {
        return (ContentEcconnectDetailVariationBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.content_ecconnect_detail_variation);
    }
}
