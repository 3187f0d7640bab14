package com.zalratra.ui;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import unnamed.HandlerPrefCallback;

public class CustomeHandlerListPreference extends ListPreference {
    private HandlerPrefCallback clickHandler;

    public CustomeHandlerListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onClick() {
        // The handler runs before super.onClick opens the list dialog, so it can adjust the
        // entries first.
        if (clickHandler!=null)
            clickHandler.onPreferenceClicked(this);
        super.onClick();
    }


    public void setClickHandler(HandlerPrefCallback handler) {
        clickHandler = handler;
    }
}
