/*
 * Holds one medication frequency master entry: the service's freqId, its display text and a flag,
 * plus the id Model requires. Gson fills the annotated fields; id has no annotation and maps to
 * "id".
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * Medication frequency master row.
 */
public class FrequencyData extends Base implements WsModel, Model {

    private static final String FREQ_ID = "FreqID";
    private static final String FREQ = "Freq";
    private static final String FLAG = "Flag";

    private Long id;
    @SerializedName(FREQ_ID)
    private Long freqId;
    @SerializedName(FREQ)
    private String freq;
    /**
     * Only Gson sets this, as there is no setter.
     */
    @SerializedName(FLAG)
    private String flag;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getFreqId() {
        return freqId;
    }

    public void setFreqId(Long freqId) {
        this.freqId = freqId;
    }

    public String getFreq() {
        return freq;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public String getFlag() {
        return flag;
    }

    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }

    /**
     * Returns the frequency text alone, so a list that shows these objects through toString
     * displays just that text.
     */
    @Override
    public String toString() {
        return freq;
    }
}
