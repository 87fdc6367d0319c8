package li.yapp.sdk.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.reflect.TypeToken
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository
import li.yapp.sdk.usecase.dialog.YLFreeLayoutUseCase
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.adapter.bio.YLBioAdapter
import li.yapp.sdk.viewmodel.dialog.YLFreeLayoutViewModel

/**
 * The free-layout dialog: bio cells made from the entries of its argument [ARG_ENTRIES] (a JSON array of
 * free layout entries, as in a bio document's feed), laid out like a bio page. A tap on a cell closes the
 * dialog and opens the cell's link; a search from one of its search bars is kept in that bar's history.
 * An inject target of the app's Dagger graph, which gives it nothing.
 */
class YLFreeLayoutDialog : DialogFragment(), YLFreeLayoutViewModel.Callback {

    private val viewModel by ViewModelLazy(
        YLFreeLayoutViewModel::class,
        { viewModelStore },
        {
            val orma = OrmaDatabase.builder(requireContext().applicationContext).build()
            YLFreeLayoutViewModel.Factory(YLFreeLayoutUseCase(YLSearchBarHistoryRepository(orma)), this)
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity().application as YLApplication).applicationComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val recyclerView = inflater.inflate(R.layout.dialog_free_layout, container, false) as RecyclerView
        val context = recyclerView.context
        val entries: List<YLBioJSON.Entry> = arguments?.getString(ARG_ENTRIES)?.let {
            YLGsonUtil.gson().fromJson(it, object : TypeToken<List<YLBioJSON.Entry>>() {}.type)
        } ?: emptyList()
        recyclerView.layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
        recyclerView.adapter = YLBioAdapter(context).also {
            it.submitList(viewModel.makeCells(context, entries))
        }
        return recyclerView
    }

    override fun onStart() {
        super.onStart()
        // the cells' widths follow the screen's, as on a bio page, not the other way round
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        // the cells' views are recycled, which stops the carousels' auto scroll
        (view as? RecyclerView)?.adapter = null
        super.onDestroyView()
    }

    override fun redirect(link: YLLink) {
        val activity = activity ?: return
        dismiss()
        YLRedirectConfig.from(activity).fakeEntry(link).redirect()
    }

    override fun hideSoftwareKeyboard(searchView: View) {
        (searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(searchView.windowToken, 0)
        searchView.clearFocus()
    }

    /**
     * A history entry was chosen: it is now the search text; the cursor goes to its end, ready to search.
     */
    override fun historyItemClick() {
        (dialog?.currentFocus as? EditText)?.let { it.setSelection(it.text.length) }
    }

    companion object {
        /** Argument: the entries of the cells, a JSON array. */
        const val ARG_ENTRIES = "entries"
    }
}
