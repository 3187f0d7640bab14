package com.zalratra.ui;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.InputMethodPrefCallback;
import unnamed.InputMethodUtil;

public class InputMethodListPreference extends ListPreference {
    private InputMethodPrefCallback clickHandler;

    public InputMethodListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        List<String> entries    = new ArrayList<String>();
        List<String> entryValues = new ArrayList<String>();
        InputMethodUtil.loadEnabledInputMethods(entries, entryValues);
        
        // Slot 0 is a fixed "Disabled" choice and the input methods shift up by one; for example,
        // two methods give arrays of length 3.
        String[] entryArray = new String[entries.size()+1];
        String[] valueArray = new String[entryValues.size()+1];

        valueArray[0] = "Disabled";
        entryArray[0] = "Disabled";   
        // The loop runs on entries.size(), so entryValues needs at least that many items.
        for (int i=0; i<entries.size(); i++) {
            entryArray[i+1] = entries.get(i);
            valueArray[i+1] = entryValues.get(i);
        }
        //for ListPreference
        super.setEntries(entryArray);
        super.setEntryValues(valueArray);
    }

    @Override
    protected void onClick() {        
        if (clickHandler!=null)
            clickHandler.onPreferenceClicked(this);

        // Shown on every click, before the list dialog opens.
        Toast.makeText(getContext(),
                "The option will be applied on the next connection",
                Toast.LENGTH_LONG).show();

        super.onClick();
    }
}
