/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.restore.options;

/**
 * Options of an image restore.
 */
public class ImageRestoreOptions {
    private boolean powerOnVm;
    private boolean reconnectNic;

    public boolean isPowerOnVm() {
        return powerOnVm;
    }

    public void setPowerOnVm(boolean powerOnVm) {
        this.powerOnVm = powerOnVm;
    }

    public boolean isReconnectNic() {
        return reconnectNic;
    }

    public void setReconnectNic(boolean reconnectNic) {
        this.reconnectNic = reconnectNic;
    }
}
