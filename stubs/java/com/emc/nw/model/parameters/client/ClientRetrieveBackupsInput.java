/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.parameters.client;

/**
 * Names the client whose backups are wanted, and a date range.
 */
public class ClientRetrieveBackupsInput {
    private String clientUuid;
    private String vCenter;
    private DateFilter df;

    public String getClientUuid() {
        return clientUuid;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public String getvCenter() {
        return vCenter;
    }

    public void setvCenter(String vCenter) {
        this.vCenter = vCenter;
    }

    public DateFilter getDf() {
        return df;
    }

    public void setDf(DateFilter df) {
        this.df = df;
    }

    /**
     * ISO-8601 bounds; an empty bound is open.
     */
    public static class DateFilter {
        private String fromDate;
        private String toDate;

        public String getFromDate() {
            return fromDate;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        public String getToDate() {
            return toDate;
        }

        public void setToDate(String toDate) {
            this.toDate = toDate;
        }
    }
}
