/*
 * Holds traffic and disconnection counters in current and history pairs, plus two long history
 * values; the fields are public and nothing here reads or writes them.
 */
package com.net.push;

public final class DataStats {
    final PrefsManager owner;
    public int sendGprsCount;
    public int receiveGprsCount;
    public int sendDataCount;
    public int receiveDataCount;
    public int disconnectionCount;
    public int sendGprsHistory;
    public int receiveGprsHistory;
    public int sendDataCountHistory;
    public int receiveDataCountHistory;
    public int disconnectionCountHistory;
    public long historyStart;
    public long historyOnlineTime;

    DataStats(PrefsManager owner) {
        this.owner = owner;
    }
}
