/*
 * Adapter observer that redraws the wifi fragment's list view whenever the data changes; if the
 * list view does not exist yet, it logs the error instead of failing.
 */
package unnamed;

import android.database.DataSetObserver;

class WifiDataObserver extends DataSetObserver {
    final WifiFragment fragment;
    
    WifiDataObserver(WifiFragment fragment){
        super();
        
        this.fragment=fragment;
    }
    
    @Override
    public void onChanged() {
        SkmLog.logDebug(" data is changed");
        
        try {
            fragment.getListView().invalidate();
        } catch(IllegalStateException e) {
            SkmLog.logError(e.getMessage());
        }
        super.onChanged();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
    }
}
