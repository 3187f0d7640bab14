/*
 * Lists wifi entries in two sections backed by the static lists in WifiFragment: the entries
 * loaded from the database come first, then connectedList. Positions are global, so every lookup
 * walks wifiList and then connectedList by size. getEntry, getSectionForPosition and
 * getPositionForSection must stay consistent with that order.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratra.skm.R;
import com.zalratra.util.ZalratraApp;

class WifiDeviceAdapter extends SectionedListAdapter {

	final WifiFragment fragment;

	public WifiDeviceAdapter(WifiFragment fragment) {
		this.fragment = fragment;

		// Replaces the shared wifiList with a fresh read of the database each time an adapter is
		// built.
		WifiFragment.wifiList = WifiFragment.db.getAll();
	}

	@Override
	public int getCount() {
		return WifiFragment.wifiList.size()
				+ WifiFragment.connectedList.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public WifiEntry getEntry(int position) {
		int pos = 0;

		int size = WifiFragment.wifiList.size();
		if ((position >= pos) && (position < pos + size))
			return WifiFragment.wifiList
					.get(position - pos);
		pos += size;

		size = WifiFragment.connectedList.size();
		// Positions past both lists return null; for example, with 2 saved and 3 connected
		// entries, position 4 maps to connectedList index 2 and position 5 to null.
		if ((position >= pos) && (position < pos + size))
			return WifiFragment.connectedList.get(position - pos);
		pos += size;

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void loadMore(int page) {
	}

	String[] sectionTitles = new String[] { " Paired Devices",
			" Other Available Devices" };

	@Override
	protected void setHeaderVisible(View view, int position, boolean isVisible) {
		if (isVisible) {
			view.findViewById(R.id.header).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.header))
					.setText(sectionTitles[getSectionForPosition(position)]);
		} else {
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = fragment.getActivity()
					.getLayoutInflater()
					.inflate(R.layout.lvitem_wifi,
							null);
		}

		// A row whose apName equals the current SSID is drawn in the primary text colour, and
		// every other row in the dimmer tertiary colour.
		String wifiSsid = WifiUtils.getWifiSsid();

		TextView nameView = (TextView) convertView.findViewById(R.id.wifiName);
		TextView addressView = (TextView) convertView
				.findViewById(R.id.wifiAddress);

		// trying to bind new data to the view
		WifiEntry device = getEntry(position);
		nameView.setText(device.name + " on " + device.apName);
		addressView.setText(device.host + " : " + device.port);
		convertView.setTag(device);

		int textColor;
		if (wifiSsid.equals(device.apName)) {
			textColor = ZalratraApp.context.getResources().getColor(
					android.R.color.primary_text_dark);
		} else {
			textColor = ZalratraApp.context.getResources().getColor(
					android.R.color.tertiary_text_dark);
		}

		nameView.setTextColor(textColor);
		addressView.setTextColor(textColor);

		return convertView;
	}

	@Override
	public void bindSectionView(View view, int position, int alpha) {
		TextView v = (TextView) view;

		int section = getSectionForPosition(position);
		String text = sectionTitles[section];
		v.setText(text);

		// alpha goes into the top byte over a fixed dark grey, so it is expected to lie within
		// 0..255; for example, 128 gives 0x80333333.
		v.setBackgroundColor((alpha << 24) | 0x333333);
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped, so this never returns -1; for example, section 5 is
		// treated as section 1 and returns wifiList.size().
		if (section < 0)
			section = 0;
		if (section >= sectionTitles.length)
			section = sectionTitles.length - 1;

		int pos = 0;
		switch (section) {
		case 0:
			break;

		case 1:
			pos += WifiFragment.wifiList.size();
			break;
		}

		return pos;
	}

	@Override
	public int getSectionForPosition(int position) {
		int pos = 0;

		int len = WifiFragment.wifiList.size();
		if ((position >= pos) && (position < pos + len))
			return 0;
		pos += len;

		len = WifiFragment.connectedList.size();
		if ((position >= pos) && (position < pos + len))
			return 1;
		pos += len;

		// -1 marks a position beyond both lists.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}

	public void refresh() {
	}
}
