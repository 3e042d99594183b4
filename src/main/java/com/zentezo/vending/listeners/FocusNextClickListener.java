/*
 * Moves input to the next field on click. It looks for the shown, focused field among first,
 * second and third, in that order, and calls moveToNextField on it. If none is focused, it focuses
 * a field chosen by the mode flags and moves on from there.
 */
package com.zentezo.vending.listeners;

import android.view.View;

class FocusNextClickListener implements View.OnClickListener
{

    final FieldFocusController owner;

    FocusNextClickListener(FieldFocusController pFieldFocusController)
    {
        owner = pFieldFocusController;
    }

    public void onClick(View view)
    {
        if(owner.firstField.isShown() && owner.firstField.isFocused())
        {
            owner.moveToNextField(owner.firstField);
        } else
        if(owner.secondField.isShown() && owner.secondField.isFocused())
        {
            owner.moveToNextField(owner.secondField);
        } else
        if(owner.thirdField.isShown() && owner.thirdField.isFocused())
        {
            // With secondFieldMode set, a click while the third field is focused does nothing.
            if(!owner.secondFieldMode)
            {
                owner.moveToNextField(owner.thirdField);
            }
        } else
        if(owner.firstFieldMode)
        {
            // firstFieldMode is checked before multiFieldMode; with neither set, the click does
            // nothing.
            owner.firstField.requestFocus();
            owner.moveToNextField(owner.firstField);
        } else
        if(owner.multiFieldMode)
        {
            if(owner.secondFieldMode)
            {
                owner.secondField.requestFocus();
                owner.moveToNextField(owner.secondField);
            } else
            if(owner.thirdFieldMode)
            {
                owner.thirdField.requestFocus();
                owner.moveToNextField(owner.thirdField);
            }
        }
    }
}
