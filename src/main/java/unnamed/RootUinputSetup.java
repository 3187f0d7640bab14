/*
 * Starts the injector link for a session, and resetUinput closes any root session that the start
 * opened.
 */
package unnamed;

/**
 * Readies input injection for a session. Rooted, su starts the injector; not rooted, the PC has
 * started it through adb. Either way InputInjector2 then talks to it on ADDRESS.
 */
public class RootUinputSetup {
    /** The local socket name that the injector listens on. */
    public static final String ADDRESS = "com.zalratra.skm.fwi";

    static RootSession session;

    public static boolean startRootSession() {
        if (PrefStore.rootAccess) {
            session = RootSession.newSession();
            // Returns false when su gives no session, in which case no injector start is
            // attempted.
            return session != null && InputInjector2.start(session, ADDRESS);
        }
        return InputInjector2.start(null, ADDRESS);
    }

    public static void resetUinput() {
        if (session != null) {
            session.close();
            // The session is cleared so repeated resets do nothing and the next start opens a
            // fresh one.
            session = null;
        }
    }
}
