package com.dratelor.android.ui;

/**
 * Closes the buy message, as the message's own close button does.
 */
class BuyDismissListener extends MessageCloseListener {
    BuyDismissListener(MessageFragment fragment) {
        super(fragment);
    }
}
