package com.selnenia.emc.nw.common;

import com.emc.nw.model.Backup;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders backups by save time, newest first; backups without a save time come last.
 */
public class NwSaveSetComparator implements Comparator<Backup> {

    @Override
    public int compare(Backup b1, Backup b2) {
        Date t1 = b1.getSaveTime();
        Date t2 = b2.getSaveTime();
        if (t1 == null || t2 == null) {
            return t1 == t2 ? 0 : (t1 == null ? 1 : -1);
        }
        return t2.compareTo(t1);
    }
}
