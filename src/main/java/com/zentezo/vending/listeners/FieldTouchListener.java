/*
 * Handles touch-down as FieldFocusListener handles focus: the view's id goes to the owner's
 * focusedViewId, and ids 0 and 1 also trigger onFieldActivated.
 */
package com.zentezo.vending.listeners;

import android.view.MotionEvent;
import android.view.View;

class FieldTouchListener implements View.OnTouchListener
{

    final FieldFocusController owner;

    FieldTouchListener(FieldFocusController pFieldFocusController)
    {
        owner = pFieldFocusController;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // The id is recorded when a touch begins.
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            owner.focusedViewId = view.getId();
            if(owner.focusedViewId == 1 || owner.focusedViewId == 0)
            {
                owner.onFieldActivated(view);
            }
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
