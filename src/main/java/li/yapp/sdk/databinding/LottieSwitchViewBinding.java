/*
 * Exposes the off and on LottieAnimationView icons of lottie_switch_view. inflate and bind build
 * the binding through the default DataBindingComponent.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import li.yapp.sdk.R;

public abstract class LottieSwitchViewBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView switchOffIcon;

    @NonNull
    public final LottieAnimationView switchOnIcon;

    /**
     * LottieSwitchViewBindingImpl passes the views found by mapBindings. _localFieldCount is the
     * number of observed fields, which that class gives as zero.
     */
    protected LottieSwitchViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LottieAnimationView switchOffIcon, LottieAnimationView switchOnIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchOffIcon = switchOffIcon;
        this.switchOnIcon = switchOnIcon;
    }

    /**
     * With attachToRoot false, the view is inflated against root's layout parameters but not added
     * to it.
     */
    @NonNull
    public static LottieSwitchViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<LottieSwitchViewBinding>inflateInternal(inflater, R.layout.lottie_switch_view, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes view is the root of a lottie_switch_view layout.
     */
    public static LottieSwitchViewBinding bind(@NonNull View view) {
        return (LottieSwitchViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.lottie_switch_view);
    }
}
