/*
 * An open base class that the app's gadget fragments extend, such as NewsfeedFeedFragment and
 * TakeAwayBaseFragment; it has no members of its own.
 */
package com.lannoren.appmakerstorenative

import androidx.fragment.app.Fragment

open class BaseAppFragment : Fragment()
