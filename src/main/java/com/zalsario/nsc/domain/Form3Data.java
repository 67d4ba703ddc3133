/*
 * Groups the third page's answers: four connection strings, the list of Document uploads and one
 * ApplicationPhoto. The accessors store and return the given references unchanged, with no copying
 * or checks.
 */
package com.zalsario.nsc.domain;

import java.util.List;

/**
 * Page 3 of the application as save/application takes it: load, documents and photo.
 */
public class Form3Data {
    private String connectionType;
    /**
     * The load is text and its unit is held separately in loadUnit, so the pair must be read
     * together; a load of "5" means nothing without its unit.
     */
    private String load;
    private String loadUnit;
    private String phaseType;
    /**
     * Stays null until setDocuments is called; the getter returns this same list, so a caller that
     * adds to it changes this object.
     */
    private List<Document> documents;
    private ApplicationPhoto applicationPhoto;

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getLoadUnit() {
        return loadUnit;
    }

    public void setLoadUnit(String loadUnit) {
        this.loadUnit = loadUnit;
    }

    public String getPhaseType() {
        return phaseType;
    }

    public void setPhaseType(String phaseType) {
        this.phaseType = phaseType;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public ApplicationPhoto getApplicationPhoto() {
        return applicationPhoto;
    }

    public void setApplicationPhoto(ApplicationPhoto applicationPhoto) {
        this.applicationPhoto = applicationPhoto;
    }
}
