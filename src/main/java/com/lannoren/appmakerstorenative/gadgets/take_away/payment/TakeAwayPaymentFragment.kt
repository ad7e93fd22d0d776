package com.lannoren.appmakerstorenative.gadgets.take_away.payment

import com.lannoren.appmakerstorenative.gadgets.take_away.TakeAwayBaseFragment

/**
 * Holds the payment answers that LannorenApi names; no screen reads their members yet.
 */
class TakeAwayPaymentFragment : TakeAwayBaseFragment() {

    class VippsResponse

    class MidtransResponse
}
