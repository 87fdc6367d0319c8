/*
 * Abstract binding for the PrSearch screen layout: it holds the six views the screen drives
 * (cancel button, Lottie progress animation, result count text, result list, search bar and its
 * text field) and one bindable variable, the search view model. inflate and bind create the
 * concrete binding through the data binding library's default component, and setViewModel is left
 * to the subclass.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import li.yapp.sdk.R;
import li.yapp.sdk.viewmodel.activity.YLPrSearchViewModel;

public abstract class ActivityPrSearchBinding extends ViewDataBinding {
    @NonNull
    public final Button cancelButton;

    @NonNull
    public final LottieAnimationView progress;

    @NonNull
    public final TextView resultCount;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final FrameLayout searchBar;

    @NonNull
    public final EditText searchBarText;

    /**
     * Null until setViewModel is called; while it is null the concrete binding ignores clicks and
     * removes the text field's listeners.
     */
    @Bindable
    protected YLPrSearchViewModel mViewModel;

    /**
     * The concrete binding passes 2, for the progress visibility and result count LiveData.
     */
    protected ActivityPrSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button cancelButton, LottieAnimationView progress, TextView resultCount, RecyclerView resultList,
            FrameLayout searchBar, EditText searchBarText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.progress = progress;
        this.resultCount = resultCount;
        this.resultList = resultList;
        this.searchBar = searchBar;
        this.searchBarText = searchBarText;
    }

    public abstract void setViewModel(@Nullable YLPrSearchViewModel viewModel);

    @Nullable
    public YLPrSearchViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * root may be null; attachToRoot decides whether the inflated view is added to root, as with
     * LayoutInflater.inflate.
     */
    @NonNull
    public static ActivityPrSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<ActivityPrSearchBinding>inflateInternal(inflater, R.layout.activity_pr_search,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from activity_pr_search; the cast holds only for a view from
     * that layout.
     */
    public static ActivityPrSearchBinding bind(@NonNull View view) {
        return (ActivityPrSearchBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_pr_search);
    }
}
