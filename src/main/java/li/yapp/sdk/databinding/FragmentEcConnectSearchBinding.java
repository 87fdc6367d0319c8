/*
 * Holds the search screen's views as final public fields, along with the bound
 * YLEcConnectSearchViewModel. An instance comes from one of two paths: inflate builds the view
 * tree from R.layout.fragment_ec_connect_search, and bind wraps a view of that same layout that
 * was already inflated. Both paths use the default binding component from DataBindingUtil.
 * setViewModel is abstract and left to the subclass, which writes mViewModel. getViewModel returns
 * that field, or null if setViewModel has not stored anything yet.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.view.custom.YLHistoryLayout;
import li.yapp.sdk.view.custom.YLScrollViewWithListener;
import li.yapp.sdk.viewmodel.fragment.YLEcConnectSearchViewModel;

/**
 * The search screen: binding_1 is the search bar (two-way with viewModel.keyword), binding_2 clears the
 * keyword, binding_3 cancels, binding_11 clears the conditions and binding_12 searches.
 */
public abstract class FragmentEcConnectSearchBinding extends ViewDataBinding {
    @NonNull
    public final View buttonArea;

    @NonNull
    public final TextView cancelLink;

    @NonNull
    public final TextView clearButton;

    @NonNull
    public final ImageView keywordClearButton;

    @NonNull
    public final YLScrollViewWithListener parentContainer;

    @NonNull
    public final EditText searchBar;

    @NonNull
    public final TextView searchButton;

    @NonNull
    public final LinearLayout searchFilterList;

    @NonNull
    public final LinearLayout searchHistoryContainer;

    @NonNull
    public final YLHistoryLayout searchHistoryGroup;

    @NonNull
    public final TextView sortType;

    @NonNull
    public final View sortTypeContainer;

    @Bindable
    protected YLEcConnectSearchViewModel mViewModel;

    /**
     * Takes every view already found by the subclass, in the order the fields are declared.
     * _localFieldCount tells the base class how many observable fields the subclass tracks; the
     * search screen passes one, the keyword LiveData.
     */
    protected FragmentEcConnectSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View buttonArea,
            TextView cancelLink,
            TextView clearButton,
            ImageView keywordClearButton,
            YLScrollViewWithListener parentContainer,
            EditText searchBar,
            TextView searchButton,
            LinearLayout searchFilterList,
            LinearLayout searchHistoryContainer,
            YLHistoryLayout searchHistoryGroup,
            TextView sortType,
            View sortTypeContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonArea = buttonArea;
        this.cancelLink = cancelLink;
        this.clearButton = clearButton;
        this.keywordClearButton = keywordClearButton;
        this.parentContainer = parentContainer;
        this.searchBar = searchBar;
        this.searchButton = searchButton;
        this.searchFilterList = searchFilterList;
        this.searchHistoryContainer = searchHistoryContainer;
        this.searchHistoryGroup = searchHistoryGroup;
        this.sortType = sortType;
        this.sortTypeContainer = sortTypeContainer;
    }

    public abstract void setViewModel(@Nullable YLEcConnectSearchViewModel viewModel);

    @Nullable
    public YLEcConnectSearchViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * When attachToRoot is true, the new tree is added to root; root may be null.
     */
    @NonNull
    public static FragmentEcConnectSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<FragmentEcConnectSearchBinding>inflateInternal(inflater, R.layout.fragment_ec_connect_search,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * view must be the root of a fragment_ec_connect_search layout, because the result of the base
     * bind is cast to this type.
     */
    public static FragmentEcConnectSearchBinding bind(@NonNull View view) {
        return (FragmentEcConnectSearchBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_ec_connect_search);
    }
}
