/*
 * Shows the chosen item's title in a text view that opens a focusable popup list beneath it.
 * setItems rebuilds that list each time it is called. A tap in the list updates the label, closes
 * the popup and passes the position on to the listener.
 */
package com.ralvaria.kolb_general.util

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.ralvaria.kolb_general.R

import androidx.core.content.ContextCompat

import spinner.SpinnerItem

class CustomSpinner(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    private val selectedText: TextView
    private val dropdownPopup: PopupWindow
    private var items: List<SpinnerItem> = listOf()
    private var onItemSelectedListener: AdapterView.OnItemClickListener? = null

    init {
        orientation = VERTICAL

        val view = LayoutInflater.from(context).inflate(R.layout.view_custom_spinner, this, true)
        selectedText = view.findViewById(R.id.selectedText)

        dropdownPopup = PopupWindow(context).apply {
            isFocusable = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.drawable_popupwindow))
            elevation = 20f
        }

        selectedText.setOnClickListener {
            // The popup opens below the label, shifted 20 pixels to the left.
            dropdownPopup.showAsDropDown(selectedText, -20, 0)
        }
    }

    fun setItems(items: List<SpinnerItem>) {
        this.items = items
        // ArrayAdapter fills itemTitle with each item's toString(), while the label shows title.
        val adapter = ArrayAdapter(context, R.layout.custom_spinner_item, R.id.itemTitle, items)
        val listView = ListView(context).apply {
            this.adapter = adapter
            this.divider = null
            this.dividerHeight = 0

            setOnItemClickListener { _, _, position, _ ->
                selectedText.text = items[position].title
                dropdownPopup.dismiss()
                // The listener gets null for parent and view and 0 for id, so only the position
                // carries meaning.
                this@CustomSpinner.onItemSelectedListener?.onItemClick(null, null, position, 0)
            }
        }
        dropdownPopup.contentView = listView
    }

    fun setOnItemSelectedListener(listener: AdapterView.OnItemClickListener?) {
        this.onItemSelectedListener = listener
    }

    fun setSelectedItem(index: Int) {
        // An index outside the list is ignored, and the label keeps its text.
        if (index in 0 until items.size) {
            selectedText.text = items[index].title
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
