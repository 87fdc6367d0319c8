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

import li.yapp.sdk.databinding.ActivityBookReaderBindingImpl;
import li.yapp.sdk.databinding.ActivityMainBindingImpl;
import li.yapp.sdk.databinding.ActivityPrSearchBindingImpl;
import li.yapp.sdk.databinding.CellBarcodeReaderHistoryBindingImpl;
import li.yapp.sdk.databinding.CellBookBindingImpl;
import li.yapp.sdk.databinding.CellCouponBindingImpl;
import li.yapp.sdk.databinding.CellCouponDetailInformationBindingImpl;
import li.yapp.sdk.databinding.CellNotificationBindingImpl;
import li.yapp.sdk.databinding.CellPrSearchBindingImpl;
import li.yapp.sdk.databinding.DialogNotificationBindingImpl;
import li.yapp.sdk.databinding.FragmentBarcodeReaderBindingImpl;
import li.yapp.sdk.databinding.FragmentBarcodeReaderHistoryBindingImpl;
import li.yapp.sdk.databinding.FragmentBookBindingImpl;
import li.yapp.sdk.databinding.FragmentCouponDetailBindingImpl;
import li.yapp.sdk.databinding.FragmentNotificationBindingImpl;
import li.yapp.sdk.databinding.ItemForm2InputDateComponentToolbarBindingImpl;
import li.yapp.sdk.databinding.LottieSwitchViewBindingImpl;
import li.yapp.sdk.databinding.NavigationBarBindingImpl;

/**
 * The app's binding mapper, written by hand as the data binding compiler would generate it: a layout's root carries
 * the tag "layout/NAME_0", which selects the binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYBOOKREADER = 1;
    private static final int LAYOUT_ACTIVITYMAIN = 2;
    private static final int LAYOUT_ACTIVITYPRSEARCH = 3;
    private static final int LAYOUT_CELLBARCODEREADERHISTORY = 4;
    private static final int LAYOUT_CELLBOOK = 5;
    private static final int LAYOUT_CELLCOUPON = 6;
    private static final int LAYOUT_CELLCOUPONDETAILINFORMATION = 7;
    private static final int LAYOUT_CELLNOTIFICATION = 8;
    private static final int LAYOUT_CELLPRSEARCH = 9;
    private static final int LAYOUT_DIALOGNOTIFICATION = 10;
    private static final int LAYOUT_FRAGMENTBARCODEREADER = 11;
    private static final int LAYOUT_FRAGMENTBARCODEREADERHISTORY = 12;
    private static final int LAYOUT_FRAGMENTBOOK = 13;
    private static final int LAYOUT_FRAGMENTCOUPONDETAIL = 14;
    private static final int LAYOUT_FRAGMENTNOTIFICATION = 15;
    private static final int LAYOUT_ITEMFORM2INPUTDATECOMPONENTTOOLBAR = 16;
    private static final int LAYOUT_LOTTIESWITCHVIEW = 17;
    private static final int LAYOUT_NAVIGATIONBAR = 18;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_book_reader, LAYOUT_ACTIVITYBOOKREADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pr_search, LAYOUT_ACTIVITYPRSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_barcode_reader_history, LAYOUT_CELLBARCODEREADERHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_book, LAYOUT_CELLBOOK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_coupon, LAYOUT_CELLCOUPON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_coupon_detail_information, LAYOUT_CELLCOUPONDETAILINFORMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_notification, LAYOUT_CELLNOTIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_pr_search, LAYOUT_CELLPRSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notification, LAYOUT_DIALOGNOTIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_barcode_reader, LAYOUT_FRAGMENTBARCODEREADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_barcode_reader_history, LAYOUT_FRAGMENTBARCODEREADERHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_book, LAYOUT_FRAGMENTBOOK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coupon_detail, LAYOUT_FRAGMENTCOUPONDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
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
                case LAYOUT_ACTIVITYBOOKREADER:
                    if ("layout/activity_book_reader_0".equals(tag)) {
                        return new ActivityBookReaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_book_reader is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYMAIN:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYPRSEARCH:
                    if ("layout/activity_pr_search_0".equals(tag)) {
                        return new ActivityPrSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pr_search is invalid. Received: " + tag);
                case LAYOUT_CELLBARCODEREADERHISTORY:
                    if ("layout/cell_barcode_reader_history_0".equals(tag)) {
                        return new CellBarcodeReaderHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_barcode_reader_history is invalid. Received: " + tag);
                case LAYOUT_CELLBOOK:
                    if ("layout/cell_book_0".equals(tag)) {
                        return new CellBookBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_book is invalid. Received: " + tag);
                case LAYOUT_CELLCOUPON:
                    if ("layout/cell_coupon_0".equals(tag)) {
                        return new CellCouponBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_coupon is invalid. Received: " + tag);
                case LAYOUT_CELLCOUPONDETAILINFORMATION:
                    if ("layout/cell_coupon_detail_information_0".equals(tag)) {
                        return new CellCouponDetailInformationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_coupon_detail_information is invalid. Received: " + tag);
                case LAYOUT_CELLNOTIFICATION:
                    if ("layout/cell_notification_0".equals(tag)) {
                        return new CellNotificationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_notification is invalid. Received: " + tag);
                case LAYOUT_CELLPRSEARCH:
                    if ("layout/cell_pr_search_0".equals(tag)) {
                        return new CellPrSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_pr_search is invalid. Received: " + tag);
                case LAYOUT_DIALOGNOTIFICATION:
                    if ("layout/dialog_notification_0".equals(tag)) {
                        return new DialogNotificationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_notification is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTBARCODEREADER:
                    if ("layout/fragment_barcode_reader_0".equals(tag)) {
                        return new FragmentBarcodeReaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_barcode_reader is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTBARCODEREADERHISTORY:
                    if ("layout/fragment_barcode_reader_history_0".equals(tag)) {
                        return new FragmentBarcodeReaderHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_barcode_reader_history is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTBOOK:
                    if ("layout/fragment_book_0".equals(tag)) {
                        return new FragmentBookBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_book is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTCOUPONDETAIL:
                    if ("layout/fragment_coupon_detail_0".equals(tag)) {
                        return new FragmentCouponDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_coupon_detail is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTNOTIFICATION:
                    if ("layout/fragment_notification_0".equals(tag)) {
                        return new FragmentNotificationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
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
        static final SparseArray<String> sKeys = new SparseArray<>(4);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.cell, "cell");
            sKeys.put(BR.loadedData, "loadedData");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(18);

        static {
            sKeys.put("layout/activity_book_reader_0", R.layout.activity_book_reader);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_pr_search_0", R.layout.activity_pr_search);
            sKeys.put("layout/cell_barcode_reader_history_0", R.layout.cell_barcode_reader_history);
            sKeys.put("layout/cell_book_0", R.layout.cell_book);
            sKeys.put("layout/cell_coupon_0", R.layout.cell_coupon);
            sKeys.put("layout/cell_coupon_detail_information_0", R.layout.cell_coupon_detail_information);
            sKeys.put("layout/cell_notification_0", R.layout.cell_notification);
            sKeys.put("layout/cell_pr_search_0", R.layout.cell_pr_search);
            sKeys.put("layout/dialog_notification_0", R.layout.dialog_notification);
            sKeys.put("layout/fragment_barcode_reader_0", R.layout.fragment_barcode_reader);
            sKeys.put("layout/fragment_barcode_reader_history_0", R.layout.fragment_barcode_reader_history);
            sKeys.put("layout/fragment_book_0", R.layout.fragment_book);
            sKeys.put("layout/fragment_coupon_detail_0", R.layout.fragment_coupon_detail);
            sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
            sKeys.put("layout/item_form2_input_date_component_toolbar_0", R.layout.item_form2_input_date_component_toolbar);
            sKeys.put("layout/lottie_switch_view_0", R.layout.lottie_switch_view);
            sKeys.put("layout/navigation_bar_0", R.layout.navigation_bar);
        }
    }
}
