package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.KeyEvent;

import com.zalratra.inject.fwi;
import com.zalratra.session.TouchCoord;
import com.zalratra.skm.R;
import com.zalratra.ui.FeedbackDlg;
import com.zalratra.util.ZalratraApp;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class InputInjector2 {
	private static LocalSocket socket;
	private static OutputStream socketOut;
	private static boolean leftDown;
	private static RootSession shell;
	private static boolean closing;
	public static boolean cursorVisible=false;
	
	private static SparseIntArray keyMap=null;
	
	public static boolean isReady(){
		return keyMap!=null;
	}
	
	public static boolean start(RootSession suProc, String udsAddress) {
		boolean ret = true;
		InputInjector2.shell = suProc;
		String ERROR = null;
		if(suProc==null){
			SkmLog.logDebug("non rooted usb connection.");
			SkmLog.logFiner("udsAddress = <%s>", udsAddress);
			if(connectSocket(udsAddress)){
				// cursor
				String err = initCursor();
				if(err!=null){
					ret = false;
				}
			}else{
				ret = false;
			}
		}else{
		try {
			String cmd = String.format(ConstantStrings.INJECTOR_COMMAND, 
				ZalratraApp.context.getPackageName(), 
				ZalratraApp.context.getPackageCodePath(), 
				fwi.class.getName(),
				udsAddress);
			SkmLog.logFinest("monkey setup: <%s>", cmd);
			
			InputInjector2.shell.write(cmd.getBytes());
			BufferedReader rd = new BufferedReader(new InputStreamReader(suProc.getErrorStream()));
			boolean loop = true;
			String line;
			long start = SystemClock.uptimeMillis();
			do {
				line = rd.readLine();
				if (line != null && line.length() >= 1) {
					String[] t = line.split(",");
					SkmLog.logFine("stderr:" + line);
					if ("ERR".equals(t[0])) {
						SkmLog.logError(t[1] + ":" + t[2]);
						ERROR = line;
						loop = false;
					} else {
						if ("OK".equals(t[0])) {
							if (connectSocket(udsAddress)) {
								// cursor setup
								String err = initCursor();
								if (err != null) {
									ERROR = err;
								}
							} else {
								ERROR = "Connection to uds is failed.";
							}
						} else {
							SkmLog.logError(line);
							ERROR = line;
						}
						loop = false;
					}
				} else {
					SkmLog.logAll("consoleMsg: " + line);
				}
				if (loop && SystemClock.uptimeMillis() - start > 8000L) {
					loop = false;
					ERROR = "There is no message from input device.";
				}
			} while (loop);
		} catch (IOException e) {
			ERROR = e.toString();
			SkmLog.logError(ERROR);
		}

		if (ERROR != null) {
			ret = false;
			suProc.write("exit\n".getBytes());
			FeedbackDlg.show(0, ZalratraApp.context,
				ERROR, "ERROR(MP)");
		}
		}
		return ret;
	}
	
	// ndk (Linux input) key code -> Android key code
	private static void initKeyMap(){
		keyMap = new SparseIntArray();
		
		keyMap.put(59, KeyEvent.KEYCODE_F1);		//SKM_KEY_F1
		keyMap.put(60, KeyEvent.KEYCODE_F2);		//SKM_KEY_F2
		keyMap.put(61, KeyEvent.KEYCODE_F3);		//SKM_KEY_F3
		keyMap.put(62, KeyEvent.KEYCODE_F4);		//SKM_KEY_F4
		keyMap.put(63, KeyEvent.KEYCODE_F5);		//SKM_KEY_F5
		keyMap.put(64, KeyEvent.KEYCODE_F6);		//SKM_KEY_F6
		keyMap.put(65, KeyEvent.KEYCODE_F7);		//SKM_KEY_F7
		keyMap.put(66, KeyEvent.KEYCODE_F8);		//SKM_KEY_F8
		keyMap.put(67, KeyEvent.KEYCODE_F9);		//SKM_KEY_F9
		keyMap.put(68, KeyEvent.KEYCODE_F10);		//SKM_KEY_F10
		keyMap.put(87, KeyEvent.KEYCODE_F11);		//SKM_KEY_F11
		keyMap.put(88, KeyEvent.KEYCODE_F12);		//SKM_KEY_F12
		
		keyMap.put(172, KeyEvent.KEYCODE_HOME);		// home page key -> home
		keyMap.put(139, KeyEvent.KEYCODE_MENU);	//SKM_KEY_MENU    # menu button
		keyMap.put(143, KeyEvent.KEYCODE_POWER);	// wakeup key -> power
		keyMap.put(116, KeyEvent.KEYCODE_POWER);	//SKM_KEY_POWER   # power button
		keyMap.put(217, KeyEvent.KEYCODE_SEARCH);	//SKM_KEY_SEARCH
		keyMap.put(231, KeyEvent.KEYCODE_CALL);		// send key -> call

		keyMap.put(207, KeyEvent.KEYCODE_MEDIA_PLAY);	// play key -> media play
		keyMap.put(215, KeyEvent.KEYCODE_ENVELOPE);	// e-mail key -> envelope
		keyMap.put(226, KeyEvent.KEYCODE_MEDIA_PLAY);	// media key -> media play
		keyMap.put(165, KeyEvent.KEYCODE_MEDIA_PREVIOUS);	//SKM_KEY_MEDIA_PREVIOUS
		keyMap.put(163, KeyEvent.KEYCODE_MEDIA_NEXT);	//SKM_KEY_MEDIA_NEXT
		keyMap.put(164, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);	//SKM_KEY_MEDIA_PLAY_PAUSE
		keyMap.put(113, KeyEvent.KEYCODE_MUTE);	//SKM_KEY_VOLUME_MUTE
		keyMap.put(114, KeyEvent.KEYCODE_VOLUME_DOWN);	//SKM_KEY_VOLUME_DOWN
		keyMap.put(115, KeyEvent.KEYCODE_VOLUME_UP);	//SKM_KEY_VOLUME_UP

		keyMap.put(41, KeyEvent.KEYCODE_GRAVE);	//SKM_KEY_GRAVE    	'`'
		keyMap.put(399, KeyEvent.KEYCODE_GRAVE);	// grave

		keyMap.put(51, KeyEvent.KEYCODE_COMMA);	//SKM_KEY_COMMA 	','
		keyMap.put(52, KeyEvent.KEYCODE_PERIOD);	//SKM_KEY_PERIOD	'.'
		keyMap.put(53, KeyEvent.KEYCODE_SLASH);	//SKM_KEY_SLASH		'/'
		keyMap.put(39, KeyEvent.KEYCODE_SEMICOLON);	//SKM_KEY_SEMICOLON	';'
		keyMap.put(40, KeyEvent.KEYCODE_APOSTROPHE);	//SKM_KEY_APOSTROPHE	'\''
		
		keyMap.put(26, KeyEvent.KEYCODE_LEFT_BRACKET);	//SKM_KEY_LEFT_BRACKET
		keyMap.put(27, KeyEvent.KEYCODE_RIGHT_BRACKET);	//SKM_KEY_RIGHT_BRACKET
		keyMap.put(43, KeyEvent.KEYCODE_BACKSLASH);	//SKM_KEY_BACKSLASH


		keyMap.put(30, KeyEvent.KEYCODE_A);	//SKM_KEY_A
		keyMap.put(48, KeyEvent.KEYCODE_B);	//SKM_KEY_B
		keyMap.put(46, KeyEvent.KEYCODE_C);	//SKM_KEY_C
		keyMap.put(32, KeyEvent.KEYCODE_D);	//SKM_KEY_D
		keyMap.put(18, KeyEvent.KEYCODE_E);	//SKM_KEY_E
		keyMap.put(33, KeyEvent.KEYCODE_F);	//SKM_KEY_F
		keyMap.put(34, KeyEvent.KEYCODE_G);	//SKM_KEY_G
		keyMap.put(35, KeyEvent.KEYCODE_H);	//SKM_KEY_H
		keyMap.put(23, KeyEvent.KEYCODE_I);	//SKM_KEY_I
		keyMap.put(36, KeyEvent.KEYCODE_J);	//SKM_KEY_J
		keyMap.put(37, KeyEvent.KEYCODE_K);	//SKM_KEY_K
		keyMap.put(38, KeyEvent.KEYCODE_L);	//SKM_KEY_L
		keyMap.put(50, KeyEvent.KEYCODE_M);	//SKM_KEY_M
		keyMap.put(49, KeyEvent.KEYCODE_N);	//SKM_KEY_N
		keyMap.put(24, KeyEvent.KEYCODE_O);	//SKM_KEY_O
		keyMap.put(25, KeyEvent.KEYCODE_P);	//SKM_KEY_P
		keyMap.put(16, KeyEvent.KEYCODE_Q);	//SKM_KEY_Q
		keyMap.put(19, KeyEvent.KEYCODE_R);	//SKM_KEY_R
		keyMap.put(31, KeyEvent.KEYCODE_S);	//SKM_KEY_S
		keyMap.put(20, KeyEvent.KEYCODE_T);	//SKM_KEY_T
		keyMap.put(22, KeyEvent.KEYCODE_U);	//SKM_KEY_U
		keyMap.put(47, KeyEvent.KEYCODE_V);	//SKM_KEY_V
		keyMap.put(17, KeyEvent.KEYCODE_W);	//SKM_KEY_W
		keyMap.put(45, KeyEvent.KEYCODE_X);	//SKM_KEY_X
		keyMap.put(21, KeyEvent.KEYCODE_Y);	//SKM_KEY_Y
		keyMap.put(44, KeyEvent.KEYCODE_Z);	//SKM_KEY_Z
		keyMap.put(2, KeyEvent.KEYCODE_1);	//SKM_KEY_1
		keyMap.put(3, KeyEvent.KEYCODE_2);	//SKM_KEY_2
		keyMap.put(4, KeyEvent.KEYCODE_3);	//SKM_KEY_3
		keyMap.put(5, KeyEvent.KEYCODE_4);	//SKM_KEY_4
		keyMap.put(6, KeyEvent.KEYCODE_5);	//SKM_KEY_5
		keyMap.put(7, KeyEvent.KEYCODE_6);	//SKM_KEY_6
		keyMap.put(8, KeyEvent.KEYCODE_7);	//SKM_KEY_7
		keyMap.put(9, KeyEvent.KEYCODE_8);	//SKM_KEY_8
		keyMap.put(10,KeyEvent.KEYCODE_9);	//SKM_KEY_9
		keyMap.put(11, KeyEvent.KEYCODE_0);	//SKM_KEY_0
		keyMap.put(12, KeyEvent.KEYCODE_MINUS);	//SKM_KEY_MINUS
		keyMap.put(13, KeyEvent.KEYCODE_EQUALS);	//SKM_KEY_EQUALS	
		
		// navigation keys; some entries repeat the ones above
		keyMap.put(53, KeyEvent.KEYCODE_SLASH);			// /
		keyMap.put(52, KeyEvent.KEYCODE_PERIOD);			// .
		keyMap.put(51, KeyEvent.KEYCODE_COMMA);			// , 
		  
		keyMap.put(11, KeyEvent.KEYCODE_0);			// 0
		keyMap.put(2, KeyEvent.KEYCODE_1);			// 1
		keyMap.put(107, KeyEvent.KEYCODE_POWER);		// end key -> power
		keyMap.put(3, KeyEvent.KEYCODE_2);			// 2
		keyMap.put(108, KeyEvent.KEYCODE_DPAD_DOWN);		// cursor down
		keyMap.put(4, KeyEvent.KEYCODE_3);			// 3
		keyMap.put(109, KeyEvent.KEYCODE_PAGE_DOWN);		// page down
		keyMap.put(5, KeyEvent.KEYCODE_4);			// 4
		keyMap.put(105, KeyEvent.KEYCODE_DPAD_LEFT);		// cursor left
		keyMap.put(6, KeyEvent.KEYCODE_5);			// 5
		keyMap.put(7, KeyEvent.KEYCODE_6);			// 6
		keyMap.put(106, KeyEvent.KEYCODE_DPAD_RIGHT);		// cursor right 
		keyMap.put(8, KeyEvent.KEYCODE_7);			// 7
		keyMap.put(102, KeyEvent.KEYCODE_HOME);			// home
		keyMap.put(9, KeyEvent.KEYCODE_8);			// 8
		keyMap.put(103, KeyEvent.KEYCODE_DPAD_UP);		// cursor up
		keyMap.put(10, KeyEvent.KEYCODE_9);			// 9
		keyMap.put(104, KeyEvent.KEYCODE_PAGE_UP);		// page up
		keyMap.put(53, KeyEvent.KEYCODE_SLASH);			// /
		keyMap.put(55, KeyEvent.KEYCODE_UNKNOWN);			// keypad '*', unmapped
		
		
		keyMap.put(114, KeyEvent.KEYCODE_VOLUME_DOWN);	//SKM_KEY_VOLUME_DOWN
		keyMap.put(115, KeyEvent.KEYCODE_VOLUME_UP);	//SKM_KEY_VOLUME_UP
		
		keyMap.put(111, KeyEvent.KEYCODE_FORWARD_DEL);	//SKM_KEY_DELETE

		keyMap.put(14, KeyEvent.KEYCODE_DEL);		//SKM_KEY_BACKSPACE
		keyMap.put(28, KeyEvent.KEYCODE_ENTER);		//SKM_KEY_ENTER
		keyMap.put(57, KeyEvent.KEYCODE_SPACE);		//SKM_KEY_SPACE
		keyMap.put(15, KeyEvent.KEYCODE_TAB);		//SKM_KEY_TAB
		keyMap.put(58, KeyEvent.KEYCODE_CAPS_LOCK);	//SKM_KEY_CAPS_LOCK	
		keyMap.put(110, KeyEvent.KEYCODE_INSERT);	//SKM_KEY_INSERT
		keyMap.put(158, KeyEvent.KEYCODE_BACK);	//SKM_KEY_BACK
		keyMap.put(12, KeyEvent.KEYCODE_MINUS);	//SKM_KEY_MINUS
		keyMap.put(13, KeyEvent.KEYCODE_EQUALS);	//SKM_KEY_EQUALS
		keyMap.put(42, KeyEvent.KEYCODE_SHIFT_LEFT);	//SKM_KEY_L_SHIFT		left shift
		keyMap.put(54, KeyEvent.KEYCODE_SHIFT_RIGHT);	//SKM_KEY_R_SHIFT		right shift
		keyMap.put(29, KeyEvent.KEYCODE_CTRL_LEFT);	//SKM_KEY_L_CTRL
		keyMap.put(97, KeyEvent.KEYCODE_CTRL_RIGHT);	//SKM_KEY_R_CTRL
		keyMap.put(56, KeyEvent.KEYCODE_ALT_LEFT);	//SKM_KEY_L_ALT
		keyMap.put(100, KeyEvent.KEYCODE_ALT_RIGHT);	//SKM_KEY_R_ALT
		keyMap.put(116, KeyEvent.KEYCODE_POWER);	//SKM_KEY_POWER
		
	}
	public static boolean isConnected(){
		return socketOut!=null;
	}
	
	private static boolean write(byte[] out){
		boolean success = false;
    	try {
			socketOut.write(out);
			success=true;
		} catch (Exception e) {
			SkmLog.logError(e.toString());
			closeStream();
		}
    	return success;
	}
	
	private static String readResponse(){
    	String ret;
    	try{
    		DataInputStream din = new DataInputStream(socket.getInputStream());
    		int count = din.read();
    		byte[] buf = new byte[count];
    		din.readFully(buf);
	    	ret =  new String(buf);
    	}catch (Exception e) {
			SkmLog.logError(e.toString());
    		ret = "ERR,0,readFully error";
    	}
    	return ret;
    }
	
	public static boolean injectKeyEvents(int[] events, int numEvents){
		boolean res = false;
		if(keyMap!=null){
			for(int i = 0; i<numEvents; i++){
				int code = events[i*3+0];
				int pressed= events[i*3+1];
				int flags = events[i*3+2];
				injectKey(code, pressed, flags);
			}
			res = true;
		}
		return res;
	}
	/*
	byte  length
	byte  action (100 down, 101 up)
	int32 Android key code
	*/
	public static boolean injectKey(int code, int pressed, int flags) {
		boolean res=false;
		if(keyMap!=null){
			int actionId=pressed!=0 ? fwi.KEY_DOWN : fwi.KEY_UP;
				
			int skmKey = keyMap.get(code);

			ByteBuffer buf = ByteBuffer.allocate(2 + 4);
	    	buf.order(ByteOrder.LITTLE_ENDIAN);
	    	buf.put((byte)(buf.capacity()-1));
	    	buf.put((byte)actionId);
	    	buf.putInt(skmKey);
	    	
	    	SkmLog.logFiner("keybdInject: action.%d, ndkKey.%d, andKey.%d", actionId, code, skmKey);
	    	res=write(buf.array());
		}
		return res;
	}

	/*
	byte  length
	byte  type (0 pressed, 1 released, 2 move while pressed, 7 move cursor)
	int32 x, int32 y, int32 dx, int32 dy
	*/
	public static boolean injectPointer(int ndkMask, int x, int y, int dx, int dy) {
		boolean leftPressed = false;
		boolean res=false;
		if(keyMap!=null){
			leftPressed = (ndkMask & 0x1)!=0;
		    if(leftPressed!=leftDown){
		    	leftDown = leftPressed;
		        res = true;
		        ndkMask = leftDown ? fwi.TOUCH_DOWN : fwi.TOUCH_UP;
		    }else{
		    	if(leftPressed){
					ndkMask=fwi.TOUCH_MOVE;
					res=true;
				}else{
					if(cursorVisible){
						ndkMask=fwi.CURSOR_MOVE;
						res=true;
					}
				}
		    }
		    
		    if(res){
		    	ByteBuffer buf = ByteBuffer.allocate(2 + 4 * 4);
		    	buf.order(ByteOrder.LITTLE_ENDIAN);
		    	buf.put((byte)(buf.capacity()-1));
		    	buf.put((byte)ndkMask);
		    	buf.putInt(x);
		    	buf.putInt(y);
		    	buf.putInt(dx);
		    	buf.putInt(dy);
		    	res=write(buf.array());
		    }
		}else{
			// only the cursor position is sent
			if(cursorVisible){
				ndkMask = fwi.CURSOR_MOVE;
		    	ByteBuffer buf = ByteBuffer.allocate(2 + 4 * 2);
		    	buf.order(ByteOrder.LITTLE_ENDIAN);
		    	buf.put((byte)(buf.capacity()-1));
		    	buf.put((byte)ndkMask);
		    	buf.putInt(x);
		    	buf.putInt(y);
		    	res=write(buf.array());
			}
		}

	    return res;
	}
	
	public static boolean setCursorEnabled(boolean visible){
		boolean res=false;
		if(cursorVisible){
			ByteBuffer buf = ByteBuffer.allocate(2);
	    	buf.order(ByteOrder.LITTLE_ENDIAN);
	    	buf.put((byte)(buf.capacity()-1));
	    	byte ndkMask = visible ? (byte)9 : 10;
	    	buf.put(ndkMask);
	    	res = write(buf.array());
		}
		return res;
	}
	
	public static boolean injectWheel(int x, int y, int dx, int dy, int flag){
		boolean res=false;
		if(isConnected()){
			int len = 2 + 4 * 4;
	    	ByteBuffer buf = ByteBuffer.allocate(len);
	    	buf.order(ByteOrder.LITTLE_ENDIAN);
	    	buf.put((byte)(len-1));
	    	byte ndkMask = fwi.SCROLL;
	    	buf.put(ndkMask);
	    	buf.putInt(x);
	    	buf.putInt(y);
	    	buf.putInt(dx);
	    	buf.putInt(dy);
			res = write(buf.array());
		}
    	return res;
	}
	
	public static void closeStream() {
		// a failing write inside this method calls back into it
		if (closing) {
			return;
		}
		closing = true;
		try {
	    SkmLog.logFine("------------ close suproc.output stream -------------");
	    setCursorEnabled(false);
	    ByteBuffer buf = ByteBuffer.allocate(1 + 1);
    	buf.order(ByteOrder.LITTLE_ENDIAN);
    	buf.put((byte)(buf.capacity()-1));
    	buf.put((byte)fwi.CLOSE);
    	write(buf.array());
	    if(shell!=null){
	    	shell.close();
		}
	    shell = null;
	    try { if (socket != null) socket.close(); } catch (IOException e) { }
	    socket = null;
	    socketOut = null;
		} finally {
			closing = false;
		}
	}
	
	private static boolean connectSocket(String addr) {
		boolean flag = false;
		socket = new LocalSocket();

		int timeout = 3000;
		while (timeout > 0) {
			try {
				socket.connect(new LocalSocketAddress(addr));
				InputInjector2.socketOut = socket.getOutputStream();
				SkmLog.logInfo("connected to uds native.");
				flag = true;
				break;
			} catch (Exception e) {
				SkmLog.logWarn(e.toString());
				SystemClock.sleep(500);
				timeout -= 500;
			}
		}

		if (!flag) {
			SkmLog.logError("connection to uds is failed.");
		}
		return flag;
	}
	

	private static String initCursor(){
		String ERROR = null;
		
		keyMap=null;
		int[] pixels=null;
		int width=0;
		int height=0;
		if(!DisplayUtil.hasNavigationBar()){
			cursorVisible=false;
		}else{
			Bitmap pointer = BitmapFactory.decodeResource(ZalratraApp.context.getResources(), R.drawable.pointer_arrow);
			width = pointer.getWidth();
			height = pointer.getHeight();
			pixels = new int[width * height];
			pointer.getPixels(pixels, 0, width, 0, 0, width, height);
		}
		byte hotspot = (byte)(TouchCoord.hotspotSize() & 0xff);
    	ByteBuffer buf = ByteBuffer.allocate(2 + 1 + 4 + 4 + 4 + 4 + width*height*4);
    	buf.order(ByteOrder.LITTLE_ENDIAN);
    	buf.put((byte) 14);		// fixed header length
		buf.put((byte) fwi.CURSOR_SETUP);
		buf.put(hotspot);
    	buf.putInt(1);
    	buf.putInt(width);		// width of cursor
    	buf.putInt(height);		// height
    	SkmLog.logFine("%d x %d, cursor size: %d", width, height, (width*height*4 + 8));
    	buf.putInt(width*height*4);
    	if(pixels!=null){
			for (int c : pixels)
				buf.putInt(c);
		}
    	write(buf.array());
    	
    	String resp = readResponse();
    	SkmLog.logFine("from exe: "+resp);
    	String[] t = resp.split(",");
		if ("ERR".equals(t[0])) {
			SkmLog.logError(resp);
			ERROR = resp;
		} else if ("OK".equals(t[0])) {
			cursorVisible=false;
			for (String end : t) {
				if(end.startsWith("cursor=")){
					cursorVisible = end.contains("yes");
				}else if(end.startsWith("inject=")){
					if (end.contains("yes")) {
						initKeyMap();
					}else{
						SkmLog.logError("init object failed");
					}
				}
			}
		} else {
			ERROR = resp;
		}
		
    	return ERROR;
	}
}
