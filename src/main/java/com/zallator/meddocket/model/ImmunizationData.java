/*
 * Gathers one immunization entry: a Long id, an IMEINo string, and one nested model object per key
 * such as BCG or OPV, which Gson fills from the JSON object under that key. A missing key leaves
 * the matching field null, so readers must null-check each nested object before use. Setters store
 * the object they are given by reference rather than copying it, so later edits to that object
 * also show up here. The DAO hooks are empty and make no calls on the nested objects.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class ImmunizationData extends Base implements WsModel, Model{

    private static final String ID = "ID";
    private static final String BCG = "BCG";
    private static final String DPT = "DPT";
    private static final String HEPATITIS = "Hepatitis";
    /**
     * The key is spelled "HiB" with that mixed case. Gson matches names exactly, so incoming JSON
     * that says "HIB" or "Hib" would leave hib null.
     */
    private static final String HIB="HiB";
    private static final String HPV= "HPV";
    /**
     * The same IMEINo key also appears on the enclosing Immunization wrapper. Neither class keeps
     * the two values in sync.
     */
    private static final String IMEINO = "IMEINo";
    private static final String INFLUENZA = "Influenza";
    private static final String IPV= "IPV";
    private static final String MEASLES= "Measles";
    private static final String MMR= "MMR";
    private static final String OPV= "OPV";
    private static final String PNEUMOCOCCAL = "Pneumococcal";
    private static final String ROTAVIRAL = "Rotaviral";
    private static final String TDAP = "Tdap";
    private static final String TYPHOID = "Typhoid";
    private static final String VARICELLA = "Varicella";

    @SerializedName(ID)
    private Long id;

    /**
     * The constant, the field type and the class all share the name BCG. Inside the annotation
     * argument, which is an expression, Java resolves the bare name to the String constant,
     * because a variable is preferred over a type.
     */
    @SerializedName(BCG)
    private BCG bcg;

    @SerializedName(DPT)
    private DPT dpt;

    @SerializedName(HEPATITIS)
    private Hepatitis hepatitis;

    @SerializedName(HIB)
    private HIB hib;

    @SerializedName(HPV)
    private HPV hpv;

    @SerializedName(IMEINO)
    private String imeiNo;

    @SerializedName(INFLUENZA)
    private Influenza influenza;

    @SerializedName(IPV)
    private IPV ipv;

    @SerializedName(MEASLES)
    private Measles measles;

    @SerializedName(MMR)
    private MMR mmr;

    @SerializedName(OPV)
    private OPV opv;

    @SerializedName(PNEUMOCOCCAL)
    private Pneumococcal pneumococcal;

    @SerializedName(ROTAVIRAL)
    private Rotaviral rotaviral;

    @SerializedName(TDAP)
    private Tdap tdap;

    @SerializedName(TYPHOID)
    private Typhoid typhoid;

    @SerializedName(VARICELLA)
    private Varicella varicella;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public BCG getBcg() {
        return bcg;
    }

    public void setBcg(BCG bcg) {
        this.bcg = bcg;
    }

    public DPT getDpt() {
        return dpt;
    }

    public void setDpt(DPT dpt) {
        this.dpt = dpt;
    }

    public Hepatitis getHepatitis() {
        return hepatitis;
    }

    public void setHepatitis(Hepatitis hepatitis) {
        this.hepatitis = hepatitis;
    }

    public HIB getHib() {
        return hib;
    }

    public void setHib(HIB hib) {
        this.hib = hib;
    }

    /**
     * The accessors are listed in a different order from the fields. This order has no effect on
     * the JSON mapping, which follows the annotations.
     */
    public IPV getIpv() {
        return ipv;
    }

    public void setIpv(IPV ipv) {
        this.ipv = ipv;
    }

    public Influenza getInfluenza() {
        return influenza;
    }

    public void setInfluenza(Influenza influenza) {
        this.influenza = influenza;
    }

    public MMR getMmr() {
        return mmr;
    }

    public void setMmr(MMR mmr) {
        this.mmr = mmr;
    }

    public Measles getMeasles() {
        return measles;
    }

    public void setMeasles(Measles measles) {
        this.measles = measles;
    }

    public OPV getOpv() {
        return opv;
    }

    public void setOpv(OPV opv) {
        this.opv = opv;
    }

    public Pneumococcal getPneumococcal() {
        return pneumococcal;
    }

    public void setPneumococcal(Pneumococcal pneumococcal) {
        this.pneumococcal = pneumococcal;
    }

    public Rotaviral getRotaviral() {
        return rotaviral;
    }

    public void setRotaviral(Rotaviral rotaviral) {
        this.rotaviral = rotaviral;
    }

    public Typhoid getTyphoid() {
        return typhoid;
    }

    public void setTyphoid(Typhoid typhoid) {
        this.typhoid = typhoid;
    }

    public Varicella getVaricella() {
        return varicella;
    }

    public void setVaricella(Varicella varicella) {
        this.varicella = varicella;
    }

    public Tdap getTdap() {
        return tdap;
    }

    public void setTdap(Tdap tdap) {
        this.tdap = tdap;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public HPV getHpv() {
        return hpv;
    }

    public void setHpv(HPV hpv) {
        this.hpv = hpv;
    }

    /**
     * Empty hook, so no nested object is created, checked or linked before this record is created;
     * beforeUpdate is empty as well.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }


}
