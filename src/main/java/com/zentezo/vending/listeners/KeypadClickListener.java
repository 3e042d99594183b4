/*
 * Turns a keypad button press into input: it makes sure a field has focus, converts the button's
 * label with parseKey and hands the value to KeypadInputTask on a new thread.
 */
package com.zentezo.vending.listeners;

import android.view.View;
import android.widget.Button;

class KeypadClickListener implements View.OnClickListener
{

    final FieldFocusController owner;

    KeypadClickListener(FieldFocusController pFieldFocusController)
    {
        owner = pFieldFocusController;
    }   
    
    public void onClick(View view)
    {
    	// when neither input field holds focus, pick one before handling the key
    	if(!owner.secondField.hasFocus() && !owner.firstField.hasFocus()){
    		// Without firstFieldMode the second field is chosen; with secondFieldMode but not
    		// multiFieldMode, none is.
    		if(!owner.firstFieldMode)
    		{    		
    			owner.secondField.requestFocus();
    		}else{
    			if(owner.multiFieldMode){
    				owner.firstField.requestFocus();
    			}else if(!owner.secondFieldMode){
    				owner.defaultField.requestFocus();
    			}
    		}
    	}
    	int keyValue = owner.parseKey(String.valueOf(((Button)view).getText()));
    	
    	new Thread(new KeypadInputTask(this, keyValue)).start();
    	
    }
}
