/*
 * Wires a history list to its view model. newInstance puts the completion URL in the arguments.
 * onActivityCreated then builds the chain from the database to the data source, repository, use
 * case and view model factory, and reloads the view model for that URL. Cells reach the adapter
 * through a LiveData observer. The view model calls back through finishActivity and popBackStack,
 * which go to the host activity and its fragment manager. The callback link is set once the view
 * model is obtained and is cleared in onDestroy.
 */
package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.databinding.CellBarcodeReaderHistoryBinding
import li.yapp.sdk.databinding.FragmentBarcodeReaderHistoryBinding
import li.yapp.sdk.model.data.YLBarcodeReaderHistoryCell
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.repository.fragment.YLBarcodeReaderHistoryLocalDataSource
import li.yapp.sdk.repository.fragment.YLBarcodeReaderHistoryRepository
import li.yapp.sdk.usecase.fragment.YLBarcodeReaderHistoryUseCase
import li.yapp.sdk.view.activity.YLBarcodeReaderActivity
import li.yapp.sdk.viewmodel.fragment.YLBarcodeReaderHistoryViewModel

/**
 * The barcode reader's history: the values read before for the same completion URL, newest first. Choosing one
 * finishes the reader with it, as if it had just been read; back returns to the camera.
 */
class YLBarcodeReaderHistoryFragment : Fragment(), YLBarcodeReaderHistoryViewModel.CallBack {

    private lateinit var binding: FragmentBarcodeReaderHistoryBinding
    /**
     * Kept only so onDestroy can detach this fragment as the view model's callback.
     */
    private var viewModel: YLBarcodeReaderHistoryViewModel? = null
    /**
     * Made once per fragment instance, so it outlives a rebuilt view and is attached again to the
     * new list in onActivityCreated.
     */
    private val adapter = Adapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBarcodeReaderHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = requireContext()
        val repository = YLBarcodeReaderHistoryRepository(YLBarcodeReaderHistoryLocalDataSource(OrmaDatabase.builder(context).build()))
        val factory = YLBarcodeReaderHistoryViewModel.Factory(YLBarcodeReaderHistoryUseCase(repository))
        val model = ViewModelProvider(this, factory).get(YLBarcodeReaderHistoryViewModel::class.java)
        // The view model can outlive this instance across a configuration change, so each new
        // fragment sets itself as the callback again.
        model.callBack = this
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed. A null list is
        // ignored and the previous rows stay.
        model.cells.observe(viewLifecycleOwner, Observer { cells ->
            if (cells != null) {
                adapter.cells = cells
                adapter.notifyDataSetChanged()
            }
        })
        viewModel = model
        binding.viewModel = model
        binding.lifecycleOwner = viewLifecycleOwner
        binding.historyList.adapter = adapter
        // Without arguments, the history is loaded for the empty string.
        model.reloadData(arguments?.getString(EX_BARCODE_COMPLETION) ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model then holds no destroyed fragment.
        viewModel?.callBack = null
    }

    override fun finishActivity(url: String) {
        (activity as? YLBarcodeReaderActivity)?.finishActivity(url)
    }

    override fun popBackStack() {
        activity?.supportFragmentManager?.popBackStack()
    }

    class Adapter : RecyclerView.Adapter<ViewHolder>() {
        var cells: List<YLBarcodeReaderHistoryCell> = emptyList()

        override fun getItemCount(): Int = cells.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(CellBarcodeReaderHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Applies the new cell at once, so a recycled row does not briefly show its previous
            // cell.
            holder.binding.cell = cells[position]
            holder.binding.executePendingBindings()
        }
    }

    class ViewHolder(val binding: CellBarcodeReaderHistoryBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val EX_BARCODE_COMPLETION = "EX_BARCODE_COMPLETION"

        fun newInstance(completion: String): YLBarcodeReaderHistoryFragment {
            return YLBarcodeReaderHistoryFragment().apply {
                arguments = Bundle().apply {
                    putString(EX_BARCODE_COMPLETION, completion)
                }
            }
        }
    }
}
