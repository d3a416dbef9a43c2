/*
 * Notifies the callback before the flags change, so the callback still sees the gift's old
 * isCheck. An unchecked gift becomes the only checked one after all gifts are cleared; a checked
 * gift is simply unchecked.
 */
package com.veldalin.clock.adapter;

import android.view.View;

import com.veldalin.clock.bean.GetGiftBean;

/**
 * 选择礼物
 */
class GiftClickListener implements View.OnClickListener {
    final GiftAdapter parent;
    private final GetGiftBean gift;

    GiftClickListener(GiftAdapter parent, GetGiftBean Gift) {
        this.parent = parent;
        this.gift = Gift;
    }

    @Override
    public void onClick(View v) {
        parent.callback.onGiftSelected(gift);
        if (!gift.isCheck()) {
            for (int i = 0; i < parent.gifts.size(); i++) {
                ((GetGiftBean) parent.gifts.get(i)).setCheck(false);
            }
            gift.setCheck(true);
        } else {
            gift.setCheck(false);
        }

    }


}
