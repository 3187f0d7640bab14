/*
 * Runnable that asks the given service to show ExitMessageDlg with id 9, telling the user the beta
 * has expired and offering an update.
 */
package unnamed;

import com.zalratra.skm.ShareKMService;
import com.zalratra.ui.ExitMessageDlg;

public class ExpiryNotifier implements Runnable{
    final ShareKMService service;
    
    public ExpiryNotifier(ShareKMService service) {
        this.service=service;
    }
    @Override
    public void run() {
        ExitMessageDlg.show(9, service,
            "ShareKM beta 1 expired.\nDo you want to a update?\n",
            "Information");
    }    
}
