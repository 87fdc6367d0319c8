/*
 * Turns an inflated layout's root view into its binding object. getDataBinder maps a layout
 * resource id to a small local id through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag
 * against the one string expected for that layout, and constructs the matching binding class.
 * getLayoutId runs the other way, from a tag to the resource id, through InnerLayoutIdLookup, and
 * convertBrIdToString maps a BR variable id to its name. Every table is static and filled once by
 * a static initializer, so instances carry no state of their own. collectDependencies returns the
 * base adapters mapper so that a merging mapper can consult it as well.
 */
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
import li.yapp.sdk.databinding.ActivityWelcomeBindingImpl;
import li.yapp.sdk.databinding.CardShopListBindingImpl;
import li.yapp.sdk.databinding.CellBarcodeReaderHistoryBindingImpl;
import li.yapp.sdk.databinding.CellBioCarouselBindingImpl;
import li.yapp.sdk.databinding.CellBioDividedBindingImpl;
import li.yapp.sdk.databinding.CellBioNormalBindingImpl;
import li.yapp.sdk.databinding.CellBioPrDividedBindingImpl;
import li.yapp.sdk.databinding.CellBioSearchBarBindingImpl;
import li.yapp.sdk.databinding.CellBookBindingImpl;
import li.yapp.sdk.databinding.CellCouponBindingImpl;
import li.yapp.sdk.databinding.CellCouponDetailInformationBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectColorVariationItemBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectLabelBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectListGridBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectRelatedItemBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectSearchChildBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectSearchHistoryItemBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectSearchRefineItemBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectSizeVariationItemBindingImpl;
import li.yapp.sdk.databinding.CellMoreBindingImpl;
import li.yapp.sdk.databinding.CellMusicBindingImpl;
import li.yapp.sdk.databinding.CellNotificationBindingImpl;
import li.yapp.sdk.databinding.CellPrSearchBindingImpl;
import li.yapp.sdk.databinding.CellShareMenuBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailDescriptionBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailImageBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailLabelBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailMessageBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailPriceBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailStockBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailTitleBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailVariationBindingImpl;
import li.yapp.sdk.databinding.DialogEcconnectCartBindingImpl;
import li.yapp.sdk.databinding.DialogNotificationBindingImpl;
import li.yapp.sdk.databinding.FragmentBarcodeReaderBindingImpl;
import li.yapp.sdk.databinding.FragmentBarcodeReaderHistoryBindingImpl;
import li.yapp.sdk.databinding.FragmentBookBindingImpl;
import li.yapp.sdk.databinding.FragmentCouponDetailBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectCategoryBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectDescriptionBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectItemDetailBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectListBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectSearchBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectSearchSelectBindingImpl;
import li.yapp.sdk.databinding.FragmentMoreBindingImpl;
import li.yapp.sdk.databinding.FragmentMusicListToPlayerBindingImpl;
import li.yapp.sdk.databinding.FragmentMusicListToPlayerBarBindingImpl;
import li.yapp.sdk.databinding.FragmentMusicPlayerToListBindingImpl;
import li.yapp.sdk.databinding.FragmentNotificationBindingImpl;
import li.yapp.sdk.databinding.ItemForm2InputDateComponentToolbarBindingImpl;
import li.yapp.sdk.databinding.LottieSwitchViewBindingImpl;
import li.yapp.sdk.databinding.NavigationBarBindingImpl;

/**
 * The app's binding mapper, written by hand as the data binding compiler would generate it: a layout's root carries
 * the tag "layout/NAME_0", which selects the binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids run densely from 1 to 55 so the switch in getDataBinder dispatches on small ints.
     * 0 is kept free because SparseIntArray.get returns 0 for an absent key, and getDataBinder
     * reads 0 as a layout this mapper does not own.
     */
    private static final int LAYOUT_ACTIVITYBOOKREADER = 1;
    private static final int LAYOUT_ACTIVITYMAIN = 2;
    private static final int LAYOUT_ACTIVITYPRSEARCH = 3;
    private static final int LAYOUT_ACTIVITYWELCOME = 4;
    private static final int LAYOUT_CARDSHOPLIST = 5;
    /**
     * The switch and the lookup tables use these values only as keys, so their order affects
     * nothing beyond keeping the lists easy to line up.
     */
    private static final int LAYOUT_CELLBARCODEREADERHISTORY = 6;
    private static final int LAYOUT_CELLBIOCAROUSEL = 7;
    private static final int LAYOUT_CELLBIODIVIDED = 8;
    private static final int LAYOUT_CELLBIONORMAL = 9;
    private static final int LAYOUT_CELLBIOPRDIVIDED = 10;
    private static final int LAYOUT_CELLBIOSEARCHBAR = 11;
    private static final int LAYOUT_CELLBOOK = 12;
    private static final int LAYOUT_CELLCOUPON = 13;
    private static final int LAYOUT_CELLCOUPONDETAILINFORMATION = 14;
    private static final int LAYOUT_CELLECCONNECTCOLORVARIATIONITEM = 15;
    private static final int LAYOUT_CELLECCONNECTLABEL = 16;
    private static final int LAYOUT_CELLECCONNECTLISTGRID = 17;
    private static final int LAYOUT_CELLECCONNECTRELATEDITEM = 18;
    private static final int LAYOUT_CELLECCONNECTSEARCHCHILD = 19;
    private static final int LAYOUT_CELLECCONNECTSEARCHHISTORYITEM = 20;
    private static final int LAYOUT_CELLECCONNECTSEARCHREFINEITEM = 21;
    private static final int LAYOUT_CELLECCONNECTSIZEVARIATIONITEM = 22;
    private static final int LAYOUT_CELLMORE = 23;
    private static final int LAYOUT_CELLMUSIC = 24;
    private static final int LAYOUT_CELLNOTIFICATION = 25;
    private static final int LAYOUT_CELLPRSEARCH = 26;
    private static final int LAYOUT_CELLSHAREMENU = 27;
    /**
     * Every value must stay distinct: two equal constants would give the switch duplicate case
     * labels, which Java rejects at compile time.
     */
    private static final int LAYOUT_CONTENTECCONNECTDETAILDESCRIPTION = 28;
    private static final int LAYOUT_CONTENTECCONNECTDETAILIMAGE = 29;
    private static final int LAYOUT_CONTENTECCONNECTDETAILLABEL = 30;
    private static final int LAYOUT_CONTENTECCONNECTDETAILMESSAGE = 31;
    private static final int LAYOUT_CONTENTECCONNECTDETAILPRICE = 32;
    private static final int LAYOUT_CONTENTECCONNECTDETAILSTOCK = 33;
    private static final int LAYOUT_CONTENTECCONNECTDETAILTITLE = 34;
    private static final int LAYOUT_CONTENTECCONNECTDETAILVARIATION = 35;
    private static final int LAYOUT_DIALOGECCONNECTCART = 36;
    private static final int LAYOUT_DIALOGNOTIFICATION = 37;
    private static final int LAYOUT_FRAGMENTBARCODEREADER = 38;
    private static final int LAYOUT_FRAGMENTBARCODEREADERHISTORY = 39;
    private static final int LAYOUT_FRAGMENTBOOK = 40;
    private static final int LAYOUT_FRAGMENTCOUPONDETAIL = 41;
    private static final int LAYOUT_FRAGMENTECCONNECTCATEGORY = 42;
    private static final int LAYOUT_FRAGMENTECCONNECTDESCRIPTION = 43;
    private static final int LAYOUT_FRAGMENTECCONNECTITEMDETAIL = 44;
    private static final int LAYOUT_FRAGMENTECCONNECTLIST = 45;
    private static final int LAYOUT_FRAGMENTECCONNECTSEARCH = 46;
    private static final int LAYOUT_FRAGMENTECCONNECTSEARCHSELECT = 47;
    private static final int LAYOUT_FRAGMENTMORE = 48;
    private static final int LAYOUT_FRAGMENTMUSICLISTTOPLAYER = 49;
    private static final int LAYOUT_FRAGMENTMUSICLISTTOPLAYERBAR = 50;
    private static final int LAYOUT_FRAGMENTMUSICPLAYERTOLIST = 51;
    private static final int LAYOUT_FRAGMENTNOTIFICATION = 52;
    private static final int LAYOUT_ITEMFORM2INPUTDATECOMPONENTTOOLBAR = 53;
    private static final int LAYOUT_LOTTIESWITCHVIEW = 54;
    /**
     * The last id, 55, equals the number of layouts. A new layout would take 56 and needs four
     * entries to work: a constant here, a put in INTERNAL_LAYOUT_ID_LOOKUP, a case in
     * getDataBinder and a key in InnerLayoutIdLookup. Without the put, getDataBinder returns null
     * for it; without the case, a tagged root also falls through to null.
     */
    private static final int LAYOUT_NAVIGATIONBAR = 55;

    /**
     * Translates R.layout resource ids, which are large and scattered, into the dense local ids
     * above. 55 is only the initial capacity, one slot per layout.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(55);

    static {
        // Filled once at class initialization, before any getDataBinder call can read it. Keys are
        // resource ids and values are local ids; a repeated key would silently overwrite the
        // earlier value.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_book_reader, LAYOUT_ACTIVITYBOOKREADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pr_search, LAYOUT_ACTIVITYPRSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_shop_list, LAYOUT_CARDSHOPLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_barcode_reader_history, LAYOUT_CELLBARCODEREADERHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_bio_carousel, LAYOUT_CELLBIOCAROUSEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_bio_divided, LAYOUT_CELLBIODIVIDED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_bio_normal, LAYOUT_CELLBIONORMAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_bio_pr_divided, LAYOUT_CELLBIOPRDIVIDED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_bio_search_bar, LAYOUT_CELLBIOSEARCHBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_book, LAYOUT_CELLBOOK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_coupon, LAYOUT_CELLCOUPON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_coupon_detail_information, LAYOUT_CELLCOUPONDETAILINFORMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_ec_connect_color_variation_item, LAYOUT_CELLECCONNECTCOLORVARIATIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_ec_connect_label, LAYOUT_CELLECCONNECTLABEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_ec_connect_list_grid, LAYOUT_CELLECCONNECTLISTGRID);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_ec_connect_related_item, LAYOUT_CELLECCONNECTRELATEDITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_ec_connect_search_child, LAYOUT_CELLECCONNECTSEARCHCHILD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_ec_connect_search_history_item, LAYOUT_CELLECCONNECTSEARCHHISTORYITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_ec_connect_search_refine_item, LAYOUT_CELLECCONNECTSEARCHREFINEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_ec_connect_size_variation_item, LAYOUT_CELLECCONNECTSIZEVARIATIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_more, LAYOUT_CELLMORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_music, LAYOUT_CELLMUSIC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_notification, LAYOUT_CELLNOTIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_pr_search, LAYOUT_CELLPRSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_share_menu, LAYOUT_CELLSHAREMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_ecconnect_detail_description, LAYOUT_CONTENTECCONNECTDETAILDESCRIPTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_ecconnect_detail_image, LAYOUT_CONTENTECCONNECTDETAILIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_ecconnect_detail_label, LAYOUT_CONTENTECCONNECTDETAILLABEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_ecconnect_detail_message, LAYOUT_CONTENTECCONNECTDETAILMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_ecconnect_detail_price, LAYOUT_CONTENTECCONNECTDETAILPRICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_ecconnect_detail_stock, LAYOUT_CONTENTECCONNECTDETAILSTOCK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_ecconnect_detail_title, LAYOUT_CONTENTECCONNECTDETAILTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_ecconnect_detail_variation, LAYOUT_CONTENTECCONNECTDETAILVARIATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ecconnect_cart, LAYOUT_DIALOGECCONNECTCART);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notification, LAYOUT_DIALOGNOTIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_barcode_reader, LAYOUT_FRAGMENTBARCODEREADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_barcode_reader_history, LAYOUT_FRAGMENTBARCODEREADERHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_book, LAYOUT_FRAGMENTBOOK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coupon_detail, LAYOUT_FRAGMENTCOUPONDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ec_connect_category, LAYOUT_FRAGMENTECCONNECTCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ec_connect_description, LAYOUT_FRAGMENTECCONNECTDESCRIPTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ec_connect_item_detail, LAYOUT_FRAGMENTECCONNECTITEMDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ec_connect_list, LAYOUT_FRAGMENTECCONNECTLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ec_connect_search, LAYOUT_FRAGMENTECCONNECTSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ec_connect_search_select, LAYOUT_FRAGMENTECCONNECTSEARCHSELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more, LAYOUT_FRAGMENTMORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_music_list_to_player, LAYOUT_FRAGMENTMUSICLISTTOPLAYER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_music_list_to_player_bar, LAYOUT_FRAGMENTMUSICLISTTOPLAYERBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_music_player_to_list, LAYOUT_FRAGMENTMUSICPLAYERTOLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_form2_input_date_component_toolbar, LAYOUT_ITEMFORM2INPUTDATECOMPONENTTOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lottie_switch_view, LAYOUT_LOTTIESWITCHVIEW);
        // With 55 distinct layout resources, these puts fill the array to exactly its initial
        // capacity.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.navigation_bar, LAYOUT_NAVIGATIONBAR);
    }

    /**
     * Builds the binding for a layout with a single root view. A null result means this mapper
     * does not own layoutId. A known layout whose root tag is missing or wrong throws instead of
     * returning null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.cell_book maps to 12 (LAYOUT_CELLBOOK). A layout id from another
        // module, or 0, is absent and yields 0.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only positive local ids belong to this mapper. Any other id skips the tag check and
        // returns null, so a foreign layout whose root has no tag does not throw here.
        if (localizedLayoutId > 0) {
            // The root's tag is the only check that the view really came from the layout file
            // named by layoutId.
            final Object tag = view.getTag();
            // A known layout with an untagged root is a hard error. It is thrown as a plain
            // RuntimeException before any case runs.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares a string literal with the tag through equals. A non-String tag
            // therefore never matches and lands on that case's IllegalArgumentException, whose
            // message shows the tag's toString().
            switch (localizedLayoutId) {
                // Full trace: layoutId R.layout.activity_book_reader looks up to 1. A root tagged
                // layout/activity_book_reader_0 yields a new ActivityBookReaderBindingImpl; any
                // other tag throws.
                case LAYOUT_ACTIVITYBOOKREADER:
                    if ("layout/activity_book_reader_0".equals(tag)) {
                        return new ActivityBookReaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_book_reader is invalid. Received: " + tag);
                // Local id 2, reached only from R.layout.activity_main; the tag must be exactly
                // layout/activity_main_0.
                case LAYOUT_ACTIVITYMAIN:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                // Local id 3, from R.layout.activity_pr_search. A root carrying another layout's
                // tag is rejected here rather than bound to the wrong class.
                case LAYOUT_ACTIVITYPRSEARCH:
                    if ("layout/activity_pr_search_0".equals(tag)) {
                        return new ActivityPrSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pr_search is invalid. Received: " + tag);
                // Local id 4, from R.layout.activity_welcome; the comparison is case-sensitive, so
                // layout/Activity_welcome_0 throws.
                case LAYOUT_ACTIVITYWELCOME:
                    if ("layout/activity_welcome_0".equals(tag)) {
                        return new ActivityWelcomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
                // Local id 5, from R.layout.card_shop_list, the only layout here that does not
                // start with activity_, cell_, content_, dialog_, fragment_, item_, lottie_ or
                // navigation_.
                case LAYOUT_CARDSHOPLIST:
                    if ("layout/card_shop_list_0".equals(tag)) {
                        return new CardShopListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for card_shop_list is invalid. Received: " + tag);
                // Local id 6, from R.layout.cell_barcode_reader_history. Matching is exact, so the
                // tag layout/fragment_barcode_reader_history_0 fails here even though it ends the
                // same way.
                case LAYOUT_CELLBARCODEREADERHISTORY:
                    if ("layout/cell_barcode_reader_history_0".equals(tag)) {
                        return new CellBarcodeReaderHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_barcode_reader_history is invalid. Received: " + tag);
                // Local id 7, from R.layout.cell_bio_carousel; only layout/cell_bio_carousel_0
                // builds its binding.
                case LAYOUT_CELLBIOCAROUSEL:
                    if ("layout/cell_bio_carousel_0".equals(tag)) {
                        return new CellBioCarouselBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_bio_carousel is invalid. Received: " + tag);
                // Local id 8, from R.layout.cell_bio_divided. Its neighbour cell_bio_pr_divided
                // has a different tag and local id 10, so the two never share a case.
                case LAYOUT_CELLBIODIVIDED:
                    if ("layout/cell_bio_divided_0".equals(tag)) {
                        return new CellBioDividedBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_bio_divided is invalid. Received: " + tag);
                // Local id 9, from R.layout.cell_bio_normal; any other tag ends in
                // IllegalArgumentException.
                case LAYOUT_CELLBIONORMAL:
                    if ("layout/cell_bio_normal_0".equals(tag)) {
                        return new CellBioNormalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_bio_normal is invalid. Received: " + tag);
                // Local id 10, from R.layout.cell_bio_pr_divided; the tag must include the pr_
                // segment exactly.
                case LAYOUT_CELLBIOPRDIVIDED:
                    if ("layout/cell_bio_pr_divided_0".equals(tag)) {
                        return new CellBioPrDividedBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_bio_pr_divided is invalid. Received: " + tag);
                // Local id 11, from R.layout.cell_bio_search_bar; it closes the cell_bio_ group of
                // ids 7 to 11.
                case LAYOUT_CELLBIOSEARCHBAR:
                    if ("layout/cell_bio_search_bar_0".equals(tag)) {
                        return new CellBioSearchBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_bio_search_bar is invalid. Received: " + tag);
                // Local id 12, the worked example above: R.layout.cell_book plus tag
                // layout/cell_book_0 gives a CellBookBindingImpl.
                case LAYOUT_CELLBOOK:
                    if ("layout/cell_book_0".equals(tag)) {
                        return new CellBookBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_book is invalid. Received: " + tag);
                // Local id 13, from R.layout.cell_coupon. The longer tag
                // layout/cell_coupon_detail_information_0 does not match here; it belongs to local
                // id 14.
                case LAYOUT_CELLCOUPON:
                    if ("layout/cell_coupon_0".equals(tag)) {
                        return new CellCouponBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_coupon is invalid. Received: " + tag);
                // Local id 14, from R.layout.cell_coupon_detail_information; only its own full tag
                // is accepted.
                case LAYOUT_CELLCOUPONDETAILINFORMATION:
                    if ("layout/cell_coupon_detail_information_0".equals(tag)) {
                        return new CellCouponDetailInformationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_coupon_detail_information is invalid. Received: " + tag);
                // Local id 15, from R.layout.cell_ec_connect_color_variation_item; it is the first
                // of eight cell_ec_connect_ layouts, ids 15 to 22.
                case LAYOUT_CELLECCONNECTCOLORVARIATIONITEM:
                    if ("layout/cell_ec_connect_color_variation_item_0".equals(tag)) {
                        return new CellEcConnectColorVariationItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_ec_connect_color_variation_item is invalid. Received: " + tag);
                // Local id 16, from R.layout.cell_ec_connect_label. The detail screen's label uses
                // the separate content_ecconnect_detail_label layout, id 30.
                case LAYOUT_CELLECCONNECTLABEL:
                    if ("layout/cell_ec_connect_label_0".equals(tag)) {
                        return new CellEcConnectLabelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_ec_connect_label is invalid. Received: " + tag);
                // Local id 17, from R.layout.cell_ec_connect_list_grid; any mismatched tag throws
                // with the list_grid name in the message.
                case LAYOUT_CELLECCONNECTLISTGRID:
                    if ("layout/cell_ec_connect_list_grid_0".equals(tag)) {
                        return new CellEcConnectListGridBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_ec_connect_list_grid is invalid. Received: " + tag);
                // Local id 18, from R.layout.cell_ec_connect_related_item; only
                // layout/cell_ec_connect_related_item_0 matches.
                case LAYOUT_CELLECCONNECTRELATEDITEM:
                    if ("layout/cell_ec_connect_related_item_0".equals(tag)) {
                        return new CellEcConnectRelatedItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_ec_connect_related_item is invalid. Received: " + tag);
                // Local id 19, from R.layout.cell_ec_connect_search_child; the tag must match in
                // full, with the _0 suffix included.
                case LAYOUT_CELLECCONNECTSEARCHCHILD:
                    if ("layout/cell_ec_connect_search_child_0".equals(tag)) {
                        return new CellEcConnectSearchChildBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_ec_connect_search_child is invalid. Received: " + tag);
                // Local id 20, from R.layout.cell_ec_connect_search_history_item, which is
                // distinct from cell_barcode_reader_history, local id 6.
                case LAYOUT_CELLECCONNECTSEARCHHISTORYITEM:
                    if ("layout/cell_ec_connect_search_history_item_0".equals(tag)) {
                        return new CellEcConnectSearchHistoryItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_ec_connect_search_history_item is invalid. Received: " + tag);
                // Local id 21, from R.layout.cell_ec_connect_search_refine_item; only its exact
                // tag builds the binding.
                case LAYOUT_CELLECCONNECTSEARCHREFINEITEM:
                    if ("layout/cell_ec_connect_search_refine_item_0".equals(tag)) {
                        return new CellEcConnectSearchRefineItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_ec_connect_search_refine_item is invalid. Received: " + tag);
                // Local id 22, from R.layout.cell_ec_connect_size_variation_item; it is paired in
                // name with the color variation item, id 15, but has its own tag.
                case LAYOUT_CELLECCONNECTSIZEVARIATIONITEM:
                    if ("layout/cell_ec_connect_size_variation_item_0".equals(tag)) {
                        return new CellEcConnectSizeVariationItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_ec_connect_size_variation_item is invalid. Received: " + tag);
                // Local id 23, from R.layout.cell_more. A root tagged layout/cell_more_1 fails
                // with the message: The tag for cell_more is invalid. Received:
                // layout/cell_more_1.
                case LAYOUT_CELLMORE:
                    if ("layout/cell_more_0".equals(tag)) {
                        return new CellMoreBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_more is invalid. Received: " + tag);
                // Local id 24, from R.layout.cell_music; only layout/cell_music_0 is accepted.
                case LAYOUT_CELLMUSIC:
                    if ("layout/cell_music_0".equals(tag)) {
                        return new CellMusicBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_music is invalid. Received: " + tag);
                // Local id 25, from R.layout.cell_notification. The dialog and fragment
                // notification layouts are separate cases, 37 and 52.
                case LAYOUT_CELLNOTIFICATION:
                    if ("layout/cell_notification_0".equals(tag)) {
                        return new CellNotificationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_notification is invalid. Received: " + tag);
                // Local id 26, from R.layout.cell_pr_search, whose activity counterpart
                // activity_pr_search is local id 3.
                case LAYOUT_CELLPRSEARCH:
                    if ("layout/cell_pr_search_0".equals(tag)) {
                        return new CellPrSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_pr_search is invalid. Received: " + tag);
                // Local id 27, from R.layout.cell_share_menu; it is the last cell_ layout.
                case LAYOUT_CELLSHAREMENU:
                    if ("layout/cell_share_menu_0".equals(tag)) {
                        return new CellShareMenuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_share_menu is invalid. Received: " + tag);
                // Local id 28, from R.layout.content_ecconnect_detail_description. This spelling
                // is ecconnect without the underscore, unlike the cell_ec_connect_ layouts, so
                // tags from the two groups never match each other.
                case LAYOUT_CONTENTECCONNECTDETAILDESCRIPTION:
                    if ("layout/content_ecconnect_detail_description_0".equals(tag)) {
                        return new ContentEcconnectDetailDescriptionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_ecconnect_detail_description is invalid. Received: " + tag);
                // Local id 29, from R.layout.content_ecconnect_detail_image; only its exact tag is
                // accepted.
                case LAYOUT_CONTENTECCONNECTDETAILIMAGE:
                    if ("layout/content_ecconnect_detail_image_0".equals(tag)) {
                        return new ContentEcconnectDetailImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_ecconnect_detail_image is invalid. Received: " + tag);
                // Local id 30, from R.layout.content_ecconnect_detail_label; a
                // cell_ec_connect_label tag would fail here.
                case LAYOUT_CONTENTECCONNECTDETAILLABEL:
                    if ("layout/content_ecconnect_detail_label_0".equals(tag)) {
                        return new ContentEcconnectDetailLabelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_ecconnect_detail_label is invalid. Received: " + tag);
                // Local id 31, from R.layout.content_ecconnect_detail_message; any other tag
                // throws.
                case LAYOUT_CONTENTECCONNECTDETAILMESSAGE:
                    if ("layout/content_ecconnect_detail_message_0".equals(tag)) {
                        return new ContentEcconnectDetailMessageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_ecconnect_detail_message is invalid. Received: " + tag);
                // Local id 32, from R.layout.content_ecconnect_detail_price; only
                // layout/content_ecconnect_detail_price_0 matches.
                case LAYOUT_CONTENTECCONNECTDETAILPRICE:
                    if ("layout/content_ecconnect_detail_price_0".equals(tag)) {
                        return new ContentEcconnectDetailPriceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_ecconnect_detail_price is invalid. Received: " + tag);
                // Local id 33, from R.layout.content_ecconnect_detail_stock; a wrong tag is
                // reported together with the tag actually received.
                case LAYOUT_CONTENTECCONNECTDETAILSTOCK:
                    if ("layout/content_ecconnect_detail_stock_0".equals(tag)) {
                        return new ContentEcconnectDetailStockBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_ecconnect_detail_stock is invalid. Received: " + tag);
                // Local id 34, from R.layout.content_ecconnect_detail_title; only its exact tag
                // matches.
                case LAYOUT_CONTENTECCONNECTDETAILTITLE:
                    if ("layout/content_ecconnect_detail_title_0".equals(tag)) {
                        return new ContentEcconnectDetailTitleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_ecconnect_detail_title is invalid. Received: " + tag);
                // Local id 35, from R.layout.content_ecconnect_detail_variation; it is the last of
                // the eight content_ layouts, ids 28 to 35.
                case LAYOUT_CONTENTECCONNECTDETAILVARIATION:
                    if ("layout/content_ecconnect_detail_variation_0".equals(tag)) {
                        return new ContentEcconnectDetailVariationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_ecconnect_detail_variation is invalid. Received: " + tag);
                // Local id 36, from R.layout.dialog_ecconnect_cart; it uses the ecconnect spelling
                // like the content_ layouts.
                case LAYOUT_DIALOGECCONNECTCART:
                    if ("layout/dialog_ecconnect_cart_0".equals(tag)) {
                        return new DialogEcconnectCartBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_ecconnect_cart is invalid. Received: " + tag);
                // Local id 37, from R.layout.dialog_notification; only
                // layout/dialog_notification_0 is accepted.
                case LAYOUT_DIALOGNOTIFICATION:
                    if ("layout/dialog_notification_0".equals(tag)) {
                        return new DialogNotificationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_notification is invalid. Received: " + tag);
                // Local id 38, from R.layout.fragment_barcode_reader. The tag of its _history
                // sibling, id 39, is longer and does not match.
                case LAYOUT_FRAGMENTBARCODEREADER:
                    if ("layout/fragment_barcode_reader_0".equals(tag)) {
                        return new FragmentBarcodeReaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_barcode_reader is invalid. Received: " + tag);
                // Local id 39, from R.layout.fragment_barcode_reader_history; only its full tag is
                // accepted.
                case LAYOUT_FRAGMENTBARCODEREADERHISTORY:
                    if ("layout/fragment_barcode_reader_history_0".equals(tag)) {
                        return new FragmentBarcodeReaderHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_barcode_reader_history is invalid. Received: " + tag);
                // Local id 40, from R.layout.fragment_book, which is distinct from cell_book, id
                // 12, and activity_book_reader, id 1.
                case LAYOUT_FRAGMENTBOOK:
                    if ("layout/fragment_book_0".equals(tag)) {
                        return new FragmentBookBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_book is invalid. Received: " + tag);
                // Local id 41, from R.layout.fragment_coupon_detail; any other tag throws.
                case LAYOUT_FRAGMENTCOUPONDETAIL:
                    if ("layout/fragment_coupon_detail_0".equals(tag)) {
                        return new FragmentCouponDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_coupon_detail is invalid. Received: " + tag);
                // Local id 42, from R.layout.fragment_ec_connect_category; it is the first of six
                // fragment_ec_connect_ layouts, ids 42 to 47.
                case LAYOUT_FRAGMENTECCONNECTCATEGORY:
                    if ("layout/fragment_ec_connect_category_0".equals(tag)) {
                        return new FragmentEcConnectCategoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ec_connect_category is invalid. Received: " + tag);
                // Local id 43, from R.layout.fragment_ec_connect_description, which is a different
                // tag from content_ecconnect_detail_description, id 28.
                case LAYOUT_FRAGMENTECCONNECTDESCRIPTION:
                    if ("layout/fragment_ec_connect_description_0".equals(tag)) {
                        return new FragmentEcConnectDescriptionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ec_connect_description is invalid. Received: " + tag);
                // Local id 44, from R.layout.fragment_ec_connect_item_detail; only its exact tag
                // is accepted.
                case LAYOUT_FRAGMENTECCONNECTITEMDETAIL:
                    if ("layout/fragment_ec_connect_item_detail_0".equals(tag)) {
                        return new FragmentEcConnectItemDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ec_connect_item_detail is invalid. Received: " + tag);
                // Local id 45, from R.layout.fragment_ec_connect_list, which is distinct from
                // cell_ec_connect_list_grid, id 17.
                case LAYOUT_FRAGMENTECCONNECTLIST:
                    if ("layout/fragment_ec_connect_list_0".equals(tag)) {
                        return new FragmentEcConnectListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ec_connect_list is invalid. Received: " + tag);
                // Local id 46, from R.layout.fragment_ec_connect_search. The tag ending
                // _search_select_0 belongs to id 47, not to this case.
                case LAYOUT_FRAGMENTECCONNECTSEARCH:
                    if ("layout/fragment_ec_connect_search_0".equals(tag)) {
                        return new FragmentEcConnectSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ec_connect_search is invalid. Received: " + tag);
                // Local id 47, from R.layout.fragment_ec_connect_search_select; only its full tag
                // matches.
                case LAYOUT_FRAGMENTECCONNECTSEARCHSELECT:
                    if ("layout/fragment_ec_connect_search_select_0".equals(tag)) {
                        return new FragmentEcConnectSearchSelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ec_connect_search_select is invalid. Received: " + tag);
                // Local id 48, from R.layout.fragment_more; the cell_more tag would fail here.
                case LAYOUT_FRAGMENTMORE:
                    if ("layout/fragment_more_0".equals(tag)) {
                        return new FragmentMoreBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
                // Local id 49, from R.layout.fragment_music_list_to_player. The _bar variant's tag
                // is longer, and equals rejects it here, so it reaches only case 50.
                case LAYOUT_FRAGMENTMUSICLISTTOPLAYER:
                    if ("layout/fragment_music_list_to_player_0".equals(tag)) {
                        return new FragmentMusicListToPlayerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_music_list_to_player is invalid. Received: " + tag);
                // Local id 50, from R.layout.fragment_music_list_to_player_bar; only
                // layout/fragment_music_list_to_player_bar_0 matches.
                case LAYOUT_FRAGMENTMUSICLISTTOPLAYERBAR:
                    if ("layout/fragment_music_list_to_player_bar_0".equals(tag)) {
                        return new FragmentMusicListToPlayerBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_music_list_to_player_bar is invalid. Received: " + tag);
                // Local id 51, from R.layout.fragment_music_player_to_list; the words run in the
                // reverse order of id 49, and each layout keeps its own tag.
                case LAYOUT_FRAGMENTMUSICPLAYERTOLIST:
                    if ("layout/fragment_music_player_to_list_0".equals(tag)) {
                        return new FragmentMusicPlayerToListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_music_player_to_list is invalid. Received: " + tag);
                // Local id 52, from R.layout.fragment_notification; it is the last fragment_
                // layout.
                case LAYOUT_FRAGMENTNOTIFICATION:
                    if ("layout/fragment_notification_0".equals(tag)) {
                        return new FragmentNotificationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
                // Local id 53, from R.layout.item_form2_input_date_component_toolbar; the 2 is
                // part of the tag and must be present.
                case LAYOUT_ITEMFORM2INPUTDATECOMPONENTTOOLBAR:
                    if ("layout/item_form2_input_date_component_toolbar_0".equals(tag)) {
                        return new ItemForm2InputDateComponentToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_form2_input_date_component_toolbar is invalid. Received: " + tag);
                // Local id 54, from R.layout.lottie_switch_view; any other tag throws.
                case LAYOUT_LOTTIESWITCHVIEW:
                    if ("layout/lottie_switch_view_0".equals(tag)) {
                        return new LottieSwitchViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for lottie_switch_view is invalid. Received: " + tag);
                // Local id 55, the highest, from R.layout.navigation_bar; after this case every
                // local id from 1 to 55 has been handled.
                case LAYOUT_NAVIGATIONBAR:
                    if ("layout/navigation_bar_0".equals(tag)) {
                        return new NavigationBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for navigation_bar is invalid. Received: " + tag);
            }
        }
        // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP. The switch has no
        // default, but every positive value the lookup can return has a case, so a known layout
        // always either returns a binding or throws.
        return null;
    }

    /**
     * None of this mapper's layouts is bound from several root views, so this form returns null
     * for every layoutId, meaning the layout is not handled here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Maps a root view tag back to its layout resource id; 0 is the single answer for a null or
     * unknown tag.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag is answered before the map lookup, so it never reaches the unboxing below.
        if (tag == null) {
            return 0;
        }
        // Example: layout/fragment_more_0 gives R.layout.fragment_more, while
        // layout/fragment_more_1 is absent and gives null.
        Integer id = InnerLayoutIdLookup.sKeys.get(tag);
        // The Integer is unboxed only after the null check, so an unknown tag cannot cause a
        // NullPointerException here.
        return id == null ? 0 : id;
    }

    /**
     * Names a data binding variable. Example: BR.item is 3, so 3 gives item. Ids outside 0 to 5
     * are absent, and SparseArray.get returns null for them.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Lists the mappers this one depends on. A new list is built on each call, with capacity 1 for
     * its single entry.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // Only the base adapters mapper is listed; through this call, a merging mapper that
        // follows dependencies also reaches that library's bindings.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class: a nested class is initialized on the first access to its static field, so this
     * table is built only when convertBrIdToString is first called.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 6 holds the six BR ids, 0 through 5, without growing.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(6);

        static {
            // _all is id 0 and is stored like any other key; SparseArray accepts 0 as a key.
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.cell, "cell");
            sKeys.put(BR.history, "history");
            sKeys.put(BR.item, "item");
            sKeys.put(BR.loadedData, "loadedData");
            // viewModel, id 5, is the highest id; a new BR id needs its own put here, or its name
            // comes back null.
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    /**
     * The inverse of the tag checks in getDataBinder: each key must spell the same string that the
     * matching case compares, or getLayoutId and getDataBinder would disagree about a layout. Like
     * InnerBrLookup, it is filled on the first call to getLayoutId.
     */
    private static class InnerLayoutIdLookup {
        /**
         * HashMap rounds the capacity of 55 up to 64 buckets. With the default load factor of
         * 0.75, the 49th put resizes the map to 128, so the 55 entries cause one resize while the
         * class is initialized.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(55);

        static {
            // Values are resource ids, not local ids, so a result from getLayoutId can be passed
            // straight back to getDataBinder as layoutId.
            sKeys.put("layout/activity_book_reader_0", R.layout.activity_book_reader);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_pr_search_0", R.layout.activity_pr_search);
            sKeys.put("layout/activity_welcome_0", R.layout.activity_welcome);
            sKeys.put("layout/card_shop_list_0", R.layout.card_shop_list);
            sKeys.put("layout/cell_barcode_reader_history_0", R.layout.cell_barcode_reader_history);
            sKeys.put("layout/cell_bio_carousel_0", R.layout.cell_bio_carousel);
            sKeys.put("layout/cell_bio_divided_0", R.layout.cell_bio_divided);
            sKeys.put("layout/cell_bio_normal_0", R.layout.cell_bio_normal);
            sKeys.put("layout/cell_bio_pr_divided_0", R.layout.cell_bio_pr_divided);
            sKeys.put("layout/cell_bio_search_bar_0", R.layout.cell_bio_search_bar);
            sKeys.put("layout/cell_book_0", R.layout.cell_book);
            sKeys.put("layout/cell_coupon_0", R.layout.cell_coupon);
            sKeys.put("layout/cell_coupon_detail_information_0", R.layout.cell_coupon_detail_information);
            sKeys.put("layout/cell_ec_connect_color_variation_item_0", R.layout.cell_ec_connect_color_variation_item);
            sKeys.put("layout/cell_ec_connect_label_0", R.layout.cell_ec_connect_label);
            sKeys.put("layout/cell_ec_connect_list_grid_0", R.layout.cell_ec_connect_list_grid);
            sKeys.put("layout/cell_ec_connect_related_item_0", R.layout.cell_ec_connect_related_item);
            sKeys.put("layout/cell_ec_connect_search_child_0", R.layout.cell_ec_connect_search_child);
            sKeys.put("layout/cell_ec_connect_search_history_item_0", R.layout.cell_ec_connect_search_history_item);
            sKeys.put("layout/cell_ec_connect_search_refine_item_0", R.layout.cell_ec_connect_search_refine_item);
            sKeys.put("layout/cell_ec_connect_size_variation_item_0", R.layout.cell_ec_connect_size_variation_item);
            sKeys.put("layout/cell_more_0", R.layout.cell_more);
            sKeys.put("layout/cell_music_0", R.layout.cell_music);
            sKeys.put("layout/cell_notification_0", R.layout.cell_notification);
            sKeys.put("layout/cell_pr_search_0", R.layout.cell_pr_search);
            sKeys.put("layout/cell_share_menu_0", R.layout.cell_share_menu);
            sKeys.put("layout/content_ecconnect_detail_description_0", R.layout.content_ecconnect_detail_description);
            sKeys.put("layout/content_ecconnect_detail_image_0", R.layout.content_ecconnect_detail_image);
            sKeys.put("layout/content_ecconnect_detail_label_0", R.layout.content_ecconnect_detail_label);
            sKeys.put("layout/content_ecconnect_detail_message_0", R.layout.content_ecconnect_detail_message);
            sKeys.put("layout/content_ecconnect_detail_price_0", R.layout.content_ecconnect_detail_price);
            sKeys.put("layout/content_ecconnect_detail_stock_0", R.layout.content_ecconnect_detail_stock);
            sKeys.put("layout/content_ecconnect_detail_title_0", R.layout.content_ecconnect_detail_title);
            sKeys.put("layout/content_ecconnect_detail_variation_0", R.layout.content_ecconnect_detail_variation);
            sKeys.put("layout/dialog_ecconnect_cart_0", R.layout.dialog_ecconnect_cart);
            sKeys.put("layout/dialog_notification_0", R.layout.dialog_notification);
            sKeys.put("layout/fragment_barcode_reader_0", R.layout.fragment_barcode_reader);
            sKeys.put("layout/fragment_barcode_reader_history_0", R.layout.fragment_barcode_reader_history);
            sKeys.put("layout/fragment_book_0", R.layout.fragment_book);
            sKeys.put("layout/fragment_coupon_detail_0", R.layout.fragment_coupon_detail);
            sKeys.put("layout/fragment_ec_connect_category_0", R.layout.fragment_ec_connect_category);
            sKeys.put("layout/fragment_ec_connect_description_0", R.layout.fragment_ec_connect_description);
            sKeys.put("layout/fragment_ec_connect_item_detail_0", R.layout.fragment_ec_connect_item_detail);
            sKeys.put("layout/fragment_ec_connect_list_0", R.layout.fragment_ec_connect_list);
            sKeys.put("layout/fragment_ec_connect_search_0", R.layout.fragment_ec_connect_search);
            sKeys.put("layout/fragment_ec_connect_search_select_0", R.layout.fragment_ec_connect_search_select);
            sKeys.put("layout/fragment_more_0", R.layout.fragment_more);
            sKeys.put("layout/fragment_music_list_to_player_0", R.layout.fragment_music_list_to_player);
            sKeys.put("layout/fragment_music_list_to_player_bar_0", R.layout.fragment_music_list_to_player_bar);
            sKeys.put("layout/fragment_music_player_to_list_0", R.layout.fragment_music_player_to_list);
            sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
            sKeys.put("layout/item_form2_input_date_component_toolbar_0", R.layout.item_form2_input_date_component_toolbar);
            sKeys.put("layout/lottie_switch_view_0", R.layout.lottie_switch_view);
            // The last of 55 keys, one for each case in getDataBinder; every key follows the form
            // layout/ plus the file name plus _0.
            sKeys.put("layout/navigation_bar_0", R.layout.navigation_bar);
        }
    }
}
