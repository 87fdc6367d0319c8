/*
 * Declares the view handles and the bindable notification cell for the cell_notification layout,
 * while the concrete subclass writes the values into those views. Callers get an instance from
 * inflate, which builds the layout, or from bind, which wraps a view that already holds it; both
 * use the default binding component. After that, setCell hands over the cell and getCell returns
 * whatever was last handed over, null included.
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
import li.yapp.sdk.model.data.YLNotificationCell;

public abstract class CellNotificationBinding extends ViewDataBinding {
    @NonNull
    public final TextView date;

    @NonNull
    public final LinearLayout dateContainer;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView readMarker;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView title;

    @Bindable
    protected YLNotificationCell mCell;

    protected CellNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView date, LinearLayout dateContainer, ImageView image, ImageView readMarker, TextView summary,
            TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.date = date;
        this.dateContainer = dateContainer;
        this.image = image;
        this.readMarker = readMarker;
        this.summary = summary;
        this.title = title;
    }

    public abstract void setCell(@Nullable YLNotificationCell cell);

    @Nullable
    public YLNotificationCell getCell() {
        return mCell;
    }

    /**
     * When attachToRoot is false, root only supplies layout parameters and the new row is not
     * added to it, which is how list adapters usually inflate rows.
     */
    @NonNull
    public static CellNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CellNotificationBinding>inflateInternal(inflater, R.layout.cell_notification,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The result is cast to this type, so the view must come from the cell_notification layout.
     */
    public static CellNotificationBinding bind(@NonNull View view) {
        return (CellNotificationBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_notification);
    }
}
