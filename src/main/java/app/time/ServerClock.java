package app.time;

/**
 * The server's time: the local clock corrected by the offset seen in the last server response.
 */
public class ServerClock {
  private static final ServerClock INSTANCE = new ServerClock();

  private volatile long offset;

  public static ServerClock getInstance() {
    return INSTANCE;
  }

  public void setServerTime(long serverTimeMillis) {
    offset = serverTimeMillis - System.currentTimeMillis();
  }

  public long currentTimeMillis() {
    return System.currentTimeMillis() + offset;
  }
}
