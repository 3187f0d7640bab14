/*
 * Plain holder for one saved wifi server: its name, host address, port and access-point name.
 */
package unnamed;

public class WifiEntry {
    public String host;
    public String name;
    public String apName;
    public int    port;
    
    public WifiEntry(String name, String host, int port, String apName) {
        this.name=name;
        this.host=host;
        this.port=port;
        this.apName=apName;
    }
}
