/*
 * Holds an isSame flag stored as text next to a ConnectionAdd and a CommunicationAdd object. The
 * flag is never checked against the two objects, so keeping them consistent is up to callers.
 */
package com.zalsario.nsc.domain;

public class Form2Data {

    private String isSame;
    private ConnectionAdd connectionAdd;
    private CommunicationAdd communicationAdd;

    public String getIsSame() {
        return isSame;
    }

    public void setIsSame(String isSame) {
        this.isSame = isSame;
    }

    public ConnectionAdd getConnectionAdd() {
        return connectionAdd;
    }

    public void setConnectionAdd(ConnectionAdd connectionAdd) {
        this.connectionAdd = connectionAdd;
    }

    public CommunicationAdd getCommunicationAdd() {
        return communicationAdd;
    }

    public void setCommunicationAdd(CommunicationAdd communicationAdd) {
        this.communicationAdd = communicationAdd;
    }

}
