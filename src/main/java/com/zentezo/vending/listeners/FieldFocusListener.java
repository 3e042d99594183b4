/*
 * On gaining focus, stores the view's id in the owner's focusedViewId and calls onFieldActivated
 * only for ids 0 and 1; losing focus does nothing.
 */
package com.zentezo.vending.listeners;

import android.view.View;

class FieldFocusListener implements View.OnFocusChangeListener
{

    final FieldFocusController owner;

    FieldFocusListener(FieldFocusController pFieldFocusController)
    {
        owner = pFieldFocusController;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus)
        {
            owner.focusedViewId = view.getId();
            if(owner.focusedViewId == 1 || owner.focusedViewId == 0)
            {
                owner.onFieldActivated(view);
            }
        }
    }
}
