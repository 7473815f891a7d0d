package pid;

/**
 * The PID options of a UIDAI RD service capture: finger count and type, iris and face counts,
 * timeout (ms), wadh and environment ("P" = production).
 */
public class PidOptions {
    public String fCount;
    public String fType;
    public String iCount;
    public String pCount;
    public String timeout;
    public String wadh;
    public String env;
}
