/*
 * Stores known Wi-Fi hosts in a local SQLite table, one row for each host, address, port and
 * access point. The constructor opens or creates wifi.db and the table. insert checks exists
 * first, so through this class a host, address and access point triple is stored only once. delete
 * removes rows by the same triple, and getAll reads every row back in id order as WifiEntry
 * objects.
 */
package com.zalratra.wifi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.SkmLog;
import unnamed.WifiEntry;

public class WifiDB
{
	SQLiteDatabase db;
	
	public WifiDB(Context ctx)
	{
		db = ctx.openOrCreateDatabase("wifi.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setVersion(1);
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		try{
			// IF NOT EXISTS leaves an existing table as it is on every later open.
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_wifi (id INTEGER PRIMARY KEY AUTOINCREMENT , " + " _host TEXT, _addr TEXT, _port INTEGER, _ap TEXT); " );
		}catch(Exception e)	{}
	}
	
	public  boolean exists(String hostname, String addr, int port, String ap) {
		try {
			// port is not part of the match, so the same host, address and access point with
			// another port still counts as present.
			String sql = "select count(*) as Total from tbl_wifi where _host = ? and _addr = ? and _ap = ?";
			Cursor cur = db.rawQuery(sql, new String[] { hostname, addr, ap });
			int idx = cur.getColumnIndex("Total");
			// count(*) returns exactly one row, so one move reaches it; any exception yields
			// false.
			cur.moveToNext();
			int result = cur.getInt(idx);
			cur.close();
			return result > 0;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean insert(String hostname, String addr, int port, String ap)
	{
		boolean isSuccess = false;
		
		SkmLog.logInfo("try insert(%s, %s, %d, %s)", hostname, addr, port, ap);
		
		// Example: with a row for host A, address B, port 80 and access point C, inserting A, B,
		// 8080, C finds that row and returns false without writing.
		if (exists(hostname, addr, port, ap))
		{
			SkmLog.logError("%s is alredy registered.", hostname);
		}
		else
		{
			ContentValues values = new ContentValues();
			values.put("_host", hostname);
			values.put("_addr", addr);
			values.put("_port", port);
			values.put("_ap", ap);
			// SQLiteDatabase.insert returns the new row id, or -1 on error.
			isSuccess = ((-1) != db.insert("tbl_wifi", null, values));
		}

		return isSuccess;
	}
	
	public boolean delete(String hostname, String addr, int port, String ap)
	{
		SkmLog.logInfo("try delete %s / %s", hostname, addr);

		// _port(port) 미사용
		int affected = db.delete("tbl_wifi", "_host = ? and _addr = ? and _ap = ?", new String[]
				{ hostname, addr, ap });
		
		SkmLog.logInfo("affected: %d", affected);
		// True when at least one row matched the triple.
		return affected > 0;
	}

	// ----------------------------------------------------------------------
	public List getAll( )
	{
		List list = new ArrayList();
		Cursor cursor;
		try
		{
			String[] COL = { "id", "_host", "_addr", "_port", "_ap" };
			// Ordering by the autoincrement id returns the rows in insertion order.
			cursor = db.query("tbl_wifi", COL, null, null, null, null, "id");
			int rowCount = cursor.getCount();
			int hostIdx = cursor.getColumnIndex("_host");
			int addrIdx = cursor.getColumnIndex("_addr");
			int portIdx = cursor.getColumnIndex("_port");
			int apIdx = cursor.getColumnIndex("_ap");
			SkmLog.logInfo("----------------------- %d ----------------------------", rowCount);
			while( cursor.moveToNext() )
			{
				String host = cursor.getString(hostIdx);
				String addr = cursor.getString(addrIdx);
				int port = cursor.getInt(portIdx);
				String ap = cursor.getString(apIdx);
				list.add(new WifiEntry(host, addr, port, ap));
			}
		    cursor.close();
		}catch(Exception e) { SkmLog.logError("load DB: " + e.toString()); }

		// After an error, the list holds only the rows read before it, possibly none.
		return list;
	}

}
