/*
 * Shows a pick-one dialog over a list of items and passes the chosen item to a callback.
 * createSelectFeature fills in a FeatureSelector and calls show; context, callBack and title are
 * lateinit, so they must be set before show runs. If there are more than four display entries, the
 * selector shows a dialog with a filter field over a RecyclerView; otherwise it uses a plain
 * selector list. When withCustom is on, an extra last entry opens a text-entry dialog, and the
 * typed text goes to the same callback as a T.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lannoren.appmakerstorenative.BaseAppFragment
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.utils.dp
import com.google.android.material.textfield.TextInputEditText
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.design.textInputEditText
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.negativeButton
import org.jetbrains.anko.positiveButton
import org.jetbrains.anko.selector
import org.jetbrains.anko.verticalLayout

fun <T> BaseAppFragment.createSelectFeature(items:List<T>,title:String,canEnterCustom:Boolean,callback:(data:T) ->Unit){

    FeatureSelector(items).apply {

        this.title = title
        // apply is inline, so this return exits createSelectFeature itself and show is never
        // called when the fragment has no context.
        context =  this@createSelectFeature.context ?: return
        this.callBack = callback
        this.withCustom = canEnterCustom
    }.show()

}

/**
 * Each item is shown by its toString, and selections are mapped back to items by position.
 */
class FeatureSelector<T>(val items:List<T>) {

    lateinit var context:Context

    lateinit var callBack:(T) ->Unit
    lateinit var title:String
    var withCustom = false

    fun show(){
        val titles = items.map { it.toString() }
            .toMutableList().apply {
                if (withCustom){
                    add(context.getString(R.string.selector_custom_data))
                }
            }

        // The count includes the custom entry. For example, four items plus the custom entry gives
        // five titles, so the search dialog is used.
        if (titles.size > 4)
            showWithSearch(titles)
        else
        context.selector(title, titles){ d, i ->

            // the entry after the last item is the custom-data option
            if (withCustom && i == items.size){
                showCustomAlert()
                d.dismiss()
            }else {
                callBack(items[i])
                d.dismiss()
            }
        }
    }

    /**
     * Works on the display strings; a pick is mapped back to its item by its position in list.
     */
    private fun showWithSearch(list:List<String>){

        // The adapter is created before the dialog so the filter watcher and the later selected
        // handler share the same list.
        val adapter = SelectorAdapter()

        val dialog = context.alert {

            customView {

                verticalLayout {

                    val search = editText {
                        hint = "Search"
                        addTextChangedListener(object :TextWatcher{
                            override fun afterTextChanged(p0: Editable?) {
                                adapter.items.clear()
                                // The match is a case-insensitive substring test. An empty field
                                // matches every entry and restores the full list.
                                adapter.items.addAll(list.filter { it.contains(p0.toString(),true) })
                                adapter.notifyDataSetChanged()
                            }
                            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                        })
                    }
                    val recyclerView = RecyclerView(context)
                    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                    adapter.items.addAll(list)
                    recyclerView.adapter = adapter
                    recyclerView.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT).apply {
                        width = MATCH_PARENT
                        height = MATCH_PARENT
                    }

                    addView(recyclerView)
                }
            }
        }.show()


        // This handler receives the display string rather than a position, because filtering
        // changes the positions.
        adapter.selected = {
            if (withCustom && it == context.getString(R.string.selector_custom_data)){
                showCustomAlert()
                dialog.dismiss()
            }else
            {
                // indexOf returns the first match, so items whose toString values are equal all
                // resolve to the earliest of them.
                callBack(items[list.indexOf(it)])
                dialog.dismiss()
            }
        }
    }

    private fun showCustomAlert(){
        // This is held outside the builder so the positive button can read the text after the view
        // is built.
        var editText:TextInputEditText? = null
        context.alert {
            title = "Add new"
            customView {

                frameLayout {
                    editText = textInputEditText {
                        hint = "Enter data"
                        layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT).apply {
                            margin = 16.dp
                        }
                    }
                }

            }

            negativeButton(android.R.string.cancel) {
                it.dismiss()
            }
            positiveButton("Okay"){
                it.dismiss()
                // Custom text is passed on when the items are Strings or there are none.
                if (items.isEmpty() || items[0] is String){
                    // T is erased at runtime, so this cast to T is not checked here. The try
                    // catches exceptions thrown while the callback runs.
                    try {
                        callBack(editText?.text.toString() as T)
                    }catch (e:Exception){e.printStackTrace()}
                }
            }
        }.show()

    }

    inner class SelectorAdapter :RecyclerView.Adapter<SelectorAdapter.ViewHolder>(){

        /**
         * This is called with the tapped row's display string.
         */
        var selected:((String) -> Unit)? = null

        /**
         * Holds only the rows currently shown. The search watcher replaces its contents on each
         * text change.
         */
        val items = mutableListOf<String>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.text.text = item

            // The listener is set again on every bind so a recycled holder reports the string at
            // its current position.
            holder.text.setOnClickListener {
                selected?.invoke(item)
            }

        }

        inner class ViewHolder(parent:ViewGroup) :RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1,parent,false)){

            /**
             * This is the single TextView of the platform simple_list_item_1 row layout.
             */
            val text: TextView = itemView.findViewById(android.R.id.text1)
        }
    }
}
