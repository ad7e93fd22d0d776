package com.lannoren.appmakerstorenative.base

interface MvpPresenter<V> {

    /**
     * Called before viewIsReady, so that the presenter has a view to report to.
     */
    fun attachView(view: V)

    /**
     * Called once the view is set up and the presenter's input is given.
     */
    fun viewIsReady()
}
