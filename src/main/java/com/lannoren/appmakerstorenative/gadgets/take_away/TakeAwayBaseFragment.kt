package com.lannoren.appmakerstorenative.gadgets.take_away

import androidx.appcompat.app.AppCompatActivity

import com.lannoren.appmakerstorenative.BaseAppFragment

open class TakeAwayBaseFragment : BaseAppFragment() {

    /**
     * Read only while attached: with no activity, or an activity that is not an AppCompatActivity,
     * the cast throws.
     */
    val supportActivity: AppCompatActivity
        get() = activity as AppCompatActivity

    /**
     * The take-away gadget the screen belongs to, from the "gadget_id" argument.
     */
    val gadgetId: Long
        get() = arguments?.getLong("gadget_id") ?: 0L
}
