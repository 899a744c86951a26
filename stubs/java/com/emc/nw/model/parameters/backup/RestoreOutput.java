/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.parameters.backup;

import com.emc.nw.model.restore.RestoreRequest;

/**
 * The outcome of one restore request.
 */
public class RestoreOutput {
    private boolean result;
    private RestoreRequest inputData;
    private String errorMsg;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public RestoreRequest getInputData() {
        return inputData;
    }

    public void setInputData(RestoreRequest inputData) {
        this.inputData = inputData;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
