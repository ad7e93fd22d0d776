/*
 * Stand-in for the Anko layout DSL, which no registry serves: the builders, layout params and view
 * properties that the app calls, written for this project and compiled with its main code.
 */
package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** A LinearLayout whose children can set their LinearLayout.LayoutParams with lparams. */
open class _LinearLayout(context: Context) : LinearLayout(context) {

    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

/** Builds a view, runs its init block and adds it to this group. */
inline fun <T : View> ViewGroup.ankoView(factory: (Context) -> T, init: T.() -> Unit): T {
    val view = factory(context)
    view.init()
    addView(view)
    return view
}

inline fun ViewGroup.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = ankoView(::_LinearLayout, init)

inline fun Context.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = _LinearLayout(this).apply(init)

inline fun ViewGroup.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
        ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, init)

inline fun ViewGroup.frameLayout(init: FrameLayout.() -> Unit): FrameLayout = ankoView(::FrameLayout, init)

inline fun ViewGroup.scrollView(init: ScrollView.() -> Unit): ScrollView = ankoView(::ScrollView, init)

inline fun ViewGroup.textView(init: TextView.() -> Unit): TextView = ankoView(::TextView, init)

inline fun ViewGroup.imageView(init: ImageView.() -> Unit): ImageView = ankoView(::ImageView, init)

inline fun ViewGroup.editText(init: EditText.() -> Unit): EditText = ankoView(::EditText, init)

inline fun ViewGroup.view(init: View.() -> Unit): View = ankoView(::View, init)

/**
 * Anko's getter throws; this one returns the left padding.
 */
var View.padding: Int
    get() = paddingLeft
    set(value) = setPadding(value, value, value, value)

/**
 * Anko's getter throws; this one returns leftMargin.
 */
var ViewGroup.MarginLayoutParams.margin: Int
    get() = leftMargin
    set(value) = setMargins(value, value, value, value)

/**
 * Anko's getter throws; this one gives a ColorDrawable's color, else 0.
 */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Write-only: an ImageView keeps the drawable, not the resource id it came from. */
var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource can only be set")
    set(value) = setImageResource(value)
