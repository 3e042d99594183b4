package com.zentezo.vending.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

/**
 * Joins up to three input fields to an on-screen keypad. A screen hands it its three fields (an
 * unused one hidden), the keypad's buttons and a next and a previous button; the modes follow
 * from which fields are shown.
 */
public class FieldFocusController
{
    /** Key value of the keypad's delete key; the digit keys give 0 to 9. */
    public static final int KEY_DELETE = -1;

    int focusedViewId = -1;
    EditText firstField;
    EditText secondField;
    EditText thirdField;
    EditText defaultField;
    boolean firstFieldMode;
    boolean secondFieldMode;
    boolean thirdFieldMode;
    boolean multiFieldMode;

    public FieldFocusController(EditText first, EditText second, EditText third,
            Button[] keys, View next, View prev)
    {
        firstField = first;
        secondField = second;
        thirdField = third;
        // Modes are taken from visibility once, here. Showing or hiding a field later does not
        // change them.
        firstFieldMode = first.getVisibility() == View.VISIBLE;
        secondFieldMode = second.getVisibility() == View.VISIBLE;
        thirdFieldMode = third.getVisibility() == View.VISIBLE;
        // True when more than one field is visible. For example, first and third visible gives 2,
        // so it is true.
        multiFieldMode = (firstFieldMode ? 1 : 0) + (secondFieldMode ? 1 : 0) + (thirdFieldMode ? 1 : 0) > 1;
        // The first visible field in order. If none is visible, it is the third.
        defaultField = firstFieldMode ? first : secondFieldMode ? second : third;
        FieldFocusListener focusListener = new FieldFocusListener(this);
        FieldTouchListener touchListener = new FieldTouchListener(this);
        // All three fields get listeners, hidden ones too.
        for (EditText field : new EditText[] { first, second, third })
        {
            field.setOnFocusChangeListener(focusListener);
            field.setOnTouchListener(touchListener);
        }
        // One listener instance is shared by every key.
        KeypadClickListener keypadListener = new KeypadClickListener(this);
        for (Button key : keys)
        {
            key.setOnClickListener(keypadListener);
        }
        next.setOnClickListener(new FocusNextClickListener(this));
        prev.setOnClickListener(new FocusPrevClickListener(this));
    }

    /** The keypad types into this field: the system keyboard stays down. */
    void onFieldActivated(View view)
    {
        if (view instanceof EditText)
        {
            ((EditText) view).setShowSoftInputOnFocus(false);
        }
        // getSystemService can return null, hence the check.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    void moveToNextField(View from)
    {
        moveFocus(from, 1);
    }

    void moveToPrevField(View from)
    {
        moveFocus(from, -1);
    }

    /**
     * Focuses the nearest shown field in the step's direction and skips hidden ones. Past either
     * end, focus stays where it is.
     */
    private void moveFocus(View from, int step)
    {
        EditText[] fields = { firstField, secondField, thirdField };
        // Any view that is not the first or second field counts as the third, so null gives index
        // 2.
        int i = from == firstField ? 0 : from == secondField ? 1 : 2;
        for (i += step; i >= 0 && i < fields.length; i += step)
        {
            // isShown also checks the parents, so a field inside a hidden container is skipped.
            if (fields[i].isShown())
            {
                fields[i].requestFocus();
                return;
            }
        }
    }

    /** "0" to "9" give the digit; any other key is the delete key. */
    int parseKey(String label)
    {
        // The label is trimmed, so " 7 " gives 7. Labels like "12", "" and "Del" give KEY_DELETE.
        String key = label.trim();
        if (key.length() == 1 && Character.isDigit(key.charAt(0)))
        {
            return key.charAt(0) - '0';
        }
        return KEY_DELETE;
    }
}
