/*
 * Shows a modal list of shops taken from a JSON array string and reports which shop was tapped.
 * newInstance stores the title and the JSON in the fragment arguments. onCreateDialog builds an
 * untitled, themed dialog, and setupView fills it: Gson parses the JSON into Entry objects for
 * ShopListAdapter. Each row keeps its Entry as the view tag, and shopEntryClickListener reads it
 * back, notifies onShopEntrySelectedListener if one is set, then dismisses. A window focus
 * listener caps the list height once the list has been measured.
 */
package li.yapp.sdk.fragment.checkin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import li.yapp.sdk.R;
import li.yapp.sdk.model.gson.fragmented.YLGPSCheckinJSON;

public class YLShopListDialog extends DialogFragment {
    public static final String logTag = YLShopListDialog.class.getSimpleName();

    private static final String ARGS_TITLE      = "ARGS_TITLE";
    private static final String ARGS_ENTRY_SHOP = "ARGS_ENTRY_SHOP";

    /**
     * Plain field, not kept in the arguments Bundle, and null until a caller sets it; a row tap
     * with no listener still dismisses the dialog.
     */
    public OnShopEntrySelectedListener onShopEntrySelectedListener = null;

    /**
     * インスタンスを生成する
     *
     * @param title ダイアログタイトル
     * @param entryes ショップ一覧
     * @return インスタンス
     */
    public static final YLShopListDialog newInstance(@NonNull final String title, @NonNull final String entryes) {
        // Both strings travel in the arguments and are read back in setupView, so nothing here
        // parses the JSON; a malformed string only surfaces when the dialog is built.
        final Bundle args = new Bundle();
        args.putString(ARGS_TITLE, title);
        args.putString(ARGS_ENTRY_SHOP, entryes);

        final YLShopListDialog fragment = new YLShopListDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * ダイアログが生成された時に呼び出される
     *
     * @param savedInstanceState 保存インスタンス
     */
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // Without an activity the default DialogFragment dialog is returned, which has no shop
        // layout, list or button listeners.
        final @Nullable FragmentActivity activity = getActivity();
        if (activity == null)
            return super.onCreateDialog(savedInstanceState);

        final @Nullable Dialog dialog = new Dialog(activity, R.style.YLDialogTheme);
        final @Nullable Window window = dialog.getWindow();
        if (window == null)
            return super.onCreateDialog(savedInstanceState);
        
        // Touches outside do not close the dialog, so it closes only through a row tap or the
        // cancel button; requestFeature has to come before setContentView, as Android rejects
        // window features once content is set.
        dialog.setCanceledOnTouchOutside(false);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Wrap-content sizing lets the dialog shrink to a short list; tall lists are handled by
        // windowFocusListener instead.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_shop_list);

        setupView(dialog);

        return dialog;
    }

    /**
     * ViewTreeObserver.OnWindowFocusChangeListener
     * <p>
     * RecyclerViewの大きさを設定する
     */
    public ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(final boolean hasFocus) {
            final @Nullable Dialog dialog = getDialog();
            if (dialog == null)
                return;

            final @NonNull RecyclerView listView = dialog.findViewById(R.id.shop_list);

            // By the time focus changes the list has been laid out, so getHeight is its real
            // measured size; once clamped, the height equals the max and the check keeps it
            // clamped on later focus changes.
            final int currentListHeight = listView.getHeight();
            final int maxListHeight     = getResources().getDimensionPixelSize(R.dimen.checkin_dialog_shop_list_max_height);

            final ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

            // A list at least as tall as the max is clamped, e.g. max 400px and measured
            // 600px gives 400px; otherwise the list wraps its content.
            if (currentListHeight >= maxListHeight)
                layoutParams.height = maxListHeight;
            else
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            listView.setLayoutParams(layoutParams);
        }
    };

    /**
     * UIを設定する
     *
     * @param dialog Dialog
     */
    private void setupView(@NonNull final Dialog dialog) {
        // Empty defaults cover a missing Bundle; Gson returns null for an empty string, and the
        // adapter then reports zero rows instead of failing.
        String title     = "";
        String shopEntry = "";

        final @Nullable Bundle args = getArguments();
        if (args != null) {
            title     = args.getString(ARGS_TITLE, "");
            shopEntry = args.getString(ARGS_ENTRY_SHOP, "");
        }

        final @NonNull TextView contentText       = dialog.findViewById(R.id.content_text);
        final @NonNull RecyclerView shopList      = dialog.findViewById(R.id.shop_list);
        final @NonNull Button cancelButton        = dialog.findViewById(R.id.cancel_button);

        contentText.setText(title);

        // The anonymous TypeToken subclass keeps the generic List element type, which Gson needs
        // to build Entry objects rather than maps.
        final Type listType = new TypeToken<List<YLGPSCheckinJSON.Entry>>() {} .getType();
        final List<YLGPSCheckinJSON.Entry> entryList = new Gson().fromJson(shopEntry, listType);

        shopList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        shopList.setAdapter(new ShopListAdapter(entryList, shopEntryClickListener));
        // The listener is registered on the list's tree, so it fires when the dialog window gains
        // or loses focus.
        shopList.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);

        cancelButton.setOnClickListener(cancelClickListener);
    }

    /**
     * 選択したショップを通知するリスナーを設定する
     *
     * @param shopEntrySelectedListener OnShopEntrySelectedListener
     */
    public void setOnShopEntrySelectedListener(@NonNull final OnShopEntrySelectedListener shopEntrySelectedListener) {
        onShopEntrySelectedListener = shopEntrySelectedListener;
    }

    /**
     * 選択したショップを通知するリスナー
     */
    public interface OnShopEntrySelectedListener {
        void onShopEntrySelected(@NonNull final YLGPSCheckinJSON.Entry entry);
    }

    /**
     * ショップ一覧リストでショップをクリックした時
     * <p>
     * リスナーに選択したショップを通知してダイアログを閉じる
     */
    public View.OnClickListener shopEntryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object obj = v.getTag();
            // A tag that is not an Entry, such as one left on a cleared row, gives null, and that
            // null is still passed to the listener.
            final @Nullable YLGPSCheckinJSON.Entry entry = obj instanceof YLGPSCheckinJSON.Entry ? (YLGPSCheckinJSON.Entry) obj : null;

            final @Nullable OnShopEntrySelectedListener listener = onShopEntrySelectedListener;
            if (listener != null)
                listener.onShopEntrySelected(entry);

            // Dismissal comes after notification, so the listener runs while the dialog is still
            // attached.
            dismiss();
        }
    };

    /**
     * キャンセルボタンをクリックした時
     * <p>
     * ダイアログを閉じる
     */
    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * ショップ一覧リスト
     */
    public static class ShopListAdapter extends RecyclerView.Adapter {
        public final String logTag = YLShopListDialog.class.getSimpleName();

        public List<YLGPSCheckinJSON.Entry> entries;
        public View.OnClickListener clickListener;

        public ShopListAdapter(List<YLGPSCheckinJSON.Entry> e, View.OnClickListener listener) {
            entries       = e;
            clickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_checkin_shop_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list, for example from empty or missing JSON, shows an empty list rather than
            // throwing.
            return entries != null ? entries.size() : 0;
        }

        /**
         * Removes the click listener so a recycled row cannot report a stale shop; the old tag is
         * left, but nothing reads it without a click.
         */
        public final void clearHolder(final ViewHolder holder) {
            holder.itemView.setOnClickListener(null);

            final @NonNull TextView titleAddressText   = holder.itemView.findViewById(R.id.title_text);
            final @NonNull TextView subTitleAddressText = holder.itemView.findViewById(R.id.address_text);

            titleAddressText.setText("");
            subTitleAddressText.setText("");
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (entries == null) {
                clearHolder(viewHolder);
            } else {
                // Gson yields null elements for JSON nulls in the array, and such rows are blanked
                // and not clickable.
                final @Nullable YLGPSCheckinJSON.Entry entry = entries.get(position);

                if (entry == null) {
                    clearHolder(viewHolder);
                } else {
                    // The tag carries the Entry to the shared shopEntryClickListener, so one
                    // listener serves every row.
                    viewHolder.itemView.setOnClickListener(clickListener);
                    viewHolder.itemView.setTag(entry);

                    final @NonNull TextView titleAddressText    = viewHolder.itemView.findViewById(R.id.title_text);
                    final @NonNull TextView subTitleAddressText = viewHolder.itemView.findViewById(R.id.address_text);

                    titleAddressText.setText(entry.title);
                    subTitleAddressText.setText(entry.summary);
                }
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final String logTag = ViewHolder.class.getSimpleName();

            public ViewHolder(final View itemView) {
                super(itemView);
            }
        }
    }
}
