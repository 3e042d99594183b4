package com.zentezo.vending.listeners;

import android.text.Editable;
import android.widget.EditText;

/**
 * Applies one keypad key to the focused field: a digit is appended, the delete key removes the
 * last character. It runs on its own thread, so the change is posted to the field's UI thread.
 */
class KeypadInputTask implements Runnable
{
    private final FieldFocusController owner;
    private final int keyValue;

    KeypadInputTask(KeypadClickListener listener, int keyValue)
    {
        // Keeps only the listener's controller, not the listener.
        this.owner = listener.owner;
        this.keyValue = keyValue;
    }

    @Override
    public void run()
    {
        // The first field is used only for its thread. The edit goes to whichever field is focused
        // when the posted code runs.
        owner.firstField.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Focus is read when the posted code runs, not when the key was pressed.
                EditText field = owner.firstField.isFocused() ? owner.firstField
                        : owner.secondField.isFocused() ? owner.secondField
                        : owner.thirdField.isFocused() ? owner.thirdField : null;
                // With no field focused, the key is dropped.
                if (field == null)
                {
                    return;
                }
                Editable text = field.getText();
                if (keyValue != FieldFocusController.KEY_DELETE)
                {
                    text.append(String.valueOf(keyValue));
                } else if (text.length() > 0)
                {
                    // Removes one character, so "123" becomes "12". An empty field is left as it
                    // is.
                    text.delete(text.length() - 1, text.length());
                }
            }
        });
    }
}
