/*
 * Mirrors FocusNextClickListener but calls moveToPrevField. It moves back from the shown, focused
 * field among first, second and third; with none focused, a field picked by the mode flags gets
 * focus first.
 */
package com.zentezo.vending.listeners;

import android.view.View;

class FocusPrevClickListener implements View.OnClickListener
{

    final FieldFocusController owner;

    FocusPrevClickListener(FieldFocusController pFieldFocusController)
    {
        owner = pFieldFocusController;
    }

    public void onClick(View view)
    {
        if(owner.firstField.isShown() && owner.firstField.isFocused())
        {
            owner.moveToPrevField(owner.firstField);
        } else
        if(owner.secondField.isShown() && owner.secondField.isFocused())
        {
            owner.moveToPrevField(owner.secondField);
        } else
        if(owner.thirdField.isShown() && owner.thirdField.isFocused())
        {
            // Unlike the next button, the third field moves back whatever secondFieldMode holds.
            owner.moveToPrevField(owner.thirdField);
        } else
        if(owner.firstFieldMode)
        {
            owner.firstField.requestFocus();
            owner.moveToPrevField(owner.firstField);
        } else
        if(owner.multiFieldMode)
        {
            // Within multiFieldMode, secondFieldMode is checked before thirdFieldMode; if neither
            // is set the click does nothing.
            if(owner.secondFieldMode)
            {
                owner.secondField.requestFocus();
                owner.moveToPrevField(owner.secondField);
            } else
            if(owner.thirdFieldMode)
            {
                owner.thirdField.requestFocus();
                owner.moveToPrevField(owner.thirdField);
            }
        }
    }
}
