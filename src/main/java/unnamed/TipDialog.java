/*
 * Alert dialog that shows a tip message from a custom layout without dimming the window behind it.
 * Any touch dismisses the dialog and notifies the listener given at construction.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalratra.skm.R;

public class TipDialog extends AlertDialog {

	View contentView;

	public TipDialog(Context context, OnClickListener listener) {
		super(context);

		contentView = getLayoutInflater().inflate(R.layout.act_tipdialog, null);
		super.setView(contentView);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		dismissListener = listener;
	}

	OnClickListener dismissListener;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();

		// The listener is called with a null dialog and button 0, so it must not rely on either.
		if (dismissListener != null)
			dismissListener.onClick(null, 0);

		return super.onTouchEvent(event);
	}

	public void setMessage(String msg) {
		((TextView) contentView.findViewById(R.id.tip_message)).setText(msg);
	}
}
