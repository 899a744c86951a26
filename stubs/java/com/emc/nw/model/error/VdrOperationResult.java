/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.error;

import java.util.ArrayList;
import java.util.List;

/**
 * Items an operation failed or warned on; the lists are never null.
 */
public class VdrOperationResult {
    private List<String> errorItems = new ArrayList<>();
    private List<String> errorDetails = new ArrayList<>();
    private List<String> warningItems = new ArrayList<>();
    private List<String> warningDetails = new ArrayList<>();

    public List<String> getErrorItems() {
        return errorItems;
    }

    public void setErrorItems(List<String> errorItems) {
        this.errorItems = errorItems;
    }

    public List<String> getErrorDetails() {
        return errorDetails;
    }

    public void setErrorDetails(List<String> errorDetails) {
        this.errorDetails = errorDetails;
    }

    public List<String> getWarningItems() {
        return warningItems;
    }

    public void setWarningItems(List<String> warningItems) {
        this.warningItems = warningItems;
    }

    public List<String> getWarningDetails() {
        return warningDetails;
    }

    public void setWarningDetails(List<String> warningDetails) {
        this.warningDetails = warningDetails;
    }
}
