/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.model.vcenter;

/**
 * A vCenter whose certificate is fetched or installed, with the outcome for that host.
 */
public class SSLHost {
    public String hostName;
    public String port;
    private boolean certificateAlreadyTrusted;
    private String certificateString;
    private boolean certificateInstallSuccess;
    private String errorMessage;
    private String errorCode;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * The port as a number; 0 when it is empty or not a number.
     */
    public int getIntPort() {
        try {
            return Integer.parseInt(port);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isCertificateAlreadyTrusted() {
        return certificateAlreadyTrusted;
    }

    public void setCertificateAlreadyTrusted(boolean certificateAlreadyTrusted) {
        this.certificateAlreadyTrusted = certificateAlreadyTrusted;
    }

    public String getCertificateString() {
        return certificateString;
    }

    public void setCertificateString(String certificateString) {
        this.certificateString = certificateString;
    }

    public boolean isCertificateInstallSuccess() {
        return certificateInstallSuccess;
    }

    public void setCertificateInstallSuccess(boolean certificateInstallSuccess) {
        this.certificateInstallSuccess = certificateInstallSuccess;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
