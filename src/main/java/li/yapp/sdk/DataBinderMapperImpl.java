package li.yapp.sdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import li.yapp.sdk.databinding.ActivityMainBindingImpl;
import li.yapp.sdk.databinding.ActivityWelcomeBindingImpl;
import li.yapp.sdk.databinding.DialogNotificationBindingImpl;
import li.yapp.sdk.databinding.ItemForm2InputDateComponentToolbarBindingImpl;
import li.yapp.sdk.databinding.LottieSwitchViewBindingImpl;
import li.yapp.sdk.databinding.NavigationBarBindingImpl;

/**
 * The app's binding mapper, written by hand as the data binding compiler would generate it: a layout's root carries
 * the tag "layout/NAME_0", which selects the binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYMAIN = 1;
    private static final int LAYOUT_ACTIVITYWELCOME = 2;
    private static final int LAYOUT_DIALOGNOTIFICATION = 3;
    private static final int LAYOUT_ITEMFORM2INPUTDATECOMPONENTTOOLBAR = 4;
    private static final int LAYOUT_LOTTIESWITCHVIEW = 5;
    private static final int LAYOUT_NAVIGATIONBAR = 6;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notification, LAYOUT_DIALOGNOTIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_form2_input_date_component_toolbar, LAYOUT_ITEMFORM2INPUTDATECOMPONENTTOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lottie_switch_view, LAYOUT_LOTTIESWITCHVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.navigation_bar, LAYOUT_NAVIGATIONBAR);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYMAIN:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYWELCOME:
                    if ("layout/activity_welcome_0".equals(tag)) {
                        return new ActivityWelcomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
                case LAYOUT_DIALOGNOTIFICATION:
                    if ("layout/dialog_notification_0".equals(tag)) {
                        return new DialogNotificationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_notification is invalid. Received: " + tag);
                case LAYOUT_ITEMFORM2INPUTDATECOMPONENTTOOLBAR:
                    if ("layout/item_form2_input_date_component_toolbar_0".equals(tag)) {
                        return new ItemForm2InputDateComponentToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_form2_input_date_component_toolbar is invalid. Received: " + tag);
                case LAYOUT_LOTTIESWITCHVIEW:
                    if ("layout/lottie_switch_view_0".equals(tag)) {
                        return new LottieSwitchViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for lottie_switch_view is invalid. Received: " + tag);
                case LAYOUT_NAVIGATIONBAR:
                    if ("layout/navigation_bar_0".equals(tag)) {
                        return new NavigationBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for navigation_bar is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer id = InnerLayoutIdLookup.sKeys.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(3);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.cell, "cell");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(6);

        static {
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_welcome_0", R.layout.activity_welcome);
            sKeys.put("layout/dialog_notification_0", R.layout.dialog_notification);
            sKeys.put("layout/item_form2_input_date_component_toolbar_0", R.layout.item_form2_input_date_component_toolbar);
            sKeys.put("layout/lottie_switch_view_0", R.layout.lottie_switch_view);
            sKeys.put("layout/navigation_bar_0", R.layout.navigation_bar);
        }
    }
}
