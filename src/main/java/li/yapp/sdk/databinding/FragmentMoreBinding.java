/*
 * Exposes the single RecyclerView of fragment_more and keeps a YLMoreViewModel for the layout.
 * inflate creates the layout and bind attaches to a root that already exists; both use the default
 * binding component.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.R;
import li.yapp.sdk.viewmodel.fragment.YLMoreViewModel;

public abstract class FragmentMoreBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView moreList;

    /**
     * getViewModel returns this field as is. It stays null until the subclass's setViewModel
     * stores a value.
     */
    @Bindable
    protected YLMoreViewModel mViewModel;

    /**
     * moreList arrives already found by the subclass. The subclass passes a local field count of
     * zero because nothing in this layout is observed.
     */
    protected FragmentMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView moreList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreList = moreList;
    }

    public abstract void setViewModel(@Nullable YLMoreViewModel viewModel);

    @Nullable
    public YLMoreViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<FragmentMoreBinding>inflateInternal(inflater, R.layout.fragment_more,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * view must be the root of a fragment_more layout, because the result of the base bind is cast
     * to this type.
     */
    public static FragmentMoreBinding bind(@NonNull View view) {
        return (FragmentMoreBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_more);
    }
}
