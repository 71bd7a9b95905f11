/*
 * Adds incoming, several outgoing and dropped packet counters to BaseStats; every field is public
 * and volatile, so other threads see each latest written value.
 */
package app.util;

public class TransferStats extends BaseStats {
  public volatile long packetsIn;

  public volatile long packetsOut;

  public volatile long packetsOut2;

  public volatile long packetsOut3;

  public volatile long packetsOut4;

  public volatile long packetsOut5;

  public volatile long packetsOut6;

  public volatile long packetsOut7;

  public volatile long packetsOut8;

  public volatile long packetsOut9;

  public volatile long packetsOut10;

  public volatile long packetsOut11;

  public volatile long packetsOut12;

  public volatile long packetsOut13;

  public volatile long dropsIn;
}
