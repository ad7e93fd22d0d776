package com.lannoren.appmakerstorenative.adapters

import android.content.Context
import android.widget.ArrayAdapter

class SpinnerAdapter(context: Context, items: List<SpinnerItem>) :
        ArrayAdapter<SpinnerAdapter.SpinnerItem>(context, android.R.layout.simple_spinner_item, items) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    /**
     * One choice: an id (a gadget's, or 0 for all) and the title shown for it.
     */
    class SpinnerItem(val id: Long, val title: String) {
        /**
         * ArrayAdapter shows toString() in the spinner's text views, so it has to return the
         * title.
         */
        override fun toString() = title
    }
}
