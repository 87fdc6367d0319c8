/*
 * Shows the model's rootItems as a RecyclerView list of CellMoreBinding rows and hands each row
 * tap, as its position, to YLMoreViewModel, which is built from the application and a
 * YLFragmentNavigator around this fragment. The adapter holds only the list and a click callback;
 * the fragment sets the callback before it observes rootItems, so every row that gets bound can
 * already report its taps.
 */
package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.CellMoreBinding
import li.yapp.sdk.databinding.FragmentMoreBinding
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.view.helper.YLFragmentNavigator
import li.yapp.sdk.viewmodel.fragment.YLMoreViewModel

/**
 * The More tab: the tab bar entries listed under More, then the menu's own commands (logout and the preview
 * settings in preview installs, the debug log in debug builds). Choosing an entry shows its tab root in place of the
 * list (back returns to the list); a command runs.
 */
class YLMoreFragment : YLFragment() {

    private lateinit var binding: FragmentMoreBinding
    private val adapter = Adapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A title set before onCreate is kept; only a missing one falls back to the More string.
        if (navigationTitle == null) {
            navigationTitle = getString(R.string.more)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = YLMoreViewModel.Factory(requireActivity().application as YLApplication, YLFragmentNavigator(this))
        val model = ViewModelProvider(this, factory).get(YLMoreViewModel::class.java)
        adapter.onItemClick = { position -> model.onItemClick(position) }
        model.rootItems.observe(viewLifecycleOwner, Observer { items ->
            adapter.items = items ?: emptyList()
            // The whole list is redrawn, because the adapter keeps no per-row change information.
            adapter.notifyDataSetChanged()
        })
        binding.viewModel = model
        // Lets the layout's own LiveData expressions on viewModel update for as long as this view
        // lives.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.moreList.adapter = adapter
    }

    class Adapter : RecyclerView.Adapter<ViewHolder>() {
        var items: List<YLRouteitem> = emptyList()
        var onItemClick: (Int) -> Unit = {}

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder = ViewHolder(CellMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            holder.itemView.setOnClickListener {
                // Read at click time, not at creation, because the holder is reused for other
                // rows; a holder that is being removed reports NO_POSITION, and its click is
                // dropped.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(position)
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.binding.item = items[position]
            // Applies the new item at once, so a recycled row never shows its previous item for a
            // frame.
            holder.binding.executePendingBindings()
        }
    }

    class ViewHolder(val binding: CellMoreBinding) : RecyclerView.ViewHolder(binding.root)
}
