package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.SystemClock;
import android.util.SparseIntArray;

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
		
		keyMap.put(59, 131);		//SKM_KEY_F1
		keyMap.put(60, 132);		//SKM_KEY_F2
		keyMap.put(61, 133);		//SKM_KEY_F3
		keyMap.put(62, 134);		//SKM_KEY_F4
		keyMap.put(63, 135);		//SKM_KEY_F5
		keyMap.put(64, 136);		//SKM_KEY_F6
		keyMap.put(65, 137);		//SKM_KEY_F7
		keyMap.put(66, 138);		//SKM_KEY_F8
		keyMap.put(67, 139);		//SKM_KEY_F9
		keyMap.put(68, 140);		//SKM_KEY_F10
		keyMap.put(87, 141);		//SKM_KEY_F11
		keyMap.put(88, 142);		//SKM_KEY_F12
		
		keyMap.put(172, 3);		// home page key -> home
		keyMap.put(139, 82);	//SKM_KEY_MENU    # menu button
		keyMap.put(143, 26);	// wakeup key -> power
		keyMap.put(116, 26);	//SKM_KEY_POWER   # power button
		keyMap.put(217, 84);	//SKM_KEY_SEARCH
		keyMap.put(231, 5);		// send key -> call

		keyMap.put(207, 126);	// play key -> media play
		keyMap.put(215, 65);	// e-mail key -> envelope
		keyMap.put(226, 126);	// media key -> media play
		keyMap.put(165, 88);	//SKM_KEY_MEDIA_PREVIOUS
		keyMap.put(163, 87);	//SKM_KEY_MEDIA_NEXT
		keyMap.put(164, 85);	//SKM_KEY_MEDIA_PLAY_PAUSE
		keyMap.put(113, 91);	//SKM_KEY_VOLUME_MUTE
		keyMap.put(114, 25);	//SKM_KEY_VOLUME_DOWN
		keyMap.put(115, 24);	//SKM_KEY_VOLUME_UP

		keyMap.put(41, 68);	//SKM_KEY_GRAVE    	'`'
		keyMap.put(399, 68);	// grave

		keyMap.put(51, 55);	//SKM_KEY_COMMA 	','
		keyMap.put(52, 56);	//SKM_KEY_PERIOD	'.'
		keyMap.put(53, 76);	//SKM_KEY_SLASH		'/'
		keyMap.put(39, 74);	//SKM_KEY_SEMICOLON	';'
		keyMap.put(40, 75);	//SKM_KEY_APOSTROPHE	'\''
		
		keyMap.put(26, 71);	//SKM_KEY_LEFT_BRACKET
		keyMap.put(27, 72);	//SKM_KEY_RIGHT_BRACKET
		keyMap.put(43, 73);	//SKM_KEY_BACKSLASH


		keyMap.put(30, 29);	//SKM_KEY_A
		keyMap.put(48, 30);	//SKM_KEY_B
		keyMap.put(46, 31);	//SKM_KEY_C
		keyMap.put(32, 32);	//SKM_KEY_D
		keyMap.put(18, 33);	//SKM_KEY_E
		keyMap.put(33, 34);	//SKM_KEY_F
		keyMap.put(34, 35);	//SKM_KEY_G
		keyMap.put(35, 36);	//SKM_KEY_H
		keyMap.put(23, 37);	//SKM_KEY_I
		keyMap.put(36, 38);	//SKM_KEY_J
		keyMap.put(37, 39);	//SKM_KEY_K
		keyMap.put(38, 40);	//SKM_KEY_L
		keyMap.put(50, 41);	//SKM_KEY_M
		keyMap.put(49, 42);	//SKM_KEY_N
		keyMap.put(24, 43);	//SKM_KEY_O
		keyMap.put(25, 44);	//SKM_KEY_P
		keyMap.put(16, 45);	//SKM_KEY_Q
		keyMap.put(19, 46);	//SKM_KEY_R
		keyMap.put(31, 47);	//SKM_KEY_S
		keyMap.put(20, 48);	//SKM_KEY_T
		keyMap.put(22, 49);	//SKM_KEY_U
		keyMap.put(47, 50);	//SKM_KEY_V
		keyMap.put(17, 51);	//SKM_KEY_W
		keyMap.put(45, 52);	//SKM_KEY_X
		keyMap.put(21, 53);	//SKM_KEY_Y
		keyMap.put(44, 54);	//SKM_KEY_Z
		keyMap.put(2, 8);	//SKM_KEY_1
		keyMap.put(3, 9);	//SKM_KEY_2
		keyMap.put(4, 10);	//SKM_KEY_3
		keyMap.put(5, 11);	//SKM_KEY_4
		keyMap.put(6, 12);	//SKM_KEY_5
		keyMap.put(7, 13);	//SKM_KEY_6
		keyMap.put(8, 14);	//SKM_KEY_7
		keyMap.put(9, 15);	//SKM_KEY_8
		keyMap.put(10,16);	//SKM_KEY_9
		keyMap.put(11, 7);	//SKM_KEY_0
		keyMap.put(12, 69);	//SKM_KEY_MINUS
		keyMap.put(13, 70);	//SKM_KEY_EQUALS	
		
		// navigation keys; some entries repeat the ones above
		keyMap.put(53, 76);			// /
		keyMap.put(52, 56);			// .
		keyMap.put(51, 55);			// , 
		  
		keyMap.put(11, 7);			// 0
		keyMap.put(2, 8);			// 1
		keyMap.put(107, 26);		// end key -> power
		keyMap.put(3, 9);			// 2
		keyMap.put(108, 20);		// cursor down
		keyMap.put(4, 10);			// 3
		keyMap.put(109, 93);		// page down
		keyMap.put(5, 11);			// 4
		keyMap.put(105, 21);		// cursor left
		keyMap.put(6, 12);			// 5
		keyMap.put(7, 13);			// 6
		keyMap.put(106, 22);		// cursor right 
		keyMap.put(8, 14);			// 7
		keyMap.put(102, 3);			// home
		keyMap.put(9, 15);			// 8
		keyMap.put(103, 19);		// cursor up
		keyMap.put(10, 16);			// 9
		keyMap.put(104, 92);		// page up
		keyMap.put(53, 76);			// /
		keyMap.put(55, 0);			// keypad '*', unmapped
		
		
		keyMap.put(114, 25);	//SKM_KEY_VOLUME_DOWN
		keyMap.put(115, 24);	//SKM_KEY_VOLUME_UP
		
		keyMap.put(111, 112);	//SKM_KEY_DELETE

		keyMap.put(14, 67);		//SKM_KEY_BACKSPACE
		keyMap.put(28, 66);		//SKM_KEY_ENTER
		keyMap.put(57, 62);		//SKM_KEY_SPACE
		keyMap.put(15, 61);		//SKM_KEY_TAB
		keyMap.put(58, 115);	//SKM_KEY_CAPS_LOCK	
		keyMap.put(110, 124);	//SKM_KEY_INSERT
		keyMap.put(158, 4);	//SKM_KEY_BACK
		keyMap.put(12, 69);	//SKM_KEY_MINUS
		keyMap.put(13, 70);	//SKM_KEY_EQUALS
		keyMap.put(42, 59);	//SKM_KEY_L_SHIFT		left shift
		keyMap.put(54, 60);	//SKM_KEY_R_SHIFT		right shift
		keyMap.put(29, 113);	//SKM_KEY_L_CTRL
		keyMap.put(97, 114);	//SKM_KEY_R_CTRL
		keyMap.put(56, 57);	//SKM_KEY_L_ALT
		keyMap.put(100, 58);	//SKM_KEY_R_ALT
		keyMap.put(116, 26);	//SKM_KEY_POWER
		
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
